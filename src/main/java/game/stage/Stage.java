/*
 * Holds a fixed width and height in stage units, the Canvas it shares with its callers, and its
 * own j. Every p callback returns false, so every event that reaches it is reported as not
 * handled.
 */
package game.stage;

import com.badlogic.gdx.g;
import com.badlogic.gdx.graphics.j;
import com.badlogic.gdx.math.i;
import com.badlogic.gdx.p;

import engine.platform.graphics.Canvas;

/**
 * The stage MainGame's input reaches; its own key and touch handling does nothing.
 */
public class Stage implements p {
	private final float width, height;
	private final Canvas canvas;
	private final j camera = new j();

	public Stage(float width, float height, Canvas canvas) {
		this.width = width;
		this.height = height;
		this.canvas = canvas;
	}

	public j getCamera() {
		return camera;
	}

	public Canvas getCanvas() {
		return canvas;
	}

	/**
	 * Returns the same canvas as getCanvas.
	 */
	public Canvas getView() {
		return canvas;
	}

	public void act() {
	}

	/**
	 * Device pixels to stage units, y up, like the engine's camera.
	 */
	public i screenToStage(i v) {
		// Mutates v in place and returns it. x is scaled by width over g.b.d(): with width 800 and
		// d() 1600, x 400 becomes 200.
		v.g = v.g * width / g.b.d();
		// y is flipped against g.b.e() and then scaled: with height 480 and e() 960, device y 960
		// becomes 0 and device y 0 becomes 480.
		v.h = (g.b.e() - v.h) * height / g.b.e();
		return v;
	}

	@Override
	public boolean a(char character) {
		return false;
	}

	@Override
	public boolean a(int keycode) {
		return false;
	}

	@Override
	public boolean b(int keycode) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer) {
		return false;
	}

	@Override
	public boolean a(int x, int y, int pointer, int button) {
		return false;
	}

	@Override
	public boolean b(int x, int y, int pointer, int button) {
		return false;
	}
}
