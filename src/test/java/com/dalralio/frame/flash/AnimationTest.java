/*
 * Checks that Animation turns an XML resource into layers, frames, elements and corners and
 * returns one cached Fanimation per id. Also checks that a FlashPlayer calls its end listener and
 * stops once its run time passes the clip's end. The second test starts the game first, because
 * getFanimation only returns what createAnimationFromResouce has already cached.
 */
package com.dalralio.frame.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.eltara.catchcandies.R;
import com.eltara.catchcandies.device.Device;
import com.eltara.catchcandies.screens.MainScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnimationTest {
	@Test
	public void readsLayersFramesTimesAndCornersFromTheResourceOnce() {
		Fanimation fill = Animation.createAnimationFromResouce(R.drawable.cannon_fill, RuntimeEnvironment.getApplication());
		assertSame(fill, Animation.getFanimation(R.drawable.cannon_fill));
		// A second create call finds the id in animationManager and returns the same object
		// without reading the resource again.
		assertSame(fill, Animation.createAnimationFromResouce(R.drawable.cannon_fill, RuntimeEnvironment.getApplication()));
		FlashElements flash = fill.flashElement;
		assertEquals(60, flash.width, 0);
		assertEquals(70, flash.height, 0);
		assertEquals(0.4f, flash.endTime, 0);
		assertEquals(1, flash.layersNumer);
		Layer layer = flash.layers[0];
		assertEquals(3, layer.framesNumber);
		// Frames are added at each frame end tag, so index 1 is the second frame in the XML.
		Frame second = layer.frames[1];
		assertEquals(0.12f, second.startTime, 0);
		assertEquals(0.28f, second.endTime, 0);
		assertEquals(1, second.elementsNumber);
		Element element = second.elements[0];
		assertEquals("fl_cannon_fill", element.textureName);
		assertEquals(1, element.alphaMultiplier, 0);
		// Corners 0 and 3 are the bottom ones, so y0 and y3 share 3.5, while y1, a top corner, is
		// 66.5.
		Vertex4 v = element.vertex4;
		assertEquals(3, v.x0, 0);
		assertEquals(3.5f, v.y0, 0);
		assertEquals(66.5f, v.y1, 0);
		assertEquals(57, v.x2, 0);
		assertEquals(3.5f, v.y3, 0);
	}

	@Test
	public void aClipThatEndsFiresItsEndListener() {
		Device device = new Device();
		try {
			assertTrue(device.waitFor(() -> device.activity.mGame.getScreen() instanceof MainScreen, 30));
			FlashPlayer player = new FlashPlayer(Animation.getFanimation(R.drawable.prop_unlock_monster),
					device.activity.mGame.propTexture.propAtlas, false, false);
			boolean[] ended = {false};
			player.listener = () -> ended[0] = true;
			player.play();
			// Three steps of 0.25 s reach 0.75 s without the listener firing; the fourth, reaching
			// 1 s, must fire it.
			for (int i = 0; i < 3; i++) player.updateRunTime(0.25f);
			assertFalse(ended[0]);
			player.updateRunTime(0.25f);
			assertTrue(ended[0]);
			assertFalse(player.isPlaying());
		} finally {
			device.close();
		}
	}
}
