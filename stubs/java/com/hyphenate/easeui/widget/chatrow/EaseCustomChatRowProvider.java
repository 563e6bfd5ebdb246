/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider
 * (the kit is served by no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

/**
 * Lets a chat screen show some messages in rows of its own.
 */
public interface EaseCustomChatRowProvider {

	/**
	 * How many own row types there are; they are numbered from 1.
	 */
	int getCustomChatRowTypeCount();

	/**
	 * The message's own row type, or 0 for the kit's plain row.
	 */
	int getCustomChatRowType(EMMessage message);

	/**
	 * The row for a message whose type is not 0.
	 */
	EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
