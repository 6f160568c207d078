/*
 * Forwards each p callback to the Stage given by setStage and returns its result unchanged, so a
 * true from the stage marks the event as handled. setStage must run before the first event
 * arrives, because stage starts out null.
 */
package framework.runtime.scene;

import com.badlogic.gdx.p;

import game.stage.Stage;

/**
 * The first input processor: hands every key and touch event to the stage.
 */
public class TouchInput implements p {
	private Stage stage;

	public void setStage(Stage stage) {
		this.stage = stage;
	}

	@Override
	public boolean a(char character) {
		return stage.a(character);
	}

	@Override
	public boolean a(int keycode) {
		return stage.a(keycode);
	}

	@Override
	public boolean b(int keycode) {
		return stage.b(keycode);
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		return stage.a(x, y, pointer);
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		return stage.a(x, y, pointer, button);
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		return stage.b(x, y, pointer, button);
	}
}
