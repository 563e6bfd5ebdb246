/*
 * Stand-in for the chat SDK's call manager (what EMClient.callManager() returns; the SDK is
 * served by no registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Video calls. The stand-in carries no audio or video: its calls only check that an account is
 * signed in, and no call comes in unless something sends the incoming-call broadcast.
 */
public class EMCallManager {
	private static final String INCOMING_CALL_ACTION = "com.hyphenate.chat.INCOMING_CALL";

	/**
	 * The broadcast action of an incoming call.
	 */
	public String getIncomingCallBroadcastAction() {
		return INCOMING_CALL_ACTION;
	}

	/**
	 * @throws HyphenateException when no account is signed in
	 */
	public void makeVideoCall(String username) throws HyphenateException {
		checkSignedIn();
	}

	/**
	 * @throws HyphenateException when no account is signed in
	 */
	public void answerCall() throws HyphenateException {
		checkSignedIn();
	}

	/**
	 * @throws HyphenateException when no account is signed in
	 */
	public void rejectCall() throws HyphenateException {
		checkSignedIn();
	}

	/**
	 * @throws HyphenateException when no account is signed in
	 */
	public void endCall() throws HyphenateException {
		checkSignedIn();
	}

	private void checkSignedIn() throws HyphenateException {
		if (EMClient.getInstance().getCurrentUser() == null) {
			throw new HyphenateException("not signed in");
		}
	}
}
