/*
 * Exercises a running level: aiming by drag, firing by tap and by the fire button, the settings
 * pop-up with its music and sound switches, and the quit pop-up. Each test first calls play, which
 * enters level 2, skips its target board and fills the fields the helpers read. A helper called
 * before play finds those fields null.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.math.Vector2;
import com.eltara.catchcandies.configs.AudioUtil;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.ExitGroup;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.SettingPopGroup;
import com.eltara.catchcandies.gamescreen.UIGroup;
import com.eltara.catchcandies.lead.LeadActor;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.world.Launcher;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.TrajectoryGroup;
import com.eltara.catchcandies.world.WorldGroup;

import org.junit.Test;

public class PlayingTest extends GameTest {
	/**
	 * Set by play and read by the helpers below.
	 */
	private GameStage stage;
	private WorldGroup world;
	private UIGroup ui;
	private SettingPopGroup pop;

	/** Starts level 2, which has no tutorial, and skips its target board. */
	private void play() {
		stage = LevelStartTest.go(this, LevelStartTest.toChooser(this, 2));
		world = field(stage, "mWorldGroup");
		ui = field(stage, "mUIGroup");
		pop = field(ui, "mSettingPopGroup");
		device.key(KeyEvent.KEYCODE_BACK);
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);
	}

	private void openPopUp() {
		tap(field(ui, "mSettingBtn"));
		// The settings button pauses at once, and the pop-up then animates open.
		assertEquals(GameStage.PAUSE, (int) device.read(stage::getState));
		await("the open pop-up", () -> pop.getState() == SettingPopGroup.POP_FINISH, 5);
	}

	private Vector2 velocity() {
		// Copies the static vector so later aiming cannot change the value being checked.
		return device.read(() -> new Vector2(TrajectoryGroup.startingVelocity));
	}

	private String shotsShown() {
		return device.read(() -> field(field(ui, "availableLeadNumGroup"), "msg"));
	}

	@Test
	public void dragAimsWithinTheClamps() {
		play();
		Launcher launcher = stage.getLauncher();
		// A drag toward the top right hits the clamp at x 25 and y -2.
		device.drag(250, 420, 790, 20, 0.5);
		assertEquals(new Vector2(25, -2), velocity());
		// The launcher's angle is the velocity's angle minus 270 degrees.
		assertEquals(velocity().angleDeg() - 270, (float) device.read(() -> field(launcher, "angle")), 0.01f);
		// Dragging back moves the aim only part way, to a point strictly inside the clamps.
		device.drag(790, 20, 250, 420, 0.5);
		Vector2 v = velocity();
		assertTrue(v.toString(), v.x > -25 && v.x < 0 && v.y > -25 && v.y < -2);
		device.drag(790, 20, 250, 420, 0.5);
		// A second drag back reaches the other corner, so x stays within -25 to 25 and y within
		// -25 to -2.
		assertEquals(new Vector2(-25, -25), velocity());
	}

	@Test
	public void tapAndFireButtonLaunchUntilNoShotIsLeft() {
		play();
		Launcher launcher = stage.getLauncher();
		device.read(() -> {
			// Only two shots, so the third attempt covers the empty case.
			LevelMessage.setLeadCanFireNum(2);
			return null;
		});
		// A tap in the field fires as the button does.
		device.tap(450, 200);
		await("a lollipop", () -> LevelMessage.useLeadNum == 1, 5);
		assertTrue(device.read(() -> world.leadGroup.getChildren().first() instanceof LeadActor));
		assertEquals(1, (int) device.read(LevelMessage::getLeadCanFireNum));
		assertEquals("x1", shotsShown());
		// Waits for the refill so the button's shot is counted.
		await("the refilled launcher", launcher::canLaunch, 5);
		tap(field(ui, "mFireButton"));
		await("a second lollipop", () -> LevelMessage.useLeadNum == 2, 5);
		assertEquals(0, (int) device.read(LevelMessage::getLeadCanFireNum));
		assertEquals("x0", shotsShown());
		// With no shots left neither the button nor a tap fires, and the used count stays at 2.
		tap(field(ui, "mFireButton"));
		device.tap(450, 200);
		assertEquals(2, (int) device.read(() -> LevelMessage.useLeadNum));
		assertEquals(0, (int) device.read(LevelMessage::getLeadCanFireNum));
	}

	@Test
	public void settingsButtonBackKeyAndTapOutsidePauseAndResume() {
		play();
		device.tap(450, 200);
		await("a lollipop", () -> world.leadGroup.getChildren().size == 1, 5);
		device.key(KeyEvent.KEYCODE_BACK);
		// Captures the lollipop in flight to show that the pause freezes it.
		LeadActor lead = device.read(() -> (LeadActor) world.leadGroup.getChildren().first());
		Vector2 at = device.read(() -> new Vector2(lead.body.getPosition()));
		assertEquals(GameStage.PAUSE, (int) device.read(stage::getState));
		assertFalse(device.read(world::isAct));
		await("the open pop-up", () -> pop.getState() == SettingPopGroup.POP_FINISH, 5);
		// While paused, the body has not moved, even across the pop-up's opening frames.
		assertEquals(at, device.read(() -> new Vector2(lead.body.getPosition())));
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameStage.RUN, (int) device.read(stage::getState));
		assertTrue(device.read(world::isAct));
		await("the closed pop-up", () -> pop.getState() == SettingPopGroup.INIT, 5);

		tap(field(ui, "mSettingBtn"));
		Object grey = field(ui, "greyBg");
		// Waits for the grey background to reach state 2 before tapping outside the pop-up.
		await("the grey background", () -> (int) field(grey, "state") == 2, 5);
		// A tap outside while the pop-up is still opening keeps the game paused; once it has fully
		// opened, the same tap resumes.
		device.tap(600, 240);
		assertEquals(GameStage.PAUSE, (int) device.read(stage::getState));
		await("the open pop-up", () -> pop.getState() == SettingPopGroup.POP_FINISH, 5);
		device.tap(600, 240);
		assertEquals(GameStage.RUN, (int) device.read(stage::getState));
	}

	@Test
	public void popUpTogglesMusicAndSound() {
		play();
		AudioUtil audio = stage.getAudioUtil();
		// Game music plays in RUN and stops when the pop-up pauses the game.
		assertTrue(device.read(audio.gamescreen_bgm::isPlaying));
		openPopUp();
		assertFalse(device.read(audio.gamescreen_bgm::isPlaying));
		tap(field(pop, "mMusicBtn"));
		tap(field(pop, "mSoundBtn"));
		// Each button switches its own preference off.
		assertFalse(device.read(() -> GamePreferences.isMusicOn || GamePreferences.isSoundOn));
		device.key(KeyEvent.KEYCODE_BACK);
		assertEquals(GameStage.RUN, (int) device.read(stage::getState));
		// With music off, resuming does not restart it.
		assertFalse(device.read(audio.gamescreen_bgm::isPlaying));
		await("the closed pop-up", () -> pop.getState() == SettingPopGroup.INIT, 5);

		openPopUp();
		tap(field(pop, "mMusicBtn"));
		assertTrue(device.read(() -> GamePreferences.isMusicOn));
		device.key(KeyEvent.KEYCODE_BACK);
		// Turning music back on restarts it at resume, while sound stays off.
		assertTrue(device.read(audio.gamescreen_bgm::isPlaying));
		assertFalse(device.read(() -> GamePreferences.isSoundOn));
	}

	@Test
	public void quitPopUpPlaysOnOrQuitsToTheMap() {
		play();
		ExitGroup exit = field(stage, "mExitGroup");
		openPopUp();
		tap(field(pop, "mExitButton"));
		await("the quit pop-up", () -> exit.getState() == ExitGroup.ENTER_FINISH, 5);
		// The quit pop-up keeps the stage paused.
		assertEquals(GameStage.PAUSE, (int) device.read(stage::getState));
		tap(field(exit, "mExitPlayOnButton"));
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);
		assertEquals(ExitGroup.INIT, (int) device.read(exit::getState));
		// Play on resumes and closes both pop-ups.
		await("the closed pop-up", () -> pop.getState() == SettingPopGroup.INIT, 5);

		openPopUp();
		tap(field(pop, "mExitButton"));
		await("the quit pop-up", () -> exit.getState() == ExitGroup.ENTER_FINISH, 5);
		tap(field(exit, "mExitQuitButton"));
		awaitScreen(LevelScreen.class);
		// Quitting returns to the map, which records that it came from the quit button, and
		// empties the level's candies.
		assertEquals(LevelStage.FROM_GAMESCREEN_QUIT_BTN, ((LevelScreen) screen()).getFromScreenState());
		assertEquals(0, (int) device.read(() -> world.sugerGroup.getChildren().size));
	}
}
