// Stand-in for UnionPay's UPPayAssistEx (not served by any registry): no payment plugin is present
// here, so startPay starts nothing and answers "plugin not installed"; the caller's flow stays
// unpaid. It never reports paid.
package com.unionpay;

import android.app.Activity;
import android.content.Context;

public class UPPayAssistEx {

	/** Answers -1: no payment plugin is installed. */
	public static int startPay(Activity activity, String spId, String sysProvider, String orderInfo, String mode) {
		return -1;
	}

	/** There is nothing to install here; returns false. */
	public static boolean installUPPayPlugin(Context context) {
		return false;
	}
}
