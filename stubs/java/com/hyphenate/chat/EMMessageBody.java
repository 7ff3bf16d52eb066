/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMMessageBody), which no registry serves: the
 * content of a message.
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
