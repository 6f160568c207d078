/*
 * The contract GameApp drives: init on entry when requested, update once per tick, render once per
 * frame, and forwarded touch events.
 */
package app.game;

import engine.platform.graphics.Canvas;

public interface GameState {
	
	public void init();
	
	public void update();
	
	public void render(Canvas canvas);
	
	public void onTouchDown(float x, float y, int pointer);

    public void onTouchDrag(float x, float y, int pointer);

    public void onTouchUp(float x, float y, int pointer);
	
}
