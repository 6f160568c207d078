/*
 * Writes saved values into the theAngryMonkeys and prop preference files before the game starts,
 * then checks that each one reached its LevelProgress field and that a tap at (400, 300) leaves
 * the menu on level 1.
 */
package com.nortator.game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Progress saved by an earlier run, in both preference files, is read when the app starts. */
public class SavedProgressTest extends GameTest
{
	@Override
	@Before
	public void launch()
	{
		// commit() writes synchronously, so both files hold these values before super.launch()
		// lets the game read them.
		RuntimeEnvironment.getApplication().getSharedPreferences("theAngryMonkeys", 0).edit().putInt("banana", 120)
				.putInt("hpMedicine", 4).putInt("Jewel", 7).putInt("strongPropsCount", 2).putInt("timePropsCount", 3)
				.putInt("MaxHP", 5).putInt("level0", 3).putInt("level1", 0).putInt("level_21", 2).putInt("levelCups01", 2)
				.putBoolean("Activation", true).commit();
		RuntimeEnvironment.getApplication().getSharedPreferences("prop", 0).edit().putInt("daoju012", 1).commit();
		super.launch();
	}

	@Test
	public void savedProgressIsReadAtLaunch()
	{
		assertEquals(120, LevelProgress.bananaCount);
		assertEquals(4, LevelProgress.potionCount);
		assertEquals(7, LevelProgress.diamondCount);
		assertEquals(2, LevelProgress.invincibilityCount);
		assertEquals(3, LevelProgress.timeBagCount);
		assertEquals(5, LevelProgress.maxHealth);
		// Only level0 and level1 are stored; the ten levels with no key read as -1.
		assertArrayEquals(new int[] { 3, 0, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 }, LevelProgress.levelStatus);
		// The key suffixes give the indexes: level_21 goes to levelStages[1], levelCups01 to
		// stageCups[0][1], and daoju012 to pickupSlots[0][1][2].
		assertEquals(2, LevelProgress.levelStages[1]);
		assertEquals(2, LevelProgress.stageCups[0][1]);
		assertEquals(1, LevelProgress.pickupSlots[0][1][2]);
		assertTrue(LevelProgress.tipShown);
		tap(400, 300);
		assertEquals(1, menu().currentLevel);
	}
}
