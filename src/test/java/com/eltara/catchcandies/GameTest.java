package com.eltara.catchcandies;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.eltara.catchcandies.device.Device;
import com.eltara.catchcandies.screens.CatchCandiesGame;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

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
