package com.eltara.catchcandies;

import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.doodlemobile.gamecenter.Platform;
import com.eltara.catchcandies.device.Device;
import com.eltara.catchcandies.levelscreen.LevelCell;
import com.eltara.catchcandies.levelscreen.LevelPage;
import com.eltara.catchcandies.levelscreen.LevelStage;
import com.eltara.catchcandies.screens.CatchCandiesGame;
import com.eltara.catchcandies.screens.LevelScreen;
import com.eltara.catchcandies.screens.MainScreen;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the game on the stand-in device before each test, as the README's start does. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
	protected Device device;

	@Before
	public void startDevice() {
		device = new Device();
	}

	@After
	public void closeDevice() {
		device.close();
		setPlatformHandler(null);
	}

	protected CatchCandiesGame game() {
		return device.activity.mGame;
	}

	protected Screen screen() {
		return device.read(() -> game().getScreen());
	}

	/** Waits until the condition holds, failing the test after the given seconds. */
	protected void await(String what, Callable<Boolean> condition, double seconds) {
		assertTrue("timed out waiting for " + what, device.waitFor(condition, seconds));
	}

	protected void awaitScreen(Class<? extends Screen> type) {
		await(type.getSimpleName(), () -> type.isInstance(game().getScreen()), 30);
	}

	/** Taps the centre of an actor where it is on screen now. */
	protected void tap(Actor actor) {
		Vector2 at = device.read(() -> actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		device.tap(at.x, Device.HEIGHT - at.y);
	}

	/** Taps Play once the title has dropped in, and returns the level map. */
	protected LevelStage openMap() {
		awaitScreen(MainScreen.class);
		Object title = field(screen(), "mainStage");
		await("the title", () -> (int) field(title, "state") == 3, 10);
		tap(field(title, "playButton"));
		awaitScreen(LevelScreen.class);
		return field(screen(), "mLevelStage");
	}

	protected static LevelCell cell(LevelStage map, int level) {
		LevelPage page = field(field(map, "levelChooseGroup"), new String[] {"pageOne", "pageTwo", "pageThree"}[(level - 1) / 20]);
		return page.levelCells[(level - 1) % 20];
	}

	/** Swaps the Platform stand-in's handler for one that records what each message sent to it is. */
	protected static List<Integer> recordPlatform() {
		List<Integer> sent = new CopyOnWriteArrayList<>();
		setPlatformHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
				sent.add(msg.what);
				return true;
			}
		});
		return sent;
	}

	private static void setPlatformHandler(Handler handler) {
		try {
			Field f = Platform.class.getDeclaredField("handler");
			f.setAccessible(true);
			f.set(null, handler);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Reads a field, private or not, of an object or of one of its superclasses. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Object owner, String name) {
		for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return (T) f.get(owner);
			} catch (NoSuchFieldException e) {
				// look further up
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		}
		throw new AssertionError("no field " + name + " in " + owner.getClass());
	}
}
