/*
 * Passes a string resource id through to ToastUtils.showToast, adding nothing of its own.
 */
package message;

import android.content.Context;

import app.util.ToastUtils;

/**
 * Short messages shown to the user.
 */
public class MessageUtils {

    /**
     * Shows the string resource as a toast.
     */
    public static void show(Context context, int resId) {
        ToastUtils.showToast(context, resId);
    }
}
