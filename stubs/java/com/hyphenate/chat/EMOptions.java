/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMOptions), which no registry serves: the
 * options the client is set up with. The in-memory stand-in has none to honour.
 */
package com.hyphenate.chat;

public class EMOptions {
}
