/*
 * Stationary shooter: state 0 counts 50 act calls, then state 6 plays the fire animation once and
 * returns to state 0 when it finishes. A Hazard is added to the screen's projectile list whenever
 * the current frame carries mark -1.
 */
package com.nortator.a.behavior;

import com.nortator.projectile.Hazard;

import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class Launcher extends Enemy {


	public Launcher(int enemyType, Stage stage,
			MovingActor creator, TileMap tileMap) {
		super(enemyType, stage, creator, tileMap);
		animSequence = fireFrames;
		health = 1;
		state = 0;
		animation.play(animSequence[0], -1);
	}

	@Override
	public final void act(TileMap tileMap) {
		switch (state) {
		case 0:
			timer++;
			if (timer >= 50) {
				state = 6;
				animation.play(animSequence[6], 1);
				timer = 0;
			}
			break;
		case 6:
			// the current frame is marked as the release point
			if (animation.sheet.animations[animation.actionId].frameMarks[animation.frameIndex] == -1) {

				// Power sets the direction: -20 gives speedX -10 from x - 40 for type 76, and 20
				// gives +10 from x + 40 otherwise.
				if (enemyType == 76) {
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
				animation.play(animSequence[0], -1);
			}
			break;
		}
	}

	Hazard spawned;
	int timer;

}
