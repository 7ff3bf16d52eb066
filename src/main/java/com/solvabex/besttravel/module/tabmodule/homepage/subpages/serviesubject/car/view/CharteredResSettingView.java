/*
 * Compound view that inflates a title-and-content layout into itself and offers one setter for
 * both texts.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class CharteredResSettingView extends LinearLayout {
    private TextView titleView;
    private TextView contentView;

    /**
     * All three constructors call init, so the child views exist whether the view is built in code
     * or from XML.
     */
    public CharteredResSettingView(Context context) {
        super(context);
        init(context);
    }

    public CharteredResSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CharteredResSettingView(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Inflating with this view as root attaches the layout's children to this LinearLayout, so
        // findViewById then finds both text views.
        inflate(context, R.layout.chartered_ressetting_layout, this);
        titleView = (TextView) findViewById(R.id.chartered_ressetting_title);
        contentView = (TextView) findViewById(R.id.chartered_ressetting_content);
    }

    public void setTitleAndContent(String title, String content) {
        titleView.setText(title);
        contentView.setText(content);
    }
}
