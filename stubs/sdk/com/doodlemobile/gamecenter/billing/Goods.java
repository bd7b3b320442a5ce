// Stand-in for the Doodle Mobile billing SDK, which is not available here: one product for sale.
package com.doodlemobile.gamecenter.billing;

public class Goods {
	/** sku names the product in the store; this stand-in sells nothing, so it is not kept. */
	public Goods(String sku) {
	}

	/** Called by the Store when the product was paid for. */
	public void onPurchaseSuccess() {
	}
}
