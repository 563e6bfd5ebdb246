/*
 * Stand-in for the chat SDK's com.hyphenate.exceptions.HyphenateException (the SDK is served by
 * no registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.exceptions;

/**
 * Thrown by chat calls that fail (a missing message attribute, an unknown group...).
 */
public class HyphenateException extends Exception {

	public HyphenateException(String message) {
		super(message);
	}
}
