// Stand-in for the SponsorPay SDK, which is not available here: receives the answer to a coin request.
package com.sponsorpay.publisher.currency;

public interface SPCurrencyServerListener {
	void onSPCurrencyServerError(SPCurrencyServerErrorResponse response);

	void onSPCurrencyDeltaReceived(SPCurrencyServerSuccesfulResponse response);
}
