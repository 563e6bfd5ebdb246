/*
 * Stand-in for the chat SDK's call manager (what EMClient.callManager() returns; the SDK is
 * served by no registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.content.Intent;

import com.hyphenate.exceptions.HyphenateException;

/**
 * Video calls of the signed-in account, one at a time. The stand-in carries no audio or video: a
 * call is its peer and its state. A call placed is taken as accepted at once (no one answers on the
 * other side); a call from another account rings (the incoming-call broadcast tells the app) until
 * it is answered or rejected; ending it disconnects it.
 */
public class EMCallManager {
	private static final String INCOMING_CALL_ACTION = "com.hyphenate.chat.INCOMING_CALL";

	/** The states a call passes through. */
	public enum CallState {
		IDLE, RINGING, ACCEPTED, DISCONNECTED
	}

	private CallState state = CallState.IDLE;
	private String peer;

	/**
	 * The broadcast action of an incoming call.
	 */
	public String getIncomingCallBroadcastAction() {
		return INCOMING_CALL_ACTION;
	}

	/**
	 * A video call from the account from to the signed-in one (the patient's side, as a try or a
	 * test raises it): it rings, and the app hears of it through the incoming-call broadcast
	 * (extras "from" and "type" "video").
	 *
	 * @throws HyphenateException when no account is signed in or a call is already on
	 */
	public synchronized void receiveVideoCall(Context context, String from) throws HyphenateException {
		checkSignedIn();
		checkNoCall();
		peer = from;
		state = CallState.RINGING;
		Intent intent = new Intent(INCOMING_CALL_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra("from", from);
		intent.putExtra("type", "video");
		context.sendBroadcast(intent);
	}

	/**
	 * @throws HyphenateException when no account is signed in, username is empty or a call is
	 *             already on
	 */
	public synchronized void makeVideoCall(String username) throws HyphenateException {
		checkSignedIn();
		if (username == null || username.isEmpty()) {
			throw new HyphenateException("no one to call");
		}
		checkNoCall();
		peer = username;
		state = CallState.ACCEPTED;
	}

	/**
	 * @throws HyphenateException when no call is ringing
	 */
	public synchronized void answerCall() throws HyphenateException {
		checkSignedIn();
		checkState(CallState.RINGING);
		state = CallState.ACCEPTED;
	}

	/**
	 * @throws HyphenateException when no call is ringing
	 */
	public synchronized void rejectCall() throws HyphenateException {
		checkSignedIn();
		checkState(CallState.RINGING);
		state = CallState.DISCONNECTED;
	}

	/**
	 * @throws HyphenateException when no call is on
	 */
	public synchronized void endCall() throws HyphenateException {
		checkSignedIn();
		if (state != CallState.RINGING) {
			checkState(CallState.ACCEPTED);
		}
		state = CallState.DISCONNECTED;
	}

	/** The state of the last call (IDLE before any). */
	public synchronized CallState getCallState() {
		return state;
	}

	/** The other side of the last call, or null. */
	public synchronized String getCallPeer() {
		return peer;
	}

	private void checkState(CallState expected) throws HyphenateException {
		if (state != expected) {
			throw new HyphenateException("call is " + state);
		}
	}

	private void checkNoCall() throws HyphenateException {
		if (state == CallState.RINGING || state == CallState.ACCEPTED) {
			throw new HyphenateException("a call is already on");
		}
	}

	private void checkSignedIn() throws HyphenateException {
		if (EMClient.getInstance().getCurrentUser() == null) {
			throw new HyphenateException("not signed in");
		}
	}
}
