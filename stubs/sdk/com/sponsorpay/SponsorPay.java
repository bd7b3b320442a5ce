// Stand-in for the SponsorPay SDK, which is not available here: starting it needs nothing.
package com.sponsorpay;

import android.app.Activity;

public class SponsorPay {
	public static void start(String appId, String userId, String securityToken, Activity activity) {
	}
}
