/*
 * Stand-in for the chat SDK's com.hyphenate.chat.EMMessageBody (the SDK is served by no
 * registry). Written from the app's callers; not the SDK's own code.
 */
package com.hyphenate.chat;

/**
 * Content of a message; one subclass per message type.
 */
public abstract class EMMessageBody {
}
