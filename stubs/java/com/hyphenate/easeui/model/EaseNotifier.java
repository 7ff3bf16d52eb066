/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK (com.hyphenate.easeui.model.EaseNotifier),
 * which no registry serves: new-message notifications. The stand-in posts none, so there are none to clear.
 */
package com.hyphenate.easeui.model;

public class EaseNotifier {

    public void reset() {
    }
}
