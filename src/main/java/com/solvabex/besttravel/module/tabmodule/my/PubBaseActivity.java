/*
 * Shared screen behaviour for subclasses. After the inherited initViews it binds the title bar's
 * title, right tag and back icon, routes clicks on the back icon and right tag to onClick, and
 * closes the screen when the back icon is pressed. It also offers a helper that builds xUtils
 * image options.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import org.xutils.image.ImageOptions;

public abstract class PubBaseActivity extends AppBaseActivity implements View.OnClickListener {
    private TextView titleView;
    private ImageView backView;
    private TextView rightTagView;

    /**
     * findViewById needs the layout in place, so this runs from initViews; setTitleText and
     * setRightTagText work only after that.
     */
    private void bindViews() {
        titleView = (TextView) findViewById(R.id.title);
        rightTagView = (TextView) findViewById(R.id.rightTag);
        backView = (ImageView) findViewById(R.id.gobackIv);
        backView.setOnClickListener(this);
        rightTagView.setOnClickListener(this);
    }

    /**
     * Images use the memory cache, are not made circular and keep GIF support; only the loading
     * and failure drawables change per call.
     */
    protected ImageOptions buildImageOptions(int loadingImg, int failImg) {
        return new ImageOptions.Builder()
                .setLoadingDrawableId(loadingImg)
                .setFailureDrawableId(failImg)
                .setUseMemCache(true)
                .setCircular(false)
                .setIgnoreGif(false)
                .build();
    }

    protected void setTitleText(int resId) {
        titleView.setText(resId);
    }

    protected void setRightTagText(int resId) {
        rightTagView.setText(resId);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void initViews() {
        super.initViews();
        bindViews();
    }

    /**
     * Right tag clicks also arrive here but fall to default and do nothing. A subclass that
     * overrides onClick without calling super replaces the back icon's finish.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            default:
                break;
        }
    }
}
