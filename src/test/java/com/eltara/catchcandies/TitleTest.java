/*
 * Checks the title screen of the running game: the title dropping in with its music and a platform
 * message, and the play, help, settings, music, sound, rate and more-games buttons. Each test
 * waits for MainScreen, taps buttons read from MainStage's fields, and waits on its state and
 * setState numbers or on what the app sends out. State 3 is the title after it has dropped in, and
 * setState 1, 3 and 4 are the settings closed, open and shrinking.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.badlogic.gdx.audio.Sound;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.mainscreen.HelpGroup;
import com.eltara.catchcandies.mainscreen.MainStage;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.screens.MainScreen;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class TitleTest extends GameTest {
	@Test
	public void titleDropsInWithMusicAndAPlatformMessage() throws Exception {
		List<Integer> platform = recordPlatform();
		awaitScreen(MainScreen.class);
		// Just after the screen appears, the title is still at state 2 and the settings are
		// closed.
		assertEquals(2, (int) device.read(() -> field(stage(), "state")));
		assertEquals(1, (int) device.read(() -> field(stage(), "setState")));
		await("the title to drop in", () -> (int) field(stage(), "state") == 3, 10);
		assertTrue(device.read(() -> game().getAudioUtil().mainscreen_bgm.isPlaying()));
		// Message 1 is sent with the title.
		assertTrue(platform.contains(1));
	}

	@Test
	public void playOpensTheLevelScreenFromTheTitle() {
		awaitTitle();
		tap(actor("playButton"));
		awaitScreen(LevelScreen.class);
		// The level screen records that it was opened from the title's play button.
		assertEquals(LevelStage.FROM_MAINSCREEN_PLAY_BTN, (int) device.read(() -> ((LevelScreen) game().getScreen()).getFromScreenState()));
	}

	@Test
	public void helpOpensAndClosesByButtonAndBackKeyAndShutsTheSettings() {
		openSettings();
		HelpGroup help = actor("helpGroup");
		tap(actor("helpButton"));
		// Help starts to open while the settings panel shrinks.
		await("help to open over shrinking settings", () -> help.getState() == HelpGroup.ENTER && help.isVisible()
				&& (int) field(stage(), "setState") == 4, 5);
		await("help to open", () -> help.getState() == HelpGroup.ENTER_FINISH, 10);
		tap(field(help, "closeBtn"));
		await("help to start closing", () -> help.getState() == HelpGroup.EXIT, 5);
		await("help to close", () -> help.getState() == HelpGroup.INIT && !help.isVisible(), 10);
		// Closing help leaves the settings closed.
		assertEquals(1, (int) device.read(() -> field(stage(), "setState")));
		tap(actor("helpButton"));
		await("help to open", () -> help.getState() == HelpGroup.ENTER_FINISH, 10);
		// Back closes help without leaving the app.
		device.key(KeyEvent.KEYCODE_BACK);
		await("help to close", () -> help.getState() == HelpGroup.INIT, 10);
		assertFalse(CatchCandiesActivity.isExit);
		assertFalse(device.activity.isFinishing());
	}

	@Test
	public void settingsPanelIgnoresTapsWhileMovingAndTogglesOnlyWhenOpen() {
		awaitTitle();
		tap(actor("setButton"));
		// The second tap lands while the panel is moving and is ignored, so the panel ends open.
		tap(actor("setButton"));
		await("the settings to open", () -> (int) field(stage(), "setState") == 3, 10);
		tap(actor("setButton"));
		await("the settings to shrink", () -> (int) field(stage(), "setState") == 4, 5);
		await("the settings to close", () -> (int) field(stage(), "setState") == 1, 10);
		// With the settings closed, the music button does nothing.
		tap(actor("musicButton"));
		assertTrue(GamePreferences.isMusicOn);
	}

	@Test
	public void musicSwitchPausesAndPlaysTheTitleMusic() {
		openSettings();
		tap(actor("musicButton"));
		await("the music to stop", () -> !GamePreferences.isMusicOn && !game().getAudioUtil().mainscreen_bgm.isPlaying(), 5);
		tap(actor("musicButton"));
		await("the music to play", () -> GamePreferences.isMusicOn && game().getAudioUtil().mainscreen_bgm.isPlaying(), 5);
	}

	@Test
	public void soundSwitchSilencesTheEffects() throws Exception {
		openSettings();
		// The device's clock restarts with each test, but AudioUtil's static last play time does not.
		Field lastPlay = AudioUtil.class.getDeclaredField("lastPlayTime");
		lastPlay.setAccessible(true);
		lastPlay.set(null, 0L);
		AtomicInteger clicks = new AtomicInteger();
		// The click sound is swapped for a proxy that counts play calls and answers hashCode and
		// equals itself; other calls return null.
		device.read(() -> game().getAudioUtil().btnClick = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(),
				new Class<?>[] {Sound.class}, (proxy, method, args) -> {
					switch (method.getName()) {
					case "play": return (long) clicks.incrementAndGet();
					case "hashCode": return System.identityHashCode(proxy);
					case "equals": return proxy == args[0];
					default: return null;
					}
				}));
		tap(actor("soundButton"));
		await("the sound to go off", () -> !GamePreferences.isSoundOn, 5);
		// Half a second with sound off plays no click, not even for the tap that turned it off.
		device.run(0.5);
		assertEquals(0, clicks.get());
		tap(actor("soundButton"));
		// The tap that turns sound back on plays one click.
		await("the sound to come back", () -> GamePreferences.isSoundOn && clicks.get() == 1, 5);
	}

	@Test
	public void rateOpensTheMarketOrToastsWhereNoneAnswers() {
		awaitTitle();
		tap(actor("rateButton"));
		// The first tap starts a view intent for the app's market page.
		await("the market", () -> shadowOf(device.activity).peekNextStartedActivity() != null, 5);
		Intent market = shadowOf(device.activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.eltara.catchcandies", market.getDataString());
		// From here Robolectric starts only activities that resolve, and none does, so the next
		// tap ends in the toast.
		shadowOf(device.activity.getApplication()).checkActivities(true);
		tap(actor("rateButton"));
		await("the toast", () -> "Market Not Work".equals(ShadowToast.getTextOfLatestToast()), 5);
	}

	@Test
	public void moreGamesSendsPlatformMessageTwo() throws Exception {
		awaitTitle();
		List<Integer> platform = recordPlatform();
		tap(actor("moreGameButton"));
		await("a Platform message", () -> !platform.isEmpty(), 5);
		// More games sends exactly one message, 2.
		assertEquals(List.of(2), platform);
	}

	private MainStage stage() {
		return field(game().getScreen(), "mainStage");
	}

	private <T> T actor(String name) {
		return device.read(() -> field(stage(), name));
	}

	private void awaitTitle() {
		awaitScreen(MainScreen.class);
		await("the title to drop in", () -> (int) field(stage(), "state") == 3, 10);
	}

	private void openSettings() {
		awaitTitle();
		tap(actor("setButton"));
		await("the settings to open", () -> (int) field(stage(), "setState") == 3, 10);
	}
}
