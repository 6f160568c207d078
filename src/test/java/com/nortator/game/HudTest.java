/*
 * Starts level 1 stage 1 from the cover, then taps HUD positions and checks the stage timer, the
 * hero's health, the prop counters in LevelProgress and the tutorial tips. The stage timer is read
 * by reflection, and a timer that stays equal over several frames shows the game is paused. Tips
 * depend on GameData.hintsEnabled, which launch() turns off, so the second test turns them on
 * itself.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import android.view.MotionEvent;

import app.game.GameData;
import com.nortator.game.screen.GameScreen;
import com.nortator.game.unit.Hero;

/** The HUD buttons (main_ui: pause 770,28; shop 769,74; potion 492,26; invincibility 582,26; time bag 672,26; tip OK 400,352). */
public class HudTest extends InPlayTest
{
	@Test
	public void pauseShopPotionInvincibilityAndTimeBag() throws Exception
	{
		start();
		watchText();
		// Pause: five frames later the timer has not moved, and the last text drawn is the pause
		// prompt.
		tap(770, 28);
		int time = stageTimer();
		run(5);
		assertEquals(time, stageTimer());
		assertEquals("点击屏幕继续", drawnText.get(drawnText.size() - 1));
		// Any tap resumes, and two frames later the timer has counted down.
		tap(400, 200);
		run(2);
		assertTrue(stageTimer() < time);

		LevelProgress.potionCount = 1;
		hero().health = 1;
		tap(492, 26);
		assertEquals(0, LevelProgress.potionCount);
		assertEquals(2, hero().health);
		assertTrue(effectShown(998));

		LevelProgress.invincibilityCount = 1;
		tap(582, 26);
		assertEquals(0, LevelProgress.invincibilityCount);
		// tap runs three frames, one per event, so invulnFrames may already be up to 3 below
		// propDuration.
		assertEquals(hero().propDuration, hero().invulnFrames, 3);
		assertTrue(effectShown(999));
		hero().invulnFrames = 2; // instead of its 15 seconds
		run(2);
		assertFalse(effectShown(999));

		LevelProgress.timeBagCount = 1;
		time = stageTimer();
		tap(672, 26);
		assertEquals(0, LevelProgress.timeBagCount);
		// The time bag adds propDuration to the timer; the allowance of 5 covers the frames the
		// tap itself ran.
		assertTrue(stageTimer() > time + hero().propDuration - 5);

		tap(769, 74);
		assertTrue(screen().shopVisible);
		time = stageTimer();
		// The open shop stops the timer just as the pause does; a tap at (20, 240), outside it,
		// closes it.
		run(5);
		assertEquals(time, stageTimer());
		tap(20, 240);
		assertFalse(screen().shopVisible);
	}

	@Test
	public void withHintsOnTheFirstPotionTimeBagAndInvincibilityPropOfAStageOpenTheirTip()
	{
		start();
		// What the picked-up props do when they reach the HUD.
		Hero.addTimeBags(1);
		assertEquals(-1, screen().tutorialIndex);
		GameData.hintsEnabled = true;
		Hero.addPotions(1);
		assertEquals(6, screen().tutorialIndex);
		watchText();
		run(1);
		assertTrue(drawnText.contains(GameApp.tips[6]));
		float x = hero().x;
		// While the tip is open, ten frames of holding the right half leave him where he was.
		touch(MotionEvent.ACTION_DOWN, 600, 300);
		run(10);
		assertEquals(x, hero().x, 0);
		touch(MotionEvent.ACTION_UP, 600, 300);
		tap(400, 352);
		assertEquals(-1, screen().tutorialIndex);
		// A second potion in the same stage opens no tip, but the first invincibility prop opens
		// tip 8.
		Hero.addPotions(1);
		assertEquals(-1, screen().tutorialIndex);
		Hero.addInvincibilityProps(1);
		assertEquals(8, screen().tutorialIndex);
		tap(400, 352);
		// Without a tip the OK place is the right half.
		touch(MotionEvent.ACTION_DOWN, 400, 352);
		assertTrue(GameScreen.keyRightDown);
		touch(MotionEvent.ACTION_UP, 400, 352);
		// In a new stage the time bag opens its tip again, even though a time bag was added
		// earlier.
		stage(0, 1);
		Hero.addTimeBags(1);
		assertEquals(7, screen().tutorialIndex);
	}
}
