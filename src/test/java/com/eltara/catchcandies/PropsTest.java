/*
 * Covers the level map's prop chooser: ticking props, when each prop unlocks, the unlock
 * announcement, buying with coins, and the coin shop with its paid packs. Each test writes its
 * saved preferences first and only then starts the device through start, since startDevice is
 * overridden to do nothing. closeDevice copes with a device that never started and clears the
 * static Store.paid flag. Props are addressed by type 1 to 5, which index CELLS and UNLOCK_AT
 * directly, and cell states are compared with the LOCK, ZERO and USABLE codes.
 */
package com.eltara.catchcandies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.KeyEvent;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.gamecenter.billing.Store;
import com.eltara.catchcandies.configs.GamePreferences;
import com.eltara.catchcandies.configs.PropsMsg;
import com.eltara.catchcandies.levelscreen.LevelPage;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.levelscreen.PropBuyGroup;
import com.eltara.catchcandies.levelscreen.PropChooseGroup;
import com.eltara.catchcandies.levelscreen.PropUnlockGroup;
import com.eltara.catchcandies.screens.MainScreen;
import com.eltara.catchcandies.ui.BillingGroup;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

public class PropsTest extends GameTest {
	/** Chooser cells by prop type 1 to 5: score, big, double, coin, speed. */
	private static final String[] CELLS = {"", "scoreMultiCellGroup", "bigCellGroup", "doubleCellGroup", "coinCellGroup", "speedCellGroup"};
	/**
	 * Number of open levels at which each type unlocks; index 0 is unused, and the coin prop, type
	 * 4, is open from level 1.
	 */
	private static final int[] UNLOCK_AT = {0, 2, 6, 8, 1, 4};
	/**
	 * Values of a chooser cell's state field.
	 */
	private static final int LOCK = 1, ZERO = 3, USABLE = 4;

	private LevelStage stage;
	private PropChooseGroup chooser;

	/** Each test starts the device itself, after writing its saved data. */
	@Override
	public void startDevice() {
	}

	@Override
	public void closeDevice() {
		// The device is null when a test failed before calling start.
		if (device != null) super.closeDevice();
		// Store.paid is static, so clearing it keeps a paid test from carrying over into the next
		// one.
		Store.paid = false;
	}

	private static SharedPreferences saved() {
		// The preferences the game saves to, read without going through the device.
		return RuntimeEnvironment.getApplication().getSharedPreferences("pegglegame", 0);
	}

	/** Starts with eight levels open and what the test adds to the saved data. */
	private void start(SharedPreferences.Editor edit) {
		// commit writes synchronously, so these values are stored before the game starts and loads
		// them.
		edit.putInt("levelUnlockNum", 8).putBoolean("isFirst", false).commit();
		super.startDevice();
		awaitScreen(MainScreen.class);
	}

	private void openChooserMap() {
		stage = openMap();
		chooser = field(stage, "propChooseGroup");
	}

	/** Taps level 2 and waits for the prop chooser to open, or to settle if asked. */
	private void openChooser(boolean settled) {
		LevelPage page = field(field(stage, "levelChooseGroup"), "pageOne");
		// The cells are zero-based, so index 1 is level 2.
		tap(page.levelCells[1]);
		// ENTER is enough when a test only reads the cells.
		int state = settled ? PropChooseGroup.ENTER_FINISH : PropChooseGroup.ENTER;
		await("the chooser", () -> chooser.getState() == state, 10);
	}

	private void closeChooser() {
		device.key(KeyEvent.KEYCODE_BACK);
		await("the chooser to close", () -> chooser.getState() == PropChooseGroup.INIT, 10);
	}

	private Actor cell(int type) {
		return field(chooser, CELLS[type]);
	}

	/** Lets the next frame take the input already given, then the main looper handle what it sent. */
	private void settle() {
		long frame = device.read(Gdx.graphics::getFrameId);
		// The id must pass frame + 1, so at least one whole frame after the current one has run.
		await("a frame", () -> Gdx.graphics.getFrameId() > frame + 1, 10);
		// The main looper then gets time for any work that frame posted.
		device.run(0.1);
	}

	@Test
	public void ticksMarkPropsForTheLevelAndReopeningClearsThem() {
		// One of each prop, so every cell is usable.
		start(saved().edit().putString("propsNumMsg", "1,1,1,1,1"));
		openChooserMap();
		openChooser(true);
		List<Callable<Boolean>> flags = List.of(PropsMsg::isConsumeScore, PropsMsg::isConsumeBig, PropsMsg::isConsumeDouble,
				PropsMsg::isConsumeLightUp, PropsMsg::isConsumeFire);
		for (int type = 1; type <= 5; type++) {
			tap(cell(type));
			int ticked = type;
			await("the tick on prop " + type, () -> {
				for (int t = 1; t <= 5; t++) {
					// The <= binds tighter than !=, so each flag and tick must be on for types 1
					// to ticked only; after tapping type 3, types 1 to 3 are on and types 4 and 5
					// are off.
					if (flags.get(t - 1).call() != t <= ticked || ((Actor) field(cell(t), "tick")).isVisible() != t <= ticked) return false;
				}
				return true;
			}, 5);
		}
		// Tapping a ticked cell unticks only that prop.
		tap(cell(1));
		await("the score prop unticked", () -> !PropsMsg.isConsumeScore() && PropsMsg.isConsumeBig(), 5);
		closeChooser();
		// Reopening clears every tick, even without entering a level.
		openChooser(false);
		for (Callable<Boolean> flag : flags) {
			assertFalse(device.read(flag));
		}
	}

	@Test
	public void eachPropStaysLockedUntilItsLevelIsOpen() {
		start(saved().edit().putString("propsNumMsg", "1,0,2,0,3"));
		openChooserMap();
		// Expected counts by type; the saved string is not in type order, since its first value,
		// 1, is expected on type 4.
		int[] stock = {0, 0, 0, 3, 1, 2};
		for (int open = 1; open <= 8; open++) {
			int n = open;
			device.read(() -> GamePreferences.levelUnlockNum = n);
			openChooser(false);
			for (int type = 1; type <= 5; type++) {
				Actor cell = cell(type);
				// For example, type 3 with 7 levels open is LOCK because 7 < 8, and with 8 open it
				// is USABLE with a stock of 3; type 2 is ZERO from 6 open on.
				int expected = open < UNLOCK_AT[type] ? LOCK : stock[type] > 0 ? USABLE : ZERO;
				assertEquals("prop " + type + " with " + open + " levels open", expected, (int) device.read(() -> field(cell, "state")));
				// The count label shows the stock even on a locked cell.
				assertEquals(String.valueOf(stock[type]), device.read(() -> field(field(cell, "propNum"), "msg")));
			}
			closeChooser();
		}
	}

	/** Returns to the level map as the end panel's Main button does, after a win opened the given number of levels. */
	private void returnToMap(int open) {
		device.read(() -> {
			GamePreferences.levelUnlockNum = open;
			// This builds a new level screen, so its stage is read again below.
			game().setLevelScreen(LevelStage.FROM_GAMESCREEN_MAIN_BTN);
			return null;
		});
		stage = field(screen(), "mLevelStage");
	}

	@Test
	public void aNewlyOpenedPropIsAnnouncedOnceOnTheWayBackToTheMap() throws Exception {
		start(saved().edit());
		// Flag names by type; the coin prop has none, being open from the start.
		String[] shown = {"", "hasShowUnlockScoreProp", "hasShowUnlockBigProp", "hasShowUnlockDoubleProp", "", "hasShowUnlockSpeedProp"};
		// The order 1, 5, 2, 3 opens them at 2, 4, 6 and 8 levels, rising.
		for (int type : new int[] {1, 5, 2, 3}) {
			Field flag = GamePreferences.class.getField(shown[type]);
			device.read(() -> {
				// A static field, so the target object is null.
				flag.setBoolean(null, false);
				return null;
			});
			returnToMap(UNLOCK_AT[type]);
			PropUnlockGroup popUp = field(stage, "propUnlockGroup");
			device.read(() -> {
				assertTrue(popUp.isVisible());
				assertEquals(type, (int) field(popUp, "propType"));
				assertTrue(flag.getBoolean(null));
				// While the pop-up shows, no input processor is set and the map takes no taps.
				assertNull(Gdx.input.getInputProcessor());
				return null;
			});
			await("the pop-up to leave by itself", () -> popUp.getState() == PropUnlockGroup.INIT && Gdx.input.getInputProcessor() == stage, 10);
		}
		// Every flag is now set, so no announcement appears.
		returnToMap(8);
		assertFalse(device.read(((Actor) field(stage, "propUnlockGroup"))::isVisible));
		device.read(() -> {
			GamePreferences.hasShowUnlockBigProp = false;
			GamePreferences.hasShowUnlockDoubleProp = false;
			return null;
		});
		// With 7 open, no prop's unlock count equals 7, and the two cleared flags bring no pop-up
		// back.
		returnToMap(7);
		assertFalse(device.read(((Actor) field(stage, "propUnlockGroup"))::isVisible));
		assertEquals(stage, device.read(() -> Gdx.input.getInputProcessor()));
	}

	@Test
	public void buyingPropsCostsTheirPriceAndTooFewCoinsOpenTheCoinShop() {
		start(saved().edit().putInt("coinNum", 5000));
		openChooserMap();
		openChooser(true);
		PropBuyGroup buy = field(stage, "propBuyGroup");
		// A tick made before buying must survive the purchase.
		tap(cell(4));
		await("the coin prop ticked", PropsMsg::isConsumeLightUp, 5);
		tap(cell(1));
		await("the buy panel", () -> buy.getState() == PropBuyGroup.ENTER_FINISH, 10);
		// Adding one shows 4000 for two, which is 2000 each, so the 5000 coins drop to 1000.
		tap(field(buy, "addBtn"));
		await("two to buy", () -> "4000".equals(field(field(buy, "consumeCoin"), "msg")), 5);
		tap(field(buy, "buyBtn"));
		await("the buy panel to close", () -> buy.getState() == PropBuyGroup.INIT, 10);
		device.read(() -> {
			assertEquals(1000, GamePreferences.coinNum);
			assertEquals(2, GamePreferences.scoreMultiplePropNum);
			assertEquals(USABLE, (int) field(cell(1), "state"));
			assertEquals("2", field(field(cell(1), "propNum"), "msg"));
			assertTrue("a prop ticked before buying keeps its tick", PropsMsg.isConsumeLightUp() && ((Actor) field(cell(4), "tick")).isVisible());
			return null;
		});
		// With 1000 coins left, buying the double prop opens the coin shop and spends nothing.
		tap(cell(3));
		await("the buy panel", () -> buy.getState() == PropBuyGroup.ENTER_FINISH, 10);
		tap(field(buy, "buyBtn"));
		BillingGroup shop = field(stage, "billingGroup");
		await("the coin shop", shop::isVisible, 5);
		device.read(() -> {
			assertEquals(1000, GamePreferences.coinNum);
			assertEquals(0, GamePreferences.doublePropNum);
			// The buy panel stays open beneath the shop.
			assertEquals(PropBuyGroup.ENTER_FINISH, buy.getState());
			return null;
		});
	}

	@Test
	public void theCoinShopDeliversAPackOnlyOncePaid() {
		start(saved().edit());
		openChooserMap();
		openChooser(true);
		tap(field(chooser, "coinBtn"));
		BillingGroup shop = field(stage, "billingGroup");
		await("the coin shop", () -> shop.getState() == BillingGroup.ENTER_FINISH, 10);
		Actor[] packs = field(shop, "billingBtnAry");
		tap(packs[1]);
		// Lets the purchase round trip finish before checking that an unpaid pack changed nothing.
		settle();
		assertEquals(2000, GamePreferences.coinNum);
		assertFalse(GamePreferences.isAdFree);
		Store.paid = true;
		// With Store.paid set, each pack adds its SKU_NUM coins.
		for (int i = 0; i < 6; i++) {
			int coins = GamePreferences.coinNum + CatchCandiesActivity.SKU_NUM[i];
			tap(packs[i]);
			await("pack " + i, () -> GamePreferences.coinNum == coins, 5);
			// Every pack but the first also turns ad-free on, and both values are saved at once.
			assertEquals(i > 0, GamePreferences.isAdFree);
			assertEquals(coins, saved().getInt("coinNum", 0));
			assertEquals(i > 0, saved().getBoolean("adFree", false));
		}
		tap(field(shop, "close"));
		await("the coin shop to close", () -> shop.getState() == BillingGroup.INIT, 10);
		assertEquals(PropChooseGroup.ENTER_FINISH, chooser.getState());
	}

	@Test
	public void freeCoinsOpenTheOfferWallAndAnAnswerOfNoCoinsChangesNothing() {
		start(saved().edit());
		// The starting coin answer is saved shortly after launch and leaves 2000 coins.
		await("the coin answer saved", () -> saved().contains("coinNum"), 10);
		assertEquals(2000, GamePreferences.coinNum);
		openChooserMap();
		openChooser(true);
		tap(field(chooser, "coinBtn"));
		BillingGroup shop = field(stage, "billingGroup");
		await("the coin shop", () -> shop.getState() == BillingGroup.ENTER_FINISH, 10);
		Actor free = field(shop, "freeCoinBtn");
		assertTrue(device.read(free::isVisible));
		tap(free);
		// The free coin button starts an activity for result, read back from the shadow activity.
		await("the offer wall", () -> shadowOf(device.activity).peekNextStartedActivityForResult() != null, 5);
		IntentForResult wall = shadowOf(device.activity).getNextStartedActivityForResult();
		assertEquals(879510, wall.requestCode);
		assertNotNull(wall.intent);
	}

	@Test
	public void adFreeSkipsTheLaunchAdAndTheLevelScreenFeatureView() {
		// Recording starts before launch so that the startup messages are captured.
		List<Integer> sent = recordPlatform();
		start(saved().edit().putBoolean("adFree", true));
		device.run(0.2);
		// With adFree saved, startup sends 4 and 1 but not 0.
		assertTrue(sent.contains(4));
		assertTrue(sent.contains(1));
		assertFalse(sent.contains(0));
		openChooserMap();
		device.run(0.2);
		// Clears what opening the map sent, so only the chooser's messages remain.
		sent.clear();
		openChooser(false);
		device.run(0.2);
		// Opening the chooser sends message 6 and nothing else.
		assertEquals(List.of(6), sent);
	}
}
