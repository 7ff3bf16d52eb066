/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.exceptions.HyphenateException),
 * which no registry serves: a failed chat call, with its error code in the message.
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    /**
     * The code is kept only in the message text here, while the SDK's exception also returns it
     * from getErrorCode.
     */
    public HyphenateException(int errorCode, String description) {
        super(description + " (" + errorCode + ")");
    }
}
