/*
 * Base activity that adds a lazily created loading dialog, network error toasts, a translucent
 * status bar switch and MobclickAgent analytics on top of BaseActivity. Every show and dismiss
 * method shares the one loadingDialog field, so whichever method runs first decides how the dialog
 * is built. handleError closes the dialog before it shows a toast. onCreate runs the initContent
 * hook and then sets up analytics, and onResume and onPause bracket each visit with page and
 * session calls named after the subclass.
 */
package com.solvabex.besttravel.module.base;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import app.util.ToastUtils;

import com.base.activity.BaseActivity;
import com.solvabex.besttravel.R;
import com.umeng.analytics.MobclickAgent;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public abstract class AppBaseActivity extends BaseActivity {
    /**
     * Null until showLoading, showLoadingNotCancelable or getLoadingDialog creates it; after that
     * the same dialog is reused for the rest of the activity's life.
     */
    private Dialog loadingDialog;

    /**
     * NewApi lint is suppressed because Context.getColor only runs on API 23 and later; older
     * releases use the Resources lookup instead.
     */
    @SuppressLint("NewApi")
    public int getColorCompat(int color) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getApplicationContext()
                .getColor(color)
                : getApplicationContext().getResources().getColor(color);
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
    }

    protected void handleError(Throwable cause) {
        // The dialog is closed first, then a toast is chosen by exception class. The three network
        // types are unrelated classes, so the order of the checks does not change the result, and
        // null or any other throwable gets the generic retry message.
        dismissLoadingDialog();
        if (cause instanceof ConnectException) {
            ToastUtils.showToast(this, "请检查网络!");

        } else if (cause instanceof UnknownHostException) {
            ToastUtils.showToast(this, "服务器请求失败!");

        } else if (cause instanceof SocketTimeoutException) {
            ToastUtils.showToast(this, "网路请求超时!");

        } else {
            ToastUtils.showToast(this, "请求失败,请重试!");

        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    public final void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // OR sets the flag and AND-NOT clears it, leaving other window flags untouched;
            // setAttributes is needed because editing the params copy alone does not reach the
            // window.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    protected void initContent() {

    }

    public final void showLoading(boolean flag) {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        // The cancelable flag is applied only when the dialog is not already showing, so a second
        // call while it is visible keeps the first call's setting.
        if (!loadingDialog.isShowing()) {
            loadingDialog.setCancelable(flag);
            loadingDialog.show();
        }
    }

    public final void dismissLoading(boolean flag) {
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.setCancelable(flag);
                loadingDialog.dismiss();
            }
        }
    }

    /**
     * Shows the shared loading dialog with whatever cancelable flag it last had (cancelable when
     * new). Pairs with dismissLoadingDialog.
     */
    public final void showLoadingDialog() {
        Dialog dialog = getLoadingDialog();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public final boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    protected void initListeners() {

    }

    public final void showLoadingNotCancelable() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            // Outside-touch cancel is switched off only when this call creates the dialog; a
            // dialog already built by showLoading or getLoadingDialog keeps its earlier settings.
            loadingDialog.setCanceledOnTouchOutside(false);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public final void dismissLoadingDialog() {
        // Nothing happens once the activity is finishing or when no visible dialog exists, so
        // repeated calls, or a call before any show, are harmless.
        if (!isFinishing()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    protected Dialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        return loadingDialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent();
        // 相关友盟设置
        MobclickAgent.setCatchUncaughtExceptions(true);
        MobclickAgent.enableEncrypt(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 友盟统计
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 友盟统计
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
    }
}
