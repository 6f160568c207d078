/*
 * Airborne enemy with one health point that bobs vertically and hurts the hero on contact; it
 * replaces Enemy.act, so it has no stomp check. Type 83 starts in state 0, which act does not
 * move. Other types rise 4 per frame for 12 frames, then swing between falling (state 2) and
 * rising (state 3) for 24 frames, or 96 pixels, each.
 */
package com.nortator.a.behavior;

import app.game.GameData;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

public final class Flyer extends Enemy {
	
	int frameCount;

	
	public Flyer(int enemyType, Stage stage,
			MovingActor creator, TileMap tileMap) {
		
		super(enemyType, stage, creator, tileMap);
		animSequence = flyFrames;
		health = 1;
		vSpeed = 4;
		if (enemyType == 83) {
			this.state = 0;
			animation.play(animSequence[0], -1);
		} else {
			this.state = 1;
			animation.play(animSequence[1], -1);
		}
	}

	@Override
	public final void act(TileMap tileMap) {
		// Contact damage is skipped while dying (state 7).
		if (!GameData.hero.isClearingStage()
				&& GameData.hero.hurtTimer <= 0
				&& GameData.hero.invulnFrames <= 0)
			if (state != 7)
				if (collidesWithPlayer(0, 1)) {
					GameData.hero.takeHit();
					if (GameData.hero.x > x)
						GameData.hero.facingLeft = true;
					else
						GameData.hero.facingLeft = false;

					GameData.hero.startJump(2);
				}
		switch (state) {
		case 7:
			x += hSpeed;
			y += vSpeed;
			vSpeed += 2;
			if(y > GameData.worldHeight)
				gone = true;
			break;
		case 1:
			frameCount++;
			y -= vSpeed;
			if (frameCount >= 12) {
				state = 2;
				animation.play(
						animSequence[2], -1);
				frameCount = 0;
			}
			break;
		case 2:
			frameCount++;
			y += vSpeed;
			if (frameCount >= 24) {
				state = 3;
				animation.play(
						animSequence[3],
						-1);
				frameCount = 0;
			}
			break;
		case 3:
			frameCount++;
			y -= vSpeed;
			if (frameCount >= 24) {
				state = 2;
				animation.play(
						animSequence[2], -1);
				frameCount = 0;
			}
			break;
		}
	}

	@Override
	public final void die() {
		// Knocks it away from the hero. With the hero 55 pixels to the right, -55 / 10 gives -5 by
		// integer division, clamped to plus or minus 8. vSpeed starts at -12 and grows by 2 per
		// frame in state 7 until y passes worldHeight.
		hSpeed = -((int) (GameData.hero.x - x)) / 10;
		if (hSpeed > 8)
			hSpeed = 8;
		if (hSpeed < -8)
			hSpeed = -8;
		vSpeed = -12;

		flipped = true;
		y += animation.getFrame().rect().y;
		animation.play(animSequence[7], 1);
		state = 7;
	}	
}
