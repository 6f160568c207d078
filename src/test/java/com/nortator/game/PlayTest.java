/*
 * Loads stages directly and inspects the game screen's actor lists, the hero and LevelProgress,
 * using a recording Canvas to learn what a frame draws. play() is the fixed-length loader the
 * hazard tests also use, and find, actors, drawn and isDrawn are shared lookups. The last test
 * loads every stage and has the hero touch each actor, checking that the stage stays loaded and
 * current.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import android.content.SharedPreferences;
import android.view.MotionEvent;
import app.game.GameData;
import app.sprite.MovingActor;
import com.nortator.a.behavior.CheckpointGate;
import com.nortator.a.behavior.Enemy;
import com.nortator.a.behavior.ProjectileShooter;
import com.nortator.a.behavior.RingSpawner;
import com.nortator.game.screen.GameScreen;
import engine.platform.graphics.Canvas;
import engine.platform.graphics.Image;

/** A stage loads and plays: the hero, the view, the actors and what they leave behind. */
public class PlayTest extends InPlayTest
{
	/** Loads a stage the way the level map does and runs past its loading screen. */
	static void play(int level, int stage)
	{
		// Same steps as InPlayTest.stage, but it then runs a fixed 120 frames whatever
		// loadProgress reaches.
		GameApp.loadProgress = 0;
		GameApp.loadTarget = 10;
		screen().loadLevel(level, stage);
		game().setGameState(screen(), 0, true, true);
		run(120);
	}

	static <T> T find(List<?> list, Class<T> kind)
	{
		// Returns the first match in list order, or null when nothing in the list is an instance.
		for (Object o : list)
			if (kind.isInstance(o))
				return kind.cast(o);
		return null;
	}

	static List<MovingActor> actors()
	{
		List<MovingActor> all = new ArrayList<>();
		// The five lists are joined in this order, and every element is cast to MovingActor.
		for (List<?> l : new List<?>[] { screen().grabPoints, screen().enemies, screen().timers, screen().barrels, screen().pickups })
			for (Object o : l)
				all.add((MovingActor) o);
		return all;
	}

	/** Renders a frame and tells where each image was drawn: its path, left x and width. */
	static List<Object[]> drawn()
	{
		List<Object[]> out = new ArrayList<>();
		// Only drawRegion is overridden, so images drawn through other Canvas methods are not
		// recorded.
		game().render(new Canvas()
		{
			@Override
			public void drawRegion(Image image, int srcX, int srcY, int srcW, int srcH, float x, float y, boolean flipH, boolean flipV,
					float angle, float scaleX, float scaleY)
			{
				// The width recorded is the source region's width, so scaling is not taken into
				// account.
				out.add(new Object[] { image.path, x, (float) srcW });
			}
		});
		return out;
	}

	static boolean isDrawn(List<Object[]> drawn, Enemy a)
	{
		// For example, a.x 500 with viewX 200 gives sx 300, which matches an image of the enemy's
		// type drawn at x 280 with width 40, since 280 <= 300 <= 320.
		float sx = a.x - screen().tileMap.viewX;
		for (Object[] d : drawn)
			if (((String) d[0]).endsWith("/" + GameData.enemies[a.enemyType].imageName + ".png") && (float) d[1] <= sx && sx <= (float) d[1] + (float) d[2])
				return true;
		return false;
	}

	@Test
	public void startLoadsTheFirstStageWhichPlays()
	{
		watchText();
		tap(400, 300);
		assertSame(screen(), game().currentState);
		assertEquals(0, GameScreen.mapIndex);
		assertEquals(0, GameScreen.stageIndex);
		assertTrue(GameApp.loadProgress < 100);
		assertTrue(drawnText.stream().anyMatch(t -> t.endsWith("%")));
		for (int i = 0; i < 120 && GameApp.loadProgress < 100; i++)
			frames(1);
		frames(23); // the transition: only the animations run
		assertEquals(60, hero().x, 0);
		assertEquals(442, hero().y, 0);
		assertEquals(0, hero().state);

		// Every actor of the spawn list is there, steps its animation and is drawn.
		List<MovingActor> all = actors();
		// The first stage spawns eight actors across the five lists.
		assertEquals(8, all.size());
		int[] steps = new int[all.size()];
		for (int i = 0; i < steps.length; i++)
			steps[i] = all.get(i).animation.frameIndex;
		// One frame must change every actor's animation frame index.
		frames(1);
		List<Object[]> drawn = drawn();
		for (int i = 0; i < steps.length; i++)
		{
			Enemy a = (Enemy) all.get(i);
			assertTrue(a.animation.frameIndex != steps[i]);
			assertTrue(isDrawn(drawn, a));
		}

		// Running right he picks the bananas on the way, which leave, and the view follows him.
		touch(MotionEvent.ACTION_DOWN, 700, 300);
		frames(100);
		assertEquals(442, hero().y, 0);
		assertTrue(hero().x > 450);
		// The view keeps him 400 pixels from its left edge, half of the 800-wide screen.
		assertEquals((int) hero().x - 400, screen().tileMap.viewX);
		// Some pickups were removed and the banana count rose.
		assertTrue(screen().pickups.size() < 6);
		assertTrue(LevelProgress.bananaCount > 0);
		touch(MotionEvent.ACTION_UP, 700, 300);
	}

	@Test
	public void finishedActorsLeaveButTimersComeBack()
	{
		play(3, 3);
		RingSpawner spawner = find(screen().timers, RingSpawner.class);
		float x = spawner.x, y = spawner.y;
		hero().x = x;
		for (int i = 0; i < 30 && !spawner.gone; i++)
			run(1);
		// Touched, it fires five rings and hides, waiting in its list.
		assertEquals(5, screen().projectiles.size());
		assertTrue(screen().timers.contains(spawner));
		hero().x = 200;
		// He is moved away so he does not touch it again; after 100 frames one ring is left.
		run(100);
		// The rings that left the screen are gone; the spawner stays hidden, then comes back.
		assertEquals(1, screen().projectiles.size());
		assertTrue(spawner.gone);
		assertFalse(isDrawn(drawn(), spawner));
		// frameRate * 5 frames pass in all, counting the 100 already run, and it is back at its
		// original position.
		run(GameData.frameRate * 5 - 100);
		assertFalse(spawner.gone);
		assertEquals(x, spawner.x, 0);
		assertEquals(y, spawner.y, 0);
		assertTrue(isDrawn(drawn(), spawner));
		run(20);
		assertEquals(0, screen().projectiles.size());
	}

	@Test
	public void propsCountAndDoNotComeBackOnceTaken()
	{
		LevelProgress.levelStatus[0] = 0;
		play(0, 1);
		Enemy prop = null;
		for (Object o : screen().pickups)
			if (((Enemy) o).enemyType == 19)
				prop = (Enemy) o;
		// Slot [0][1][0] holds the prop's type, 19, before it is taken; once the prop is counted
		// it holds -19.
		assertEquals(19, LevelProgress.pickupSlots[0][1][0]);
		hero().x = prop.x - 30;
		touch(MotionEvent.ACTION_DOWN, 700, 300);
		for (int i = 0; i < 30 && screen().pickups.contains(prop); i++)
			frames(1);
		touch(MotionEvent.ACTION_UP, 700, 300);
		// It flies to the time bag's counter, which counts it once it arrives.
		assertFalse(screen().pickups.contains(prop));
		// The taken prop is a drop until it reaches the counter, within 40 frames.
		assertEquals(1, screen().drops.size());
		assertEquals(0, LevelProgress.timeBagCount);
		frames(40);
		assertEquals(0, screen().drops.size());
		assertEquals(1, LevelProgress.timeBagCount);
		assertEquals(-19, LevelProgress.pickupSlots[0][1][0]);

		// The finished stage saves it; played again, the stage has no prop.
		hero().x = find(screen().timers, CheckpointGate.class).x;
		// Standing on the gate ends the stage; the loop waits up to 300 frames for the stage index
		// to change.
		for (int i = 0; i < 300 && GameScreen.stageIndex == 1; i++)
			run(1);
		SharedPreferences saved = activity.getSharedPreferences("prop", 0);
		// The finished stage has written the negated value to the prop preferences under daoju010.
		assertEquals(-19, saved.getInt("daoju010", 0));
		play(0, 1);
		for (Object o : screen().pickups)
			assertTrue(((Enemy) o).enemyType != 19);
	}

	@Test
	public void aTakenPropInTimersDropsOnce()
	{
		LevelProgress.levelStatus[0] = 0;
		play(1, 1);
		ProjectileShooter prop = find(screen().timers, ProjectileShooter.class);
		// This prop is enemy type 60 and lives in timers, not in pickups.
		assertEquals(60, prop.enemyType);
		hero().x = prop.x;
		run(5);
		assertFalse(screen().timers.contains(prop));
		assertEquals(1, screen().drops.size());
		run(60);
		// Once the drop arrives, the potion count equals potionFillCount.
		assertEquals(LevelProgress.potionFillCount, LevelProgress.potionCount);
	}

	@Test
	public void everyStageLivesThroughItsActorsBeingTouched()
	{
		LevelProgress.levelStatus[0] = 0;
		LevelProgress.diamondCount = 9999;
		// 12 levels of 4 stages each, 48 stage loads in all.
		for (int l = 0; l < 12; l++)
			for (int s = 0; s < 4; s++)
			{
				play(l, s);
				for (MovingActor a : actors())
				{
					// The gate is skipped, since touching it would end the stage.
					if (a instanceof CheckpointGate)
						continue;
					// The hero is placed 30 pixels left of each actor at its height, and the
					// screen handler gets a right-half press held for 20 frames, then the release.
					hero().x = a.x - 30;
					hero().y = a.y;
					screen().onTouchDown(700, 300, 0);
					run(20);
					screen().onTouchUp(700, 300, 0);
				}
				// After all the touches, each stage must still be current with its own index.
				assertSame(screen(), game().currentState);
				assertEquals(s, GameScreen.stageIndex);
			}
	}
}
