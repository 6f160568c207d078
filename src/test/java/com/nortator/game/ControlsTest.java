/*
 * Drives the hero through GameScreen's touch handlers and key events, using InPlayTest's helpers
 * and PlayTest's play and find to load levels and locate objects. The helpers build on one
 * another: jump crouches with two fingers, grab waits for a hand on a peg before pressing, and
 * walkTo and land run the loop until the hero reaches a position or the floor. GameScreen's key
 * flags are static, so tests that leave halves held call resetKeyFlags. Hero states are compared
 * as the raw numbers in GAMESCREEN.md's table.
 */
package com.nortator.game;

import static com.nortator.game.PlayTest.find;
import static com.nortator.game.PlayTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.KeyEvent;
import app.game.GameData;
import com.nortator.a.behavior.Carryable;
import com.nortator.a.behavior.Collectible;
import com.nortator.a.behavior.Enemy;
import com.nortator.game.screen.GameScreen;
import com.nortator.game.unit.CompanionUnit;
import com.nortator.game.unit.Hero;

/** The halves of the screen and the D-pad move the hero as GAMESCREEN.md's table says. */
public class ControlsTest extends InPlayTest
{
	/**
	 * x positions well inside the left and right halves, since the halves split at
	 * GameData.centerX.
	 */
	static final int LEFT = 100, RIGHT = 700;

	static boolean handOnPeg(int box)
	{
		// True when any grab point collides with the given player box; grab picks box 3 or 4.
		for (Object o : screen().grabPoints)
			if (((Enemy) o).collidesWithPlayer(box, 0))
				return true;
		return false;
	}

	void key(int action, int code)
	{
		// One frame follows each key so the game loop handles it before the caller checks
		// anything.
		view.dispatchKeyEvent(new KeyEvent(action, code));
		frames(1);
	}

	/** Crouches with both fingers and jumps by lifting finger 1; finger 0 stays down. */
	void jump(float fingerZero, float fingerOne)
	{
		fingerDown(0, fingerZero);
		fingerDown(1, fingerOne);
		// The crouch is asserted with no frame between the presses and the check, so both fingers
		// down must change the state at once.
		assertEquals(8, hero().state);
		frames(3);
		fingerUp(1);
		assertEquals(9, hero().state);
	}

	/** Presses finger id on a half as soon as that half's hand is on the peg. */
	void grab(int id, float x)
	{
		// The half decides the hand: x 100 is below centerX and gives box 3, x 700 gives box 4.
		int box = x < GameData.centerX ? 3 : 4;
		// Waits at most 40 frames and then presses anyway, so a hand that never reaches the peg
		// shows up as a failed state check later.
		for (int i = 0; i < 40 && !handOnPeg(box); i++)
			frames(1);
		fingerDown(id, x);
	}

	/** Holds the half towards x until the hero gets there. */
	void walkTo(float x)
	{
		// The direction is fixed once. From x 80 towards 430, left is false, RIGHT is held, and
		// the loop runs while x stays at or below 430, for at most 150 steps.
		boolean left = hero().x > x;
		fingerDown(0, left ? LEFT : RIGHT);
		for (int i = 0; i < 150 && hero().x > x == left; i++)
			run(1);
		fingerUp(0);
	}

	/** Runs until the hero stands on the floor. */
	void land()
	{
		// Waits at most 80 steps; the asserts after the loop make a timeout fail here rather than
		// in a later step.
		for (int i = 0; i < 80 && !(hero().state == 0 && hero().y == 442); i++)
			run(1);
		assertEquals(0, hero().state);
		assertEquals(442, hero().y, 0);
	}

	@Test
	public void halvesAndDpadRunJumpGrabSwingLaunchAndLetGo()
	{
		tap(400, 300);
		run(70);
		Hero h = hero();
		fingerDown(0, RIGHT);
		// Eight frames of the right half: the state becomes 2, he faces right and moves past x 80.
		frames(8);
		assertEquals(2, h.state);
		assertFalse(h.facingLeft);
		assertTrue(h.x > 80);
		fingerUp(0);
		float x = h.x;
		// Two frames after the finger lifts he is at state 0 with x unchanged, so he stops without
		// sliding.
		frames(2);
		assertEquals(0, h.state);
		assertEquals(x, h.x, 0);
		fingerDown(0, LEFT);
		frames(4);
		assertTrue(h.facingLeft);
		assertTrue(h.x < x);
		fingerUp(0);
		x = h.x;
		// The D-pad sets the same static flag as the right half and moves him the same way.
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT);
		frames(4);
		assertTrue(GameScreen.keyRightDown);
		assertFalse(h.facingLeft);
		assertTrue(h.x > x);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(0, h.state);
		walkTo(430);

		// Under the peg: crouch, jump (the right finger stays and drifts him right), grab it with
		// the left hand and swing.
		jump(RIGHT, LEFT);
		float y = h.y;
		frames(2);
		assertTrue(h.y < y);
		fingerUp(0);
		grab(0, LEFT);
		assertEquals(11, h.state);
		// A rising frameIndex shows that the swing animation is advancing.
		int step = h.animation.frameIndex;
		frames(3);
		assertTrue(h.animation.frameIndex > step);
		// The right hand has nothing to hold, so the swing turns the other way; then the left
		// finger up launches him.
		fingerDown(1, RIGHT);
		assertEquals(27, h.state);
		fingerUp(0);
		assertEquals(25, h.state);
		fingerUp(1);
		land();

		// Jump again drifting left, grab with the right hand and let go: he lands on the floor.
		walkTo(460);
		jump(LEFT, RIGHT);
		fingerUp(0);
		grab(1, RIGHT);
		assertEquals(15, h.state);
		fingerUp(1);
		assertEquals(24, h.state);
		land();
	}

	@Test
	public void barrelsAndTheCloudTakeTheHalves()
	{
		// The flying barrel flies where it points, and each half turns it one step.
		play(5, 1);
		Hero h = hero();
		Collectible flying = find(screen().barrels, Collectible.class);
		h.x = flying.x;
		h.y = flying.y;
		frames(1);
		assertEquals(20, h.state);
		float x = h.x, y = h.y;
		frames(2);
		assertTrue(h.y < y);
		assertEquals(x, h.x, 0.01);
		fingerDown(0, RIGHT);
		fingerUp(0);
		// One right press from the start gives step 1, and two left presses then go 1 to 0 to 27,
		// wrapping below zero.
		assertEquals(1, h.savedFrame);
		fingerDown(0, LEFT);
		fingerUp(0);
		fingerDown(0, LEFT);
		fingerUp(0);
		assertEquals(27, h.savedFrame);
		x = h.x;
		frames(2);
		// With the barrel pointed at step 27 he now flies left.
		assertTrue(h.x < x);

		// The rotating barrel lets him out only when both halves are held and one comes up.
		play(5, 2);
		Carryable rotating = find(screen().barrels, Carryable.class);
		h.x = rotating.x;
		h.y = rotating.y;
		frames(1);
		assertEquals(21, h.state);
		// While he is inside, the rotating barrel is not drawn; it shows again once he leaves.
		assertFalse(PlayTest.isDrawn(PlayTest.drawn(), rotating));
		// Pressing and lifting a single half leaves him inside.
		fingerDown(0, LEFT);
		fingerUp(0);
		assertEquals(21, h.state);
		fingerDown(0, LEFT);
		fingerDown(1, RIGHT);
		fingerUp(1);
		assertEquals(12, h.state);
		assertTrue(PlayTest.isDrawn(PlayTest.drawn(), rotating));
		fingerUp(0);

		// The cloud of a revive: both halves held, then one up, jump him off it.
		LevelProgress.diamondCount = 10;
		h.health = 0;
		for (int i = 0; i < 60 && h.state != 97; i++)
			run(1);
		assertEquals(97, h.state);
		fingerDown(0, LEFT);
		fingerDown(1, RIGHT);
		assertEquals(96, h.state);
		fingerUp(0);
		assertEquals(9, h.state);
		// Each sprite is cast to CompanionUnit, and none may still have kind 997 once he has
		// jumped off the cloud.
		for (Object o : screen().sprites)
			assertTrue(((CompanionUnit) o).kind != 997);
		fingerUp(1);
	}

	@Test
	public void eachHalfFollowsTheFingerThatHoldsIt()
	{
		play(0, 0);
		GameScreen s = screen();
		// A finger on a HUD counter holds no half.
		s.onTouchDown(30, 26, 0);
		assertFalse(GameScreen.keyLeftDown);
		s.onTouchUp(30, 26, 0);
		// A second finger on a held half neither takes it nor lets it go.
		s.onTouchDown(LEFT, 300, 0);
		s.onTouchDown(LEFT + 50, 300, 1);
		s.onTouchUp(LEFT + 50, 300, 1);
		assertTrue(GameScreen.keyLeftDown);
		s.onTouchUp(LEFT, 300, 0);
		assertFalse(GameScreen.keyLeftDown);
		// A press while a dialog shows is not taken, and its finger lets nothing go later.
		MessageDialog.getInstance().setup(0, "", "");
		s.onTouchDown(RIGHT, 300, 0);
		assertFalse(GameScreen.keyRightDown);
		MessageDialog.getInstance().reset();
		// After the dialog is reset, finger 1 takes the right half, and lifting finger 0, whose
		// press was ignored, does not release it.
		s.onTouchDown(RIGHT, 300, 1);
		s.onTouchUp(RIGHT, 300, 0);
		assertTrue(GameScreen.keyRightDown);
		s.onTouchUp(RIGHT, 300, 1);
		// The D-pad moves him only while the play screen shows.
		game().setGameState(menu(), -1, false, false);
		key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_LEFT);
		assertFalse(GameScreen.keyLeftDown);
		key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_LEFT);
	}

	/** Puts the hero in a hold: state, the action showing, its step, at x, y. */
	static void hold(int state, int action, int step, float x, float y)
	{
		Hero h = hero();
		h.animation.play(action, -1);
		h.animation.frameIndex = step;
		h.setState(state, state, true);
		h.x = x;
		h.y = y;
	}

	@Test
	public void holdsTakeTheOtherHandAndLetGoAsTheTableSays()
	{
		// A row of platforms; left-hand step 7 points the body left along it: both hands are on it,
		// and lifting the left finger leaves the right hand.
		play(2, 1);
		GameScreen s = screen();
		Hero h = hero();
		// The platform used is the second-to-last grab point, and the hero is placed 20 right of
		// it and 8 above it.
		Enemy platform = (Enemy) s.grabPoints.get(s.grabPoints.size() - 2);
		float x = platform.x + 20, y = platform.y - 8;
		hold(11, 11, 7, x, y);
		s.onTouchDown(LEFT, 300, 0);
		s.onTouchDown(RIGHT, 300, 1);
		assertEquals(14, h.state);
		s.onTouchUp(LEFT, 300, 0);
		assertEquals(15, h.state);
		// Clears the halves still held from the first check so that they cannot decide the next
		// one.
		GameScreen.resetKeyFlags();
		// Right hand at step 21: the left hand takes the platform too, and lifting the left
		// finger leaves the right hand.
		hold(15, 12, 21, x - 40, y);
		s.onTouchDown(LEFT, 300, 0);
		assertEquals(18, h.state);
		s.onTouchDown(RIGHT, 300, 1);
		s.onTouchUp(LEFT, 300, 0);
		assertEquals(15, h.state);
		// Each hold lets go, or launches while the other half is held.
		int[][] cases = { { 11, 11, 0, 23 }, { 11, 11, 1, 12 }, { 27, 13, 1, 25 }, { 15, 12, 0, 24 }, { 15, 12, 1, 16 }, { 28, 14, 1, 26 } };
		for (int[] c : cases)
		{
			// States 11 and 27 are held with the left half, the others with the right.
			boolean left = c[0] == 11 || c[0] == 27;
			GameScreen.resetKeyFlags();
			hold(c[0], c[1], 3, 200, 300);
			s.onTouchDown(left ? LEFT : RIGHT, 300, 0);
			// The hold is set again before each event, because a touch can change the state, as
			// 639 shows, and each event must meet the hold itself.
			hold(c[0], c[1], 3, 200, 300);
			if (c[2] == 1)
				s.onTouchDown(left ? RIGHT : LEFT, 300, 1);
			hold(c[0], c[1], 3, 200, 300);
			// x 0 is on the left half even for right-hand holds, so the release is matched by
			// finger id and not by position. For example, in case 15, 12, 1, 16, the right half is
			// finger 0, the left half is finger 1, and lifting finger 0 gives 16.
			s.onTouchUp(0, 300, 0);
			assertEquals(c[3], h.state);
		}
		GameScreen.resetKeyFlags();
	}
}
