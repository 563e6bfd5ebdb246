// Stand-in for xUtils' LogUtils (not served by any registry): debug logging through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

	private static final String TAG = "LogUtils";

	public static void d(String content) {
		Log.d(TAG, String.valueOf(content));
	}
}
