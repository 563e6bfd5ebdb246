/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMClient (the SDK is served by no registry).
 * Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Entry to the chat service, an in-memory service for one signed-in account. It checks no
 * password: any non-empty user name and password sign in. Callbacks run on the caller's thread.
 */
public class EMClient {
	private static final EMClient instance = new EMClient();

	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private final EMCallManager callManager = new EMCallManager();
	private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<EMConnectionListener>();
	private volatile String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	/**
	 * Signs the user in, then tells the callback and the connection listeners (onConnected).
	 * An empty user name or password fails with code 1.
	 */
	public void login(String username, String password, EMCallBack callback) {
		if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
			callback.onError(1, "用户名或密码为空");
			return;
		}
		currentUser = username;
		callback.onSuccess();
		for (EMConnectionListener listener : connectionListeners) {
			listener.onConnected();
		}
	}

	/**
	 * Signs the current user out; the account's conversations stay for its next login.
	 */
	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		callback.onSuccess();
	}

	/**
	 * The signed-in user name, or null.
	 */
	public String getCurrentUser() {
		return currentUser;
	}

	public void addConnectionListener(EMConnectionListener listener) {
		connectionListeners.add(listener);
	}

	public void removeConnectionListener(EMConnectionListener listener) {
		connectionListeners.remove(listener);
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}

	public EMCallManager callManager() {
		return callManager;
	}
}
