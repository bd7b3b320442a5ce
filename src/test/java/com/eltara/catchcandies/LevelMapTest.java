/*
 * Starts the game with saved progress already written, then checks the level map. It covers which
 * cells are open, their stars, halos and path dots, how drags turn pages, what a tap on an open or
 * a locked level does, the intro comic of level 1, and both ways back to the title. Each test sets
 * stage through openMap before any helper reads it.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.levelscreen.GameStartAnimationGroup;
import com.eltara.catchcandies.levelscreen.LevelCell;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.ui.PageScrollPane;
import com.eltara.catchcandies.world.LevelMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LevelMapTest extends GameTest {
	private LevelStage stage;

	/** Saved progress: 23 levels open, stars 3, 2, 1 on levels 1 to 3 and 2 on level 21. */
	@Override
	public void startDevice() {
		// The preferences are written before super.startDevice so they are in place when the game
		// starts. levelGroup4 holds levels 21 to 25, since each group has five levels and (21 - 1)
		// / 5 = 4.
		RuntimeEnvironment.getApplication().getSharedPreferences("pegglegame", 0).edit()
				.putInt("levelUnlockNum", 23)
				.putString("levelGroup0", "3,900_2,800_1,700_0,0_0,0")
				.putString("levelGroup4", "2,600_0,0_0,0_0,0_0,0")
				.putBoolean("isFirst", false).commit();
		super.startDevice();
	}

	private LevelCell cell(int level) {
		return cell(stage, level);
	}

	private PageScrollPane pane() {
		return field(field(stage, "levelChooseGroup"), "pageScrollPane");
	}

	@Test
	public void theMapShowsSavedLocksAndStars() {
		stage = openMap();
		await("the halo on level 23", ((Actor) field(cell(23), "levelCellHalo"))::isVisible, 5);
		device.read(() -> {
			for (int level = 1; level <= 60; level++) {
				// Levels up to the 23 unlocked expect state 1, the rest 2.
				assertEquals("level " + level, level <= 23 ? 1 : 2, (int) field(cell(level), "state"));
			}
			// Each row is a level and its three star states: 2 for each earned star and 1
			// otherwise, so level 2 with two stars is 2, 2, 1 and level 4 with none is 1, 1, 1.
			// The halo shows only on open levels without their first star, here 4 and 23.
			int[][] stars = {{1, 2, 2, 2}, {2, 2, 2, 1}, {3, 2, 1, 1}, {4, 1, 1, 1}, {21, 2, 2, 1}, {23, 1, 1, 1}};
			for (int[] row : stars) {
				LevelCell c = cell(row[0]);
				assertEquals(row[1], (int) field(field(c, "starOne"), "state"));
				assertEquals(row[2], (int) field(field(c, "starTwo"), "state"));
				assertEquals(row[3], (int) field(field(c, "starThree"), "state"));
				assertEquals("halo of level " + row[0], row[1] == 1, ((Actor) field(c, "levelCellHalo")).isVisible());
			}
			assertFalse(((Actor) field(cell(24), "levelCellHalo")).isVisible());
			Actor[] onPageTwo = field(field(field(stage, "levelChooseGroup"), "pageTwo"), "pathDots");
			// The path on page two is drawn up to level 23 and stops before the locked level 24.
			assertTrue(onPageTwo[cell(23).getPathDotEndIndex()].isVisible());
			assertFalse(onPageTwo[cell(24).getPathDotStartIndex()].isVisible());
			return null;
		});
	}

	/** Drags across the middle of the screen and waits until the pages come to rest on the given page. */
	private void swipe(float dx, double seconds, int page) {
		device.drag(400, 240, 400 + dx, 240, seconds);
		PageScrollPane pane = pane();
		await("page " + page, () -> pane.getCurPageIndex() == page && pane.getAmountX() == (float) field(pane, "visualAmountX"), 10);
		device.read(() -> {
			Object[] dots = field(field(stage, "levelChooseGroup"), "dots");
			for (int i = 0; i < dots.length; i++) {
				// Only the dot of the page at rest shows its target region.
				assertEquals("dot " + i, i == page, field(dots[i], "texReg") == field(dots[i], "targetTexReg"));
			}
			return null;
		});
	}

	@Test
	public void flingsTurnPagesAndSlowDragsSnapToTheNearestPage() {
		stage = openMap();
		// Fast 250 px drags turn a page, while slow drags turn only when long enough: 300 px stays
		// on page 1 but 450 px moves on to 2. A further fast drag at index 3 leaves it there.
		swipe(-250, 0.1, 1);
		swipe(-300, 0.8, 1);
		swipe(-450, 0.8, 2);
		swipe(-250, 0.1, 3);
		swipe(-250, 0.1, 3);
		swipe(250, 0.1, 2);
		swipe(350, 0.8, 2);
	}

	@Test
	public void tappingAnOpenLevelPicksItAndOpensThePropChooser() {
		stage = openMap();
		// Page 1 holds levels 21 to 40.
		swipe(-250, 0.1, 1);
		PropChooseGroup chooser = field(stage, "propChooseGroup");
		int before = LevelMessage.getLevelNum();
		// Level 24 is locked, so after 0.3 s the chosen level is unchanged and the chooser stays
		// hidden.
		tap(cell(24));
		device.run(0.3);
		assertEquals(before, device.read(LevelMessage::getLevelNum).intValue());
		assertFalse(device.read(chooser::isVisible));
		tap(cell(21));
		await("level 21 in the chooser", () -> LevelMessage.getLevelNum() == 21 && chooser.isVisible(), 5);
		device.read(() -> {
			assertFalse(((Actor) field(stage, "gameStartAnimaGroup")).isVisible());
			assertEquals("21", field(field(chooser, "levelNumLabel"), "text").toString());
			// 600 is level 21's best from levelGroup4, and 2000 is the coin count with nothing
			// saved for it.
			assertEquals("600", field(field(chooser, "bestScore"), "msg"));
			assertEquals("2000", field(field(chooser, "coinNum"), "msg"));
			return null;
		});
	}

	@Test
	public void levelOneShowsTheIntroComicWhichATapOrBackSkipsToTheChooser() {
		stage = openMap();
		GameStartAnimationGroup comic = field(stage, "gameStartAnimaGroup");
		PropChooseGroup chooser = field(stage, "propChooseGroup");
		device.read(() -> {
			// Level 2 is chosen first, so reading 1 afterwards shows that the tap on level 1 chose
			// it.
			LevelMessage.setLevelNum(2);
			return null;
		});
		tap(cell(1));
		await("the comic to scroll", () -> comic.state == GameStartAnimationGroup.MOVE, 10);
		assertEquals(1, device.read(LevelMessage::getLevelNum).intValue());
		assertFalse(device.read(chooser::isVisible));
		// A tap on the comic, and later the back key, ends it early and opens the chooser within 3
		// s.
		tap(comic);
		await("the chooser before the comic ends", () -> comic.state == GameStartAnimationGroup.INIT && chooser.isVisible(), 3);
		device.key(KeyEvent.KEYCODE_BACK);
		await("the chooser to close", () -> chooser.getState() == PropChooseGroup.INIT, 10);
		tap(cell(1));
		await("the comic to scroll", () -> comic.state == GameStartAnimationGroup.MOVE, 10);
		device.key(KeyEvent.KEYCODE_BACK);
		await("the chooser before the comic ends", () -> comic.state == GameStartAnimationGroup.INIT && chooser.isVisible(), 3);
	}

	@Test
	public void theBackButtonAndTheBackKeyReturnToTheTitle() {
		stage = openMap();
		tap(field(field(stage, "levelChooseGroup"), "backButton"));
		awaitScreen(MainScreen.class);
		stage = openMap();
		device.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(MainScreen.class);
	}
}
