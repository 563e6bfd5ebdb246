/*
 * Stand-in for the chat SDK's com.hyphenate.EMCallBack (the SDK is served by no registry).
 * Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate;

/**
 * Result of an asynchronous chat call (login, logout).
 */
public interface EMCallBack {

	void onSuccess();

	void onError(int code, String error);

	void onProgress(int progress, String status);
}
