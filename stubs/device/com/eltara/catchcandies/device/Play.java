/*
 * The start on the stand-in device: runs the game and a scripted session given on the command
 * line, and prints each change of screen and of the game stage's state. For example
 *   mvn -q test -Dtest=Play -Dplay="7 tap 400 300; 10 key back; 14 end"
 * Each step is "<seconds from start> <tap x y | drag x1 y1 x2 y2 | key back | pause | resume | end>",
 * in screen pixels (800x480, y down). Without -Dplay it runs for 10 seconds.
 */
package com.eltara.catchcandies.device;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Play {
	@Test
	public void play() {
		Device device = new Device();
		device.log = true;
		try {
			for (String step : System.getProperty("play", "10 end").split(";")) {
				String[] w = step.trim().split("\\s+");
				device.run(Double.parseDouble(w[0]) - device.seconds());
				System.out.printf("%6.2fs  > %s%n", device.seconds(), step.trim());
				switch (w[1]) {
				case "tap": device.tap(f(w[2]), f(w[3])); break;
				case "drag": device.drag(f(w[2]), f(w[3]), f(w[4]), f(w[5]), 0.5); break;
				case "key": device.key(KeyEvent.keyCodeFromString("KEYCODE_" + w[2].toUpperCase())); break;
				case "pause": device.pause(); break;
				case "resume": device.resume(); break;
				case "end": return;
				default: throw new IllegalArgumentException("unknown step: " + step);
				}
			}
		} finally {
			device.close();
		}
	}

	private static float f(String s) {
		return Float.parseFloat(s);
	}
}
