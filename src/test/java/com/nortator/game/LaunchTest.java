/*
 * Checks what launch() leaves in place: the game object and its data tables loaded, the cover
 * showing, the billing setup answered and frames running. It also covers sound: the cover music
 * asked for at launch and a sound file that is missing during loading. It uses GameTest's setup
 * and sends no input.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.game.GameConfig;
import app.game.GameData;
import app.graphics.ButtonHitTester;
import app.resource.SoundManager;
import app.resource.ThrottledSoundManager;
import com.badlogic.gdx.backends.android.b;
import com.badlogic.gdx.g;
import com.nortator.Activity;

public class LaunchTest extends GameTest
{
	@Test
	public void launchShowsTheCoverWithDataLoadedAndFramesRunning()
	{
		assertNotNull(MainGame.instance.game);
		assertEquals(85, GameData.enemies.length);
		assertEquals("NPC0_4", GameData.npcs[0].imagePath);
		assertEquals(2.0f, GameData.speedEntries[3].speed, 0);
		assertSame(menu(), game().currentState);
		// Screen state 1 is the cover; LevelMapTest sees 3 once the map is shown.
		assertEquals(1, menu().screenState);
		// The billing init answer closes the progress dialog with its toast.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("初始化："));
		assertTrue(ButtonHitTester.frameGate.isOpen());
		frames(35);
		assertTrue(g.b.g() > 0);
	}

	@Test
	public void coverMusicIsAskedForAtLaunchAndPlaysWhileSoundIsOn()
	{
		// With sound off at launch, the cover track is not playing.
		assertFalse(((b) SoundManager.sounds[0]).playing);
		GameData.soundEnabled = true;
		// A second activity, built with sound on, asks for the cover music during setup, and two
		// frames later it plays; the flag is then put back so later tests stay silent.
		Robolectric.buildActivity(Activity.class).setup();
		frames(2);
		assertTrue(((b) SoundManager.sounds[0]).playing);
		GameData.soundEnabled = false;
	}

	@Test
	public void aSoundThatFailsToLoadIsSkipped()
	{
		// The second name has no file; loading must carry on past it without throwing, and
		// resetVolume then sets volume to 1.
		ThrottledSoundManager.load(new String[] { GameConfig.soundPath + "anjian.ogg", GameConfig.soundPath + "missing.ogg" });
		ThrottledSoundManager.resetVolume();
		assertEquals(1, ThrottledSoundManager.volume, 0);
	}
}
