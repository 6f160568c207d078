/*
 * Implements every GameState method with an empty body, plus key handlers, so it acts as a state
 * that does nothing when updated, drawn or touched.
 */
package app.game;

import engine.platform.graphics.Canvas;

public  class EmptyGameState implements GameState {

	public void init(){}
	
	public void update() {}

	public void render(Canvas canvas) {}
	
	public void onKeyDown(int keycode){}
	
	public void onKeyUp(int keycode){}
	
	public void onTouchDown(float x, float y, int pointer) {}

	public void onTouchDrag(float x, float y, int pointer) {}

	public void onTouchUp(float x, float y, int pointer) {	}

}
