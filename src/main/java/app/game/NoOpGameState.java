/*
 * Final GameState with only empty methods; GameApp starts with one, so currentState is never null
 * before the first setGameState.
 */
package app.game;

import engine.platform.graphics.Canvas;

public  final class NoOpGameState implements GameState {

	public final void init(){}
	
	public final void update() {}

	public final void render(Canvas canvas) {}

	@Override
	public final void onTouchDown(float x, float y, int pointer) {
	}

	@Override
	public final void onTouchDrag(float x, float y, int pointer) {
	}

	@Override
	public final void onTouchUp(float x, float y, int pointer) {
	}
	
}
