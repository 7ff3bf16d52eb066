/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushTextMessage), which no registry serves:
 * a pass-through text message. The app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushTextMessage {
}
