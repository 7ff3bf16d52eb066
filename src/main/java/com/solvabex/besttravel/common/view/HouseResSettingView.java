/*
 * Inflates a settings row with a title, a subtitle and right-side text. setTexts fills all three
 * and resets the right text color to the c_999999 color state list, while setRightTextWithColor
 * changes only the right text and its color. Calling setTexts afterwards therefore undoes a custom
 * color.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class HouseResSettingView extends LinearLayout {

    /** 标题文本 */
    private TextView titleView;

    /** 子标题文本 */
    private TextView subTitleView;

    /** 右侧文字 */
    private TextView rightTextView;

    public HouseResSettingView(Context context) {
        super(context);
        initView(context);
    }

    public HouseResSettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseResSettingView(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        // Every constructor runs this; the three lookups below rely on these ids existing in
        // ui_houseres_setting_view.
        inflate(context, R.layout.ui_houseres_setting_view, this);
        titleView = (TextView) findViewById(R.id.id_uisetting_title);
        subTitleView = (TextView) findViewById(R.id.id_uisetting_sec_title);
        rightTextView = (TextView) findViewById(R.id.id_uisetting_right_text);
    }

    /**
     * 带有颜色变化的设置
     */
    public void setRightTextWithColor(String rightText, int colorId) {
        // colorId must name a color or color state list resource, because it is loaded with
        // getColorStateList.
        rightTextView.setTextColor(getResources().getColorStateList(colorId));
        rightTextView.setText(rightText);
    }

    /**
     * 普通设置
     */
    public void setTexts(String title, String subTitle, String rightText) {
        titleView.setText(title);
        subTitleView.setText(subTitle);
        rightTextView.setText(rightText);
        rightTextView.setTextColor(getResources().getColorStateList(
                R.color.c_999999));
    }
}
