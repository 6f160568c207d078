package com.nortator.projectile;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import engine.platform.graphics.Canvas;

/**
 * Hazard fired by an enemy; the enemy type picks the sprite and animation, and types 26, 42, 43,
 * 75 and 76 start in arc phase 2.
 */
public final class Hazard extends MovingActor {

	public Hazard(TileMap tileMap, Boolean facingLeft, int enemyType, int power) {
		int type = 0;
		switch (enemyType) {
		case 26:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");

			animation.play(3, -1);
			type = 2;
			break;
		case 37:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");

			animation.play(2, -1);
			type = 9;
			break;
		case 42:
		case 75:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");

			animation.play(6, -1);
			type = 2;
			break;
		case 43:
		case 76:
			animation = new HitTest(GameConfig.imagePath
					+ GameData.enemies[enemyType].imageName, "enemy");

			animation.play(2, -1);
			type = 2;
			break;
		}

		this.facingLeft = facingLeft;
		this.tileMap = tileMap;
		speed = 5;
		setEnabled(true);
		speedX = 0;
		speedY = 0;
		rotation = 0;
		switch (type) {
		case 0:
		case 1:
		case 3:
			if (facingLeft) {
			} else {
			}
			break;
		case 2:
			phase = 2;
			if (facingLeft) {
				if (rotation < 0)
					rotation = -rotation;
				// rotation is 0 here, so cos is 1 and sin 0: power 20 gives speedX = +10 and
				// speedY = 0, and the sign of power sets the direction.
				speedX = +(power * Math.cos(Math.toRadians(rotation))) / 2;
				speedY = -(power * Math.sin(Math.toRadians(rotation))) * 2;
			} else {
				if (rotation < 0)
					rotation = -rotation;
				speedX = -(power * Math.cos(Math.toRadians(rotation))) / 2;
				speedY = -(power * Math.sin(Math.toRadians(rotation))) * 2;
			}
			break;
		}
		// With animIndex -1, die plays no end animation and phase 9 finishes on the next
		// update.
		animIndex = -1;
	}

	@Override
	public final void update(TileMap tileMap) {
		animation.update();
	}

	@Override
	public final void draw(Canvas graphics, int offsetX, int offsetY) {
		if (isVisible()) {
			drawAt(graphics, offsetX, offsetY, facingLeft, flipped);
		}
	}

	@Override
	public final void act(TileMap tileMap) {
		y += speedY;
		x += speedX;
		switch (phase) {
		case 0:
			// Upward speed decays by gravity and is capped at 0; a solid probe tile or zero
			// speed switches to phase 1.
			speedY += gravity;
			if (speedY > 0.0f)
				speedY = 0.0f;
			
			// The probe row is 10 pixels below y minus the frame box offsetY, as in
			// Enemy.isOnWalkable.
			if (this.tileMap.isSolid((int) ((x)
					/ TileMap.tileSize),
					(int) (((y)
							+ animation.getFrame()
									.rect().y + 10) / TileMap.tileSize))
					|| speedY >= 0) {
				speedY = 0;
				phase = 1;
			}
			if (isWallAhead()) {
				die();
			}
			break;
		case 1:
			speedY += gravity;
			// When snapToRow reports true, it bounces at jumpSpeed 12 and returns to phase 0.
			if (snapToRow()) {
				speedY = -jumpSpeed;
				phase = 0;
			}
			if (isWallAhead()) {
				die();
			}
			break;
		case 2:
			speedY += gravity;
			if (snapToRow())
				die();
			if (isWallAhead()) {
				die();
			}
			break;
		case 3:
			speedY += gravity;
			if (animation.finished) {
				die();
			}
			break;

		// dying: removed once the end animation has played
		case 9:
			if (animIndex < 0 || animation.finished) {
				gone = true;
			}
			break;
		}

		// The hero is hit only while alive with both hurt and invuln timers run out; the hero is
		// turned to face the hazard, takes hit(2), and the hazard ends.
		if (!GameData.hero.isClearingStage()
				&& GameData.hero.hurtTimer <= 0
				&& GameData.hero.invulnFrames <= 0)
			if (HitTest
					.overlaps(
							GameData.hero.animation
									.getFrame().getBoxes(0),
							GameData.hero.x,
							GameData.hero.y, 0,
							animation.getFrame().getBoxes(1),
							x, y, 1)) {
				GameData.hero.takeHit();
				if (GameData.hero.x > x)
					GameData.hero.facingLeft = true;
				else
					GameData.hero.facingLeft = false;

				GameData.hero.startJump(2);
				die();
			}
	}

	@Override
	public final void die() {
		// The guard keeps a second die from restarting the end animation or clearing speeds
		// again.
		if (phase != 9) {
			speedY = 0f;
			speedX = 0f;
			phase = 9;
			if (animIndex >= 0)
				animation.play(animIndex, 1);

		}
	}

	public double speedY = 0;
	double speedX;
	float gravity = 1.0f;
	float jumpSpeed = 12.0f;

	public int phase = -1;
	int animIndex;
}
