/*
 * Stand-in for the chat UI kit's message list (the type of EaseChatFragment.messageList; the kit
 * is served by no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages of a chat, oldest first: the messages of the conversation with one user or group,
 * or a list that the screen gives. Plain rows show a message's text (sent ones on the right);
 * a row provider may give its own rows.
 */
public class EaseChatMessageList extends ListView {
	private final List<EMMessage> shown = new ArrayList<EMMessage>();
	private final MessageAdapter adapter = new MessageAdapter();
	private List<EMMessage> given;
	private String rowId;
	private String username;
	private EaseCustomChatRowProvider provider;

	public EaseChatMessageList(Context context) {
		super(context);
		setTranscriptMode(TRANSCRIPT_MODE_ALWAYS_SCROLL);
		setAdapter(adapter);
	}

	/**
	 * Shows the conversation with {@code username}. With a row id, only the messages of that
	 * consultation or home-doctor order (attribute conslutionId or homeOrderId), and those that
	 * carry neither attribute.
	 */
	public void init(String rowId, String username, int chatType, EaseCustomChatRowProvider provider) {
		init(null, rowId, username, chatType, provider);
	}

	/**
	 * Shows the given messages, or the conversation when {@code messages} is null.
	 */
	public void init(List<EMMessage> messages, String rowId, String username, int chatType,
			EaseCustomChatRowProvider provider) {
		this.given = messages;
		this.rowId = rowId;
		this.username = username;
		this.provider = provider;
		// Set again: the number of row types may have changed.
		setAdapter(adapter);
		refresh();
	}

	/**
	 * Reads the messages again and redraws.
	 */
	public void refresh() {
		shown.clear();
		if (given != null) {
			shown.addAll(given);
		} else if (username != null) {
			for (EMMessage message : EMClient.getInstance().chatManager().getConversation(username).getAllMessages()) {
				if (inRow(message)) {
					shown.add(message);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	private boolean inRow(EMMessage message) {
		if (rowId == null) {
			return true;
		}
		String consultId = message.getStringAttribute("conslutionId", null);
		String homeOrderId = message.getStringAttribute("homeOrderId", null);
		return (consultId == null && homeOrderId == null) || rowId.equals(consultId) || rowId.equals(homeOrderId);
	}

	private class MessageAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return shown.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return shown.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			return 1 + (provider == null ? 0 : provider.getCustomChatRowTypeCount());
		}

		@Override
		public int getItemViewType(int position) {
			return provider == null ? 0 : provider.getCustomChatRowType(getItem(position));
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			if (getItemViewType(position) != 0) {
				return provider.getCustomChatRow(message, position, this);
			}
			TextView row = convertView != null ? (TextView) convertView : new TextView(getContext());
			int padding = (int) (10 * getResources().getDisplayMetrics().density);
			row.setPadding(padding, padding, padding, padding);
			row.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
			row.setText(text(message));
			return row;
		}

		private String text(EMMessage message) {
			switch (message.getType()) {
			case TXT:
				return ((EMTextMessageBody) message.getBody()).getMessage();
			case IMAGE:
				return "[图片]";
			case VOICE:
				return "[音频]";
			default:
				return "[位置]";
			}
		}
	}
}
