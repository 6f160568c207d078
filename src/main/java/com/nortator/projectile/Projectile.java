package com.nortator.projectile;

import com.nortator.a.behavior.Enemy;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import app.graphics.ButtonHitTester;
import app.tilemap.TileMap;
import app.sprite.MovingActor;

/**
 * Shot fired as one of two enemy types: type 37 homes on the nearest enemy, type 65 flies straight
 * from angle and power.
 */
public final class Projectile extends MovingActor {

	
	
	Enemy hitEnemy;

	public Projectile(TileMap tileMap, int enemyType, int angle, int power, float x, float y) {
		this.shotType = enemyType;
		this.rotation = angle;
		switch (shotType) {
		case 37:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");
			animation.play(2, -1);
			// lock on to the nearest enemy
			if (targetIndex == -1) {
				// targetIndex stays -1 when the list is empty or no enemy is closer than
				// bestDistance.
				if (tileMap.screen.enemies.size() > 0) {
					for (int i = 0; i < tileMap.screen.enemies.size(); i++) {
						int distance = ButtonHitTester.distance(x,
								y,
								tileMap.screen.enemies.get(i).x,
								tileMap.screen.enemies.get(i).y);
						if (distance < bestDistance) {
							bestDistance = distance;
							targetIndex = i;
						}
					}
				}
			}

			break;
		case 65:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");

			animation.play(2, -1);
			// A negative angle is mirrored, e.g. power 10 at 60 degrees gives speedX = -5 and
			// speedY about +8.66.
			if (rotation < 0)
				rotation = -rotation;
			speedX = -power * Math.cos(Math.toRadians(rotation));

			speedY = +power * Math.sin(Math.toRadians(rotation));
			break;
		}

		this.tileMap = tileMap;
		speed = 5;
		setEnabled(true);
	}

	@Override
	public final void update(TileMap tileMap) {
		animation.update();
	}

	@Override
	public final void act(TileMap tileMap) {
		if (isWallAhead()) {
			die();
		}
		y += speedY;
		x += speedX;

		switch (shotType) {
		case 37:
			if (targetIndex != -1) {
				// The stored index is rechecked against the current list size; out of range, or a
				// target with gone set, drops the lock for this frame.
				if (tileMap.screen.enemies.size() - 1 >= targetIndex) {
					if (tileMap.screen.enemies.get(targetIndex).gone == true) {
						targetIndex = -1;
						return;
					} else {
						// step towards the target by 8 on each axis
						if (x < tileMap.screen.enemies.get(targetIndex).x) {
							// Each axis steps 8 per frame and clamps on overshoot: x 100 with the
							// target at 104 lands on 104, not 108.
							x += 8;
							if (x >= tileMap.screen.enemies
									.get(targetIndex).x)
								x = tileMap.screen.enemies
										.get(targetIndex).x;
						} else if (x > tileMap.screen.enemies
								.get(targetIndex).x) {
							x -= 8;
							if (x <= tileMap.screen.enemies
									.get(targetIndex).x)
								x = tileMap.screen.enemies
										.get(targetIndex).x;
						}
						if (y < tileMap.screen.enemies
								.get(targetIndex).y) {
							y += 8;
							if (y >= tileMap.screen.enemies
									.get(targetIndex).y)
								y = tileMap.screen.enemies
										.get(targetIndex).y;
						} else if (y > tileMap.screen.enemies
								.get(targetIndex).y) {
							y -= 8;
							if (y <= tileMap.screen.enemies
									.get(targetIndex).y)
								y = tileMap.screen.enemies
										.get(targetIndex).y;
						}
					}
				} else {
					targetIndex = -1;
					return;
				}

			} else {
				// Without a target, the shot falls: speedY grows by 3 each frame until it passes
				// the death line.
				speedY += 3;
				if (y > GameData.worldHeight)
					die();
			}
			
			break;
		case 65:
			// Type 65 ends once it leaves x -10 to 900 or y -1 to 900.
			if (x < -10
					|| y < -1
					|| x > 900
					|| y > 900) {
				die();
			}
			break;
		}

		// die sets gone, so after the first hit the rest of the list is skipped; dying
		// enemies (state 7) and ones still flashing are ignored.
		for (int i = 0; i < tileMap.screen.enemies.size(); i++) {
			hitEnemy = tileMap.screen.enemies.get(i);
			if (gone == false)
				if (hitEnemy.state != 7 && hitEnemy.hitFlash <= 0)
					if (HitTest
							.overlaps(tileMap.screen.enemies.get(i).animation
									.getFrame().getBoxes(1),
									tileMap.screen.enemies.get(i).x,
									tileMap.screen.enemies.get(i).y, 1,
									animation.getFrame().getBoxes(1),
									x, y, 1)) {
						die();
						// Health at zero or below kills the enemy; otherwise takeHit starts its
						// 8-frame flash.
						hitEnemy.health -= GameData.hero.attackPower;
						if (hitEnemy.health <= 0)
							hitEnemy.die();
						else
							hitEnemy.takeHit();
					}

		}
	}

	@Override
	public final void die() {
		gone = true;
		targetIndex = -1;
	}

	public double speedY = 0;
	double speedX;
	float turnSpeed = 4f;
	float homingRange = 12f;

	int shotType = -1;
	int targetIndex = -1;
	/**
	 * An enemy must be closer than this to be chosen as target.
	 */
	int bestDistance = 100000;
	
}
