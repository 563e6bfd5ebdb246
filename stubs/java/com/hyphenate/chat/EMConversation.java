/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMConversation (the SDK is served by no
 * registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The messages that the signed-in account exchanged with one peer (a user or a group), oldest
 * first, kept in memory.
 */
public class EMConversation {
	private final String conversationId;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();

	EMConversation(String conversationId) {
		this.conversationId = conversationId;
	}

	/**
	 * The peer's user name, or the group id.
	 */
	public String conversationId() {
		return conversationId;
	}

	synchronized void addMessage(EMMessage message) {
		messages.add(message);
	}

	/**
	 * A copy, so the caller may remove messages while it walks the list.
	 */
	public synchronized List<EMMessage> getAllMessages() {
		return new ArrayList<EMMessage>(messages);
	}

	public synchronized void removeMessage(String msgId) {
		for (Iterator<EMMessage> it = messages.iterator(); it.hasNext();) {
			if (it.next().getMsgId().equals(msgId)) {
				it.remove();
				return;
			}
		}
	}
}
