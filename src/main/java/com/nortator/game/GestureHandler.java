/*
 * Gesture listener that holds the MainGame it was built with and adds no methods of its own.
 */
package com.nortator.game;

import com.badlogic.gdx.d.c_2;

final class GestureHandler implements c_2 {
	final MainGame mainGame;

	GestureHandler(MainGame mainGame) {
		this.mainGame = mainGame;
	}
}
