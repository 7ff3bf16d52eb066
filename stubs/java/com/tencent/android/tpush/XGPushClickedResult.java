/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushClickedResult), which no registry serves:
 * the result of a tap on a push notification. The stand-in never receives one, and the app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushClickedResult {
}
