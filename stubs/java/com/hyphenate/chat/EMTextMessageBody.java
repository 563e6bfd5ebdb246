/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMTextMessageBody (the SDK is served by no
 * registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

public class EMTextMessageBody extends EMMessageBody {
	private final String message;

	public EMTextMessageBody(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * {@code txt:"<text>"}: the app's MyNotificationService cuts the text out of this form (drops
	 * the first five characters and the last one).
	 */
	@Override
	public String toString() {
		return "txt:\"" + message + "\"";
	}
}
