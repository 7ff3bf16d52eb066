/*
 * Stand-in for the VCamera short-video SDK (com.yixia.camera.util.StringUtils), which no registry
 * serves.
 */
package com.yixia.camera.util;

public class StringUtils {

    /** True for null or "". */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(String str) {
        return !isEmpty(str);
    }
}
