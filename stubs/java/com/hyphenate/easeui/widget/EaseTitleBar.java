/*
 * Stand-in for the chat UI kit's title bar (the type of EaseChatFragment.titleBar; the kit is
 * served by no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A title and, on the right, a button.
 */
public class EaseTitleBar extends LinearLayout {
	private final TextView titleView;
	private final TextView rightView;

	public EaseTitleBar(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		titleView = new TextView(context);
		titleView.setTextSize(18);
		addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		rightView = new TextView(context);
		rightView.setText("更多");
		rightView.setTextSize(18);
		addView(rightView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	public void setTitle(String title) {
		titleView.setText(title);
	}

	public void setRightLayoutClickListener(OnClickListener listener) {
		rightView.setOnClickListener(listener);
	}
}
