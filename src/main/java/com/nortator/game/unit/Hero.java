/*
 * Runs the player hero of a tile-map platformer as a per-frame state machine. act first calls
 * update, which advances the animation and counts down timers, and then switches on the numeric
 * state to walk, jump, fall, hang from grab points, ride barrels, rise on a cloud, die or play the
 * stage-clear sequence. Ground and wall contact come from snapToRow, isOnWalkable and blockedSide.
 * Each of these answers a question and can also push x or y out of tiles, and snapToRow leaves
 * ledge flags that later frames read. Held-key flags are read from static GameScreen fields.
 * Static helpers keep the LevelProgress collectible counters clamped.
 */
package com.nortator.game.unit;

import app.game.GameConfig;
import app.game.GameData;
import app.resource.SoundManager;
import app.sprite.MovingActor;
import app.tilemap.TileMap;
import app.graphics.HitTest;
import game.stage.Stage;
import engine.platform.graphics.Canvas;
import com.nortator.game.LevelProgress;
import com.nortator.game.MainGame;
import com.nortator.a.behavior.Enemy;
import com.nortator.game.screen.GameScreen;
import com.nortator.util.TrigTable;

public final class Hero extends MovingActor {
	/**
	 * Number that act switches on. Within this file it is written only by setState. 0 is standing,
	 * 2 running, 8 crouching, 9 jumping, 10 falling, 96 and 97 riding the cloud, 98 dying and 99
	 * stage clear.
	 */
	public int state;
	/**
	 * Usually equal to state, because most calls pass setSub true. Several grab and release
	 * methods read it before their own setState call, so at that point it still holds the state
	 * the hero is coming from.
	 */
	public int subState;
	public int checkpointX;
	/**
	 * Static, so it is shared by every Hero. In this file it is only ever set to true, in phase 2
	 * of the stage-clear state.
	 */
	public static boolean levelComplete;
	/**
	 * Step within state 99. Phase 0 falls until landing, phase 1 waits for the landing animation,
	 * and phase 2 flags completion. Phase 3 has no case, so the hero then just stands.
	 */
	public int clearPhase;

	/**
	 * Sprite spawned when a flying-barrel ride ends. Each time it is replaced by a new
	 * CompanionUnit, which is added to the screen's sprite list.
	 */
	CompanionUnit effect;
	public boolean canJump;
	public int checkpointY;
	/**
	 * Rewritten by every snapToRow call. It is true when the tile in the facing-side column on the
	 * current row is not solid.
	 */
	public boolean ledgeAhead;
	public int bounceCooldown;
	/**
	 * Set by snapToRow only in states 2, 22, 8 and 96, and only when the centre column has no
	 * ground but a side column does.
	 */
	public boolean overLedge;
	public float speedScale;
	public float jumpForce;

	public Hero(int id, Stage world, TileMap tileMap) {
		// The constructor overwrites several values further down, for example health goes from 0
		// to maxHealth. The later assignment is the one that counts.
		super(id, null, world, tileMap);
		this.bounceCooldown = 1;
		this.speedScale = TileMap.tileSize;
		this.jumpForce = 14 * TileMap.tileSize;
		this.stateStand = 0;
		this.stateWalk = 1;
		this.stateRun = 2;
		this.stateJump = 3;
		this.stateFall = 4;
		this.stateLand = 5;
		this.stateCrouch = 6;
		this.stateSlide = 7;
		this.stateClimb = 8;
		this.stateSwim = 9;
		this.stateHurt = 10;
		this.stateAttack = 11;
		this.stateThrow = 12;
		this.stateShoot = 13;
		this.stateGuard = 14;
		this.stateDash = 15;
		this.stateRoll = 16;
		this.stateBrake = 17;
		this.stateTurn = 18;
		this.stateHover = 19;
		this.stateFloat = 20;
		this.stateDead = 99;
		this.modeCount = 2;
		this.attackPower = 1;
		// These physics values are defaults. applyPowerMode replaces accelFast, maxSpeed, gravity,
		// bounce, jumpPower and maxFall, and its non-1 branch does not bring back these numbers
		// (accelFast 1.5 against 1.0, gravity 0.2 against 0.3).
		this.horizontalSpeed = 0.0f;
		this.accelFast = 1.0f;
		this.maxSpeed = 4.0f;
		this.verticalSpeed = 0.0f;
		this.gravity = 0.3f;
		this.bounce = 2.0f;
		this.jumpPower = 8.0f;
		this.maxFall = 5.0f;
		this.accelStep = 0.5f;
		this.maxRun = 2.5f;

		this.friction = 0.08f;

		this.invulnFrames = 0;

		// Fifteen times GameData.frameRate. At a frame rate of 30 this is 450.
		this.propDuration = GameData.frameRate * 15;

		this.health = 0;
		this.facingLock = true;

		this.spawnCount = 0;
		this.slotA = 1;
		this.slotB = 2;
		// -1 means no jump is in progress. State 9 acts only on phases 0 and 2.
		this.jumpPhase = -1;
		this.chargeTime = 0;
		this.maxCharge = 100;

		this.comboCount = 0;
		this.savedFrame = 0;
		this.frameCount = 28;
		this.hurtTimer = 0;
		this.ceilTimer = 0;

		// -1 marks a barrel index or cooldown as idle. The countdown at the end of act only
		// decrements positive values, so -1 stays -1 until a method sets a real value.
		this.rotatingBarrelIndex = -1;
		this.rotatingBarrelCooldown = -1;
		this.flyingBarrelCooldown = -1;
		this.flyingBarrelIndex = -1;
		this.world = world;
		this.tileMap = tileMap;
		// maxHealth also caps setHealth.
		this.health = LevelProgress.maxHealth;
		// The animation is a HitTest loaded from GameConfig.assetPath plus an asset name. Actions
		// are started by number through play, and their per-frame boxes drive all the collision
		// maths here.
		this.animation = new HitTest(GameConfig.assetPath + "NPC0_4", "hero");
		this.setEnabled(true);
		this.speed = 1;
	}

	/**
	 * The guard keeps repeated calls from restarting action 10. Only vertical speed is cleared.
	 */
	public void startFall() {
		if (this.state != 10) {
			this.verticalSpeed = 0.0f;
			// Falling itself happens in act's case for states 10, 29 and 30. That case applies
			// gravity each frame until snapToRow finds ground.
			this.setState(10, 10, true);
			this.jumpPhase = -1;
			this.animation.play(10, 1);
		}
	}

	/**
	 * Lands the hero. Both speeds are cleared even when snapToRow fails. The stand action 5 and
	 * state 0 are set only on solid ground, and only when the hero is not already standing.
	 */
	private void startIdle() {
		this.verticalSpeed = 0.0f;
		// Resets bounce to its base so the boost in startJump's second branch starts again from
		// this value on the next jump.
		this.bounce = GameData.speedEntries[3].speed;
		this.jumpPhase = -1;
		this.horizontalSpeed = 0.0f;
		if (this.snapToRow() && this.state != 0) {
			this.animation.play(5, 1);
			this.setState(0, 0, true);
			this.horizontalSpeed = 0.0f;
		}
	}

	private void steerInAir() {
		// Besides the speed, this also moves x. The right key adds accelStep up to maxRun: from 0 it
		// climbs 0.5 per frame and reaches 2.5 in five frames. A key is ignored while blockedSide
		// reports a wall on that side.
		if (GameScreen.keyRightDown && this.blockedSide() != 1) {
			this.horizontalSpeed += this.accelStep;
			if (this.horizontalSpeed >= this.maxRun) {
				this.horizontalSpeed = this.maxRun;
			}
		} else if (GameScreen.keyLeftDown && this.blockedSide() != 0) {
			this.horizontalSpeed -= this.accelStep;
			if (this.horizontalSpeed <= -this.maxRun) {
				this.horizontalSpeed = -this.maxRun;
			}
		} else {
			// With no usable key, any speed beyond a third of maxSpeed decays by friction each
			// frame but never drops under that third. With maxSpeed 4 and friction 0.08, a speed
			// of 2.5 falls to about 1.30 in 15 frames and then stays there.
			if (this.horizontalSpeed > 0.0f
					&& this.horizontalSpeed > this.maxSpeed / 3.0f) {
				this.horizontalSpeed -= this.friction;
			}
			if (this.horizontalSpeed < 0.0f
					&& this.horizontalSpeed < -this.maxSpeed / 3.0f) {
				this.horizontalSpeed += this.friction;
			}
		}

		// x moves only while blockedSide reports no wall. At x <= 0 the hero is instead nudged
		// right 1 px per frame, whatever the speed.
		if (x > 0.0f) {
			if (this.blockedSide() == -1) {
				x += this.horizontalSpeed;
			}
		} else {
			x += 1.0f;
		}
	}

	/**
	 * Moves the hero up 1 px per frame while on the cloud. Once y is smaller than the current
	 * frame's height, the hero drops into the fall state and the game screen gets event 997.
	 */
	private void riseOnCloud() {
		y -= 1.0f;
		if (y < this.animation.getFrame().rect().height) {
			this.startFall();
			this.tileMap.screen.gameHost.gameScreen.onEvent(997);
		}
	}

	public static void addDiamonds(int amount) {
		// The counter changes even when there is no game screen. Only the notice is skipped. The
		// notice is sent while the screen's noticed flag for that kind is false.
		if (MainGame.instance.game.gameScreen != null) {
			if (!(MainGame.instance.game.gameScreen.diamondsNoticed)) {
				MainGame.instance.game.gameScreen.noticeDiamonds();
			}
		}
		// setDiamonds clamps diamondCount to 0..99999, and isDiamondsMax reports when it sits at
		// the cap.
		Hero.setDiamonds(LevelProgress.diamondCount + amount);
	}

	/**
	 * For example, a count of 99990 plus 20 stores 99999, and any value of 0 or less stores 0.
	 */
	public static void setDiamonds(int value) {
		LevelProgress.diamondCount = value;
		if (value <= 0) {
			LevelProgress.diamondCount = 0;
		}
		if (LevelProgress.diamondCount > 99999) {
			LevelProgress.diamondCount = 99999;
		}
	}

	public static void addTimeBags(int amount) {
		if (MainGame.instance.game.gameScreen != null) {
			if (!(MainGame.instance.game.gameScreen.timeBagsNoticed)) {
				MainGame.instance.game.gameScreen.noticeTimeBags();
			}
		}
		// timeBagCount is added to first and then clamped to 0..999.
		if ((LevelProgress.timeBagCount += amount) <= 0) {
			LevelProgress.timeBagCount = 0;
		}
		if (LevelProgress.timeBagCount > 999) {
			LevelProgress.timeBagCount = 999;
		}
	}

	/**
	 * Same clamp as setDiamonds, but the cap is 999.
	 */
	public static void setPotions(int value) {
		LevelProgress.potionCount = value;
		if (value <= 0) {
			LevelProgress.potionCount = 0;
		}
		if (LevelProgress.potionCount > 999) {
			LevelProgress.potionCount = 999;
		}
	}

	public static void addPotions(int amount) {
		if (MainGame.instance.game.gameScreen != null) {
			if (!(MainGame.instance.game.gameScreen.potionsNoticed)) {
				MainGame.instance.game.gameScreen.noticePotions();
			}
		}
		// Goes through setPotions, so this changes potionCount, clamped to 0..999.
		setPotions(LevelProgress.potionCount + amount);
	}

	public static boolean isDiamondsMax() {
		return LevelProgress.diamondCount >= 99999;
	}

	public static void addInvincibilityProps(int amount) {
		if (MainGame.instance.game.gameScreen != null) {
			if (!(MainGame.instance.game.gameScreen.invincibilityPropsNoticed)) {
				MainGame.instance.game.gameScreen.noticeInvincibilityProps();
			}
		}
		// Uses the same add-then-clamp as addTimeBags, with invincibilityCount held to 0..999.
		if ((LevelProgress.invincibilityCount += amount) <= 0) {
			LevelProgress.invincibilityCount = 0;
		}
		if (LevelProgress.invincibilityCount > 999) {
			LevelProgress.invincibilityCount = 999;
		}
	}

	public static boolean isBananasMax() {
		return LevelProgress.bananaCount >= 99999;
	}

	public static void addBananas(int amount) {
		if (MainGame.instance.game.gameScreen != null) {
			if (!(MainGame.instance.game.gameScreen.bananasNoticed)) {
				MainGame.instance.game.gameScreen.noticeBananas();
			}
		}
		Hero.setBananas(LevelProgress.bananaCount + amount);
	}

	/**
	 * Clamps bananaCount to 0..99999. Testing value < 0 gives the same result as the <= 0 test in
	 * setDiamonds.
	 */
	public static void setBananas(int value) {
		LevelProgress.bananaCount = value;
		if (value < 0) {
			LevelProgress.bananaCount = 0;
		}
		if (LevelProgress.bananaCount > 99999) {
			LevelProgress.bananaCount = 99999;
		}
	}

	public final void startStageClear() {
		// The guard keeps a second call from resetting clearPhase while the clear sequence is
		// already running. The hero always ends facing right.
		if (this.state != 99) {
			this.setState(99, 99, true);
			this.clearPhase = 0;
			this.facingLeft = false;
		}
	}

	/**
	 * Throws the hero out of the barrel at rotatingBarrelIndex. That index must be a valid
	 * position in the screen's barrel list, as stored by enterRotatingBarrel.
	 */
	public final void launchFromRotatingBarrel() {
		((Enemy) this.tileMap.screen.barrels.get(this.rotatingBarrelIndex)).setHidden(false, this.animation.frameIndex);
		// Turns the barrel frame into a TrigTable index with integer maths, so frame 6 becomes 10.
		// That index sets both launch speeds and is also used as the frame of flight action 15.
		this.savedFrame = this.animation.frameIndex * 5 / 3;
		this.verticalSpeed = TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f;
		this.horizontalSpeed = TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f;
		this.animation.play(15, -1);
		// State 12 is in update's skip list, so the flight frame set on the next line stays fixed
		// while the hero is in the air.
		this.setState(12, 12, true);
		this.animation.frameIndex = this.savedFrame;
		// Counts down at the end of each act.
		this.rotatingBarrelCooldown = 20;
		// Clearing the key flags means steerInAir in state 12 does not bend the launch with a key
		// that was already held. It works only with flags that the input code sets again.
		GameScreen.keyRightDown = false;
		GameScreen.keyLeftDown = false;
	}

	/**
	 * Checks the tiles beside the hero and pushes it out of a blocking wall.
	 * Returns 0 when blocked on the left, 1 when blocked on the right, -1 when free.
	 */
	@Override
	public final int blockedSide() {
		int side = 1;
		// The columns come from hit box 0 of the current frame. endCol is the column just past the
		// one holding the box's right edge.
		int startCol = (int) (x + this.animation.getFrame().getBoxes(0)[0].x) / TileMap.tileSize;
		int endCol = (int) (x + this.animation.getFrame().getBoxes(0)[0].x
				+ this.animation.getFrame().getBoxes(0)[0].width) / TileMap.tileSize + 1;
		// Walls are probed at half and at two thirds of the frame height, one row up.
		int midRow = (int) ((y + this.animation.getFrame().rect().y
				+ this.animation.getFrame().rect().height / 2.0f) / TileMap.tileSize) - 1;
		int lowerRow = (int) ((y + this.animation.getFrame().rect().y
				+ this.animation.getFrame().rect().height * 2.0f / 3.0f) / TileMap.tileSize) - 1;
		// Column 0 is never probed. A box that reaches column 0 is tested against column 1.
		if (startCol <= 0) {
			startCol = 1;
		}
		// The left side is checked first. When it is blocked, the right side is not examined and
		// the result is 0.
		if (this.tileMap.isSolid(startCol, midRow) || this.tileMap.isSolid(startCol, lowerRow)) {
			// For actions above 9, except in state 20, the box's left edge is pushed to the wall
			// column's left boundary. Otherwise x moves to 5 px past the next column. For example,
			// with tileSize 32 and startCol 3, an x below 133 becomes 133. Both pushes only move
			// the hero away from the wall.
			if (this.animation.actionId > 9 && this.state != 20) {
				if (x < startCol * TileMap.tileSize - this.animation.getFrame().getBoxes(0)[0].x) {
					x = startCol * TileMap.tileSize - this.animation.getFrame().getBoxes(0)[0].x;
				}
			} else if (x < (startCol + 1) * TileMap.tileSize + 5) {
				startCol++;
				x = startCol * TileMap.tileSize + 5;
			}
			side = 0;
		} else if (this.tileMap.isSolid(endCol, midRow) || this.tileMap.isSolid(endCol, lowerRow)) {
			if (this.animation.actionId > 9 && this.state != 20) {
				if (x > TileMap.tileSize * endCol - this.animation.getFrame().getBoxes(0)[0].x
						- this.animation.getFrame().getBoxes(0)[0].width - 20.0f) {
					x = TileMap.tileSize * endCol - this.animation.getFrame().getBoxes(0)[0].x
							- this.animation.getFrame().getBoxes(0)[0].width - 20.0f;
				}
			} else if (x > (endCol - 1) * TileMap.tileSize - 21) {
				x = (endCol - 1) * TileMap.tileSize - 21;
			}
		} else {
			side = -1;
		}
		return side;
	}

	public final void applyPowerMode(int powerType) {
		// Type 1 gives slow, floaty physics. A jump at 5.6 with gravity 0.06 rises for about 94
		// frames and about 258 px. The other branch, 8 with gravity 0.2, rises for 40 frames and
		// about 156 px.
		if (powerType == 1) {
			this.accelFast = 0.6f;
			this.maxSpeed = 2.4f;
			this.gravity = 0.06f;
			this.bounce = 0.6f;
			this.jumpPower = 5.6f;
			this.maxFall = 1.5f;
		} else {
			this.accelFast = 1.5f;
			this.maxSpeed = 4.5f;
			this.gravity = 0.2f;
			this.bounce = 2.0f;
			this.jumpPower = 8.0f;
			this.maxFall = 5.0f;
		}
	}

	public final void enterRotatingBarrel(int frame, int slot) {
		// Sub-state 20 means a grab is active. It is released first, with the same steps as the
		// grab-ending code in act. State 21 has no branch in act, so only update
		// runs for it.
		if (this.subState == 20) {
			this.effect = new CompanionUnit(57,
					3);
			this.effect.setPosition(x, y);
			this.tileMap.screen.sprites.add(this.effect);
			this.tileMap.drawEnabled = true;
			this.animation.play(10, -1);
			if (this.horizontalSpeed > 0.0f) {
				this.facingLeft = false;
			} else {
				this.facingLeft = true;
			}
			this.startFall();
			this.savedFrame = 0;
			this.rotatingBarrelCooldown = -1;
			((Enemy) this.tileMap.screen.barrels.get(this.flyingBarrelIndex)).onHeroExit();
			this.flyingBarrelCooldown = 40;
		}
		// State 21 is not in update's skip list, so action 18 keeps advancing from the given
		// frame. launchFromRotatingBarrel later reads that frame to choose the launch angle, and
		// snapToRow treats action 18 like the low-numbered actions.
		this.animation.play(18, -1);
		this.setState(21, 21, true);
		this.animation.frameIndex = frame;
		// The slot must index the screen's barrel list, because launchFromRotatingBarrel calls
		// setHidden on that entry.
		this.rotatingBarrelIndex = slot;
		this.rotatingBarrelCooldown = -1;
		this.facingLeft = false;
	}

	public final void setState(int state, int subState, boolean setSub) {
		// Event 997 is sent each time the hero leaves the cloud states 96 and 97 for any state
		// outside that pair. A change between 96 and 97 sends nothing.
		if ((this.state == 97 || this.state == 96)
				&& (state != 97 && state != 96)) {
			this.tileMap.screen.gameHost.gameScreen.onEvent(997);
		}
		this.state = state;
		// When setSub is false, the old subState is kept. The run state relies on this when it
		// starts a ledge hop and then writes subState itself.
		if (setSub) {
			this.subState = subState;
		}
	}

	/**
	 * Runs at the start of every act. The frame advance is skipped in states whose
	 * frameIndex is set by hand; for state 22 it is skipped only while facingLock is false.
	 */
	@Override
	public final void update(TileMap tileMap) {
		if (this.state != 98 && this.state != 12 && this.state != 16 && (this.state != 22 || this.facingLock)
				&& this.state != 24 && this.state != 23 && this.state != 10 && this.state != 29
				&& this.state != 30 && this.state != 26 && this.state != 25) {
			this.animation.update();
		}
		// Event 999 is sent only on the frame a positive count reaches zero. respawn and die set
		// the count to 0 directly and send no event.
		if (this.invulnFrames > 0) {
			--this.invulnFrames;
			if (this.invulnFrames <= 0) {
				tileMap.screen.gameHost.gameScreen.onEvent(999);
			}
		}
		// takeHit sets hurtTimer to 81 and ceilTimer to 40. hurtTimer drives the blinking in
		// drawAt.
		if (this.hurtTimer > 0) {
			--this.hurtTimer;
		}
		if (this.ceilTimer > 0) {
			--this.ceilTimer;
		}
	}

	@Override
	public final void drawAt(Canvas canvas, float offsetX, float offsetY, boolean mirrored, boolean overlay) {
		// skip every fourth frame while hurt so the hero blinks
		if (this.hurtTimer == 0 || this.hurtTimer % 4 != 0) {
			// States 10 to 18 and 23 to 30, and state 22 once facingLock is false, always draw
			// unmirrored and ignore the mirrored argument. Those poses already come in separate
			// left and right actions.
			if ((this.state >= 11 && this.state <= 18) || (this.state == 22 && !this.facingLock)
					|| this.state == 28 || this.state == 27 || this.state == 24 || this.state == 23
					|| this.state == 10 || this.state == 29 || this.state == 30 || this.state == 26
					|| this.state == 25) {
				this.animation.draw(canvas, x - offsetX, this.getBottom() - offsetY, false,
						overlay);
			} else {
				this.animation.draw(canvas, x - offsetX, this.getBottom() - offsetY, mirrored,
						overlay);
			}
		}
	}

	public final void letGoLeftHand(boolean shiftToHand, boolean mirrorFrame) {
		if (shiftToHand) {
			// Shifts the position by the centre of box 3 before switching action.
			// launchFromLeftHand subtracts a box 3 centre, and launchFromRightHand subtracts a box
			// 4 centre.
			x += (this.animation.getFrame().getBoxes(3)[0].x + this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
			y += (this.animation.getFrame().getBoxes(3)[0].y + this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
		}
		// savedFrame keeps the hand frame, because play switches to action 11 and resets the
		// animation.
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(11, -1);
		if (mirrorFrame) {
			// Arrivals from sub-states 29, 31 and 25 keep the frame unmirrored.
			if (this.subState != 29 && this.subState != 31 && this.subState != 25) {
				// Reflects the frame across the cycle and then wraps it into 0..frameCount-1. With
				// frameCount 28, frame 5 becomes 24, frame 0 becomes 29 and wraps to 1, and frame
				// 1 becomes 28 and wraps to 0.
				this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
				if (this.animation.frameIndex < 0) {
					this.animation.frameIndex += this.frameCount;
				}
				if (this.animation.frameIndex >= this.frameCount) {
					this.animation.frameIndex -= this.frameCount;
				}
			} else {
				this.animation.frameIndex = this.savedFrame;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(23, 23, true);
	}

	@Override
	public final void act(TileMap tileMap) {
		// update runs first, so the animation frame and the timers have already moved on before
		// the state logic reads them.
		this.update(tileMap);
		switch (this.state) {
			case 0: {
				// This call refreshes ledgeAhead, so the choice below between action 6 and action
				// 0 uses this frame's ledge test.
				this.fallIfUnsupported();
				if (this.animation.finished) {
					if (this.ledgeAhead) {
						this.animation.play(6, -1);
					} else {
						this.animation.play(0, -1);
					}
				}
			}
				break;
			case 2: {
				// overLedge and ledgeAhead come from the last snapToRow call, not from this frame.
				// subState is written after setState(22, -1, false), so -1 is never stored.
				if (this.overLedge && this.ledgeAhead) {
					this.setState(22, -1, false);
					this.animation.play(9, 1);
					this.facingLock = true;
					this.savedFrame = 4;
					if (this.facingLeft) {
						this.verticalSpeed = TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f;
						this.horizontalSpeed = -TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f;
						this.subState = 32;
					} else {
						this.verticalSpeed = TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f;
						this.horizontalSpeed = TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f;
						this.subState = 31;
					}
				}
				// On the hop frame the state is already 22, so this snapToRow call uses the
				// state-22 ledge rule and does not drop the hero.
				this.fallIfUnsupported();
				// Running into a wall on the held side ends the run through tryStand. blockedSide
				// has already pushed x out of the wall.
				if ((GameScreen.keyRightDown && this.blockedSide() == 1)
						|| (GameScreen.keyLeftDown && this.blockedSide() == 0)) {
					this.tryStand();
					break;
				}
				if (this.state == 22) {
					x += this.horizontalSpeed;
					break;
				}
				// While running, horizontalSpeed is a magnitude and the direction comes from
				// facingLeft. The hop frame above instead uses the signed speed.
				if (this.facingLeft) {
					x -= this.horizontalSpeed;
				} else {
					x += this.horizontalSpeed;
				}
				// With accelFast 1 and maxSpeed 4, the speed goes 0, 1, 2, 3, 4 and then stops
				// growing. The power-mode values 1.5 and 4.5 give 0, 1.5, 3, 4.5.
				if (this.horizontalSpeed < this.maxSpeed && this.horizontalSpeed > -this.maxSpeed) {
					this.horizontalSpeed += this.accelFast;
				}
			}
				break;
			case 98: {
				// Dying uses the opposite sign from the air states. y grows by verticalSpeed and
				// the speed gains 2 each frame, so the negative start from die first lifts the
				// hero and then drops it off the bottom of the screen.
				y += this.verticalSpeed;
				this.verticalSpeed += 2.0f;
				if (y > GameData.screenHeight) {
					this.gone = true;
					this.tileMap.screen.gameHost.gameScreen.onHeroDown(true);
				}
			}
				break;
			case 99: {
				switch (this.clearPhase) {
					case 0: {
						if (this.snapToRow()) {
							this.animation.play(3, 1);
							this.verticalSpeed = 0.0f;
							this.bounce = GameData.speedEntries[3].speed;
							this.jumpPhase = -1;
							this.clearPhase = 1;
							// This speed is set on landing, but the later clear phases do not move
							// x.
							this.horizontalSpeed = this.maxSpeed;
						} else {
							this.animation.play(10, -1);
							this.verticalSpeed -= this.gravity;
							if (this.verticalSpeed < -this.maxFall) {
								this.verticalSpeed = -this.maxFall;
							}
							y -= this.verticalSpeed;
						}
					}
						break;
					case 1: {
						this.fallIfUnsupported();
						if (this.animation.finished) {
							this.clearPhase = 2;
							if (this.ledgeAhead) {
								this.animation.play(6, -1);
							} else {
								this.animation.play(0, -1);
							}
						}
					}
						break;
					case 2: {
						Hero.levelComplete = true;
						this.clearPhase = 3;
						// The result timer and the sounds start only if the result has not been
						// shown yet. The timer is three times frameRate frames, so 90 at 30.
						if (!GameScreen.resultShown) {
							GameScreen.resultDelay = GameData.frameRate * 3;
							GameScreen.successScale = 0.0f;
							SoundManager.stopAll();
							SoundManager.play(4);
						}
					}
						break;
				}
			}
				break;
			case 8: {
				// Charge counts from 0, as set by crouchForJump or crouchOnCloud, up to maxCharge
				// (100) and then holds.
				if (this.chargeTime < this.maxCharge) {
					++this.chargeTime;
				}
				// Action 7 plays once from crouchForJump, then action 8 loops here.
				if (this.animation.finished) {
					this.animation.play(8, -1);
				}
			}
				break;
			case 9: {
				// jumpPhase 0 is rising and 2 is falling. With the constructor values (jumpPower 8,
				// gravity 0.3), speed reaches 0 after 27 frames, about 103 px up.
				switch (this.jumpPhase) {
					case 0: {
						this.verticalSpeed -= this.gravity;
						y -= this.verticalSpeed;
						if (this.verticalSpeed <= 0.0f) {
							this.jumpPhase = 2;
						}
						// isOnWalkable here finds a solid tile at the top of the frame. The jump
						// ends in a fall that starts already moving down at speed 2, instead of
						// easing down from 0. The speed is written through GameData.hero, which is
						// this object only when GameData.hero refers to it.
						if (this.isOnWalkable()) {
							this.startFall();
							GameData.hero.verticalSpeed = -2.0f;
							this.savedFrame = 0;
							this.rotatingBarrelCooldown = -1;
							this.flyingBarrelCooldown = -1;
						}
					}
						break;
					case 2: {
						if (this.snapToRow()) {
							// On landing, a held key goes straight into running from speed 0. With
							// no key held, the hero stands. steerInAir still runs after this.
							if (GameScreen.keyRightDown || GameScreen.keyLeftDown) {
								this.setState(2, 2, true);
								this.animation.play(1, -1);
								this.verticalSpeed = 0.0f;
								this.bounce = GameData.speedEntries[3].speed;
								this.jumpPhase = -1;
								this.horizontalSpeed = 0.0f;
							} else {
								this.startIdle();
							}
						} else {
							this.verticalSpeed -= this.gravity;
							if (this.verticalSpeed < -this.maxFall) {
								this.verticalSpeed = -this.maxFall;
							}
							y -= this.verticalSpeed;
						}
						if (this.isOnWalkable()) {
							this.startFall();
							GameData.hero.verticalSpeed = -2.0f;
							this.savedFrame = 0;
							this.rotatingBarrelCooldown = -1;
							this.flyingBarrelCooldown = -1;
						}
					}
						break;
				}
				if (this.animation.finished) {
					this.animation.play(10, -1);
				}
				this.steerInAir();
			}
				break;
			case 97: {
				this.riseOnCloud();
				// Action 0 loops while the cloud rises.
				if (this.animation.finished) {
					this.animation.play(0, -1);
				}
			}
				break;
			case 96: {
				this.riseOnCloud();
				if (this.chargeTime < this.maxCharge) {
					++this.chargeTime;
				}
				if (this.animation.finished) {
					this.animation.play(8, -1);
				}
			}
				break;
			case 12:
			case 16: {
				// States 12 and 16 are flights from a barrel or a hand. The flight frame stays
				// frozen, and gravity applies until the ground is reached.
				if (this.snapToRow()) {
					// A key held toward a wall counts as not held. So the hero runs on landing
					// only when a key points to a free side.
					if ((!GameScreen.keyRightDown || this.blockedSide() == 1)
							&& (!GameScreen.keyLeftDown || this.blockedSide() == 0)) {
						this.startIdle();
					} else {
						this.setState(2, 2, true);
						this.animation.play(1, -1);
						this.verticalSpeed = 0.0f;
						this.bounce = GameData.speedEntries[3].speed;
						this.jumpPhase = -1;
						this.horizontalSpeed = 0.0f;
					}
				} else {
					this.verticalSpeed -= this.gravity;
					if (this.verticalSpeed < -this.maxFall) {
						this.verticalSpeed = -this.maxFall;
					}
					y -= this.verticalSpeed;
				}
				// A solid tile at the head here only starts the downward speed of 2 and clears the
				// cooldowns. The state stays 12 or 16.
				if (this.isOnWalkable()) {
					GameData.hero.verticalSpeed = -2.0f;
					this.savedFrame = 0;
					this.rotatingBarrelCooldown = -1;
					this.flyingBarrelCooldown = -1;
				}
				this.steerInAir();
			}
				break;
			case 10:
			case 29:
			case 30: {
				if (this.snapToRow()) {
					if ((!GameScreen.keyRightDown || this.blockedSide() == 1)
							&& (!GameScreen.keyLeftDown || this.blockedSide() == 0)) {
						this.startIdle();
						// This break leaves the switch, so steerInAir is skipped on the frame the
						// hero stands.
						break;
					} else {
						// Unlike the other landing branches, horizontalSpeed is not cleared here.
						// The run state starts from whatever steering left.
						this.animation.play(1, -1);
						this.setState(2, 2, true);
						this.verticalSpeed = 0.0f;
						this.bounce = GameData.speedEntries[3].speed;
						this.jumpPhase = -1;
					}
				} else {
					this.verticalSpeed -= this.gravity;
					if (this.verticalSpeed < -this.maxFall) {
						this.verticalSpeed = -this.maxFall;
					}
					y -= this.verticalSpeed;
				}
				this.steerInAir();
			}
				break;
			case 11:
			case 27: {
				// leftHandOnPeg is recomputed every frame. With no enemy colliding on box 3, the
				// hero leaves through letGoLeftHand with both speeds zeroed.
				this.leftHandOnPeg = false;
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(3, 0)) {
						this.leftHandOnPeg = true;
						break;
					}
				}
				if (!this.leftHandOnPeg) {
					this.letGoLeftHand(false, false);
					this.horizontalSpeed = 0.0f;
					this.verticalSpeed = 0.0f;
				}
			}
				break;
			case 15:
			// Mirror of the state 11/27 case, using box 4 against the grab points and releasing
			// through letGoRightHand.
			case 28: {
				this.rightHandOnPeg = false;
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(4, 0)) {
						this.rightHandOnPeg = true;
						break;
					}
				}
				if (!this.rightHandOnPeg) {
					this.letGoRightHand(false, false);
					this.horizontalSpeed = 0.0f;
					this.verticalSpeed = 0.0f;
				}
			}
				break;
			case 22: {
				// While facingLock is true, snapToRow is skipped because of the short-circuit. So
				// the hop's first animation always gets gravity and cannot land.
				if (this.facingLock || !this.snapToRow()) {
					this.verticalSpeed -= this.gravity;
					if (this.verticalSpeed < -this.maxFall) {
						this.verticalSpeed = -this.maxFall;
					}
					y -= this.verticalSpeed;
				} else if (GameScreen.keyRightDown || GameScreen.keyLeftDown) {
					this.setState(2, 2, true);
					this.animation.play(1, -1);
					this.verticalSpeed = 0.0f;
					this.bounce = GameData.speedEntries[3].speed;
					this.jumpPhase = -1;
					this.horizontalSpeed = 0.0f;
				} else {
					this.startIdle();
				}
				if (!this.facingLock && this.isOnWalkable()) {
					this.startFall();
					GameData.hero.verticalSpeed = -2.0f;
					this.savedFrame = 0;
					this.rotatingBarrelCooldown = -1;
					this.flyingBarrelCooldown = -1;
				}
				// When the hop animation ends, the hero switches to flight action 16 when facing
				// left and 15 otherwise, both at frame 4. Clearing facingLock freezes the frame in
				// update and stops mirroring in drawAt.
				if (this.animation.finished) {
					this.savedFrame = 4;
					if (this.facingLeft) {
						this.animation.play(16, -1);
					} else {
						this.animation.play(15, -1);
					}
					this.animation.frameIndex = this.savedFrame;
					this.facingLock = false;
				}
				this.steerInAir();
			}
				break;
			case 20: {
				// The inverse of the *5/3 in launchFromRotatingBarrel. Integer division makes 15
				// and 16 both map to 9, and any index past 15 resets to 0.
				this.animation.frameIndex = this.savedFrame * 3 / 5;
				if (this.animation.frameIndex > 15) {
					this.animation.frameIndex = 0;
				}
				// The flight speeds are recomputed every frame from savedFrame at two thirds of
				// the launch speed. The vertical sign is flipped because this state adds
				// verticalSpeed to y.
				this.verticalSpeed = (float) (-TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f / 1.5);
				this.horizontalSpeed = (float) (TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f / 1.5);
				x += this.horizontalSpeed;
				y += this.verticalSpeed;

				// Touching ground, a walkable tile or a wall ends the grab. It spawns the effect,
				// takes facing from the horizontal speed, and calls onHeroExit on the enemy at
				// flyingBarrelIndex.
				if (this.snapToRow() || this.isOnWalkable() || this.blockedSide() >= 0) {
					this.effect = new CompanionUnit(57, 3);
					this.effect.setPosition(x, y);
					this.tileMap.screen.sprites.add(this.effect);
					this.tileMap.drawEnabled = true;
					this.animation.play(10, -1);
					if (this.horizontalSpeed > 0.0f) {
						this.facingLeft = false;
					} else {
						this.facingLeft = true;
					}
					this.startFall();
					this.savedFrame = 0;
					this.rotatingBarrelCooldown = -1;
					((Enemy) this.tileMap.screen.barrels.get(this.flyingBarrelIndex)).onHeroExit();
					this.flyingBarrelCooldown = 40;
				}
			}
				break;
			case 23:
			case 24:
			case 25:
			case 26: {
				// These are the release states after a hand lets go. They fall like the other air
				// states until the ground is reached.
				if (this.snapToRow()) {
					// On landing, the hand-centre offset of box 4 (sub-state 24) or box 3
					// (sub-state 23) is added, unless the hero is blocked on the side it would
					// move toward.
					if (this.subState == 24 && this.blockedSide() != 0) {
						x += (this.animation.getFrame().getBoxes(4)[0].x
								+ this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
						y += (this.animation.getFrame().getBoxes(4)[0].y
								+ this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
					} else if (this.subState == 23 && this.blockedSide() != 1) {
						x += (this.animation.getFrame().getBoxes(3)[0].x
								+ this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
						y += (this.animation.getFrame().getBoxes(3)[0].y
								+ this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
					}
					if ((GameScreen.keyRightDown && this.blockedSide() != 1)
							|| (GameScreen.keyLeftDown && this.blockedSide() != 0)) {
						this.setState(2, 2, true);
						this.animation.play(1, -1);
						this.verticalSpeed = 0.0f;
						this.bounce = GameData.speedEntries[3].speed;
						this.jumpPhase = -1;
						this.horizontalSpeed = 0.0f;
					} else {
						this.startIdle();
					}
				} else {
					this.verticalSpeed -= this.gravity;
					if (this.verticalSpeed < -this.maxFall) {
						this.verticalSpeed = -this.maxFall;
					}
					y -= this.verticalSpeed;
					if (this.isOnWalkable()) {
						GameData.hero.verticalSpeed = -2.0f;
						this.savedFrame = 0;
						this.rotatingBarrelCooldown = -1;
						this.flyingBarrelCooldown = -1;
					}
				}
				this.steerInAir();
			}
				break;
			case 13: {
				// Switches to state 27 and action 13 while keeping the current frame, because play
				// would otherwise restart the animation.
				this.savedFrame = this.animation.frameIndex;
				this.animation.play(13, -1);
				this.setState(27, 27, true);
				this.animation.frameIndex = this.savedFrame;
			}
				break;
			case 14: {
				// The frame is held at the value stored by addRightHand, while both hands are
				// tested against the grab points.
				this.animation.frameIndex = this.savedFrame;
				this.leftHandOnPeg = false;
				this.rightHandOnPeg = false;
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(3, 0)) {
						this.leftHandOnPeg = true;
						break;
					}
				}
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(4, 0)) {
						this.rightHandOnPeg = true;
						break;
					}
				}
				// Only the left hand on a peg moves the hero to the left-hand swing, and only the
				// right hand moves it to the right-hand swing. No peg releases the hero. With both
				// hands on pegs the hero stays in state 14.
				if (this.leftHandOnPeg && !this.rightHandOnPeg) {
					this.leftFirstToLeftHand();
				} else if (!this.leftHandOnPeg && this.rightHandOnPeg) {
					this.leftFirstToRightHand();
				} else if (!this.leftHandOnPeg && !this.rightHandOnPeg) {
					this.letGoLeftHand(false, false);
					this.horizontalSpeed = 0.0f;
					this.verticalSpeed = 0.0f;
				}
			}
				break;
			case 17: {
				// Same switch as state 13, but to action 14 and state 28.
				this.savedFrame = this.animation.frameIndex;
				this.animation.play(14, -1);
				this.setState(28, 28, true);
				this.animation.frameIndex = this.savedFrame;
			}
				break;
			case 18: {
				this.animation.frameIndex = this.savedFrame;
				this.leftHandOnPeg = false;
				this.rightHandOnPeg = false;
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(3, 0)) {
						this.leftHandOnPeg = true;
						break;
					}
				}
				for (int i = 0; i < this.tileMap.screen.grabPoints.size(); ++i) {
					if (((Enemy) this.tileMap.screen.grabPoints.get(i)).collidesWithPlayer(4, 0)) {
						this.rightHandOnPeg = true;
						break;
					}
				}
				// Same three-way choice as state 14. It uses the right-first transitions and
				// releases through letGoRightHand.
				if (this.leftHandOnPeg && !this.rightHandOnPeg) {
					this.rightFirstToLeftHand();
				} else if (!this.leftHandOnPeg && this.rightHandOnPeg) {
					this.rightFirstToRightHand();
				} else if (!this.leftHandOnPeg && !this.rightHandOnPeg) {
					this.letGoRightHand(false, false);
					this.horizontalSpeed = 0.0f;
					this.verticalSpeed = 0.0f;
				}
			}
				break;
		}
		// die's own guard keeps this check from restarting the death on later frames.
		if (this.health <= 0) {
			this.die();
		}
		// The cooldowns tick only while positive, so the value -1 set by landing or by entering a
		// barrel stays idle.
		if (this.rotatingBarrelCooldown > 0) {
			--this.rotatingBarrelCooldown;
		}
		if (this.flyingBarrelCooldown > 0) {
			--this.flyingBarrelCooldown;
		}
		if (this.bounceCooldown > 0) {
			--this.bounceCooldown;
		}
	}

	public final void letGoRightHand(boolean shiftToHand, boolean mirrorFrame) {
		if (shiftToHand) {
			x += (this.animation.getFrame().getBoxes(4)[0].x + this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
			y += (this.animation.getFrame().getBoxes(4)[0].y + this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
		}
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(12, -1);
		if (mirrorFrame) {
			// Arrivals from sub-states 30, 32 and 26 keep the frame unmirrored.
			if (this.subState != 30 && this.subState != 32 && this.subState != 26) {
				// Same mirroring as letGoLeftHand, using box 4 and the opposite set of sub-states.
				this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
				if (this.animation.frameIndex < 0) {
					this.animation.frameIndex += this.frameCount;
				}
				if (this.animation.frameIndex >= this.frameCount) {
					this.animation.frameIndex -= this.frameCount;
				}
			} else {
				this.animation.frameIndex = this.savedFrame;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(24, 24, true);
	}

	@Override
	public final void die() {
		// The guard keeps a second call from restarting the death arc.
		if (this.state != 98) {
			this.setState(98, 98, true);
			this.animation.play(4, -1);
			// Lifts the hero by the current frame's height before the arc starts.
			y -= this.animation.getFrame().rect().height;
			// At -12, the state-98 step lifts the hero 42 px over 6 frames before it falls. At
			// -34, it rises 306 px over 17 frames.
			if (y < GameData.screenHeight - TileMap.tileSize * 3) {
				this.verticalSpeed = -12.0f;
			} else {
				this.verticalSpeed = -34.0f;
			}
			// The timers are zeroed, so the dying sprite does not blink and update sends no event
			// 999.
			this.hurtTimer = 0;
			this.ceilTimer = 0;
			this.invulnFrames = 0;
		}
	}

	@Override
	public final void takeHit() {
		// Nothing here checks hurtTimer or invulnFrames. Each call costs one point of health
		// through setHealth's clamp, so callers decide when a hit counts.
		this.hurtTimer = 81;
		this.ceilTimer = 40;
		this.addHealth(-1);
		// A hit during a flying-barrel ride ejects the hero with the same steps that end the ride
		// in act.
		if (this.state == 20) {
			this.effect = new CompanionUnit(57, 3);
			this.effect.setPosition(x, y);
			this.tileMap.screen.sprites.add(this.effect);
			this.tileMap.drawEnabled = true;
			this.animation.play(10, -1);
			if (this.horizontalSpeed > 0.0f) {
				this.facingLeft = false;
			} else {
				this.facingLeft = true;
			}
			this.startFall();
			this.savedFrame = 0;
			this.rotatingBarrelCooldown = -1;
			((Enemy) this.tileMap.screen.barrels.get(this.flyingBarrelIndex)).onHeroExit();
			this.flyingBarrelCooldown = 40;
		}
	}

	@Override
	public final boolean isOnWalkable() {
		boolean result = false;
		// Tests a single tile, in the column at the centre of box 0 and the row at y plus the
		// frame rect's y. On a hit, y is pushed to 10 px past that tile's edge. The push only ever
		// increases y.
		int col = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x + this.animation.getFrame().getBoxes(0)[0].width / 2.0f)
				/ TileMap.tileSize);
		int row = (int) ((y + this.animation.getFrame().rect().y) / TileMap.tileSize);
		if (this.tileMap.isSolid(col, row)) {
			if (y < TileMap.tileSize * row - this.animation.getFrame().rect().y + 10.0f) {
				y = TileMap.tileSize * row - this.animation.getFrame().rect().y + 10.0f;
			}
			result = true;
		}
		return result;
	}

	/**
	 * Snaps the hero onto the ground row below it and reports whether it stands on something.
	 */
	@Override
	public final boolean snapToRow() {
		// Not a pure query. It always rewrites ledgeAhead and overLedge. On a hit it moves y onto
		// the row and clears savedFrame, rotatingBarrelCooldown and flyingBarrelCooldown. A caller
		// written as snapToRow() && state != 0 therefore snaps even when the second test fails.
		int centerCol = 0;
		int currentRow = 0;
		int rightCol = 0;
		int leftCol = 0;
		this.ledgeAhead = false;
		this.overLedge = false;
		boolean result = true;
		// Actions up to 10, and action 18, use x itself as the centre column. State 23 uses box 0
		// shifted two columns right, and all other actions use box 0's centre and edges.
		if (this.animation.actionId <= 10 || this.animation.actionId == 18) {
			centerCol = (int) (x / TileMap.tileSize);
			currentRow = (int) (y / TileMap.tileSize);
			rightCol = (int) (x / TileMap.tileSize) + 1;
			leftCol = (int) (x / TileMap.tileSize) - 1;
		} else if (this.state == 23) {
			centerCol = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x
					+ this.animation.getFrame().getBoxes(0)[0].width / 2.0f) / TileMap.tileSize + 2.0f);
			currentRow = (int) ((y + this.animation.getFrame().getBoxes(0)[0].y
					+ this.animation.getFrame().getBoxes(0)[0].height) / TileMap.tileSize);
			rightCol = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x
					+ this.animation.getFrame().getBoxes(0)[0].width) / TileMap.tileSize + 2.0f);
			leftCol = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x) / TileMap.tileSize);
		} else {
			centerCol = (int) ((x
					+ this.animation.getFrame().getBoxes(0)[0].x + this.animation.getFrame().getBoxes(0)[0].width / 2.0f)
					/ TileMap.tileSize);
			currentRow = (int) ((y + this.animation.getFrame().getBoxes(0)[0].y
					+ this.animation.getFrame().getBoxes(0)[0].height) / TileMap.tileSize);
			rightCol = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x
					+ this.animation.getFrame().getBoxes(0)[0].width) / TileMap.tileSize);
			leftCol = (int) ((x + this.animation.getFrame().getBoxes(0)[0].x) / TileMap.tileSize);
		}
		// ledgeAhead looks only at the column on the facing side, so turning around can change it
		// without any movement.
		if (!this.facingLeft && !this.tileMap.isSolid(rightCol, currentRow)) {
			this.ledgeAhead = true;
		}
		if (this.facingLeft && !this.tileMap.isSolid(leftCol, currentRow)) {
			this.ledgeAhead = true;
		}
		// In states 2, 22, 8 and 96, if the centre column fails isSolid but a side column
		// passes, the result stays true with no snap and overLedge is set. The run state reads
		// that flag on its next frame to hop off the ledge.
		if (!(this.state == 2 || this.state == 22 || this.state == 8
				|| this.state == 96) || this.tileMap.isSolid(centerCol, currentRow)
				|| (!this.tileMap.isSolid(rightCol, currentRow) && !this.tileMap.isSolid(leftCol, currentRow))) {
			if (this.tileMap.isSolid(centerCol, currentRow)) {
				// Actions above 10 put the bottom of box 0 on the row's top edge, except in states
				// 23 and 24, which use the row top itself. Lower actions sit 2 px into the row.
				// For example, with tileSize 32 and y 100, the row is 3 and y becomes 98.
				if (this.animation.actionId > 10) {
					if (this.state == 24 || this.state == 23) {
						if (y != TileMap.tileSize * currentRow) {
							y = TileMap.tileSize * currentRow;
						}
					} else if (y != TileMap.tileSize * currentRow
							- this.animation.getFrame().getBoxes(0)[0].y - this.animation.getFrame().getBoxes(0)[0].height) {
						y = TileMap.tileSize * currentRow
								- this.animation.getFrame().getBoxes(0)[0].y - this.animation.getFrame().getBoxes(0)[0].height;
					}
				} else if (y != TileMap.tileSize * currentRow + 2) {
					y = TileMap.tileSize * currentRow + 2;
				}
				this.savedFrame = 0;
				this.rotatingBarrelCooldown = -1;
				this.flyingBarrelCooldown = -1;
			} else {
				result = false;
			}
		} else {
			this.overLedge = true;
		}
		return result;
	}

	public final void respawn() {
		// Restores health and faces the hero right in state 0. x and y are left as they are. In
		// this file, checkpointX and checkpointY are only written by saveCheckpoint.
		this.health = LevelProgress.maxHealth;
		this.hurtTimer = 0;
		this.ceilTimer = 0;
		this.invulnFrames = 0;
		this.gone = false;
		this.flipped = false;
		this.facingLeft = false;
		this.setState(0, 0, true);
	}

	public final void saveCheckpoint() {
		// Truncates the float position to whole pixels.
		this.checkpointX = (int) this.x;
		this.checkpointY = (int) this.y;
	}

	public final void addHealth(int amount) {
		// Goes through setHealth, so the result is clamped to 0..maxHealth.
		this.setHealth(this.health + amount);
	}

	public final void fallIfUnsupported() {
		// startFall's own guard means calling this every frame while airborne does not restart the
		// fall.
		if (!this.snapToRow()) {
			this.startFall();
		}
	}

	/**
	 * Clamped to 0..maxHealth. The fall-out itself is triggered by the health check in
	 * act.
	 */
	public final void setHealth(int value) {
		this.health = value;
		// The message is printed to standard output only when the value is exactly 0. It is
		// checked before clamping, so a negative value is clamped without printing.
		if (this.health == 0) {
			System.out.println("主角没血了");
		}
		if (this.health < 0) {
			this.health = 0;
		}
		if (this.health > LevelProgress.maxHealth) {
			this.health = LevelProgress.maxHealth;
		}
	}

	public final void tryStand() {
		// Only acts on solid ground and only when the hero is not already standing. At a ledge
		// edge the hero shows action 6 instead of action 0.
		if (this.snapToRow() && this.state != 0) {
			if (this.ledgeAhead) {
				this.animation.play(6, -1);
			} else {
				this.animation.play(0, -1);
			}
			this.setState(0, 0, true);
			this.horizontalSpeed = 0.0f;
		}
	}

	public final void startWalk() {
		// Starts running from speed 0 on solid ground. The run case in act then ramps the speed up
		// by accelFast each frame.
		if (this.state != 2) {
			if (this.snapToRow()) {
				this.animation.play(1, -1);
				this.setState(2, 2, true);
				this.horizontalSpeed = 0.0f;
			}
		}
	}

	public final void crouchOnCloud() {
		// Reads state from GameData.hero rather than from this object.
		if (GameData.hero.state == 97) {
			this.animation.play(7, 1);
			// Switches the rising cloud state from 97 to 96 and restarts the charge. State 96
			// keeps rising and counts the charge in act.
			this.setState(96, 96, true);
			this.chargeTime = 0;
			this.horizontalSpeed = 0.0f;
		}
	}

	public final void startJump(int n) {
		if (this.state != 9) {
			if (n == 0) {
				// A jump can start from the ground or from the crouching cloud state 96. Leaving
				// 96 also sends event 997 through setState, in addition to the explicit call.
				if (this.state == 96 || this.snapToRow()) {
					if (this.state == 96) {
						this.tileMap.screen.gameHost.gameScreen.onEvent(997);
					}
					this.animation.play(9, 1);
					this.setState(9, 9, true);
					this.jumpPhase = 0;
					this.verticalSpeed = this.jumpPower;
				} else if (this.jumpPhase == 0 && this.verticalSpeed >= this.bounce - this.gravity) {
					this.bounce += this.gravity;
					this.verticalSpeed = this.bounce;
				}
			}
		}
	}

	public final void crouchForJump() {
		// Enters the charge crouch only on solid ground. Action 7 plays once and state 8 then
		// loops action 8.
		if (this.snapToRow()) {
			this.animation.play(7, 1);
			this.setState(8, 8, true);
			this.chargeTime = 0;
			this.horizontalSpeed = 0.0f;
		}
	}

	public final void enterFlyingBarrel(int slot) {
		// Any flying-barrel ride already in progress ends first. onHeroExit is called on the old
		// flyingBarrelIndex, so it must run before that index is overwritten with the new slot.
		if (this.subState == 20) {
			this.effect = new CompanionUnit(57, 3);
			this.effect.setPosition(x, y);
			this.tileMap.screen.sprites.add(this.effect);
			this.tileMap.drawEnabled = true;
			this.animation.play(10, -1);
			if (this.horizontalSpeed > 0.0f) {
				this.facingLeft = false;
			} else {
				this.facingLeft = true;
			}
			this.startFall();
			this.savedFrame = 0;
			this.rotatingBarrelCooldown = -1;
			((Enemy) this.tileMap.screen.barrels.get(this.flyingBarrelIndex)).onHeroExit();
			this.flyingBarrelCooldown = 40;
		}
		this.animation.play(17, -1);
		this.setState(20, 20, true);
		this.flyingBarrelIndex = slot;
		// With savedFrame at 0, the first frame in state 20 flies at TrigTable index 0 until
		// something else changes it.
		this.savedFrame = 0;
		this.facingLeft = false;
		this.flyingBarrelCooldown = -1;
	}

	public final void launchFromLeftHand() {
		// The current hand frame is used both as the launch angle index and as the frame of flight
		// action 15.
		this.savedFrame = this.animation.frameIndex;
		this.setState(12, 12, true);
		this.verticalSpeed = TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f;
		this.horizontalSpeed = TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f;
		this.animation.play(15, -1);
		this.animation.frameIndex = this.savedFrame;
		// The box 3 offset is read after play and after frameIndex are set, so it comes from the
		// flight frame, not the swing frame.
		x -= (this.animation.getFrame().getBoxes(3)[0].x + this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
		y -= (this.animation.getFrame().getBoxes(3)[0].y + this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
	}

	public final void launchFromRightHand() {
		this.savedFrame = this.animation.frameIndex;
		this.setState(16, 16, true);
		this.verticalSpeed = TrigTable.cosOf(this.savedFrame) * this.jumpPower / 1000.0f;
		// The horizontal sign is flipped against launchFromLeftHand, and the hand offset comes
		// from box 4 of action 16.
		this.horizontalSpeed = -TrigTable.sinOf(this.savedFrame) * this.jumpPower / 1000.0f;
		this.animation.play(16, -1);
		this.animation.frameIndex = this.savedFrame;
		x -= (this.animation.getFrame().getBoxes(4)[0].x + this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
		y -= (this.animation.getFrame().getBoxes(4)[0].y + this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
	}

	public final void addRightHand() {
		// Enters state 14 on action 13 at the same frame. In act, state 14 then holds that frame
		// and tests both hands.
		this.savedFrame = this.animation.frameIndex;
		this.setState(14, 14, true);
		this.animation.play(13, -1);
		this.animation.frameIndex = this.savedFrame;
	}

	public final void addLeftHand() {
		// Enters state 18 on action 14 at the same frame. In act, state 18 then holds that frame
		// and tests both hands.
		this.savedFrame = this.animation.frameIndex;
		this.setState(18, 18, true);
		this.animation.play(14, -1);
		this.animation.frameIndex = this.savedFrame;
	}

	public final void leftFirstToLeftHand() {
		// The box 3 offset is taken from the frame before the action changes. This undoes the
		// offset that launchFromLeftHand subtracted.
		x += (this.animation.getFrame().getBoxes(3)[0].x + this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
		y += (this.animation.getFrame().getBoxes(3)[0].y + this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(11, -1);
		if (this.subState == 16 || this.subState == 30) {
			// Mirrors only when arriving from sub-state 16 or 30. rightFirstToLeftHand always
			// mirrors.
			this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
			if (this.animation.frameIndex < 0) {
				this.animation.frameIndex += this.frameCount;
			}
			if (this.animation.frameIndex >= this.frameCount) {
				this.animation.frameIndex -= this.frameCount;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(11, 11, true);
	}

	public final void rightFirstToLeftHand() {
		x += (this.animation.getFrame().getBoxes(3)[0].x + this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
		y += (this.animation.getFrame().getBoxes(3)[0].y + this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(11, -1);
		this.setState(11, 11, true);
		// Uses the same reflection and wrap as letGoLeftHand. With frameCount 28, frame 10 becomes
		// 19.
		this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
		if (this.animation.frameIndex < 0) {
			this.animation.frameIndex += this.frameCount;
		}
		if (this.animation.frameIndex >= this.frameCount) {
			this.animation.frameIndex -= this.frameCount;
		}
	}

	public final void grabWithLeftHand() {
		// Switches to the left-hand hang at the same frame with no position shift.
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(11, -1);
		this.setState(11, 11, true);
		this.animation.frameIndex = this.savedFrame;
	}

	public final void launchFromLeftBackswing() {
		// The box 3 shift is skipped when GameData.hero's action is 9 or below, or when coming
		// from sub-state 23.
		if (!(GameData.hero.animation.actionId <= 9 || this.subState == 23)) {
			x += (this.animation.getFrame().getBoxes(3)[0].x + this.animation.getFrame().getBoxes(3)[0].width / 2.0f);
			y += (this.animation.getFrame().getBoxes(3)[0].y + this.animation.getFrame().getBoxes(3)[0].height / 2.0f);
		}
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(13, -1);
		// Arrivals from sub-states 16, 30, 24 and 26 get the mirrored frame. All others keep it.
		if (this.subState == 16 || this.subState == 30 || this.subState == 24 || this.subState == 26) {
			this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
			if (this.animation.frameIndex < 0) {
				this.animation.frameIndex += this.frameCount;
			}
			if (this.animation.frameIndex >= this.frameCount) {
				this.animation.frameIndex -= this.frameCount;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(25, 25, true);
	}

	public final void launchFromRightBackswing() {
		// The box 4 shift is skipped when GameData.hero's action is 9 or below, or when coming
		// from sub-state 24.
		if (!(GameData.hero.animation.actionId <= 9 || this.subState == 24)) {
			x += (this.animation.getFrame().getBoxes(4)[0].x + this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
			y += (this.animation.getFrame().getBoxes(4)[0].y + this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
		}
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(14, -1);
		if (this.subState == 12 || this.subState == 29 || this.subState == 23 || this.subState == 25) {
			this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
			if (this.animation.frameIndex < 0) {
				this.animation.frameIndex += this.frameCount;
			}
			if (this.animation.frameIndex >= this.frameCount) {
				this.animation.frameIndex -= this.frameCount;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(26, 26, true);
	}

	public final void rightFirstToRightHand() {
		// savedFrame is not refreshed here. The frame comes from whatever the caller left in it,
		// which on the state-18 path is the frame stored by addLeftHand.
		x += (this.animation.getFrame().getBoxes(4)[0].x + this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
		y += (this.animation.getFrame().getBoxes(4)[0].y + this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
		this.animation.play(12, -1);
		// Mirrors only when arriving from sub-state 12 or 29.
		if (this.subState == 12 || this.subState == 29) {
			this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
			if (this.animation.frameIndex < 0) {
				this.animation.frameIndex += this.frameCount;
			}
			if (this.animation.frameIndex >= this.frameCount) {
				this.animation.frameIndex -= this.frameCount;
			}
		} else {
			this.animation.frameIndex = this.savedFrame;
		}
		this.setState(15, 15, true);
	}

	public final void leftFirstToRightHand() {
		x += (this.animation.getFrame().getBoxes(4)[0].x + this.animation.getFrame().getBoxes(4)[0].width / 2.0f);
		y += (this.animation.getFrame().getBoxes(4)[0].y + this.animation.getFrame().getBoxes(4)[0].height / 2.0f);
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(12, -1);
		this.setState(15, 15, true);
		// Always mirrors, in the same way rightFirstToLeftHand does for the left hand.
		this.animation.frameIndex = this.frameCount - this.savedFrame + 1;
		if (this.animation.frameIndex < 0) {
			this.animation.frameIndex += this.frameCount;
		}
		if (this.animation.frameIndex >= this.frameCount) {
			this.animation.frameIndex -= this.frameCount;
		}
	}

	public final void grabWithRightHand() {
		// Switches to the right-hand hang at the same frame with no position shift.
		this.savedFrame = this.animation.frameIndex;
		this.animation.play(12, -1);
		this.setState(15, 15, true);
		this.animation.frameIndex = this.savedFrame;
	}

	public final boolean isClearingStage() {
		// Stays true for the rest of the clear sequence, including after clearPhase reaches its
		// last value.
		return this.state == 99;
	}

	public final int stateStand;//0
	public final int stateWalk;//1
	public final int stateRun;//2
	public final int stateJump;//3
	public final int stateFall;//4
	public final int stateLand;//5
	public final int stateCrouch;//6
	public final int stateSlide;//7
	public final int stateClimb;//8
	public final int stateSwim;//9
	public final int stateHurt;//10
	public final int stateAttack;//11
	public final int stateThrow;//12
	public final int stateShoot;//13
	public final int stateGuard;//14
	public final int stateDash;//15
	public final int stateRoll;//16
	public final int stateBrake;//17
	public final int stateTurn;//18
	public final int stateHover;//19
	public final int stateFloat;//20
	public final int stateDead;//99
	public int modeCount;//2
	public int attackPower;//1
	/**
	 * Horizontal speed despite the name: steerInAir and the run state add it to x. Its sign
	 * also sets facingLeft when a grab is released.
	 */
	public float horizontalSpeed;
	/**
	 * Speed gained each frame while running, until the speed reaches maxSpeed in either direction.
	 */
	float accelFast;//1.0
	/**
	 * Cap for the run state. A third of it is the floor that air friction decays toward.
	 */
	float maxSpeed;//4.0
	/**
	 * Vertical speed, positive upward: the air states subtract gravity from it and then do y -=
	 * verticalSpeed, so negative values fall. State 98 is the one place that adds it to y instead.
	 */
	public float verticalSpeed;
	/**
	 * Subtracted from the upward speed each frame in every air state.
	 */
	float gravity;//0.3
	/**
	 * Base for the extra upward speed in startJump's second branch. Landing resets it to
	 * GameData.speedEntries[3].speed.
	 */
	public float bounce;//2.0
	public float jumpPower;//8.0
	/**
	 * Cap on downward speed. The air states clamp verticalSpeed to no lower than minus this value.
	 */
	public float maxFall;//5.0
	/**
	 * Per-frame steering gain in steerInAir, capped at maxRun in either direction.
	 */
	float accelStep;//0.5
	float maxRun;//2.5
	/**
	 * Per-frame decay of air speed when no usable key is held.
	 */
	float friction;//0.08
	/**
	 * Counted down in update. Event 999 fires when it reaches zero.
	 */
	public int invulnFrames;//0
	public int propDuration;
	public int health;//0
	/**
	 * True during the first animation of a ledge hop. While it is true, state 22 ignores the
	 * ground, keeps advancing frames and draws mirrored.
	 */
	boolean facingLock;//true
	public final int spawnCount;//0
	final int slotA;//1
	final int slotB;//2
	public int jumpPhase;//-1
	/**
	 * Crouch charge, counted up to maxCharge in states 8 and 96.
	 */
	int chargeTime;//0
	final int maxCharge;
	public int comboCount;//0
	/**
	 * Frame index carried across action switches, which reset the animation. It is also the
	 * TrigTable angle index for barrel and hand launches.
	 */
	public int savedFrame;//0
	/**
	 * Length of the frame cycle used when mirroring a frame index between left-hand and right-hand
	 * actions.
	 */
	public int frameCount;
	public int hurtTimer;//0
	public int ceilTimer;//0
	/**
	 * Index into the screen's barrel list for the rotating barrel the hero is in.
	 */
	int rotatingBarrelIndex;
	public int rotatingBarrelCooldown;
	public int flyingBarrelCooldown;
	/**
	 * Index into the screen's barrel list for the flying barrel. Every ride exit calls onHeroExit
	 * on that entry.
	 */
	int flyingBarrelIndex;
	/**
	 * Set by the grab-point scans in act when hit box 3 collides with a grab point. rightHandOnPeg
	 * uses box 4 in the same way.
	 */
	boolean leftHandOnPeg;
	boolean rightHandOnPeg;
}
