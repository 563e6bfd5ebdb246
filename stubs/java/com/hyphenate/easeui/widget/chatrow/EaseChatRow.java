/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.widget.chatrow.EaseChatRow (the kit is
 * served by no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.hyphenate.chat.EMMessage;

/**
 * One message row of the chat list. Building it inflates its views, finds them and fills them
 * from the message, in that order; a click on the row calls {@link #onBubbleClick}.
 */
public abstract class EaseChatRow extends LinearLayout {
	protected LayoutInflater inflater;
	protected Context context;
	protected BaseAdapter adapter;
	protected EMMessage message;
	protected int position;

	public EaseChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
		super(context);
		this.context = context;
		this.message = message;
		this.position = position;
		this.adapter = adapter;
		inflater = LayoutInflater.from(context);
		onInflateView();
		onFindViewById();
		onSetUpView();
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				onBubbleClick();
			}
		});
	}

	/** Inflates the row's layout into this view. */
	protected abstract void onInflateView();

	/** Finds the row's views. */
	protected abstract void onFindViewById();

	/** Fills the views from the message. */
	protected abstract void onSetUpView();

	/** Shows a change of the message; the stand-in never changes a message once shown. */
	protected abstract void onUpdateView();

	protected abstract void onBubbleClick();
}
