// Stand-in for the push service's AVOSCloud (not served by any registry): initialize keeps the
// application context that the push receiver and the notification service read.
package com.avos.avoscloud;

import android.content.Context;

public class AVOSCloud {

	/** Set by initialize; read by CustomReceiver, MyNotificationService and AVInstallation. */
	public static Context applicationContext;

	public static void initialize(Context context, String appId, String appKey) {
		applicationContext = context.getApplicationContext();
	}
}
