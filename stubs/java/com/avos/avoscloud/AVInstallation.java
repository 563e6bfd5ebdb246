// Stand-in for the push service's AVInstallation (not served by any registry): this device's
// installation id, made once (a random UUID without dashes) and kept in the SharedPreferences of
// AVOSCloud.applicationContext, so it stays the same across runs.
package com.avos.avoscloud;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class AVInstallation {

	private static final String PREFS = "AVInstallation";
	private static final String KEY_ID = "installationId";

	private static AVInstallation current;

	private String installationId;

	public static synchronized AVInstallation getCurrentInstallation() {
		if (current == null) {
			current = new AVInstallation();
		}
		return current;
	}

	public synchronized String getInstallationId() {
		if (installationId == null) {
			SharedPreferences sp = AVOSCloud.applicationContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
			installationId = sp.getString(KEY_ID, null);
			if (installationId == null) {
				installationId = UUID.randomUUID().toString().replace("-", "");
				sp.edit().putString(KEY_ID, installationId).commit();
			}
		}
		return installationId;
	}
}
