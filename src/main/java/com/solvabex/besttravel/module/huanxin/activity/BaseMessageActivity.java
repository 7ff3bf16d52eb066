/*
 * Base for the messaging screens. onCreate runs three subclass hooks in a fixed order (views,
 * registration, listeners), so initListeners can rely on views found in initViews. It also offers
 * helpers for a translucent status bar.
 */
package com.solvabex.besttravel.module.huanxin.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.base.activity.AbstractFragmentActivity;

public abstract class BaseMessageActivity extends AbstractFragmentActivity {

	/**
	 * 设置状态栏的透明属性(api >= 19)
	 */
	@TargetApi(Build.VERSION_CODES.KITKAT)
	public final void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			// Only the translucent-status bit changes; all other window flags keep their values.
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		// The edited parameters take effect only once written back to the window.
		win.setAttributes(winParams);
	}

	public abstract void initViews();

	public abstract void registerActivity();

	public abstract void initListeners();

	public final boolean isApiAtLeastKitKat() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initViews();
		registerActivity();
		initListeners();
	}

}
