/*
 * Enumerates five message kinds; ordinal() follows the declared order, starting with text.
 */
package com.solvabex.besttravel.module.xmpp.utils;

public enum MsgType {
    text, image, video, audio, chat
}
