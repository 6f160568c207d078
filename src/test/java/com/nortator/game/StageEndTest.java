/*
 * Plays stages to their end and checks what LevelProgress, the saved preferences and the level map
 * hold afterwards. Offers come up as a MessageDialog whose title must match
 * PurchasePrompts.offers. Tapping yes orders through billing, which answers unpaid unless
 * Purchase.orderCode is set to 102. The cases are the timer, falling out with and without
 * diamonds, clearing a middle stage, clearing a level's last stage, and the check after level 1
 * that gates level 2.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import app.game.GameData;
import com.nortator.game.screen.GameScreen;
import com.nortator.game.unit.Hero;
import com.nortator.shop.PurchasePrompts;
import mm.purchasesdk.Purchase;

/** The stage's end: the timer, falling out and the revive; the gate, the result and what follows. Dialog: yes 300,315. */
public class StageEndTest extends InPlayTest
{
	/**
	 * Steps one frame at a time, at most 200 frames, until the dialog shows; if it never shows,
	 * the title check fails rather than the loop hanging.
	 */
	private static void untilAsked(int offer)
	{
		for (int i = 0; i < 200 && !MessageDialog.getInstance().visible; i++)
			run(1);
		assertEquals(PurchasePrompts.offers[offer][0], MessageDialog.getInstance().title);
	}

	private void assertOnTheLevelMap(int level)
	{
		assertSame(menu(), game().currentState);
		assertEquals(3, menu().screenState);
		assertEquals(level, menu().currentLevel);
	}

	@Test
	public void timeRunningOutTakesTheHeroDownAndTheUnpaidReviveOfferGoesBackToTheMap() throws Exception
	{
		start();
		setStageTimer(2);
		run(3);
		assertEquals(98, hero().state);
		untilAsked(3);
		tap(300, 315);
		assertEquals("购买道具[获取20颗钻石]取消!", ShadowToast.getTextOfLatestToast());
		assertOnTheLevelMap(0);
	}

	@Test
	public void diamondsReviveOnTheCloudAtTheCheckpointAndTheOfferIsMadeOncePerStage() throws Exception
	{
		start();
		LevelProgress.invincibilityCount = 1;
		tap(582, 26);
		LevelProgress.diamondCount = 15;
		// Falling below the world with 15 diamonds revives for 10 of them, leaving 5, and puts the
		// hero back at its checkpoint.
		hero().y = GameData.worldHeight + 20;
		run(60);
		assertEquals(97, hero().state);
		assertEquals(hero().checkpointX, hero().x, 0);
		assertEquals(5, LevelProgress.diamondCount);
		assertTrue(effectShown(997));
		assertFalse(effectShown(999));

		// Out of time with 5 diamonds: the offer, paid this time, revives with the full time.
		setStageTimer(1);
		untilAsked(3);
		// 102 is answered as paid: the diamonds go from 5 to 15 and the timer is back near
		// frameRate * 120 frames.
		Purchase.orderCode = 102;
		tap(300, 315);
		run(1);
		assertEquals(97, hero().state);
		assertEquals(15, LevelProgress.diamondCount);
		assertEquals(GameData.frameRate * 120, stageTimer(), 10);

		// The offer was already made this stage, so falling out with no diamonds shows no dialog
		// and returns to the map.
		LevelProgress.diamondCount = 0;
		hero().y = GameData.worldHeight + 20;
		run(60);
		assertFalse(MessageDialog.getInstance().visible);
		assertOnTheLevelMap(0);
	}

	@Test
	public void touchingTheOpenGateClearsTheStageAndTheNextStageLoads()
	{
		start();
		// Full health, 5 of 5, earns this stage 3 cups, which are saved under levelCups00.
		LevelProgress.maxHealth = 5;
		hero().health = 5;
		walkIntoTheGate();
		run(40);
		assertTrue(Hero.levelComplete);
		// Three seconds of frames after the clear, the next stage is loading: stageIndex is 1 and
		// loadProgress is still under 100.
		run(GameData.frameRate * 3);
		assertEquals(1, GameScreen.stageIndex);
		assertTrue(GameApp.loadProgress < 100);
		assertEquals(0, LevelProgress.levelStatus[0]);
		assertEquals(1, LevelProgress.levelStages[0]);
		assertEquals(3, LevelProgress.stageCups[0][0]);
		assertEquals(1, saved().getInt("level_20", 0));
		assertEquals(3, saved().getInt("levelCups00", 0));
	}

	@Test
	public void theLastStageGivesTheLevelItsBestCupOpensTheNextAndClearsTheResumePoint()
	{
		start();
		LevelProgress.levelStatus[1] = 0;
		LevelProgress.levelStages[1] = 3;
		// This is the last stage, index 3. The cups {2, 3, 2} plus the 1 earned at health 1 give
		// levelStatus[1] the best of them, max(2, 3, 2, 1) = 3.
		LevelProgress.stageCups[1] = new int[] { 2, 3, 2, 0 };
		stage(1, 3);
		hero().health = 1;
		besideTheGate();
		walkIntoTheGate();
		run(40 + GameData.frameRate * 3);
		assertEquals(1, LevelProgress.stageCups[1][3]);
		assertEquals(3, LevelProgress.levelStatus[1]);
		assertEquals(0, LevelProgress.levelStatus[2]);
		assertEquals(0, LevelProgress.levelStages[1]);
		assertOnTheLevelMap(1);
		assertEquals(3, saved().getInt("level1", -1));
		assertEquals(0, saved().getInt("level2", -1));
		assertEquals(0, saved().getInt("level_21", -1));
	}

	@Test
	public void theGenuineCopyCheckAtTheEndOfLevel1IsAskedAndUnpaidGoesBackWithLevel2Locked()
	{
		start();
		stage(0, 3);
		besideTheGate();
		walkIntoTheGate();
		untilAsked(0);
		tap(300, 315);
		assertEquals("购买道具[正版验证]取消!", ShadowToast.getTextOfLatestToast());
		assertOnTheLevelMap(0);
		// Unpaid, level 2 stays locked at -1, and tipShown, which the Activation key feeds, stays
		// false.
		assertEquals(-1, LevelProgress.levelStatus[1]);
		assertFalse(LevelProgress.tipShown);
	}

	@Test
	public void aPaidActivationOpensLevel2IsSavedAndIsNotAskedAgain()
	{
		start();
		stage(0, 3);
		besideTheGate();
		walkIntoTheGate();
		untilAsked(0);
		Purchase.orderCode = 102;
		tap(300, 315);
		assertEquals(0, LevelProgress.levelStatus[1]);
		assertTrue(saved().getBoolean("Activation", false));
		assertOnTheLevelMap(0);

		// A second clear runs the full 40 frames plus three seconds, and no dialog appears.
		stage(0, 3);
		besideTheGate();
		walkIntoTheGate();
		run(40 + GameData.frameRate * 3);
		assertFalse(MessageDialog.getInstance().visible);
		assertOnTheLevelMap(0);
	}
}
