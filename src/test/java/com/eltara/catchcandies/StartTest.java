package com.eltara.catchcandies;

import static org.junit.Assert.assertTrue;

import com.eltara.catchcandies.device.Device;
import com.eltara.catchcandies.screens.MainScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Device device;

	@Before
	public void start() {
		device = new Device();
		device.log = true;
	}

	@After
	public void stop() {
		device.close();
	}

	@Test
	public void loadingScreenHandsOverToTheMainScreen() {
		assertTrue(device.waitFor(() -> device.activity.mGame.getScreen() instanceof MainScreen, 30));
	}
}
