/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.widget.EaseVoiceRecorderView (the kit is
 * served by no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Where the kit records voice while a talk button is held. The stand-in's input menu has no
 * talk button and this view records nothing: it takes no touch and never calls back.
 */
public class EaseVoiceRecorderView extends View {

	public interface EaseVoiceRecorderCallback {
		void onVoiceRecordComplete(String voiceFilePath, int voiceTimeLength);
	}

	public EaseVoiceRecorderView(Context context) {
		super(context);
	}

	/**
	 * @return whether the touch was taken: never, here
	 */
	public boolean onPressToSpeakBtnTouch(View v, MotionEvent event, EaseVoiceRecorderCallback callback) {
		return false;
	}
}
