/*
 * Stand-in for the chat SDK's com.hyphenate.EMConnectionListener (the SDK is served by no
 * registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate;

/**
 * Told when the connection to the chat service comes up or goes down.
 */
public interface EMConnectionListener {

	void onConnected();

	/**
	 * @param error why the connection went down (206: the account signed in on another device,
	 *              207: the account was removed; anything else: network)
	 */
	void onDisconnected(int error);
}
