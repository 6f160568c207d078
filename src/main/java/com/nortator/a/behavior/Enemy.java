/*
 * Base enemy that swaps the inherited animation for a HitTest sprite chosen by enemyType, then
 * checks two box-group overlaps against GameData.hero on each act. Hero boxes 1 against enemy
 * boxes 0 cost the enemy attackPower health and bounce the hero, while hero boxes 4 against enemy
 * boxes 1 hurt the hero instead. State 7 marks a dying enemy. hitFlash, set to 8 on a hit, blocks
 * both checks until drawAt counts it down.
 */
package com.nortator.a.behavior;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.HitTest;
import game.stage.Stage;
import app.tilemap.TileMap;
import app.sprite.MovingActor;
import engine.platform.graphics.Canvas;

public class Enemy extends MovingActor implements AnimationSet {

	protected int hitboxLeft = 4;
	protected int hopGravity = 1;
	protected int hopSpeed = 8;

	
	public int state;
	/**
	 * Subclasses replace this with an 8-entry AnimationSet table; die reads entry 7.
	 */
	byte[] animSequence = new byte[8];

	public int health;
	
	public int hitFlash;
	
	public Enemy(
			int enemyType, Stage stage,
			MovingActor creator, TileMap tileMap) {
		super(-1, creator, stage, tileMap);
		// Releases whatever animation the superclass built before replacing it.
		if (animation != null) {
			animation.release();
			animation = null;
		}
		animation = new HitTest(GameConfig.imagePath
				+ GameData.enemies[enemyType].imageName,
				"enemy");
		reset(true);
		hSpeed = 2.0f;

		this.enemyType = enemyType;
		state = 1;
		// animSequence is still the zeroed default here, so this plays animation 0. Subclasses
		// overwrite the table and play again after super returns.
		animation.play(animSequence[1], -1);
		speed = 3;
		setEnabled(false);
	}

	@Override
	public void update(TileMap tileMap) {
		animation.update();
	}

	@Override
	public void drawAt(
			Canvas graphics, float offsetX, float offsetY,
			boolean flippedH, boolean flippedV) {
		// tint red while the hit flash lasts
		if (--hitFlash > 0) {
			graphics.setColor(1f, 0f, 0f, 1f);
		}
		animation.draw(graphics, this.x - offsetX,
				getBottom() - offsetY, flippedH, 
				flippedV);
		// White is restored after each draw so the red tint does not carry over. hitFlash drops by
		// one per draw call, so 8 tints seven draws. It keeps going negative afterwards, which the
		// <= 0 checks in act still read as no flash.
		graphics.setColor(1f, 1f, 1f, 1f);
	}

	public void setHidden(boolean hidden, int frame) {
	}

	public final boolean collidesWithPlayer(
			int heroBoxGroup, int ownBoxGroup) {
		return HitTest
				.overlaps(
						GameData.hero.animation.getFrame()
								.getBoxes(heroBoxGroup),
						GameData.hero.x,
						GameData.hero.y,
						heroBoxGroup,
						animation.getFrame()
								.getBoxes(ownBoxGroup),
						x, y, ownBoxGroup);
	}

	@Override
	public final void release() {
		animation.release();
	}

	@Override
	public void act(TileMap tileMap) {
		// Hero state 98 skips both contact checks.
		if (GameData.hero.state != 98) {
			if (hitFlash <= 0 && GameData.hero.verticalSpeed < 0)
				if (state != 7) {
					if (collidesWithPlayer(1, 0)) {
						health -= GameData.hero.attackPower;
						if (health <= 0) {
							die();
						} else {
							hitFlash = 8;
						}
						GameData.hero.startJump(1);
					}
				}
			if (!GameData.hero.isClearingStage()
					&& hitFlash <= 0
					&& GameData.hero.hurtTimer <= 0
					&& GameData.hero.invulnFrames <= 0) {
				if (state != 7) {
					if (collidesWithPlayer(4, 1)) {
						GameData.hero.takeHit();
						// The hero is turned to face the enemy before the knockback jump.
						if (GameData.hero.x > x)
							GameData.hero.facingLeft = true;
						else
							GameData.hero.facingLeft = false;

						GameData.hero.startJump(2);
					}
				}
			}
		}
	}

	@Override
	public void die() {
		animation.play(animSequence[7], 1);
		state = 7;
	}

	@Override
	public final void takeHit() {
		hitFlash = 8;
	}

	public float hSpeed;
	public int vSpeed;

	@Override
	public final boolean isOnWalkable() {
		final int c = (int) (x / TileMap.tileSize);
		final int r = (int) (((y)
				+ animation.getFrame().rect().y + 10) / 
				TileMap.tileSize);
		return tileMap.isSolid(c, r);
	}
	
	@Override
	public boolean snapToRow() {
		final int c = (int) (x / TileMap.tileSize);
		final int r = (int) (y / TileMap.tileSize);
		if (tileMap.isSolid(c, r)) {
			// Snaps y to 2 past the top of its tile row. When that tile is not solid, y is left
			// unchanged and false is returned.
			if (y != r * TileMap.tileSize + 2)
				y = r * TileMap.tileSize + 2;
		} else
			return false;
		return true;
	}

	public void onHeroExit() {

	}

}
