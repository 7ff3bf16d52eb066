/*
 * Stand-in for the XinGe push SDK (com.tencent.android.tpush.XGPushRegisterResult), which no registry serves:
 * the result of registering with the push server. The stand-in never receives one, and the app reads nothing from it.
 */
package com.tencent.android.tpush;

public class XGPushRegisterResult {
}
