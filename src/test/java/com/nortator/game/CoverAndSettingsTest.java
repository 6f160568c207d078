/*
 * Taps screen positions on the cover and settings panel through GameTest's tap, touch and swipe.
 * It checks menu() fields, MessageDialog, LevelProgress's static arrays, GameData's flags and
 * SoundManager's first sound. Tests that need settings first tap (400, 380) on the cover.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.view.MotionEvent;

import app.game.GameData;
import app.resource.SoundManager;
import com.badlogic.gdx.backends.android.b;

/** The cover's buttons and the settings panel (clear save, about, help, hints, sound, back). */
public class CoverAndSettingsTest extends GameTest
{
	@Test
	public void settingsButtonShowsPressedWhileHeldThenOpensSettingsAndBackReturns()
	{
		touch(MotionEvent.ACTION_DOWN, 400, 380);
		// pressedButton is 1 while the finger is down, a one-pixel move keeps the press, and
		// lifting opens settings and puts pressedButton back to -1.
		assertEquals(1, menu().pressedButton);
		touch(MotionEvent.ACTION_MOVE, 401, 381);
		touch(MotionEvent.ACTION_UP, 401, 381);
		assertEquals(2, menu().screenState);
		assertEquals(-1, menu().pressedButton);
		// (195, 80) is the back button, which returns screenState to 1.
		tap(195, 80);
		assertEquals(1, menu().screenState);
	}

	@Test
	public void clearSaveAsksFirstThenResetsProgressInBothPreferenceFiles()
	{
		// Progress is seeded with non-default values so that both the refusal and the clear can be
		// seen.
		LevelProgress.levelStatus[0] = 2;
		LevelProgress.levelStages[0] = 1;
		LevelProgress.pickupSlots[0][0][0] = 5;
		tap(400, 380);
		// (290, 155) is the clear-save button; it only opens the dialog.
		tap(290, 155);
		assertTrue(MessageDialog.getInstance().visible);
		assertEquals("是否清除存档？", MessageDialog.getInstance().message);
		tap(500, 315); // 否
		assertFalse(MessageDialog.getInstance().visible);
		assertEquals(2, LevelProgress.levelStatus[0]);
		tap(290, 155);
		tap(300, 315); // 是
		assertFalse(MessageDialog.getInstance().visible);
		assertEquals(-1, LevelProgress.levelStatus[0]);
		assertEquals(0, LevelProgress.levelStages[0]);
		assertEquals(0, LevelProgress.pickupSlots[0][0][0]);
		// The default of 9 makes a missing key fail; the clear writes -1 for level0 in one file
		// and 0 for daoju000 in the other.
		assertEquals(-1, RuntimeEnvironment.getApplication().getSharedPreferences("theAngryMonkeys", 0).getInt("level0", 9));
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("prop", 0).getInt("daoju000", 9));
		assertEquals("清除存档成功！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aboutShowsItsTextUntilATouch()
	{
		tap(400, 380);
		watchText();
		// (510, 155) opens about; the tap at (600, 420) then closes it.
		tap(510, 155);
		assertTrue(drawnText.contains(LevelSelectScreen.introText));
		tap(600, 420);
		assertFalse(menu().aboutOpen);
		drawnText.clear();
		frames(1);
		assertFalse(drawnText.contains(LevelSelectScreen.introText));
		assertEquals(2, menu().screenState);
	}

	@Test
	public void helpPagesTurnOnSwipesOfMoreThan50PxBetweenTheFirstAndLastPage()
	{
		tap(400, 380);
		tap(290, 235);
		assertTrue(menu().helpVisible);
		// A backward swipe on the first page leaves it at 0.
		swipe(400, 460, 300); // back from the first page
		assertEquals(0, menu().helpPage);
		// A swipe of exactly 50 px, 400 to 350, does not turn the page; 51 px, 400 to 349, does.
		swipe(400, 350, 300);
		assertEquals(0, menu().helpPage);
		swipe(400, 349, 300);
		assertEquals(1, menu().helpPage);
		assertEquals(1, menu().helpEffect.actionId);
		// 51 px in the other direction turns back to page 0.
		swipe(349, 400, 300);
		assertEquals(0, menu().helpPage);
		// Six forward swipes stop at page 5, so turning stops at the last page.
		for (int i = 0; i < 6; i++)
			swipe(600, 300, 300);
		assertEquals(5, menu().helpPage);
		// (664, 72) is the close button: it shows as pressed while held, and lifting closes help
		// and returns to settings.
		touch(MotionEvent.ACTION_DOWN, 664, 72);
		assertTrue(menu().helpPressed);
		touch(MotionEvent.ACTION_MOVE, 665, 73);
		touch(MotionEvent.ACTION_UP, 665, 73);
		assertFalse(menu().helpVisible);
		assertEquals(2, menu().screenState);
	}

	@Test
	public void hintsAndSoundSwitchOnAndOffAndSoundStartsTheMusic()
	{
		tap(400, 380);
		// (510, 235) switches hints; each tap turns the flag the other way.
		tap(510, 235);
		assertTrue(GameData.hintsEnabled);
		tap(510, 235);
		assertFalse(GameData.hintsEnabled);
		// (400, 315) switches sound, and turning it on starts sounds[0] at once.
		tap(400, 315);
		assertTrue(GameData.soundEnabled);
		assertTrue(((b) SoundManager.sounds[0]).playing);
		tap(400, 315);
		assertFalse(GameData.soundEnabled);
		assertFalse(((b) SoundManager.sounds[0]).playing);
	}
}
