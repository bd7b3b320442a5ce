/*
 * Plays level 1 from the title through its tutorial, then fires shots from a fixed list of aims
 * until the stage leaves RUN, and expects a won end panel. Each shot first pins the aim at its
 * clamped corner and drags by one AIMS offset. It then fires, alternating a screen tap and the
 * fire button, and waits for the shot to be counted and the field to clear before the next one.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.GameEndGroup;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.HowToPlayGroup;
import com.eltara.catchcandies.world.Launcher;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.WorldGroup;

import org.junit.Test;

public class LevelOneWinTest extends GameTest {
	/** Drags left and down, in pixels, that aim each shot from the aim's corner (25, -2). */
	private static final int[][] AIMS = {{570, 100}, {50, 100}, {300, 200}, {470, 300}, {150, 300}, {400, 450}, {200, 450}, {300, 60}};

	@Test
	public void levelOneIsWonByAimingAndFiring() {
		GameStage stage = LevelStartTest.go(this, LevelStartTest.toChooser(this, 1));
		WorldGroup world = field(stage, "mWorldGroup");
		Launcher launcher = stage.getLauncher();
		HowToPlayGroup tutorial = field(stage, "mHowToPlayGroup");
		await("the tutorial after the target board", () -> stage.getState() == GameStage.COURSE, 20);
		await("step one", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_ONE_ENTER_FINISH, 5);
		tap(field(tutorial, "nextStepBtn"));
		await("step two", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_TWO_ENTER_FINISH, 5);
		device.key(KeyEvent.KEYCODE_BACK);
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);

		// The loop ends at the first check that finds the stage outside RUN, which is what a
		// winning shot causes.
		for (int shot = 0; device.read(() -> stage.getState() == GameStage.RUN); shot++) {
			// From some aims a single drag moves the velocity only part way, so two drags toward
			// the top right rest it at (25, -2) and every offset drag starts from the same aim.
			device.drag(200, 470, 790, 10, 0.3);
			device.drag(200, 470, 790, 10, 0.3);
			device.drag(789, 1, 789 - AIMS[shot][0], 1 + AIMS[shot][1], 0.3);
			if (shot % 2 == 0) {
				device.tap(600, 240);
			} else {
				tap(field(field(stage, "mUIGroup"), "mFireButton"));
			}
			// A separate copy of the count for the lambdas below, since shot itself keeps
			// changing.
			int fired = shot + 1;
			await("shot " + fired, () -> LevelMessage.useLeadNum == fired, 5);
			// Waits until the lollipops, including dying ones, are gone and the launcher can fire
			// again, or until the stage has left RUN, as it does after the last shot.
			await("shot " + fired + " to land", () -> stage.getState() != GameStage.RUN || world.leadGroup.getChildren().size == 0
					&& world.leadToDieGroup.getChildren().size == 0 && launcher.canLaunch(), 90);
		}
		GameEndGroup end = field(stage, "mGameEndGroup");
		await("the end panel", () -> end.getState() == GameEndGroup.ENTER_FINISH, 60);
		// Winning level 1 must open level 2 and give it at least one star.
		device.read(() -> {
			assertEquals(GameStage.END, stage.getState());
			assertTrue(LevelMessage.isTargetFinish());
			assertTrue(((Actor) field(end, "levelComplete")).isVisible());
			assertEquals(2, GamePreferences.levelUnlockNum);
			assertTrue(GamePreferences.starAry[0] >= 1);
			return null;
		});
	}
}
