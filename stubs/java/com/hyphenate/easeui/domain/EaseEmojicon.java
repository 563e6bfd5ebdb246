/*
 * Stand-in for the chat UI kit's com.hyphenate.easeui.domain.EaseEmojicon (the kit is served by
 * no registry). Written from the app's callers; not the kit's own code.
 */
package com.hyphenate.easeui.domain;

/**
 * An expression picture: its name (as shown in text, e.g. "[微笑]") and its code.
 */
public class EaseEmojicon {
	private final String name;
	private final String identityCode;

	public EaseEmojicon(String name, String identityCode) {
		this.name = name;
		this.identityCode = identityCode;
	}

	public String getName() {
		return name;
	}

	public String getIdentityCode() {
		return identityCode;
	}
}
