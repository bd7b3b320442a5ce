// Stand-in for the Doodle Mobile billing SDK, which is not available here. Every purchase is answered
// unpaid and delivers nothing; only tests may set paid to have purchases delivered.
package com.doodlemobile.gamecenter.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class Store {
	/** Test hook: while true a purchase request is answered paid. Only tests set it. */
	public static boolean paid;

	private final Goods[] goods;
	private final Handler billingHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (paid) goods[msg.what].onPurchaseSuccess();
		}
	};

	public Store(String base64PublicKey, Goods... goods) {
		this.goods = goods;
	}

	/** Message what i asks to buy goods i. */
	public Handler getBillingHandler() {
		return billingHandler;
	}

	public void onCreate(Activity activity) {
	}

	public void onDestroy() {
	}

	/** No purchase screen is ever started, so no result is consumed. */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}
}
