/*
 * Base for tabbed screens built on AppBaseTabFragmentActivity, with the same title bar as
 * MyBaseActivity minus the second icon. The title bar is bound in initialize, then initViews hands
 * off to setupViews, where subclasses find their own views. The default tab comes from the
 * abstract getDefaultTab. One loading dialog is created on first use and reused afterwards.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseTabFragmentActivity;

import org.xutils.image.ImageOptions;

public abstract class MyBaseFragmentActivity extends AppBaseTabFragmentActivity implements View.OnClickListener {

    private TextView title;
    private TextView rightTag;
    private ImageView gobackIv;
    private ImageView rightIv;
    private Dialog loadingDialog;

    /**
     * Runs from initialize. Only the back arrow and the tag get this activity as click listener;
     * rightIv does not.
     */
    private void initTitleBar() {
        title = (TextView) findViewById(R.id.title);
        rightTag = (TextView) findViewById(R.id.rightTag);
        gobackIv = (ImageView) findViewById(R.id.gobackIv);
        rightIv = (ImageView) findViewById(R.id.rightIv);

        gobackIv.setOnClickListener(this);
        rightTag.setOnClickListener(this);
    }

    protected ImageOptions createImageOptions(int loadingId, int failId) {
        return new ImageOptions.Builder().setLoadingDrawableId(loadingId)
                .setFailureDrawableId(failId).setUseMemCache(true)
                .setCircular(false).setIgnoreGif(false).build();
    }

    @Override
    protected void initialize(Bundle savedInstanceState) {
        super.initialize(savedInstanceState);
        initTitleBar();
    }

    /**
     * Subclasses look up their own views here; it runs after the title bar is bound and before
     * initData.
     */
    protected void setupViews() {
    }

    @Override
    protected void initViews() {
        super.initViews();
        setupViews();
    }

    protected abstract int getDefaultTab();

    protected abstract int getTabCount();

    /**
     * The base asks for a default tab id, and this passes on the subclass's getDefaultTab value
     * unchanged.
     */
    @Override
    protected int getDefaultTabId() {
        return getDefaultTab();
    }

    /**
     * The subclasses page their fragments with a ViewPager and return no fragment class, so the
     * window's content view serves as the container.
     */
    @Override
    protected int getContainerId() {
        return android.R.id.content;
    }

    protected void setTitleText(int resId) {
        title.setText(resId);
    }

    /**
     * Hides the icon and sets the tag's text without changing the tag's visibility.
     */
    protected void setRightTagText(int tag) {
        rightIv.setVisibility(View.GONE);
        rightTag.setText(tag);
    }

    /**
     * Unlike MyBaseActivity.showRightIcon, this sets no click listener on the icon.
     */
    protected void showRightIcon(int resId) {
        rightTag.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
        rightIv.setImageResource(resId);
    }

    protected void hideRightViews() {
        rightTag.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
    }

    /**
     * 显示等待页面
     */
    public final void showLoading() {
        // The dialog is built once with the LoadingDialog style and app_loading layout, and later
        // calls reuse it. The isShowing check keeps repeated calls from showing it again.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this, R.style.LoadingDialog);
            loadingDialog.setContentView(R.layout.app_loading);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 等待页面消失
     */
    public final void hideLoading() {
        // Relies on showLoading having created the dialog first.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
        }
    }
}
