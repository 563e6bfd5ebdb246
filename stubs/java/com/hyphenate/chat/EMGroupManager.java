/*
 * Stand-in for the chat SDK's group manager (what EMClient.groupManager() returns; the SDK is
 * served by no registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

/**
 * The chat service's groups, kept in memory.
 */
public class EMGroupManager {
	private final Map<String, EMGroup> groups = new HashMap<String, EMGroup>();

	/**
	 * Groups live in memory only, so they are always loaded; kept for the callers.
	 */
	public void loadAllGroups() {
	}

	/**
	 * Makes a group on the chat service (the app's clinics have one each).
	 */
	public synchronized EMGroup createGroup(String groupId, String groupName) {
		EMGroup group = new EMGroup(groupId, groupName);
		groups.put(groupId, group);
		return group;
	}

	/**
	 * @throws HyphenateException when the service has no group with this id
	 */
	public synchronized EMGroup getGroupFromServer(String groupId) throws HyphenateException {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			throw new HyphenateException("group not found: " + groupId);
		}
		return group;
	}
}
