/*
 * Stand-in for the chat SDK's chat manager (what EMClient.chatManager() returns; the SDK is
 * served by no registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Messages and conversations of the signed-in account, kept in memory (each account keeps its
 * own across logout and login). Sending stores the message; a message that reaches the signed-in
 * account itself is stored as received and told to every message listener, on the sender's
 * thread.
 */
public class EMChatManager {
	private final Map<String, Map<String, EMConversation>> conversationsByAccount = new HashMap<String, Map<String, EMConversation>>();
	private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<EMMessageListener>();

	public void addMessageListener(EMMessageListener listener) {
		messageListeners.add(listener);
	}

	public void removeMessageListener(EMMessageListener listener) {
		messageListeners.remove(listener);
	}

	/**
	 * Conversations live in memory only, so they are always loaded; kept for the callers.
	 */
	public void loadAllConversations() {
	}

	/**
	 * The signed-in account's conversation with a user or group, made empty when there is none.
	 */
	public synchronized EMConversation getConversation(String conversationId) {
		String account = EMClient.getInstance().getCurrentUser();
		Map<String, EMConversation> conversations = conversationsByAccount.get(account);
		if (conversations == null) {
			conversations = new HashMap<String, EMConversation>();
			conversationsByAccount.put(account, conversations);
		}
		EMConversation conversation = conversations.get(conversationId);
		if (conversation == null) {
			conversation = new EMConversation(conversationId);
			conversations.put(conversationId, conversation);
		}
		return conversation;
	}

	/**
	 * Stores the message in the conversation with its recipient. A single-chat message to the
	 * signed-in account, or a group message from someone else, also reaches the signed-in
	 * account: a received copy goes into the conversation with its sender (with the group for
	 * group messages) and to every message listener.
	 */
	public void sendMessage(EMMessage message) {
		getConversation(message.getTo()).addMessage(message);
		String me = EMClient.getInstance().getCurrentUser();
		boolean single = message.getChatType() == EMMessage.ChatType.Chat;
		if (single ? message.getTo().equals(me) : !message.getFrom().equals(me)) {
			EMMessage received = message.receivedCopy();
			getConversation(single ? received.getFrom() : received.getTo()).addMessage(received);
			List<EMMessage> messages = Collections.singletonList(received);
			for (EMMessageListener listener : messageListeners) {
				listener.onMessageReceived(messages);
			}
		}
	}
}
