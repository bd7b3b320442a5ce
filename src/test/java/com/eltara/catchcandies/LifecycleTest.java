/*
 * Drives pause, resume, focus and back-key events through the device and checks the resulting
 * screen, music and saved data. Resume passes through a loading screen and sets isResumeFinish
 * when done, and the tests expect the screen from before the pause to return as the same object.
 * The private helpers read the title stage, so they assume the title screen is current.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.Screen;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.mainscreen.MainStage;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.screens.LoadScreen;
import com.eltara.catchcandies.screens.MainScreen;

import java.util.List;

import org.junit.Test;

public class LifecycleTest extends GameTest {
	@Test
	public void resumeReloadsAndReturnsToTheLevelScreenWithInputAndMusic() {
		awaitTitle();
		tap(device.read(() -> field(stage(), "playButton")));
		awaitScreen(LevelScreen.class);
		Screen level = screen();
		device.pause();
		// Pausing stops the music at once.
		assertFalse(musicPlays());
		device.resume();
		// Right after resume a loading screen is current, with its stage in state 2, until the
		// reload completes.
		assertTrue(device.read(() -> game().getScreen() instanceof LoadScreen && !game().isResumeFinish));
		assertEquals(2, (int) device.read(() -> field(field(game().getScreen(), "loadStage"), "state")));
		await("the resume", () -> game().isResumeFinish, 30);
		// assertSame: the very level screen object from before the pause comes back, not a new
		// one.
		assertSame(level, screen());
		assertTrue(musicPlays());
		device.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(MainScreen.class);
	}

	@Test
	public void pauseWhileLoadingResumesToTheScreenBeforeIt() {
		await("the loading screen", () -> game().getScreen() instanceof LoadScreen, 10);
		device.pause();
		// A pause during the first load must still lead to the title afterwards.
		device.resume();
		await("the resume", () -> game().isResumeFinish, 30);
		awaitTitle();
		tap(device.read(() -> field(stage(), "playButton")));
		awaitScreen(LevelScreen.class);
		Screen level = screen();
		device.pause();
		device.resume();
		// Half a second between two pause and resume pairs puts the second pause during or shortly
		// after the first reload, and the level screen must come back either way.
		device.run(0.5);
		device.pause();
		device.resume();
		await("the resume", () -> game().isResumeFinish, 30);
		assertSame(level, screen());
	}

	@Test
	public void focusLossSendsPlatformSixAndKeepsTheMusicOffUntilFocusReturns() throws Exception {
		awaitTitle();
		List<Integer> platform = recordPlatform();
		// Losing focus clears isFocus and records platform message 6.
		device.controller.windowFocusChanged(false);
		assertFalse(device.read(() -> game().isFocus));
		assertTrue(platform.contains(6));
		device.pause();
		device.resume();
		await("the resume", () -> game().isResumeFinish, 30);
		assertEquals(3, (int) device.read(() -> field(stage(), "state")));
		// A resume while unfocused keeps the music off even after the title settles.
		assertFalse(musicPlays());
		device.controller.windowFocusChanged(true);
		assertTrue(device.read(() -> game().isFocus));
		assertTrue(musicPlays());
	}

	@Test
	public void pauseSavesThePreferences() {
		awaitScreen(MainScreen.class);
		SharedPreferences saved = device.activity.getSharedPreferences("pegglegame", 0);
		// Nothing is saved under this key before the first pause.
		assertFalse(saved.contains("coinNum"));
		device.read(() -> GamePreferences.coinNum = 1234);
		device.pause();
		assertEquals(1234, saved.getInt("coinNum", 0));
		// The same pause also saves isFirst as false.
		assertFalse(saved.getBoolean("isFirst", true));
	}

	@Test
	public void backKeyOnTheTitleEndsTheApp() {
		awaitScreen(MainScreen.class);
		device.key(KeyEvent.KEYCODE_BACK);
		await("the exit", () -> CatchCandiesActivity.isExit && device.activity.isFinishing(), 5);
	}

	private MainStage stage() {
		// Reads the title stage, so use it only while the title screen is current.
		return field(game().getScreen(), "mainStage");
	}

	private boolean musicPlays() {
		return device.read(() -> game().getAudioUtil().mainscreen_bgm.isPlaying());
	}

	private void awaitTitle() {
		awaitScreen(MainScreen.class);
		// State 3 of the title stage is the settled state awaited before any tap.
		await("the title to drop in", () -> (int) field(stage(), "state") == 3, 10);
	}
}
