/*
 * Base for plain screens that share a title bar with a back arrow, a text tag and two right-hand
 * icons. setupViews binds these views once, so subclasses must call super.setupViews before using
 * the title setters. The setters then switch which right-hand view is visible. The activity
 * listens to every title-bar view it wires, closes itself on back, and leaves other clicks to
 * subclasses that override onClick and call super.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.content.Context;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import org.xutils.image.ImageOptions;

public abstract class MyBaseActivity extends AppBaseActivity implements View.OnClickListener {

    protected TextView title;
    private TextView rightTag;
    private ImageView gobackIv;
    private ImageView rightIv;
    private ImageView rightSecIv;

    /**
     * Each subclass layout must hold all five ids. The two icons get this listener only when they
     * are shown.
     */
    protected void initTitleBar() {
        title = (TextView) findViewById(R.id.title);
        rightTag = (TextView) findViewById(R.id.rightTag);
        gobackIv = (ImageView) findViewById(R.id.gobackIv);
        rightIv = (ImageView) findViewById(R.id.rightIv);
        rightSecIv = (ImageView) findViewById(R.id.rightSecIv);

        gobackIv.setOnClickListener(this);
        rightTag.setOnClickListener(this);
    }

    /**
     * Builds xUtils image options with the given loading and failure drawables, memory caching on,
     * no circular crop, and GIFs not ignored.
     */
    protected ImageOptions createImageOptions(int loadingId, int failId) {
        return new ImageOptions.Builder().setLoadingDrawableId(loadingId)
                .setFailureDrawableId(failId).setUseMemCache(true)
                .setCircular(false).setIgnoreGif(false).build();
    }

    /**
     * toggleSoftInput flips the keyboard's current state, so this opens the keyboard only if it is
     * closed at the time of the call.
     */
    protected void showKeyboard(EditText et) {
        et.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
    }

    protected boolean isKeyboardHidden(View view) {
        return !isKeyboardShown(view.getRootView());
    }

    protected void setTitleText(int resId) {
        title.setText(resId);
    }

    /**
     * Counts the keyboard as shown when the root view reaches more than 100 dp below the visible
     * frame. At density 3 the limit is 300 px, so a gap of 800 px counts as shown and a gap of 0
     * does not.
     */
    protected boolean isKeyboardShown(View rootView) {
        final int SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD = 100;

        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        /* heightDiff = rootView bottom - visible frame bottom */
        int heightDiff = rootView.getBottom() - r.bottom;
        /* Threshold size: dp to pixels, multiply with display density */
        boolean isKeyboardShown =
                heightDiff > SOFT_KEYBOARD_HEIGHT_DP_THRESHOLD * dm.density;

        return isKeyboardShown;
    }

    /**
     * Hides both icons and changes only the tag's text, not its visibility.
     */
    protected void setRightTagText(int tag) {
        rightIv.setVisibility(View.GONE);
        rightSecIv.setVisibility(View.GONE);
        rightTag.setText(tag);
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        initTitleBar();
    }

    protected void showRightIcon(int resId) {
        rightTag.setVisibility(View.GONE);
        rightIv.setVisibility(View.VISIBLE);
        rightSecIv.setVisibility(View.GONE);
        rightIv.setImageResource(resId);
        rightIv.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    /**
     * Leaves the tag and the first icon as they are. Call it after showRightIcon, which hides this
     * second icon.
     */
    protected void showRightSecIcon(int resId) {
        rightSecIv.setVisibility(View.VISIBLE);
        rightSecIv.setImageResource(resId);
        rightSecIv.setOnClickListener(this);
    }

    protected void hideRightViews() {
        rightTag.setVisibility(View.GONE);
        rightIv.setVisibility(View.GONE);
        rightSecIv.setVisibility(View.GONE);
    }

    protected void hideKeyboard() {
        // peekDecorView returns null before the window's decor exists. In that case there is no
        // window token to hide the keyboard from, so nothing happens.
        View view = getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputMgr =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMgr.hideSoftInputFromWindow(view.getWindowToken(), 0);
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
