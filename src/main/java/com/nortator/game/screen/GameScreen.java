/*
 * Runs one stage of play. loadLevel resets the stage state and loads a map; update advances the
 * hero and then every actor list in a fixed order; render draws the same lists and then the HUD.
 * Touches and keys become presses of the left and right screen halves, which drive the hero's
 * state machine. Static fields such as exitReady, the key flags and the level indices are shared
 * with other classes. Overlays (shop, purchase dialog, tutorial tip and level-complete banner)
 * hold play: update and press return early while any of them is up. Finishing a stage either loads
 * the next one in place or records cups and goes back to the level map.
 */
package com.nortator.game.screen;

import app.game.GameData;
import app.graphics.ButtonHitTester;
import app.graphics.Rect;
import app.graphics.SpriteFactory;
import app.resource.SoundManager;
import app.resource.ThrottledSoundManager;
import app.sprite.MapImageSprite;
import app.sprite.MovingActor;
import app.tilemap.MapScreen;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;
import com.badlogic.gdx.graphics.g2d.a_2;
import com.badlogic.gdx.graphics.g2d.d;
import com.nortator.a.behavior.CheckpointGate;
import com.nortator.a.behavior.Enemy;
import com.nortator.a.behavior.ProjectileShooter;
import com.nortator.game.GameApp;
import com.nortator.game.LevelProgress;
import com.nortator.game.MainGame;
import com.nortator.game.MessageDialog;
import com.nortator.game.unit.CompanionUnit;
import com.nortator.game.unit.Hero;
import com.nortator.projectile.Hazard;
import com.nortator.projectile.Projectile;
import com.nortator.shop.PurchasePrompts;

import java.util.ArrayList;

/**
 * The play screen: one stage of a level, its HUD, the shop and the end of the stage.
 */
public final class GameScreen extends MapScreen {
	public static a_2 fontMain, fontLoading, fontHelpTips, fontAbout, fontSmall, fontRelife, fontSecondary;
	/**
	 * The halves now held. press sets them and release clears them, for touch and keys alike.
	 */
	public static boolean keyLeftDown, keyRightDown;
	public static int mapIndex, stageIndex;
	/**
	 * True only for stage index 3, which ends the level instead of loading a next stage.
	 */
	public static boolean finalStage;
	/**
	 * Cleared by loadLevel and set by Ship when its activation ends.
	 */
	public static boolean exitReady;
	public static boolean resultShown;
	/**
	 * Counted down once per update while the level is complete; the result is acted on when it
	 * reaches 0 or less.
	 */
	public static int resultDelay;
	/**
	 * Grows by 0.1 per update up to 1, so from 0 the cup reaches full size in 10 updates.
	 */
	public static float successScale;
	/**
	 * One row per offer 1 to 5: offer, price in yuan, amount.
	 */
	public static int[][] itemTable = { { 1, 2, 500 }, { 2, 10, 5000 }, { 3, 2, 20 }, { 4, 10, 200 }, { 5, 4, 1 } };
	/**
	 * The pointer id holding each half, or -1; only that pointer's touch-up releases the half.
	 */
	private static int leftPointer = -1, rightPointer = -1;

	public TouchHandler touchHandler;
	public boolean shopVisible;
	public boolean shopPurchaseFailed;
	public boolean reviveOfferShown;
	/**
	 * -1 when no tip is up, otherwise an index into GameApp.tips.
	 */
	public int tutorialIndex = -1;
	public boolean diamondsNoticed, timeBagsNoticed, potionsNoticed, invincibilityPropsNoticed, bananasNoticed;
	private Hero hero;
	/**
	 * Fixed by the constructor; the lists are cleared in place, never replaced.
	 */
	private ArrayList[] lists;
	private Image[] cups;
	/**
	 * Stage time in frames, counted down in update.
	 */
	private int stageTimer;
	/**
	 * The offer last asked about, passed to selectOffer when dialog button 2 is tapped.
	 */
	private int dialogOffer;
	/**
	 * The shop row under the current touch-down, or -1.
	 */
	private int shopPressed = -1;

	public GameScreen(GameApp game) {
		super(game);
		stage = MainGame.instance.stage;
		hero = new Hero(0, stage, tileMap);
		heroes = new Hero[] { hero };
		// GameData.hero points at this screen's hero, and Ship and other actors read and move him
		// through it.
		GameData.hero = hero;
		touchHandler = new TouchHandler(this);
		// Updated and drawn in this order.
		lists = new ArrayList[] { grabPoints, enemies, timers, barrels, pickups, projectiles, sprites };
		// The result banner is the stage's cup.
		cups = new Image[] { ButtonHitTester.loadImage("tongbei", "jiangbei"), ButtonHitTester.loadImage("yinbei", "jiangbei"),
				ButtonHitTester.loadImage("jinbei", "jiangbei") };
	}

	public static void resetKeyFlags() {
		keyLeftDown = false;
		keyRightDown = false;
		leftPointer = -1;
		rightPointer = -1;
	}

	/**
	 * Resets stage state, then loads the map. clearLists runs first so the old actors are released
	 * before the new map adds its own.
	 */
	public void loadLevel(int level, int stage) {
		mapIndex = level;
		stageIndex = stage;
		finalStage = stage == 3;
		clearLists();
		exitReady = false;
		resultShown = false;
		Hero.levelComplete = false;
		SpriteFactory.pickupSlot = 0;
		hero.respawn();
		// The hero may still show the fall-out action.
		hero.animation.play(0, -1);
		// For example, at 30 frames per second this is 3600 frames.
		stageTimer = GameData.frameRate * 120;
		diamondsNoticed = timeBagsNoticed = potionsNoticed = invincibilityPropsNoticed = bananasNoticed = false;
		tutorialIndex = -1;
		reviveOfferShown = false;
		SoundManager.stopAll();
		SoundManager.play(2);
		// Level 2, stage 1 loads "map2_1".
		tileMap.load("map" + level + "_" + stage);
	}

	@Override
	public void init() {
		resetKeyFlags();
	}

	@Override
	public void update() {
		// While any overlay is up nothing moves, and the stage timer stands still.
		if (shopVisible || shopPurchaseFailed || MessageDialog.getInstance().visible || tutorialIndex != -1) {
			return;
		}
		if (Hero.levelComplete) {
			if (!resultShown) {
				successScale = Math.min(1f, successScale + 0.1f);
				if (--resultDelay <= 0) {
					resultShown = true;
					// The final stage of level 0, with the tip not yet shown, asks offer 0
					// instead; resultShown is already true, so completeLevel is not reached from
					// here.
					if (mapIndex == 0 && finalStage && !LevelProgress.tipShown) {
						ask(0);
					} else {
						completeLevel();
					}
				}
			}
			return;
		}
		// Both halves held while in state 9 with jumpPhase 0 start a jump.
		if (hero.state == 9 && hero.jumpPhase == 0 && keyLeftDown && keyRightDown) {
			hero.startJump(0);
		}
		// The hero acts before the lists, so every actor sees his new position in this tick.
		hero.act(tileMap);
		// States 98 (falling out) and 99 (clearing) are done.
		if (hero.state < 98) {
			// The && stops the decrement at 0, so the timer reaches 0 once and stays there.
			// onHeroDown relies on that to give the time back.
			if ((stageTimer > 0 && --stageTimer == 0) || hero.y > GameData.worldHeight) {
				hero.health = 0;
			}
		}
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				MovingActor a = (MovingActor) lists[l].get(i);
				// Each actor moves, then acts. remove(i--) steps the index back so that the next
				// element is not skipped.
				a.advance(tileMap);
				activate(a);
				// In timers gone means hidden until the actor comes back; the prop SpriteFactory
				// lists there (type 60) does not come back, and would drop its pickup every frame.
				if (a.gone && (lists[l] != timers || a instanceof ProjectileShooter)) {
					a.release();
					lists[l].remove(i--);
				}
			}
		}
		// Drops are removed without release.
		for (int i = 0; i < drops.size(); i++) {
			DropItem item = (DropItem) drops.get(i);
			item.update();
			if (item.reached) {
				drops.remove(i--);
			}
		}
		for (int i = 0; i < effects.size(); i++) {
			EatEffect e = (EatEffect) effects.get(i);
			e.effect.update();
			if (e.effect.finished) {
				e.release();
				effects.remove(i--);
			}
		}
		if (hero.state < 98) {
			// The gates are in timers.
			for (int i = 0; i < timers.size(); i++) {
				Object o = timers.get(i);
				if (o instanceof CheckpointGate && ((CheckpointGate) o).active && ((CheckpointGate) o).collidesWithPlayer(0, 0)) {
					hero.startStageClear();
					break;
				}
			}
		}
		// The hero's frame rect is taken in world coordinates. triggered is only ever set here,
		// never cleared.
		Rect r = hero.animation.getFrame().rect();
		for (int i = 0; i < tileMap.triggerObjects.size(); i++) {
			MapImageSprite s = (MapImageSprite) tileMap.triggerObjects.elementAt(i);
			if (ButtonHitTester.overlaps(hero.x + r.x, hero.y + r.y, r.width, r.height, s.x, s.y, s.width, s.height)) {
				s.triggered = true;
			}
		}
		// Keeps the hero at the screen centre.
		tileMap.viewX = (int) hero.x - GameData.centerX;
		tileMap.viewY = (int) hero.y - GameData.centerY;
	}

	/**
	 * act is protected in MovingActor; each kind in the lists makes it public.
	 */
	private void activate(MovingActor a) {
		// Anything that is not an Enemy, Hazard or Projectile must be a CompanionUnit, or the cast
		// throws ClassCastException.
		if (a instanceof Enemy) {
			((Enemy) a).act(tileMap);
		} else if (a instanceof Hazard) {
			((Hazard) a).act(tileMap);
		} else if (a instanceof Projectile) {
			((Projectile) a).act(tileMap);
		} else {
			((CompanionUnit) a).act(tileMap);
		}
	}

	/**
	 * Steps every animation by one step, apart from update, and does not check whether an overlay
	 * holds play.
	 */
	public void refreshFrame() {
		hero.animation.update();
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				((MovingActor) lists[l].get(i)).animation.update();
			}
		}
	}

	/**
	 * Releases every actor before clearing the lists; drops are cleared without release.
	 */
	private void clearLists() {
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				((MovingActor) lists[l].get(i)).release();
			}
			lists[l].clear();
		}
		for (int i = 0; i < effects.size(); i++) {
			((EatEffect) effects.get(i)).release();
		}
		effects.clear();
		drops.clear();
	}

	@Override
	public void render(Canvas canvas) {
		// Drawing order sets layering: map, lists, hero, effects, drops, HUD, cup, tip, shop, and
		// the dialog last, on top.
		tileMap.draw(canvas);
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].size(); i++) {
				MovingActor a = (MovingActor) lists[l].get(i);
				// Gone actors that stay in timers stay in the list but are not drawn.
				if (!a.gone) {
					a.draw(canvas, tileMap.viewX, tileMap.viewY);
				}
			}
		}
		hero.draw(canvas, tileMap.viewX, tileMap.viewY);
		for (int i = 0; i < effects.size(); i++) {
			((EatEffect) effects.get(i)).draw(canvas, 0, 0);
		}
		for (int i = 0; i < drops.size(); i++) {
			((DropItem) drops.get(i)).draw(canvas);
		}
		touchHandler.mainUi.getFrame(0).draw(canvas);
		drawCount(canvas, 0, hero.health);
		drawCount(canvas, 1, LevelProgress.bananaCount);
		drawCount(canvas, 2, LevelProgress.diamondCount);
		drawCount(canvas, 7, LevelProgress.potionCount);
		drawCount(canvas, 8, LevelProgress.invincibilityCount);
		drawCount(canvas, 9, LevelProgress.timeBagCount);
		// The stage time, m:ss at the top centre.
		int sec = stageTimer / GameData.frameRate;
		// sec 125 shows as "2:05": the minutes, then the tens and units of the seconds.
		fontMain.a(canvas, sec / 60 + ":" + sec % 60 / 10 + sec % 10, GameData.centerX - 30, GameData.screenHeight - 10, 100, d.LEFT);
		if (Hero.levelComplete) {
			// Health clamped to 1..3 picks the cup: health 5 gives cups[2], health 0 gives
			// cups[0].
			Image cup = cups[Math.max(1, Math.min(3, hero.health)) - 1];
			canvas.drawRegion(cup, cup.x, cup.y, cup.width, cup.height, GameData.centerX - cup.width / 2, GameData.centerY - cup.height / 2,
					false, false, 0, successScale, successScale);
		}
		if (tutorialIndex != -1) {
			canvas.setColor(0xcc000000);
			canvas.fillRect(100, 180, 600, 120);
			canvas.setColor(0xffffffff);
			// Button 17 closes the tip, through pressButton.
			Rect close = touchHandler.buttons[17];
			canvas.drawRect(close.x, close.y, close.width, close.height);
			fontHelpTips.a(canvas, GameApp.tips[tutorialIndex], 120, GameData.screenHeight - 200, 560, d.LEFT);
		}
		if (shopVisible) {
			drawShop(canvas);
		}
		if (MessageDialog.getInstance().visible) {
			MessageDialog.getInstance().render(canvas);
		}
	}

	/**
	 * Font y is flipped against screenHeight, as in MessageDialog. The count sits right of its
	 * button.
	 */
	private void drawCount(Canvas canvas, int button, int value) {
		Rect r = touchHandler.buttons[button];
		fontMain.a(canvas, "" + value, r.x + r.width, GameData.screenHeight - r.y, 100, d.LEFT);
	}

	@Override
	public void onTouchDown(float x, float y, int pointer) {
		if (shopVisible) {
			shopTouchDown(x, y);
			return;
		}
		if (MessageDialog.getInstance().visible) {
			MessageDialog.handleTouch(0, pointer, x, y);
			return;
		}
		int button = touchHandler.hitTest(x, y);
		if (button != -1) {
			pressButton(button);
			return;
		}
		for (int i = 0; i < tileMap.clickObjects.size(); i++) {
			MapImageSprite s = (MapImageSprite) tileMap.clickObjects.elementAt(i);
			// Click objects are tested in screen coordinates by subtracting the view.
			if (ButtonHitTester.hitsRect(x, y, s.x - tileMap.viewX, s.y - tileMap.viewY, s.width, s.height)) {
				s.triggered = true;
			}
		}
		if (x < GameData.centerX) {
			// A half already held ignores further pointers. A press that press rejects records no
			// pointer, so its touch-up releases nothing.
			if (leftPointer == -1 && press(true)) {
				leftPointer = pointer;
			}
		} else if (rightPointer == -1 && press(false)) {
			rightPointer = pointer;
		}
	}

	@Override
	public void onTouchUp(float x, float y, int pointer) {
		// A pointer that holds a half only lets it go.
		if (pointer == leftPointer) {
			leftPointer = -1;
			release(true);
		} else if (pointer == rightPointer) {
			rightPointer = -1;
			release(false);
		} else if (shopVisible) {
			shopTouchUp(x, y);
		} else if (MessageDialog.getInstance().visible) {
			// Button 2 buys the offer asked; button 3 goes back to the map. While
			// shopPurchaseFailed is true, update and press do nothing.
			int index = ButtonHitTester.hitIndex(x, y, MessageDialog.getInstance().buttons);
			switch (index) {
			case 2:
				MessageDialog.getInstance().reset();
				shopPurchaseFailed = true;
				MainGame.instance.platform.selectOffer(dialogOffer);
				break;
			case 3:
				MessageDialog.getInstance().reset();
				returnToMap();
			}
			// Any hit dialog button clicks, even one with no case.
			if (index != -1) {
				ThrottledSoundManager.play(0);
			}
		}
	}

	@Override
	public void onKeyDown(int keycode) {
		// MainGame hands keys here whatever screen is showing. 21 and 22 are the D-pad left and right.
		if (gameHost.currentState == this) {
			// The !keyLeftDown and !keyRightDown checks ignore key repeats while held.
			if (keycode == 21 && !keyLeftDown) {
				press(true);
			} else if (keycode == 22 && !keyRightDown) {
				press(false);
			}
		}
	}

	@Override
	public void onKeyUp(int keycode) {
		// Only a half that is held is released, so a stray key-up changes nothing.
		if (keycode == 21 && keyLeftDown) {
			release(true);
		} else if (keycode == 22 && keyRightDown) {
			release(false);
		}
	}

	/**
	 * A half pressed; returns false while play is held up and the press is not taken.
	 */
	private boolean press(boolean left) {
		if (shopVisible || shopPurchaseFailed || MessageDialog.getInstance().visible || tutorialIndex != -1 || Hero.levelComplete) {
			return false;
		}
		// The other half is read before this half's own flag is set.
		boolean other = left ? keyRightDown : keyLeftDown;
		if (left) {
			keyLeftDown = true;
		} else {
			keyRightDown = true;
		}
		switch (hero.state) {
		case 0:
		case 2:
			// In states 0 and 2, a second half crouches for a jump; a single half walks the way it
			// faces.
			if (other) {
				hero.crouchForJump();
			} else {
				hero.facingLeft = left;
				hero.startWalk();
			}
			break;
		case 97:
			if (other) {
				hero.crouchOnCloud();
			}
			break;
		case 20:
			// Steers one step; kept in 0..frameCount-1, the size of TrigTable.
			hero.savedFrame = (hero.savedFrame + (left ? hero.frameCount - 1 : 1)) % hero.frameCount;
			break;
		case 11:
		case 27:
			if (!left) {
				// The right half in state 11 or 27 adds the right hand when box 4 is on a door;
				// otherwise state 11 moves to 13.
				if (onDoor(4)) {
					hero.addRightHand();
				} else if (hero.state == 11) {
					hero.setState(13, 13, true);
				}
			}
			break;
		case 15:
		case 28:
			if (left) {
				if (onDoor(3)) {
					hero.addLeftHand();
				} else if (hero.state == 15) {
					hero.setState(17, 17, true);
				}
			}
			break;
		case 9:
		case 10:
		case 12:
		case 16:
		case 22:
		case 23:
		case 24:
		case 25:
		case 26:
		case 29:
		case 30:
			// In these states a half grabs with its own hand if that hand's box is on a door.
			if (left && onDoor(3)) {
				hero.grabWithLeftHand();
			} else if (!left && onDoor(4)) {
				hero.grabWithRightHand();
			}
		}
		// true whatever the state, so the half stays held even when no case applies.
		return true;
	}

	private void release(boolean left) {
		// Whether both were held is taken before this half is cleared; the jump and launch cases
		// need it.
		boolean both = keyLeftDown && keyRightDown;
		if (left) {
			keyLeftDown = false;
		} else {
			keyRightDown = false;
		}
		// Read after the clear, so it is the half still held.
		boolean other = left ? keyRightDown : keyLeftDown;
		switch (hero.state) {
		case 2:
			if (!other) {
				hero.tryStand();
			}
			break;
		case 8:
		case 96:
			if (both) {
				hero.startJump(0);
			}
			break;
		case 21:
			if (both) {
				hero.launchFromRotatingBarrel();
			}
			break;
		case 11:
			// In states 11 and 27 the left half lets go; with the right still held, the hero
			// launches instead.
			if (left) {
				if (other) {
					hero.launchFromLeftHand();
				} else {
					hero.letGoLeftHand(false, false);
				}
			}
			break;
		case 27:
			if (left) {
				if (other) {
					hero.launchFromLeftBackswing();
				} else {
					hero.letGoLeftHand(false, false);
				}
			}
			break;
		case 15:
			if (!left) {
				if (other) {
					hero.launchFromRightHand();
				} else {
					hero.letGoRightHand(false, false);
				}
			}
			break;
		case 28:
			if (!left) {
				if (other) {
					hero.launchFromRightBackswing();
				} else {
					hero.letGoRightHand(false, false);
				}
			}
			break;
		case 14:
			// In states 14 and 18 the half released decides which hand he moves to.
			if (left) {
				hero.leftFirstToRightHand();
			} else {
				hero.leftFirstToLeftHand();
			}
			break;
		case 18:
			if (left) {
				hero.rightFirstToRightHand();
			} else {
				hero.rightFirstToLeftHand();
			}
		}
	}

	/**
	 * Whether the hero's box (3 left hand, 4 right hand) is on box 0 of a door.
	 */
	private boolean onDoor(int box) {
		// Any grab point will do; grabPoints must hold only Enemy instances.
		for (int i = 0; i < grabPoints.size(); i++) {
			if (((Enemy) grabPoints.get(i)).collidesWithPlayer(box, 0)) {
				return true;
			}
		}
		return false;
	}

	private void pressButton(int button) {
		// The click plays even when the item count is 0 and nothing happens.
		ThrottledSoundManager.play(0);
		switch (button) {
		case 3:
			gameHost.pauseGame();
			break;
		case 4:
			openShop(false);
			break;
		case 7:
			if (LevelProgress.potionCount > 0) {
				LevelProgress.potionCount--;
				hero.addHealth(1);
				// The CompanionUnit of kind 998 is the effect shown for the potion.
				sprites.add(new CompanionUnit(998, 0));
			}
			break;
		case 8:
			if (LevelProgress.invincibilityCount > 0) {
				LevelProgress.invincibilityCount--;
				// Both props last propDuration frames: invincibility as invulnFrames, and a time
				// bag as extra stage time.
				hero.invulnFrames = hero.propDuration;
				sprites.add(new CompanionUnit(999, 0));
			}
			break;
		case 9:
			if (LevelProgress.timeBagCount > 0) {
				LevelProgress.timeBagCount--;
				stageTimer += hero.propDuration;
			}
			break;
		case 17:
			tutorialIndex = -1;
		}
	}

	/**
	 * 997: the hero left the cloud; 999: invincibility ended. Removes the effects of that kind.
	 */
	public void onEvent(int kind) {
		// The loop runs backwards, so removing an element does not skip the next one.
		for (int i = sprites.size() - 1; i >= 0; i--) {
			if (((CompanionUnit) sprites.get(i)).kind == kind) {
				((CompanionUnit) sprites.remove(i)).release();
			}
		}
	}

	/**
	 * Hero calls it with true once he has fallen out; no caller passes false.
	 */
	public void onHeroDown(boolean fellOut) {
		// A revive costs 10 diamonds: 14 leaves 4.
		if (LevelProgress.diamondCount >= 10) {
			LevelProgress.diamondCount -= 10;
			// respawn runs first, then the hero is placed at his checkpoint.
			hero.respawn();
			hero.setPosition(hero.checkpointX, hero.checkpointY);
			hero.animation.play(0, -1);
			hero.setState(97, 97, true);
			// Going down (Hero.die) ended any invincibility without event 999.
			onEvent(999);
			sprites.add(new CompanionUnit(997, 0));
			ThrottledSoundManager.play(6);
			// A hero taken down by the timer gets the full time back.
			if (stageTimer == 0) {
				stageTimer = GameData.frameRate * 120;
			}
		} else if (!reviveOfferShown) {
			reviveOfferShown = true;
			ask(3);
		} else {
			returnToMap();
		}
	}

	private void ask(int offer) {
		dialogOffer = offer;
		// Column 0 and column 1 of the offer row go to the dialog.
		MessageDialog.getInstance().setup(0, PurchasePrompts.offers[offer][0], PurchasePrompts.offers[offer][1]);
	}

	public void noticeDiamonds() {
		diamondsNoticed = true;
	}

	public void noticeBananas() {
		bananasNoticed = true;
	}

	public void noticePotions() {
		potionsNoticed = true;
		// A tip is shown only with hints on; tutorialIndex then holds play until button 17 is
		// pressed.
		if (GameData.hintsEnabled) {
			tutorialIndex = 6;
		}
	}

	public void noticeTimeBags() {
		timeBagsNoticed = true;
		if (GameData.hintsEnabled) {
			tutorialIndex = 7;
		}
	}

	public void noticeInvincibilityProps() {
		invincibilityPropsNoticed = true;
		if (GameData.hintsEnabled) {
			tutorialIndex = 8;
		}
	}

	public void completeLevel() {
		// The stage cup is health clamped to 1..3.
		LevelProgress.stageCups[mapIndex][stageIndex] = Math.max(1, Math.min(3, hero.health));
		// A status of -1 is raised to 0, and the final stage later sets it to the best cup.
		if (LevelProgress.levelStatus[mapIndex] < 0) {
			LevelProgress.levelStatus[mapIndex] = 0;
		}
		if (!finalStage) {
			// Records the next stage and saves, then loads it in place without leaving this
			// screen.
			LevelProgress.levelStages[mapIndex] = stageIndex + 1;
			MainGame.instance.platform.saveProgress();
			MainGame.instance.platform.savePickupSlots();
			GameApp.loadProgress = 0;
			GameApp.loadTarget = 10;
			loadLevel(mapIndex, stageIndex + 1);
		} else {
			int best = 0;
			// The best cup of the four stages 0 to 3 becomes the level's status.
			for (int i = 0; i < 4; i++) {
				best = Math.max(best, LevelProgress.stageCups[mapIndex][i]);
			}
			LevelProgress.levelStatus[mapIndex] = best;
			LevelProgress.levelStages[mapIndex] = 0;
			// The next level moves from -1 to 0 only when it was -1; at mapIndex 10 no next level
			// is touched.
			if (mapIndex < 10 && LevelProgress.levelStatus[mapIndex + 1] == -1) {
				LevelProgress.levelStatus[mapIndex + 1] = 0;
			}
			MainGame.instance.platform.saveProgress();
			MainGame.instance.platform.savePickupSlots();
			returnToMap();
		}
	}

	public void returnToMap() {
		// initLevelMap stops the game music and starts the map's.
		clearLists();
		gameHost.levelSelectScreen.initLevelMap(mapIndex);
		gameHost.setGameState(gameHost.levelSelectScreen, 0, true, false);
	}

	/**
	 * Called after every purchase answer. A hero still down after the revive offer is offered the
	 * revive again: the diamonds bought revive him, otherwise he goes back to the map.
	 */
	public void resumeGame() {
		// Only while this screen is showing and the hero is gone, so it does nothing during normal
		// play.
		if (gameHost.currentState == this && hero.gone) {
			onHeroDown(true);
		}
	}

	/**
	 * fromMap: the level map routes touches and drawing to the shop itself, so nothing differs.
	 */
	public void openShop(boolean fromMap) {
		shopVisible = true;
		// Clearing the pressed row means a stale touch-down cannot complete a tap.
		shopPressed = -1;
	}

	public void closeShop() {
		shopVisible = false;
	}

	/**
	 * Rows 0 to 4 are offers 1 to 5, rows 5 to 7 the packs; 8 is outside the panel.
	 */
	private int shopRow(float x, float y) {
		// The panel is 400 by 360 around the centre, in 8 rows of 45: with centerY 240, top is 60
		// and y 150 gives (150 - 60) / 45 = 2, offer 3.
		float left = GameData.centerX - 200;
		float top = GameData.centerY - 180;
		if (x < left || x >= left + 400 || y < top || y >= top + 360) {
			return 8;
		}
		return (int) ((y - top) / 45);
	}

	public void drawShop(Canvas canvas) {
		int left = GameData.centerX - 200;
		int top = GameData.centerY - 180;
		canvas.setColor(0xdd203020);
		canvas.fillRect(left, top, 400, 360);
		for (int i = 0; i < 8; i++) {
			// The pressed row is outlined in another colour.
			canvas.setColor(i == shopPressed ? 0xff608040 : 0xffffffff);
			canvas.drawRect(left + 10, top + i * 45 + 4, 380, 37);
			canvas.setColor(0xffffffff);
			// Rows 0 to 4 show offers 1 to 5; rows 5 to 7 show packLabels 0 to 2. Text y is
			// flipped against screenHeight.
			fontSmall.a(canvas, i < 5 ? PurchasePrompts.offers[i + 1][0] : PurchasePrompts.packLabels[i - 5], left + 20,
					GameData.screenHeight - (top + i * 45 + 10), 360, d.LEFT);
		}
	}

	public void shopTouchDown(float x, float y) {
		shopPressed = shopRow(x, y);
	}

	public void shopTouchUp(float x, float y) {
		handleShopTap(x, y);
	}

	/**
	 * Completes the press that shopTouchDown began, if it ends where it started. A pack costs
	 * 100 bananas; without them the tap does nothing.
	 */
	public void handleShopTap(float x, float y) {
		int row = shopRow(x, y);
		// A tap counts only when the release row equals the press row, so row 8 closes the shop
		// only if both were outside. A shopPressed of -1 never matches.
		if (row == shopPressed) {
			ThrottledSoundManager.play(0);
			if (row == 8) {
				closeShop();
			} else if (row < 5) {
				// Rows 0 to 4 map to offers 1 to 5; shopPurchaseFailed holds play while the
				// platform handles the purchase.
				shopPurchaseFailed = true;
				MainGame.instance.platform.selectOffer(row + 1);
			} else if (LevelProgress.bananaCount >= 100) {
				LevelProgress.bananaCount -= 100;
				if (row == 5) {
					LevelProgress.timeBagCount += 5;
				} else if (row == 6) {
					LevelProgress.potionCount += 5;
				} else {
					LevelProgress.invincibilityCount += 5;
				}
			}
		}
		// Reset on every touch-up, matched or not.
		shopPressed = -1;
	}
}
