/*
 * Checks that the loading screen stays for at least six seconds from its load stage's start time
 * before the main screen appears. It also checks the first-start defaults: 2000 coins, level 1
 * unlocked and one coin prop.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.screens.LoadScreen;
import com.eltara.catchcandies.screens.MainScreen;

import org.junit.Test;

public class StartTest extends GameTest {
	@Test
	public void loadingScreenHandsOverToTheMainScreenAfterSixSeconds() {
		await("the loading screen", () -> game().getScreen() instanceof LoadScreen, 10);
		long loadStart = device.read(() -> field(field(game().getScreen(), "loadStage"), "loadStartTime"));
		awaitScreen(MainScreen.class);
		assertTrue(System.currentTimeMillis() - loadStart >= 6000);
		assertEquals(2000, GamePreferences.coinNum);
		assertEquals(1, GamePreferences.levelUnlockNum);
		assertEquals(1, GamePreferences.coinPropNum);
	}
}
