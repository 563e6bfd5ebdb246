/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMMessage (the SDK is served by no registry).
 * Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One chat message: sender, recipient (a user, or a group id for group chats), time, body and
 * string attributes (JSON values are kept as their JSON text).
 */
public class EMMessage {

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Type {
		TXT, IMAGE, VOICE, LOCATION
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	private static final AtomicLong lastId = new AtomicLong(System.currentTimeMillis());

	private final String msgId;
	private final Type type;
	private final Direct direct;
	private ChatType chatType = ChatType.Chat;
	private String from;
	private String to;
	private long msgTime = System.currentTimeMillis();
	private EMMessageBody body;
	private final Map<String, String> attributes = new HashMap<String, String>();

	private EMMessage(String msgId, Type type, Direct direct) {
		this.msgId = msgId;
		this.type = type;
		this.direct = direct;
	}

	/**
	 * A text message from the signed-in account to {@code to}.
	 */
	public static EMMessage createTxtSendMessage(String content, String to) {
		EMMessage message = createSendMessage(Type.TXT);
		message.to = to;
		message.body = new EMTextMessageBody(content);
		return message;
	}

	/**
	 * An empty message from the signed-in account; the caller sets its recipient and body.
	 */
	public static EMMessage createSendMessage(Type type) {
		EMMessage message = new EMMessage(String.valueOf(lastId.incrementAndGet()), type, Direct.SEND);
		message.from = EMClient.getInstance().getCurrentUser();
		return message;
	}

	/**
	 * An empty received message addressed to the signed-in account; the caller sets its sender
	 * and body.
	 */
	public static EMMessage createReceiveMessage(Type type) {
		EMMessage message = new EMMessage(String.valueOf(lastId.incrementAndGet()), type, Direct.RECEIVE);
		message.to = EMClient.getInstance().getCurrentUser();
		return message;
	}

	/**
	 * The copy that the recipient gets: same id, sender, recipient, time, body and attributes.
	 */
	EMMessage receivedCopy() {
		EMMessage copy = new EMMessage(msgId, type, Direct.RECEIVE);
		copy.chatType = chatType;
		copy.from = from;
		copy.to = to;
		copy.msgTime = msgTime;
		copy.body = body;
		copy.attributes.putAll(attributes);
		return copy;
	}

	public String getMsgId() {
		return msgId;
	}

	public Type getType() {
		return type;
	}

	public Direct direct() {
		return direct;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/**
	 * The sender's user name.
	 */
	public String getUserName() {
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public EMMessageBody getBody() {
		return body;
	}

	public void addBody(EMMessageBody body) {
		this.body = body;
	}

	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * Keeps the object's JSON text; a null object leaves the attribute unset.
	 */
	public void setAttribute(String key, JSONObject value) {
		attributes.put(key, value == null ? null : value.toString());
	}

	/**
	 * @throws HyphenateException when the message has no such attribute
	 */
	public String getStringAttribute(String key) throws HyphenateException {
		String value = attributes.get(key);
		if (value == null) {
			throw new HyphenateException("no attribute " + key);
		}
		return value;
	}

	public String getStringAttribute(String key, String defaultValue) {
		String value = attributes.get(key);
		return value == null ? defaultValue : value;
	}
}
