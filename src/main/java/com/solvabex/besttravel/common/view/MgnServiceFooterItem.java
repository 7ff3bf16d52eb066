/*
 * A LinearLayout that inflates a fixed footer layout into itself and exposes its title and content
 * text views through one setter.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class MgnServiceFooterItem extends LinearLayout {

    private TextView titleView;
    private TextView contentView;

    public MgnServiceFooterItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MgnServiceFooterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MgnServiceFooterItem(Context context) {
        super(context);
        initViews(context);
    }

    /**
     * Every constructor calls this, so both text fields are set before any setter can run; the
     * inflated layout must contain tv_title and tv_content as TextViews.
     */
    private void initViews(Context context) {

        inflate(context, R.layout.mgn_service_footer_item, this);

        titleView = (TextView) findViewById(R.id.tv_title);
        contentView = (TextView) findViewById(R.id.tv_content);

    }

    /**
     * Replaces both texts together; there is no setter for only one of them.
     */
    public void setTitleAndContent(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }

}
