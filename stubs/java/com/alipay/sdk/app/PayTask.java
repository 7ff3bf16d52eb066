/*
 * Stand-in for the Alipay payment SDK (com.alipay.sdk.app.PayTask), which no registry serves.
 * No payment is made: pay answers with result status 6001 (the payment was not completed) unless
 * a test has set another status through setResultStatus.
 */
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String NOT_PAID = "6001";
    private static volatile String resultStatus = NOT_PAID;

    public PayTask(Activity activity) {
    }

    /** For tests: the status that pay reports from now on; null restores "6001". */
    public static void setResultStatus(String status) {
        resultStatus = status != null ? status : NOT_PAID;
    }

    /** Returns the result string in Alipay's form: resultStatus={..};memo={..};result={..}. */
    public String pay(String orderInfo, boolean showLoading) {
        // Returns at once, whereas Alipay's pay blocks while the user pays.
        String status = resultStatus;
        String memo = "9000".equals(status) ? "" : "支付未完成";
        return "resultStatus={" + status + "};memo={" + memo + "};result={}";
    }
}
