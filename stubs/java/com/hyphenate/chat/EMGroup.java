/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMGroup (the SDK is served by no registry).
 * Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

/**
 * A chat group; its id is the recipient of the group's messages.
 */
public class EMGroup {
	private final String groupId;
	private final String groupName;

	EMGroup(String groupId, String groupName) {
		this.groupId = groupId;
		this.groupName = groupName;
	}

	public String getGroupName() {
		return groupName;
	}
}
