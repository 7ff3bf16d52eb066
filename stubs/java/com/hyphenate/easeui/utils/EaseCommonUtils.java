/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK (com.hyphenate.easeui.utils.EaseCommonUtils),
 * which no registry serves: the one-line summary of a message for lists.
 */
package com.hyphenate.easeui.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    /** The text of a text message; "" for other bodies, as the stand-in has only text messages. */
    public static String getMessageDigest(EMMessage message, Context context) {
        EMMessageBody body = message.getBody();
        if (body instanceof EMTextMessageBody) {
            return ((EMTextMessageBody) body).getMessage();
        }
        return "";
    }
}
