/*
 * Loads stages with play() and places the hero next to enemies, hazards and helpers by setting his
 * coordinates. It then advances frames until the expected effect shows or a frame limit runs out,
 * and asserts on health, enemy state and the screen's lists. Most waits are bounded loops that
 * stop early once their condition holds, so the assertion after each one reports a timeout. A
 * finger held with fingerDown is released with fingerUp before the next stage, because the finger
 * map carries over.
 */
package com.nortator.game;

import static com.nortator.game.PlayTest.drawn;
import static com.nortator.game.PlayTest.find;
import static com.nortator.game.PlayTest.play;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.game.GameData;
import com.nortator.a.behavior.Bouncer;
import com.nortator.a.behavior.Chaser;
import com.nortator.a.behavior.Enemy;
import com.nortator.a.behavior.Flyer;
import com.nortator.a.behavior.Ship;
import com.nortator.a.behavior.HorizontalMover;
import com.nortator.a.behavior.OrbitMover;
import com.nortator.a.behavior.PatrolWalker;
import com.nortator.a.behavior.RespawningBlock;
import com.nortator.a.behavior.RingSpawner;
import com.nortator.a.behavior.SingleSpawner;
import com.nortator.a.behavior.Turret;
import com.nortator.game.screen.GameScreen;
import com.nortator.game.unit.Hero;

/** Enemies, hazards and shots against the hero, and what the hero's helpers do. */
public class HazardsTest extends InPlayTest
{
	/**
	 * Renders one frame through drawn() and looks for an image whose path ends in /NPC0_4.png;
	 * each call renders again, so calling it after run(1) samples every frame.
	 */
	static boolean heroDrawn()
	{
		for (Object[] d : drawn())
			if (((String) d[0]).endsWith("/NPC0_4.png"))
				return true;
		return false;
	}

	@Test
	public void enemiesAndShotsHurtHimAndTheSpawnersShotsHurtThem()
	{
		// Running into a walker costs a health point; he blinks and cannot be hurt meanwhile.
		play(0, 1);
		Hero h = hero();
		PatrolWalker walker = find(screen().enemies, PatrolWalker.class);
		h.x = walker.x - 40;
		// A finger held at x 700 keeps him running right from 40 pixels short of the walker.
		fingerDown(0, 700);
		// Stops on the first frame his health drops below 3, after at most 40 frames.
		for (int i = 0; i < 40 && h.health == 3; i++)
			frames(1);
		assertEquals(2, h.health);
		assertTrue(h.hurtTimer > 70);
		// He ends up facing the walker: facingLeft is true exactly when he is to its right.
		assertEquals(h.x > walker.x, h.facingLeft);
		boolean shown = false, hidden = false;
		// Eight single frames must include at least one with the hero image and one without it.
		for (int i = 0; i < 8; i++)
		{
			run(1);
			if (heroDrawn())
				shown = true;
			else
				hidden = true;
		}
		assertTrue(shown && hidden);
		// Standing on the walker for five more frames costs nothing while hurtTimer runs.
		h.x = walker.x;
		run(5);
		assertEquals(2, h.health);
		fingerUp(0);

		// A turret's shot hits him, and ends there.
		play(2, 2);
		Turret turret = find(screen().enemies, Turret.class);
		// He waits 180 pixels left of the turret, for up to 120 frames, for a shot to land.
		h.x = turret.x - 180;
		for (int i = 0; i < 120 && h.health == 3; i++)
			run(1);
		assertEquals(2, h.health);
		run(2);
		assertEquals(0, screen().projectiles.size());

		// A spawner he touches shoots at the nearest enemy, which is knocked away and leaves.
		play(7, 0);
		walker = find(screen().enemies, PatrolWalker.class);
		SingleSpawner spawner = find(screen().timers, SingleSpawner.class);
		// Putting him on the spawner's x counts as touching it; each of the two waits that follow
		// is capped at 60 frames.
		h.x = spawner.x;
		for (int i = 0; i < 60 && walker.state != 7; i++)
			run(1);
		assertEquals(7, walker.state);
		for (int i = 0; i < 60 && screen().enemies.contains(walker); i++)
			run(1);
		assertFalse(screen().enemies.contains(walker));

		// With no enemy about, its shot falls away and ends.
		play(3, 2);
		spawner = find(screen().timers, SingleSpawner.class);
		h.x = spawner.x;
		for (int i = 0; i < 60 && screen().projectiles.isEmpty(); i++)
			run(1);
		assertEquals(1, screen().projectiles.size());
		// Forty frames are enough for the shot that found no enemy to be removed.
		run(40);
		assertEquals(0, screen().projectiles.size());
	}

	@Test
	public void aChaserWatchesWhatJoinsItsPlatformAndAPendulumHitsAlongItsSwing()
	{
		// A platform piece moved over the chaser's platform, or beside its upper corner, widens
		// the area where he is chased.
		for (float x : new float[] { 610, 550 })
		{
			// Each position gets a freshly loaded stage, so the first move cannot affect the
			// second.
			stage(5, 0);
			Chaser chaser = find(screen().enemies, Chaser.class);
			// Every grab point is cast to Enemy, and the ones of type 45 are moved to the position
			// under test at y 412.
			for (Object o : screen().grabPoints)
				if (((Enemy) o).enemyType == 45)
				{
					((Enemy) o).x = x;
					((Enemy) o).y = 412;
				}
			for (int i = 0; i < 5 && chaser.state == 0; i++)
			{
				// The hero is set on the same point before each frame, and the chaser must leave
				// state 0 within five frames.
				hero().x = x;
				hero().y = 412;
				run(1);
			}
			assertEquals(1, chaser.state);
		}

		// Swinging from full left, its sensor points down-right at 300 degrees.
		stage(2, 0);
		OrbitMover pendulum = find(screen().enemies, OrbitMover.class);
		for (int i = 0; i < 5 && hero().health == 3; i++)
		{
			// He is placed 42 pixels right of the pendulum at its height on each of up to five
			// frames, and must lose one health point.
			hero().x = pendulum.x + 42;
			hero().y = pendulum.y;
			run(1);
		}
		assertEquals(2, hero().health);
	}

	@Test
	public void bouncersPushHimBackAndTheShipsSwitchStartsThePlatforms()
	{
		// Running into a bouncer throws him back the way he came.
		play(0, 3);
		Hero h = hero();
		Bouncer bouncer = find(screen().timers, Bouncer.class);
		h.x = bouncer.x - 40;
		fingerDown(0, 700);
		// bounceCooldown turns positive when the bounce starts, within 20 frames.
		for (int i = 0; i < 20 && h.bounceCooldown == 0; i++)
			frames(1);
		assertTrue(h.bounceCooldown > 0);
		float x = h.x;
		// Two frames later he is left of where he was, even though the finger still holds the
		// right half.
		frames(2);
		assertTrue(h.x < x);
		fingerUp(0);

		// Both hands on the ship's switch open it, and the platforms start to swing; a platform he
		// holds carries him.
		play(5, 3);
		Ship ship = find(screen().grabPoints, Ship.class);
		HorizontalMover platform = find(screen().grabPoints, HorizontalMover.class);
		ControlsTest.hold(11, 11, 21, ship.x, ship.y - 12);
		// The screen's touch handler is called directly with pointers 0 and 1, one on each half;
		// state 14 follows at once, without a frame.
		screen().onTouchDown(100, 300, 0);
		screen().onTouchDown(700, 300, 1);
		assertEquals(14, h.state);
		x = platform.x;
		// Up to 30 frames for exitReady, then one more frame before the platform is seen to have
		// moved.
		for (int i = 0; i < 30 && !GameScreen.exitReady; i++)
			run(1);
		assertTrue(GameScreen.exitReady);
		run(1);
		assertTrue(platform.x != x);
		// The two presses above never got an onTouchUp, so the static key flags are cleared before
		// the next hold.
		GameScreen.resetKeyFlags();
		ControlsTest.hold(11, 11, 21, platform.x, platform.y - 12);
		run(5);
		assertEquals(11, h.state);
		// After five frames on the moving platform he is in state 11, within one pixel of its x.
		assertEquals(platform.x, h.x, 1);
	}

	@Test
	public void theRisingBlockRisesToTheLedgeAndItAndTheRingsKnockEnemiesOut()
	{
		// Touched, the block rises from its floor to the stone ledge above, hides, and comes back.
		play(7, 2);
		RespawningBlock block = find(screen().timers, RespawningBlock.class);
		// top keeps the smallest y seen, which is the highest point the block reaches.
		float y = block.y, top = y;
		hero().x = block.x;
		for (int i = 0; i < 40 && !block.gone; i++)
		{
			run(1);
			top = Math.min(top, block.y);
		}
		assertEquals(260, top, 0);
		// Moving him away stops him touching it again; frameRate * 5 frames later it is back at
		// its starting y.
		hero().x = 200;
		run(GameData.frameRate * 5);
		assertFalse(block.gone);
		assertEquals(y, block.y, 0);

		// A block with an enemy over it knocks the enemy out.
		play(4, 0);
		block = find(screen().timers, RespawningBlock.class);
		Flyer flyer = find(screen().enemies, Flyer.class);
		hero().x = block.x;
		for (int i = 0; i < 40 && flyer.state != 7; i++)
			run(1);
		assertEquals(7, flyer.state);
		// The flyer is hit while the block is still below the ledge at 260.
		assertTrue(block.y > 260);

		// The rings of a spawner he touches knock out the enemy over it, which falls and leaves.
		play(3, 3);
		RingSpawner spawner = find(screen().timers, RingSpawner.class);
		flyer = find(screen().enemies, Flyer.class);
		hero().x = spawner.x;
		for (int i = 0; i < 80 && flyer.state != 7; i++)
			run(1);
		assertEquals(7, flyer.state);
		assertTrue(spawner.gone);
		// The spawner hides once it has fired; the knocked-out flyer then gets up to 80 frames to
		// drop out of the enemy list.
		for (int i = 0; i < 80 && screen().enemies.contains(flyer); i++)
			run(1);
		assertFalse(screen().enemies.contains(flyer));
	}
}
