/*
 * Stand-in for AutoLayout's AutoUtils, which no registry serves: AutoLayout scales views from a
 * design size; here views keep the sizes their layouts give, so autoSize leaves the view as it is.
 */
package com.zhy.autolayout.utils;

import android.view.View;

public class AutoUtils {

    public static void autoSize(View view) {
    }
}
