/*
 * Works like Launcher, with 50 idle act calls and then one firing animation that adds a Hazard on
 * each frame marked -1. It differs in two ways: every animation is offset by a variant picked once
 * at construction, and type 75 is the one that fires left.
 */
package com.nortator.a.behavior;

import com.nortator.projectile.Hazard;

import game.stage.Stage;
import app.graphics.ButtonHitTester;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class Turret extends Enemy {

	

	public Turret(int enemyType, Stage stage,
			MovingActor creator, TileMap tileMap) {
		super(enemyType, stage, creator, tileMap);
		// Chosen after super returns, so the first play in the Enemy constructor ignores it; every
		// later play adds it.
		variant = ButtonHitTester.random(0, 2);
		animSequence = shootFrames;
		health = 1;
		state = 0;
		animation.play(animSequence[0] + variant, -1);
	}

	@Override
	public final void act(TileMap tileMap) {
		switch (state) {
		case 0:
			timer++;
			if (timer >= 50) {
				state = 6;
				animation.play(animSequence[6] + variant, 1);
				timer = 0;
			}
			break;
		case 6:
			// the current frame is marked as the release point
			if (animation.sheet.animations[animation.actionId].frameMarks[animation.frameIndex] == -1) {

				// Type 75 shoots left with speedX -10, and all others shoot right with +10.
				if (enemyType == 75) {
					spawned = new Hazard(tileMap, true, enemyType, -20);
					spawned.setPosition(x - 40, y);
				} else {
					spawned = new Hazard(tileMap, true, enemyType, 20);
					spawned.setPosition(x + 40, y);
				}

				tileMap.screen.projectiles.add(spawned);
				tileMap.drawEnabled = true;
			}
			if (animation.finished) {
				state = 0;
				animation.play(animSequence[0] + variant, -1);
			}
			break;
		}
	}

	Hazard spawned;

	int timer;

	int variant = 0;

	
}
