/*
 * Stage that passes key events to MainGame before the base stage handles them, and turns touch
 * down, drag and up into game touch callbacks in stage coordinates, with the vertical value
 * mirrored against the screen height.
 */
package com.nortator.game;

import app.game.GameData;
import game.stage.Stage;
import engine.platform.graphics.Canvas;
import com.badlogic.gdx.math.i;

final class GameStage extends Stage {
	final MainGame mainGame;
	/**
	 * A single object reused for every touch event rather than one allocated per event.
	 */
	final i touchPoint = new i();

	GameStage(MainGame mainGame, float w, float h, Canvas canvas) {
		super(w, h, canvas);
		this.mainGame = mainGame;
	}

	@Override
	public final boolean a(char letter) {
		mainGame.a(letter);
		return super.a(letter);
	}

	@Override
	public final boolean a(int keycode) {
		mainGame.a(keycode);
		return super.a(keycode);
	}

	@Override
	public final boolean a(int x, int y, int pointer) {
		mainGame.camera.a();
		screenToStage(touchPoint.a(x, y));
		// The game receives screenHeight minus touchPoint.h, so with a height of 800 a value of
		// 100 becomes 700.
		mainGame.game.onTouchDrag(
				touchPoint.g, GameData.screenHeight - touchPoint.h,
				pointer);
		return false;
	}

	@Override
	public final boolean a(int x, int y,
			int pointer, int button) {
		mainGame.camera.a();
		screenToStage(touchPoint.a(x, y));
		mainGame.game.onTouchDown(
				touchPoint.g, GameData.screenHeight - touchPoint.h,
				pointer);
		return false;
	}

	@Override
	public final boolean b(int keycode) {
		mainGame.b(keycode);
		return super.b(keycode);
	}

	@Override
	public final boolean b(int x, int y,
			int pointer, int button) {
		mainGame.camera.a();
		screenToStage(touchPoint.a(x, y));
		mainGame.game.onTouchUp(
				touchPoint.g, GameData.screenHeight - touchPoint.h,
				pointer);
		return false;
	}
}
