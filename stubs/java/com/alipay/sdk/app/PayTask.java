// Stand-in for Alipay's PayTask (not served by any registry): no payment app is present here, so
// every payment answers "cancelled by the user" (resultStatus 6001). It never reports paid.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

	public PayTask(Activity activity) {
	}

	/** Returns the result string of a payment the user cancelled. */
	public String pay(String orderInfo, boolean isShowPayLoading) {
		return "resultStatus={6001};result={};memo={用户取消}";
	}

	public String getVersion() {
		return "stand-in";
	}
}
