/*
 * Buys through taps in the shop and checks the counts. Each pack trades 100 bananas for 5 of its
 * prop, and too few bananas buy nothing. An SMS offer that billing leaves unpaid only shows a
 * toast and closes the shop.
 */
package com.nortator.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The shop: a 400x360 panel at (200, 60), rows of 45 px; rows 0-4 the SMS offers 1-5 (y 80 + 45k),
 * rows 5-7 the packs of time bags, potions and invincibility props (y 305, 350, 395).
 */
public class ShopTest extends InPlayTest
{
	@Test
	public void theShopOnTheLevelMapSellsPacksForBananasAndSendsOffersToBilling()
	{
		LevelProgress.levelStatus[0] = 0;
		tap(400, 300);
		// Set after the taps that reach the map, so only shop purchases change it: 250 - 100 for
		// the potion pack leaves 150.
		LevelProgress.bananaCount = 250;
		tap(700, 430);
		assertTrue(screen().shopVisible);
		tap(400, 350);
		assertEquals(5, LevelProgress.potionCount);
		assertEquals(150, LevelProgress.bananaCount);
		tap(400, 80);
		assertEquals("购买道具[获取500根香蕉]取消!", ShadowToast.getTextOfLatestToast());
		assertFalse(screen().shopVisible);
		assertEquals(150, LevelProgress.bananaCount);
	}

	@Test
	public void eachPackAddsFiveOfItsPropForAHundredBananasAndNothingWithFewer()
	{
		start();
		// 399 pays for three packs, leaving 399 - 300 = 99, which is below the 100 a fourth pack
		// needs.
		LevelProgress.bananaCount = 399;
		tap(769, 74);
		tap(400, 305);
		tap(400, 350);
		tap(400, 395);
		assertEquals(5, LevelProgress.timeBagCount);
		assertEquals(5, LevelProgress.potionCount);
		assertEquals(5, LevelProgress.invincibilityCount);
		assertEquals(99, LevelProgress.bananaCount);
		tap(400, 305);
		assertEquals(5, LevelProgress.timeBagCount);
		assertEquals(99, LevelProgress.bananaCount);
	}
}
