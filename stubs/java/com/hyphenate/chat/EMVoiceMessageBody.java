/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMVoiceMessageBody (the SDK is served by no
 * registry). Written for the UI kit stand-in's sendVoiceMessage; not the SDK's own code.
 */
package com.hyphenate.chat;

/**
 * A recorded voice clip: its local file and its length in seconds.
 */
public class EMVoiceMessageBody extends EMMessageBody {
	private final String localUrl;
	private final int length;

	public EMVoiceMessageBody(String localUrl, int length) {
		this.localUrl = localUrl;
		this.length = length;
	}

	@Override
	public String toString() {
		return "voice:" + localUrl + ",length:" + length;
	}
}
