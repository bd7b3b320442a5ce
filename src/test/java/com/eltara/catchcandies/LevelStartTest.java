/*
 * Checks how a level starts by comparing the built world with the level's asset file, and by
 * driving the back key, the tutorial and the restart path. toChooser and go are also used by other
 * test classes, so they must leave the game where their comments say: first the chooser fully
 * entered, then a GameScreen whose stage is returned. The file helpers read a level's plain text
 * file line by line and find sections by their prefix.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.eltara.catchcandies.actors.suger.CoinPropActor;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.gamescreen.GameEndGroup;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.gamescreen.HowToPlayGroup;
import com.eltara.catchcandies.gamescreen.ShowTargetGroup;
import com.eltara.catchcandies.gamescreen.UIGroup;
import com.eltara.catchcandies.levelscreen.GameStartAnimationGroup;
import com.eltara.catchcandies.levelscreen.LevelCell;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.screens.GameScreen;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.world.LevelMessage;
import com.eltara.catchcandies.world.WorldGroup;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

import org.junit.Test;

public class LevelStartTest extends GameTest {
	/** Goes from the title screen to the prop chooser of a level, with the levels up to it unlocked. */
	static PropChooseGroup toChooser(GameTest t, int level) {
		t.awaitScreen(MainScreen.class);
		// Setting the open count to the level itself is what makes its map cell tappable.
		t.device.read(() -> GamePreferences.levelUnlockNum = level);
		LevelStage map = t.openMap();
		LevelCell cell = cell(map, level);
		// The cell must reach state 1 and the map must own input, or the tap below is not taken.
		t.await("the map", () -> (int) field(cell, "state") == 1 && Gdx.input.getInputProcessor() == map, 10);
		t.tap(cell);
		// Only level 1 shows a comic first, and a tap while it is in MOVE gets past it to the
		// chooser.
		if (level == 1) {
			GameStartAnimationGroup comic = field(map, "gameStartAnimaGroup");
			t.await("the comic", () -> comic.state == GameStartAnimationGroup.MOVE, 10);
			t.device.tap(400, 240);
		}
		PropChooseGroup chooser = field(map, "propChooseGroup");
		t.await("the chooser", () -> (int) field(chooser, "state") == PropChooseGroup.ENTER_FINISH, 10);
		return chooser;
	}

	/** Taps GO in the level screen's prop chooser. */
	static GameStage go(GameTest t, PropChooseGroup chooser) {
		t.tap(field(chooser, "goBtn"));
		t.awaitScreen(GameScreen.class);
		return ((GameScreen) t.screen()).getGameStage();
	}

	private static List<String> levelFile(int level) throws IOException {
		// The path is relative to the working directory, and each level's file is named by its
		// number under the assets folder.
		return Files.readAllLines(Paths.get("src/main/assets", String.valueOf(level)));
	}

	/**
	 * Returns the index of the first line with the prefix, and fails the test instead of returning
	 * a marker when none matches.
	 */
	private static int lineStarting(List<String> file, String start) {
		for (int i = 0; i < file.size(); i++) {
			if (file.get(i).startsWith(start)) return i;
		}
		throw new AssertionError("no line " + start);
	}

	private static int items(List<String> file) {
		// The first line holds the item count after a colon, so a first line of "a:12" gives 12.
		return Integer.parseInt(file.get(0).split(":")[1]);
	}

	private int coinProps(WorldGroup world) {
		// Counts coin props among the candies, the group the prop is added to at RUN.
		return device.read(() -> {
			int n = 0;
			for (Actor a : world.sugerGroup.getChildren()) {
				if (a instanceof CoinPropActor) n++;
			}
			return n;
		});
	}

	@Test
	public void goBuildsLevelOneFromItsFileAndRestartBuildsItAgain() throws IOException {
		List<String> file = levelFile(1);
		// Index of the target line; the line after it holds the target values in the order the
		// assertion below rebuilds.
		int target = lineStarting(file, "target:");
		GameStage stage = go(this, toChooser(this, 1));
		WorldGroup world = field(stage, "mWorldGroup");
		UIGroup ui = field(stage, "mUIGroup");
		ShowTargetGroup board = field(stage, "mShowTargetGroup");
		device.read(() -> {
			assertEquals(GameStage.TARGET, stage.getState());
			assertEquals(ShowTargetGroup.ENTER, board.getState());
			assertEquals(Touchable.disabled, ui.getTouchable());
			// While the board is still showing, the candies already match the file's item count
			// and no fruit exists yet.
			assertEquals(items(file), world.sugerGroup.getChildren().size);
			assertEquals(0, world.fruitGroup.getChildren().size);
			assertEquals(file.get(target), "target:" + LevelMessage.getTarget().value());
			assertEquals(file.get(target + 1), LevelMessage.getTargetItemType() + "," + LevelMessage.getTargetItemNum() + ","
					+ LevelMessage.getTargetLightUpBoxNum() + "," + LevelMessage.getTargetFruitInBoxNum() + ","
					+ LevelMessage.getTargetScore() + "," + LevelMessage.getOneStarScore() + "," + LevelMessage.getTwoStarScore() + ","
					+ LevelMessage.getThreeStarScore() + "," + LevelMessage.getTargetLeadInBoxNum());
			// The per-level tables take a zero-based index, so 0 here means level 1.
			assertEquals(LevelMessage.getTargetByLevel(0), LevelMessage.getTarget());
			assertEquals(LevelMessage.getTargetNumByLevel(0), LevelMessage.getTargetLightUpBoxNum());
			assertEquals(LevelMessage.getTargetScoreByLevel(0), LevelMessage.getTargetScore());
			assertEquals(LevelMessage.LeadNumInLevelAry[0], LevelMessage.getLeadCanFireNum());
			assertEquals("x" + LevelMessage.LeadNumInLevelAry[0], field(field(ui, "availableLeadNumGroup"), "msg"));
			assertEquals("1", field(field(world.mLeftUIGroup, "levelLabelGroup"), "msg"));
			return null;
		});
		await("the tutorial after the target board", () -> stage.getState() == GameStage.COURSE, 10);
		// Leaving the board for the tutorial resets it to INIT.
		assertEquals(ShowTargetGroup.INIT, (int) device.read(board::getState));

		HowToPlayGroup tutorial = field(stage, "mHowToPlayGroup");
		await("step one", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_ONE_ENTER_FINISH, 5);
		tap(field(tutorial, "nextStepBtn"));
		await("step two", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_TWO_ENTER_FINISH, 5);
		device.key(KeyEvent.KEYCODE_BACK);
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);

		device.read(() -> {
			// Zero shots left ends the run without any play, which brings up the end panel.
			LevelMessage.setLeadCanFireNum(0);
			return null;
		});
		GameEndGroup end = field(stage, "mGameEndGroup");
		await("the end panel", () -> (int) field(end, "state") == GameEndGroup.ENTER_FINISH, 10);
		tap(field(end, "mRestartButton"));
		// Restart opens the game stage's own chooser, not the one on the map.
		PropChooseGroup chooser = field(stage, "mPropChooseGroup");
		await("the chooser", () -> (int) field(chooser, "state") == PropChooseGroup.ENTER_FINISH, 10);
		tap(field(chooser, "goBtn"));
		await("the level again", () -> stage.getState() == GameStage.TARGET, 5);
		device.read(() -> {
			assertTrue(screen() instanceof GameScreen);
			// The rebuilt level has the file's candies again, not extra ones, and its shot count
			// and label are reset.
			assertEquals(items(file), world.sugerGroup.getChildren().size);
			assertEquals(LevelMessage.LeadNumInLevelAry[0], LevelMessage.getLeadCanFireNum());
			assertEquals("x" + LevelMessage.LeadNumInLevelAry[0], field(field(ui, "availableLeadNumGroup"), "msg"));
			return null;
		});
	}

	@Test
	public void backKeySkipsTheTargetBoardAndTheTickedPropIsPlacedAtRun() throws IOException {
		List<String> file = levelFile(2);
		// The line three after the target line is a comma list whose last two values the test
		// reads as the coin prop's x and y in pixels.
		String[] positions = file.get(lineStarting(file, "target:") + 3).split(",");
		PropChooseGroup chooser = toChooser(this, 2);
		tap(field(chooser, "coinCellGroup"));
		// Ticking the coin cell sets the flag read by isConsumeLightUp.
		assertTrue(device.read(PropsMsg::isConsumeLightUp));
		GameStage stage = go(this, chooser);
		WorldGroup world = field(stage, "mWorldGroup");
		ShowTargetGroup board = field(stage, "mShowTargetGroup");
		assertEquals(ShowTargetGroup.ENTER, (int) device.read(board::getState));
		// The ticked prop is not placed while the board shows.
		assertEquals(0, coinProps(world));

		device.key(KeyEvent.KEYCODE_BACK);
		// The board is already in EXIT right after the key, before any wait.
		assertEquals(ShowTargetGroup.EXIT, (int) device.read(board::getState));
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);
		HowToPlayGroup tutorial = field(stage, "mHowToPlayGroup");
		// Level 2 reaches RUN with its tutorial never started.
		assertEquals(HowToPlayGroup.STATE_INIT, (int) device.read(tutorial::getState));
		assertEquals(1, coinProps(world));
		device.read(() -> {
			// The ticked prop's stock is spent when it is placed.
			assertEquals(0, GamePreferences.coinPropNum);
			assertEquals(items(file) + 1, world.sugerGroup.getChildren().size);
			// peek gives the last child, where the prop added at RUN sits.
			CoinPropActor prop = (CoinPropActor) world.sugerGroup.getChildren().peek();
			Vector2 at = new Vector2(Float.parseFloat(positions[positions.length - 2]), Float.parseFloat(positions[positions.length - 1]));
			// Body positions are in world units, the file's pixels divided by 30, matched within
			// 0.01.
			assertTrue(prop.body.getPosition().epsilonEquals(at.scl(1 / 30f), 0.01f));
			return null;
		});
	}

	@Test
	public void levelOneTutorialStepsByFlingAndTapThenRuns() {
		GameStage stage = go(this, toChooser(this, 1));
		WorldGroup world = field(stage, "mWorldGroup");
		HowToPlayGroup tutorial = field(stage, "mHowToPlayGroup");
		device.key(KeyEvent.KEYCODE_BACK);
		// The back key here skips only the board, and the tutorial still runs.
		await("the tutorial", () -> stage.getState() == GameStage.COURSE, 5);
		await("step one", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_ONE_ENTER_FINISH, 5);
		// The world stays stopped while the tutorial shows.
		assertFalse(device.read(world::isAct));
		// A quick 0.02 second horizontal drag is the fling that moves past step one.
		device.drag(300, 240, 600, 240, 0.02);
		await("step two", () -> tutorial.getState() == HowToPlayGroup.STATE_STEP_TWO_ENTER_FINISH, 5);
		assertEquals(GameStage.COURSE, (int) device.read(stage::getState));
		// A tap ends step two and starts RUN, which sets the world acting.
		device.tap(400, 240);
		await("RUN", () -> stage.getState() == GameStage.RUN, 5);
		assertEquals(HowToPlayGroup.STATE_INIT, (int) device.read(tutorial::getState));
		assertTrue(device.read(world::isAct));
	}
}
