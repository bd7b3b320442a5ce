// Stand-in for the SponsorPay SDK, which is not available here: coins earned since the last request.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerSuccesfulResponse {
	private final int deltaOfCoins;
	private final String latestTransactionId;

	/** latestTransactionId is null when there has been no transaction. */
	public SPCurrencyServerSuccesfulResponse(int deltaOfCoins, String latestTransactionId) {
		this.deltaOfCoins = deltaOfCoins;
		this.latestTransactionId = latestTransactionId;
	}

	public int getDeltaOfCoins() {
		return deltaOfCoins;
	}

	public String getLatestTransactionId() {
		return latestTransactionId;
	}
}
