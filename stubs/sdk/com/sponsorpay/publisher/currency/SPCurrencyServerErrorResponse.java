// Stand-in for the SponsorPay SDK, which is not available here: a failed coin request.
package com.sponsorpay.publisher.currency;

public class SPCurrencyServerErrorResponse {
	private final String errorType;

	public SPCurrencyServerErrorResponse(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
