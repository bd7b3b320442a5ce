/*
 * Checks that preferences written during play survive a restart. The first device shows the
 * first-start defaults, and the test writes new values to every saved field. It then closes that
 * device, starts a new one and expects each value back. After the reload, with six levels
 * unlocked, all five unlock-shown flags read true, including the coin flag that was written as
 * false.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.device.Device;

import java.util.Arrays;

import org.junit.Test;

public class SavedProgressTest extends GameTest {
	@Test
	public void progressSavedOnLeavingIsLoadedOnTheNextStartWithReachedPropsMarkedShown() {
		int[] stars = new int[60];
		long[] scores = new long[60];
		int[] leastLeads = new int[60];
		for (int i = 0; i < 60; i++) {
			// Each level gets its own values, so any shift between indexes fails the comparison.
			stars[i] = i % 4;
			scores[i] = 1000L * i + 7;
			leastLeads[i] = i % 9;
		}
		int[] none = new int[60];
		// -1 marks a level with no least-lead record.
		Arrays.fill(none, -1);
		device.read(() -> {
			assertTrue(GamePreferences.isFirst);
			assertEquals(1, GamePreferences.levelUnlockNum);
			assertEquals(2000, GamePreferences.coinNum);
			assertArrayEquals(new int[60], GamePreferences.starAry);
			assertArrayEquals(new long[60], GamePreferences.bestScoreAry);
			assertArrayEquals(none, GamePreferences.leastLeadAry);
			// A new player has one coin prop, and only that prop's unlock counts as shown.
			assertArrayEquals(new int[] {1, 0, 0, 0, 0}, props());
			assertArrayEquals(new boolean[] {true, false, false, false, false}, shown());
			assertTrue(GamePreferences.isMusicOn && GamePreferences.isSoundOn && !GamePreferences.isAdFree);

			System.arraycopy(stars, 0, GamePreferences.starAry, 0, 60);
			System.arraycopy(scores, 0, GamePreferences.bestScoreAry, 0, 60);
			System.arraycopy(leastLeads, 0, GamePreferences.leastLeadAry, 0, 60);
			GamePreferences.levelUnlockNum = 6;
			GamePreferences.coinNum = 12345;
			GamePreferences.coinPropNum = 5;
			GamePreferences.scoreMultiplePropNum = 6;
			GamePreferences.speedPropNum = 7;
			GamePreferences.bigPropNum = 8;
			GamePreferences.doublePropNum = 9;
			GamePreferences.hasShowUnlockCoinProp = false;
			GamePreferences.hasShowUnlockDoubleProp = true;
			GamePreferences.isMusicOn = false;
			GamePreferences.isAdFree = true;
			return null;
		});
		// Closing ends the game, and a new Device starts it again from what was saved.
		device.close();
		device = new Device();
		device.read(() -> {
			assertFalse(GamePreferences.isFirst);
			assertEquals(6, GamePreferences.levelUnlockNum);
			assertEquals(12345, GamePreferences.coinNum);
			assertArrayEquals(stars, GamePreferences.starAry);
			assertArrayEquals(scores, GamePreferences.bestScoreAry);
			assertArrayEquals(leastLeads, GamePreferences.leastLeadAry);
			assertArrayEquals(new int[] {5, 6, 7, 8, 9}, props());
			assertArrayEquals(new boolean[] {true, true, true, true, true}, shown());
			assertFalse(GamePreferences.isMusicOn);
			assertTrue(GamePreferences.isSoundOn && GamePreferences.isAdFree);
			return null;
		});
	}

	private static int[] props() {
		return new int[] {GamePreferences.coinPropNum, GamePreferences.scoreMultiplePropNum, GamePreferences.speedPropNum,
				GamePreferences.bigPropNum, GamePreferences.doublePropNum};
	}

	private static boolean[] shown() {
		return new boolean[] {GamePreferences.hasShowUnlockCoinProp, GamePreferences.hasShowUnlockScoreProp,
				GamePreferences.hasShowUnlockSpeedProp, GamePreferences.hasShowUnlockBigProp, GamePreferences.hasShowUnlockDoubleProp};
	}
}
