// Stand-in for the SponsorPay SDK, which is not available here. No offer wall exists and no offer is
// ever completed, so every coin request earns 0 coins.
package com.sponsorpay.publisher;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.sponsorpay.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.publisher.currency.SPCurrencyServerSuccesfulResponse;

public class SponsorPayPublisher {
	private static final String ACTION_OFFER_WALL = "com.sponsorpay.publisher.OFFER_WALL";

	/** An implicit intent for an offer wall that nothing declares. */
	public static Intent getIntentForOfferWallActivity(Context context, boolean shouldStayOpen) {
		return new Intent(ACTION_OFFER_WALL).putExtra("shouldStayOpen", shouldStayOpen);
	}

	public static void displayNotificationForSuccessfullCoinRequest(boolean show) {
	}

	/** Answers once, posted to the main looper as a server answer would arrive: 0 new coins. */
	public static void requestNewCoins(Context context, final SPCurrencyServerListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				listener.onSPCurrencyDeltaReceived(new SPCurrencyServerSuccesfulResponse(0, null));
			}
		});
	}
}
