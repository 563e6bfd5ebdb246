/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.widget.EaseAlertDialog (the kit is served
 * by no registry). Written from the app's callers; not the kit's own code. Its views are built
 * in code: the kit's layouts are not part of the app.
 */
package com.hyphenate.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A message with an OK button (and a cancel button if asked); the answer goes to the user with
 * the bundle it was given.
 */
public class EaseAlertDialog extends Dialog {

	public interface AlertDialogUser {
		void onResult(boolean confirmed, Bundle bundle);
	}

	public EaseAlertDialog(Context context, String title, String msg, final Bundle bundle,
			final AlertDialogUser user, boolean showCancel) {
		super(context);
		if (title != null) {
			setTitle(title);
		}
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);
		TextView message = new TextView(context);
		message.setText(msg);
		root.addView(message);

		LinearLayout buttons = new LinearLayout(context);
		buttons.setGravity(Gravity.END);
		if (showCancel) {
			Button cancel = new Button(context);
			cancel.setText("取消");
			cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					user.onResult(false, bundle);
				}
			});
			buttons.addView(cancel);
		}
		Button ok = new Button(context);
		ok.setText("确定");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				user.onResult(true, bundle);
			}
		});
		buttons.addView(ok);
		root.addView(buttons);
		setContentView(root);
	}
}
