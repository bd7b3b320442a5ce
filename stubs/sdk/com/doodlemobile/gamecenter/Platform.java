// Stand-in for the Doodle Mobile game-center SDK (ads, more games, feature view), which is not
// available here. Nothing is ever shown: its handler takes the messages and does nothing with them.
package com.doodlemobile.gamecenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.doodlemobile.gamecenter.event.AdmobShowListener;

public class Platform {
	private static Handler handler;

	public static void onCreate(Activity activity) {
	}

	/**
	 * One handler per process, on the main looper. It takes what 0 (full-screen ad), 1, 2 (more
	 * games), 4, 5 (feature view in the Rect obj) and 6 (hide feature view and ads), and shows nothing.
	 */
	public static synchronized Handler getHandler(Activity activity) {
		if (handler == null) handler = new Handler(Looper.getMainLooper());
		return handler;
	}

	/** Tells the listener that ads are showing, as the real SDK does when its ads load. */
	public static void setAdmobShowListener(AdmobShowListener listener) {
		listener.onShowResultReturned(true);
	}

	public static void onStop() {
	}

	public static void onDestroy() {
	}

	/** Nothing is ever shown here. */
	public static boolean isFullScreenShowing() {
		return false;
	}
}
