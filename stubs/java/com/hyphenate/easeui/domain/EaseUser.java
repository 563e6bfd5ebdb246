/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.domain.EaseUser (the kit is served by no
 * registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.domain;

/**
 * A chat user, known by user name.
 */
public class EaseUser {
	protected final String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
