/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.EaseConstant (the kit is served by no
 * registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui;

/**
 * Argument keys and chat types of the chat screen. Not final: the app's Constant extends it.
 */
public class EaseConstant {
	/** Argument: the peer's user name, or the group id. */
	public static final String EXTRA_USER_ID = "userId";
	/** Argument: {@link #CHATTYPE_SINGLE} or {@link #CHATTYPE_GROUP}. */
	public static final String EXTRA_CHAT_TYPE = "chatType";

	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
}
