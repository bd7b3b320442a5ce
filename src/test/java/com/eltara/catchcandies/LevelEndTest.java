/*
 * Plays levels through the real screens, forces each outcome by writing LevelMessage during RUN,
 * then checks the end panel, GamePreferences, the saved "pegglegame" preferences and where each
 * end button leads. Each test must call play() first: it reaches RUN through the map and the prop
 * chooser and stores the GameStage and its end panel in stage and end, which awaitEnd and the
 * button taps read. Game state is read and written inside device.read, as GameTest does.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.gamescreen.GameEndGroup;
import com.eltara.catchcandies.gamescreen.GameStage;
import com.eltara.catchcandies.levelscreen.LevelCell;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.screens.GameScreen;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.ui.BillingGroup;
import com.eltara.catchcandies.ui.PageScrollPane;
import com.eltara.catchcandies.world.LevelMessage;

import org.junit.Test;

public class LevelEndTest extends GameTest {
	private GameStage stage;
	private GameEndGroup end;

	@Test
	public void aWinIsRecordedAndSavedAndRestartThenMainRevealsTheNextLevel() {
		// Level 2 with two levels open is the newest level, so this win raises levelUnlockNum from
		// 2 to 3.
		play(2, 2);
		device.read(() -> {
			LevelMessage.setCurFinishedLightUpBoxNum(4);
			LevelMessage.setScore(100000);
			LevelMessage.setCurCoinNum(3000);
			LevelMessage.useLeadNum = 3;
			return null;
		});
		awaitEnd();
		device.read(() -> {
			assertEquals(GameStage.END, stage.getState());
			assertTrue(((Actor) field(end, "levelComplete")).isVisible());
			// The end adds 40000 to the 100000 set above, and the new best, star count and shots
			// are stored at index 1, which is level 2.
			assertEquals(140000, LevelMessage.getScore());
			assertEquals(2, GamePreferences.starAry[1]);
			assertEquals(140000, GamePreferences.bestScoreAry[1]);
			assertEquals(3, GamePreferences.leastLeadAry[1]);
			assertEquals(3, GamePreferences.levelUnlockNum);
			// The 3000 coins won join the 2000 held before, giving 5000.
			assertEquals(5000, GamePreferences.coinNum);
			return null;
		});
		SharedPreferences saved = device.activity.getSharedPreferences("pegglegame", 0);
		assertEquals(3, saved.getInt("levelUnlockNum", 0));
		assertEquals(5000, saved.getInt("coinNum", 0));
		// levelGroup0 holds levels 1 to 5 as star,best pairs joined by underscores; leastlead
		// keeps -1 for levels with no record.
		assertEquals("0,0_2,140000_0,0_0,0_0,0", saved.getString("levelGroup0", null));
		assertTrue(saved.getString("leastlead", "").startsWith("-1,3,-1,"));

		// Restart keeps the GameScreen and reopens its chooser; only the back key then leads to
		// the map, where level 3 is revealed.
		tap(field(end, "mRestartButton"));
		PropChooseGroup chooser = field(stage, "mPropChooseGroup");
		await("the chooser on the game screen", () -> chooser.getState() == PropChooseGroup.ENTER_FINISH, 10);
		assertTrue(screen() instanceof GameScreen);
		device.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(LevelScreen.class);
		awaitReveal(3);
		assertEquals(LevelStage.FROM_GAMESCREEN_MAIN_BTN, (int) device.read(() -> map().getFromScreenState()));
	}

	@Test
	public void nextAfterAFirstWinRevealsTheNewLevelAndOpensItsChooser() {
		play(2, 2);
		device.read(() -> {
			LevelMessage.setCurFinishedLightUpBoxNum(4);
			// Four boxes and this score are enough for the first win; no coin or shot values are
			// set here.
			LevelMessage.setScore(36000);
			return null;
		});
		awaitEnd();
		tap(field(end, "mNextButton"));
		awaitScreen(LevelScreen.class);
		awaitReveal(3);
		PropChooseGroup chooser = field(map(), "propChooseGroup");
		device.read(() -> {
			assertEquals(PropChooseGroup.ENTER_FINISH, chooser.getState());
			assertEquals(3, LevelMessage.getLevelNum());
			return null;
		});
	}

	@Test
	public void aFailOffersTheShopAndPlayOnForCoinsAndNextToAnUnlockedLevel() {
		// Level 3 with four levels open, so the fail leaves levelUnlockNum at 4 and Next still
		// leads to an open level.
		play(3, 4);
		device.read(() -> {
			// No shots left ends the level with its target unmet.
			LevelMessage.setScore(5000);
			LevelMessage.setLeadCanFireNum(0);
			return null;
		});
		awaitEnd();
		Actor playOn = field(end, "mPlayOnButton");
		device.read(() -> {
			assertFalse(LevelMessage.isTargetFinish());
			assertTrue(((Actor) field(end, "levelFail")).isVisible());
			assertTrue(playOn.isVisible());
			assertTrue(((Actor) field(end, "mNextButton")).isVisible());
			assertEquals(0, GamePreferences.starAry[2]);
			assertEquals(5000, GamePreferences.bestScoreAry[2]);
			// A fail records no star but keeps 5000 as level 3's best, and the coins stay at 2000.
			assertEquals(4, GamePreferences.levelUnlockNum);
			assertEquals(2000, GamePreferences.coinNum);
			return null;
		});
		assertEquals("0,0_0,0_0,5000_0,0_0,0", device.activity.getSharedPreferences("pegglegame", 0).getString("levelGroup0", null));

		BillingGroup shop = field(stage, "mBillingGroup");
		tap(field(end, "mCoinButton"));
		await("the shop", () -> shop.getState() == BillingGroup.ENTER_FINISH, 10);
		device.key(KeyEvent.KEYCODE_BACK);
		await("the shop to close", () -> shop.getState() == BillingGroup.INIT, 10);
		// With only 2000 coins, Play On opens the shop instead and takes nothing.
		tapStill(playOn);
		await("the shop", () -> shop.getState() == BillingGroup.ENTER_FINISH, 10);
		assertEquals(2000, (int) device.read(() -> GamePreferences.coinNum));
		device.key(KeyEvent.KEYCODE_BACK);
		await("the shop to close", () -> shop.getState() == BillingGroup.INIT, 10);

		// At 6000 coins, Play On costs 5000, leaving 1000, and gives three more shots before RUN
		// resumes.
		device.read(() -> GamePreferences.coinNum = 6000);
		tapStill(playOn);
		await("the shots to be added", () -> stage.getState() == GameStage.PLAY_ON_ADD_LEAD, 10);
		await("RUN", () -> stage.getState() == GameStage.RUN, 10);
		device.read(() -> {
			assertEquals(1000, GamePreferences.coinNum);
			assertEquals(3, LevelMessage.getLeadCanFireNum());
			LevelMessage.setLeadCanFireNum(0);
			return null;
		});
		awaitEnd();
		// Next from the game goes to level 4's chooser on the same GameScreen, not to the map.
		tap(field(end, "mNextButton"));
		PropChooseGroup chooser = field(stage, "mPropChooseGroup");
		await("the next level's chooser", () -> chooser.getState() == PropChooseGroup.ENTER_FINISH, 10);
		assertEquals(4, (int) device.read(LevelMessage::getLevelNum));
		assertTrue(screen() instanceof GameScreen);
	}

	@Test
	public void theLevelMapTakesInputAfterTheLastLevelIsFirstWon() {
		// Winning level 60 for the first time raises levelUnlockNum to 61. On the way back, the
		// map first holds no input processor while it unlocks, then hands input back to the
		// LevelStage.
		play(60, 60);
		device.read(() -> {
			LevelMessage.setCurFinishedLightUpBoxNum(5);
			LevelMessage.setScore(60000);
			return null;
		});
		awaitEnd();
		assertEquals(61, (int) device.read(() -> GamePreferences.levelUnlockNum));
		tap(field(end, "mMainButton"));
		awaitScreen(LevelScreen.class);
		await("the locked map", () -> Gdx.input.getInputProcessor() == null, 10);
		await("the map's input", () -> Gdx.input.getInputProcessor() == map(), 20);
		device.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(MainScreen.class);
	}

	@Test
	public void theLevelMapTakesInputAfterAWinWithNoStar() {
		play(2, 2);
		device.read(() -> {
			// With a target score of 0 and no shots, the four boxes win the level even though it
			// earns no star.
			LevelMessage.setTargetScore(0);
			LevelMessage.setCurFinishedLightUpBoxNum(4);
			LevelMessage.setLeadCanFireNum(0);
			return null;
		});
		awaitEnd();
		device.read(() -> {
			assertTrue(LevelMessage.isTargetFinish());
			assertEquals(0, LevelMessage.getStarNum());
			assertEquals(3, GamePreferences.levelUnlockNum);
			return null;
		});
		device.key(KeyEvent.KEYCODE_BACK);
		awaitScreen(LevelScreen.class);
		awaitReveal(3);
	}

	/** Goes from the title screen through the level map and the prop chooser to RUN of a level. */
	private void play(int level, int unlocked) {
		awaitScreen(MainScreen.class);
		device.read(() -> GamePreferences.levelUnlockNum = unlocked);
		openMap();
		PageScrollPane pane = field(field(map(), "levelChooseGroup"), "pageScrollPane");
		// Each drag from x 550 to 250 turns one page, and levels 1 to 20 are on page 0, so level
		// 60 needs (60 - 1) / 20 = 2 drags.
		for (int page = 1; page <= (level - 1) / 20; page++) {
			int at = page;
			device.drag(550, 240, 250, 240, 0.1);
			// The page has come to rest once amountX has caught up with visualAmountX.
			await("page " + at, () -> pane.getCurPageIndex() == at && pane.getAmountX() == (float) field(pane, "visualAmountX"), 10);
		}
		tap(cell(level));
		PropChooseGroup chooser = field(map(), "propChooseGroup");
		await("the chooser", () -> chooser.getState() == PropChooseGroup.ENTER_FINISH, 10);
		tap(field(chooser, "goBtn"));
		awaitScreen(GameScreen.class);
		// stage and end are kept for the rest of the test.
		stage = ((GameScreen) screen()).getGameStage();
		end = field(stage, "mGameEndGroup");
		await("RUN", () -> stage.getState() == GameStage.RUN, 20);
	}

	private void awaitEnd() {
		await("the end panel", () -> end.getState() == GameEndGroup.ENTER_FINISH, 30);
	}

	/** Waits while the map, its input taken away, unlocks the level's cell, until it has input again. */
	private void awaitReveal(int level) {
		LevelCell cell = cell(level);
		// The cell shows state 3 while input is taken away, then state 1 once the map takes input
		// again.
		await("level " + level + " unlocking", () -> (int) field(cell, "state") == 3 && Gdx.input.getInputProcessor() == null, 10);
		await("level " + level + " unlocked", () -> (int) field(cell, "state") == 1 && Gdx.input.getInputProcessor() == map(), 10);
	}

	/** Taps an actor of the swaying Play On group while the group is still. */
	private void tapStill(Actor actor) {
		// Play On is tapped only at rotation 0 so the tap lands where the button is drawn.
		await("the group to be still", () -> actor.getParent().getRotation() == 0, 10);
		tap(actor);
	}

	private LevelStage map() {
		// Read through the game's level screen rather than screen(), so it works whatever screen
		// is current.
		return field(field(game(), "mLevelScreen"), "mLevelStage");
	}

	private LevelCell cell(int level) {
		return cell(map(), level);
	}
}
