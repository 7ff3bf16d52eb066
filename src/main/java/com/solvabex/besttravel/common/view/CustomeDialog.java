/*
 * A Dialog that passes its Window to a registered WindowInitListener right after each of the three
 * setContentView variants, so callers can adjust the window once content is in place. The listener
 * must be set before setContentView is called. When no listener is set the call is skipped, and
 * each further setContentView call fires the listener again.
 */
package com.solvabex.besttravel.common.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CustomeDialog extends Dialog {

    public CustomeDialog(Context context) {
        super(context);
    }

    public CustomeDialog(Context context, int theme) {
        super(context, theme);
    }

    protected CustomeDialog(Context context, boolean cancelable,
            DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private WindowInitListener windowListener;

    private void notifyWindowInit() {
        if (windowListener != null) {
            windowListener.onWindowInit(getWindow());
        }
    }

    public void setWindowListener(WindowInitListener listener) {
        this.windowListener = listener;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Called after super so the window already holds the new content when the listener sees
        // it.
        notifyWindowInit();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        notifyWindowInit();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        notifyWindowInit();
    }

    public interface WindowInitListener {
        void onWindowInit(Window window);
    }
}
