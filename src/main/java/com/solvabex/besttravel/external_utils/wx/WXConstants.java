/*
 * Constants for the payment integration: an app id and the broadcast action that carries payment
 * results.
 */
package com.solvabex.besttravel.external_utils.wx;

public class WXConstants {

    public static final String APP_ID = "YOUR_WX_APP_ID";
    /**
     * 微信支付结果通知的广播
     */
    public static final String WX_PAY_RESULT_BROADCAST = "com.solvabex.besttravel.receiver.WXResultBroadCast";

}
