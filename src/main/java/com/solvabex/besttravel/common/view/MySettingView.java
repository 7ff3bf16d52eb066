/*
 * A settings row that inflates a layout with an icon, a title, an optional right-side text and a
 * small dot indicator. setItem configures all of these from resource ids in one call, and the
 * other methods adjust the right text and the dot afterwards. showPoint and hidePoint both hide
 * the right text, so the row shows the dot or shows text that setRightText makes visible again.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 自定义我的设置界面
 */
public class MySettingView extends LinearLayout {

    // 图标
    private ImageView iconView;
    // 标题
    private TextView titleView;
    // 右边文字
    private TextView rightTextView;
    // 右边小点
    private ImageView pointView;

    public MySettingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MySettingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MySettingView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {

        inflate(context, R.layout.ui_my_setting_view, this);

        iconView = (ImageView) findViewById(R.id.id_uisetting_icon);
        titleView = (TextView) findViewById(R.id.id_uisetting_title);
        rightTextView = (TextView) findViewById(R.id.id_uisetting_right_text);
        pointView = (ImageView) findViewById(R.id.id_uisetting_point);

    }

    /**
     * iconsrc and titlesrc are resource ids, and an icon id of zero or less clears the background.
     * The right text is shown only when isVisable is true. Its string is applied only when
     * rightstr is positive and its colour only when rightcolor is non-zero, so otherwise the
     * earlier text and colour remain. rightcolor names a colour state list resource.
     */
    public void setItem(int iconsrc, int titlesrc, boolean isVisable,
                        int rightstr, int rightcolor) {
        if (iconsrc > 0) {
            iconView.setBackgroundResource(iconsrc);
        } else {
            iconView.setBackgroundResource(0);
        }
        // titlesrc must name an existing string, since getString throws
        // Resources.NotFoundException for an unknown id.
        titleView.setText(getResources().getString(titlesrc));

        if (isVisable) {
            rightTextView.setVisibility(View.VISIBLE);
            if (rightstr > 0) {
                rightTextView.setText(getResources().getString(rightstr));
            }
            if (rightcolor != 0) {
                rightTextView.setTextColor(getResources().getColorStateList(
                        rightcolor));
            }
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * This also makes the right text visible, even if setItem or showPoint hid it earlier.
     */
    public void setRightText(String rightstr) {
        rightTextView.setVisibility(View.VISIBLE);
        rightTextView.setText(rightstr);
    }

    /**
     * Returns the current text even while the view is hidden.
     */
    public String getRightText() {
        return rightTextView.getText().toString();
    }

    /**
     * 显示小点
     */
    public void showPoint() {
        pointView.setVisibility(View.VISIBLE);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * 隐藏小点
     */
    public void hidePoint() {
        pointView.setVisibility(View.GONE);
        rightTextView.setVisibility(View.GONE);
    }

    /**
     * 获取 ImageView 组件
     *
     * @return ImageView
     */
    public ImageView getUisettingIcon() {
        return iconView;
    }

    /**
     * 设置图标和title
     *
     * @param iconResid
     * @param title
     */
    public void setIconAndTitle(int iconResid, int title) {
        // Passes false for the right text, so this always hides it.
        setItem(iconResid, title, false, 0, 0);
    }

    /**
     * 设置右边文字颜色
     *
     * @param rightcolor
     */
    public void setRightTextColor(int rightcolor) {
        rightTextView.setTextColor(getResources().getColorStateList(rightcolor));
    }
}
