/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK
 * (com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider), which no registry serves: supplies the chat list's
 * rows for the app's own message kinds.
 */
package com.hyphenate.easeui.widget.chatrow;

import android.widget.BaseAdapter;

import com.hyphenate.chat.EMMessage;

public interface EaseCustomChatRowProvider {

    /** How many custom row types there are; they are numbered from 1. */
    int getCustomChatRowTypeCount();

    /** The message's custom row type, from 1; 0 or less for an ordinary row. */
    int getCustomChatRowType(EMMessage message);

    EaseChatRow getCustomChatRow(EMMessage message, int position, BaseAdapter adapter);
}
