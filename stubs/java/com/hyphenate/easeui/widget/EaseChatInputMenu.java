/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.widget.EaseChatInputMenu (the kit is
 * served by no registry). Written from the app's callers; not the kit's own code. Its views are
 * built in code: the kit's layouts are not part of the app.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseEmojicon;

/**
 * A text field with a send button, and below it a row of extra items (each a picture with a
 * name). The send button hands non-empty text to the listener and empties the field.
 */
public class EaseChatInputMenu extends LinearLayout {

	public interface ChatInputMenuListener {
		void onSendMessage(String content);

		/**
		 * A touch on the talk button (the stand-in shows none).
		 */
		boolean onPressToSpeakBtnTouch(View v, MotionEvent event);

		/**
		 * A click on a big expression (the stand-in shows none).
		 */
		void onBigExpressionClicked(EaseEmojicon emojicon);
	}

	public interface ExtendMenuItemClickListener {
		void onClick(int itemId, View view);
	}

	private final EditText editText;
	private final LinearLayout extendMenu;
	private ChatInputMenuListener listener;

	public EaseChatInputMenu(Context context) {
		super(context);
		setOrientation(VERTICAL);
		LinearLayout primary = new LinearLayout(context);
		editText = new EditText(context);
		primary.addView(editText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(context);
		send.setText("发送");
		send.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = editText.getText().toString();
				if (content.length() > 0) {
					listener.onSendMessage(content);
					editText.setText("");
				}
			}
		});
		primary.addView(send);
		addView(primary, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		extendMenu = new LinearLayout(context);
		addView(extendMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	public void setChatInputMenuListener(ChatInputMenuListener listener) {
		this.listener = listener;
	}

	/**
	 * Adds an item to the extra row; a click on it goes to the listener with its id.
	 */
	public void registerExtendMenuItem(String name, int drawableRes, final int itemId,
			final ExtendMenuItemClickListener listener) {
		TextView item = new TextView(getContext());
		item.setText(name);
		item.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
		item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(itemId, v);
			}
		});
		extendMenu.addView(item);
	}
}
