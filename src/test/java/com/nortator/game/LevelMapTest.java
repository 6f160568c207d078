/*
 * Taps the cover, the level map and its pop-ups and dialogs at fixed screen points, with
 * LevelProgress set beforehand to open or lock levels. It checks which level the map marks and
 * which stage the game screen starts loading. A stage load is recognised by the game screen being
 * current while loadProgress is still under 100, checked right after the tap. By the class
 * comment's layout, level 1 of the top row is at x 110 + 116 = 226.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.Test;

import android.view.MotionEvent;

import app.graphics.SpriteSheet;
import com.nortator.game.screen.GameScreen;

/** Start from the cover, the loading screen and the level map (x of level k: 110 + 116k, row y 130; then 370). */
public class LevelMapTest extends GameTest
{
	private void openLevels(int n)
	{
		// Status 0 opens a level; the first n levels get it.
		for (int i = 0; i < n; i++)
			LevelProgress.levelStatus[i] = 0;
	}

	private void assertLoading(int level, int stage)
	{
		assertSame(game().gameScreen, game().currentState);
		assertEquals(level, GameScreen.mapIndex);
		assertEquals(stage, GameScreen.stageIndex);
		// Checked before any more frames run, while the loading screen is still up.
		assertTrue(GameApp.loadProgress < 100);
	}

	@Test
	public void startOnAFirstLaunchLoadsLevel1Stage1BehindTheLoadingScreen()
	{
		watchText();
		touch(MotionEvent.ACTION_DOWN, 400, 300);
		// The press alone marks button 0 on the cover; the release of the tap starts the game.
		assertEquals(0, menu().pressedButton);
		touch(MotionEvent.ACTION_MOVE, 401, 301);
		touch(MotionEvent.ACTION_UP, 401, 301);
		assertLoading(0, 0);
		// Both the tip line and a percentage are drawn on the loading screen.
		assertTrue(drawnText.stream().anyMatch(t -> t.startsWith("提示：")));
		assertTrue(drawnText.stream().anyMatch(t -> t.matches("\\d+%")));
	}

	@Test
	public void startShowsTheMapAtTheLastOpenLevelWhereOpenLevelsMoveTheHeroAndTheCurrentOneLoads()
	{
		openLevels(2);
		tap(400, 300);
		// With two levels open, start shows the map instead of loading, set at level 1, the last
		// open one.
		assertEquals(3, menu().screenState);
		assertEquals(1, menu().currentLevel);
		tap(110, 130);
		assertEquals(0, menu().currentLevel);
		// Tapping another open level only moves the hero marker, to (110, 200); tapping the
		// current level again loads it.
		assertEquals(110, menu().currentX, 0);
		assertEquals(200, menu().currentY, 0);
		tap(110, 130);
		assertLoading(0, 0);
	}

	@Test
	public void aResumePointOffersPlayAndReplayAndReplayAsksFirst()
	{
		LevelProgress.levelStatus[0] = 2;
		LevelProgress.levelStages[0] = 2;
		tap(400, 300);
		tap(110, 130); // the pop-up: replay at (55, 170), play at (175, 170)
		frames(10);
		tap(400, 240); // beside it: closes it
		// With the pop-up closed, its replay spot does nothing and no dialog opens.
		tap(55, 170);
		assertFalse(MessageDialog.getInstance().visible);
		tap(110, 130);
		tap(55, 170);
		assertEquals("重新游戏会清除本关卡的进度，确定重新开始吗？", MessageDialog.getInstance().message);
		tap(500, 315); // 否: back to the pop-up
		assertFalse(MessageDialog.getInstance().visible);
		tap(175, 170);
		// Play resumes at the saved stage, 2, taken from levelStages.
		assertLoading(0, 2);
	}

	@Test
	public void replayConfirmedStartsTheLevelAfresh()
	{
		LevelProgress.levelStatus[0] = 1;
		LevelProgress.levelStages[0] = 3;
		tap(400, 300);
		tap(110, 130);
		tap(55, 170);
		tap(300, 315); // 是
		assertFalse(MessageDialog.getInstance().visible);
		// A confirmed replay ignores the saved stage 3 and loads stage 0.
		assertLoading(0, 0);
	}

	@Test
	public void lockedLevelsSaySoAndLevel12OpensInTheNextGame()
	{
		openLevels(1);
		tap(400, 300);
		// Level 1, at x 226, is locked because only level 0 is open; this dialog, type 1, is
		// dismissed at (400, 315).
		tap(226, 130);
		assertEquals(1, MessageDialog.getInstance().type);
		assertEquals("该关卡尚未开启。", MessageDialog.getInstance().message);
		tap(400, 315);
		assertFalse(MessageDialog.getInstance().visible);
		// Dismissing the dialog leaves the map on level 0.
		assertEquals(0, menu().currentLevel);
		tap(110, 370);
		assertEquals("该关卡尚未开启。", MessageDialog.getInstance().message);
		tap(400, 315);
		// Opening status index 10 changes the message shown at the first spot of the second row.
		LevelProgress.levelStatus[10] = 0;
		tap(110, 370);
		assertEquals("该关卡将在下一部作品中开启，敬请期待！", MessageDialog.getInstance().message);
	}

	@Test
	public void aLevelIsChosenOnlyWhenPressAndReleaseLandOnIt()
	{
		openLevels(3);
		tap(400, 300);
		touch(MotionEvent.ACTION_DOWN, 110, 130);
		touch(MotionEvent.ACTION_MOVE, 226, 130);
		touch(MotionEvent.ACTION_UP, 226, 130);
		// openLevels(3) sets the map on level 2; a press on level 0 released on level 1 picks
		// neither, so it stays at 2.
		assertEquals(2, menu().currentLevel);
	}

	@Test
	public void theShopOpensFromTheMapAndBackReturnsToTheCover() throws Exception
	{
		openLevels(1);
		tap(400, 300);
		touch(MotionEvent.ACTION_DOWN, 735, 438);
		// The press alone sets hitResult to 62 at the shop button.
		assertEquals(62, menu().hitResult);
		touch(MotionEvent.ACTION_MOVE, 736, 439);
		touch(MotionEvent.ACTION_UP, 736, 439);
		assertTrue(game().gameScreen.shopVisible);
		tap(100, 100); // outside the shop's panel
		assertFalse(game().gameScreen.shopVisible);
		SpriteSheet map = menu().mapSprite.sheet;
		// users is a private count on SpriteSheet, read by reflection before the map is left.
		Field users = SpriteSheet.class.getDeclaredField("users");
		users.setAccessible(true);
		int held = users.getInt(map);
		// The back button at (65, 438) returns to the cover.
		tap(65, 438);
		assertEquals(1, menu().screenState);
		// The map and both pop-ups let their sheet go.
		assertEquals(held - 3, users.getInt(map));
	}

	@Test
	public void startAfterClearingTheSaveLoadsLevel1WhicheverLevelTheMapChose()
	{
		openLevels(3);
		tap(400, 300);
		// Level 1 is chosen on the map before going back, so the final load at level 0 stage 0
		// shows that the save, and not the map's choice, decides the stage.
		tap(226, 130);
		tap(65, 438);
		tap(400, 380);
		tap(290, 155);
		tap(300, 315);
		tap(195, 80);
		tap(400, 300);
		assertLoading(0, 0);
	}
}
