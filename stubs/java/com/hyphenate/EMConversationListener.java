/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.EMConversationListener), which no registry serves:
 * told when the logged-in user gets a new conversation.
 */
package com.hyphenate;

public interface EMConversationListener {
    void onCoversationUpdate();
}
