/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.controller.EaseUI (the kit is served by no
 * registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.controller;

import android.content.Context;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Vibrator;

import com.hyphenate.chat.EMMessage;

/**
 * The UI kit's shared state: the application context (set by {@link #init}) and the notifier.
 */
public class EaseUI {
	private static final EaseUI instance = new EaseUI();

	private Context appContext;
	private final EaseNotifier notifier = new EaseNotifier();

	public static EaseUI getInstance() {
		return instance;
	}

	/**
	 * Keeps the application context; call once before the notifier is used.
	 */
	public void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public EaseNotifier getNotifier() {
		return notifier;
	}

	/**
	 * Tells the user that a message came in.
	 */
	public class EaseNotifier {

		/**
		 * Vibrates briefly and plays the default notification sound.
		 */
		public void vibrateAndPlayTone(EMMessage message) {
			Vibrator vibrator = (Vibrator) appContext.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(new long[] { 0, 180, 80, 120 }, -1);
			// getRingtone gives null when the device has no such sound.
			Ringtone ringtone = RingtoneManager.getRingtone(appContext,
					RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
			if (ringtone != null) {
				ringtone.play();
			}
		}
	}
}
