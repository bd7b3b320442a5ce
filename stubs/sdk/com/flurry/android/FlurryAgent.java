// Stand-in for the Flurry analytics SDK, which is not available here: sessions are not recorded.
package com.flurry.android;

import android.content.Context;

public class FlurryAgent {
	public static void onStartSession(Context context, String apiKey) {
	}

	public static void onEndSession(Context context) {
	}
}
