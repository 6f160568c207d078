/*
 * Keeps the latest touch in GameData's static fields: a press sets the start point and marks the
 * touch active, a drag moves the current point, and a release sets the point to -1 and clears the
 * active flag.
 */
package app.game;

import java.util.Vector;

public abstract class AbstractTouchHandler{

	public static int activeTouches=0;
	static Vector registry=new Vector();

	public AbstractTouchHandler(){
	}

	public void onTouchDown(float x, float y, int pointer) {
		GameData.touchDownX=x;
		GameData.touchDownY=y;
		GameData.touchX=x;
		GameData.touchY=y;
		GameData.touchDragged=false;
		GameData.touchActive=true;
	}

	public void onTouchUp(float x, float y, int pointer) {
		GameData.touchX=-1f;
		GameData.touchY=-1f;
		GameData.touchActive=false;
	}

	public void onTouchDrag(float x, float y, int pointer) {
		// The old point is saved before it is overwritten, so touchX minus lastTouchX gives the
		// movement since the previous drag event.
		GameData.lastTouchX=GameData.touchX;
		GameData.lastTouchY=GameData.touchY;
		GameData.touchX=x;
		GameData.touchY=y;
		GameData.touchDragged=true;
	}
	
}
