/*
 * Shows two tappable tabs with a bottom line whose width comes from the screen width and whose
 * left margin places it under the selected tab. Tapping a tab, or calling setDefaultClick, which
 * simulates a tap, recolors the labels, notifies the TabSelectListener and snaps the line into
 * place. updateBottomLineOffset instead moves the line gradually between the two snap positions
 * from a fractional offset. The listener must be registered through setOnNumberClickListener
 * before any tab is tapped or setDefaultClick is called, because both click handlers call it
 * without checking for null.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

import org.xutils.common.util.DensityUtil;

/**
 * Two-tab header with a bottom line that slides under the selected tab. setDefaultClick and
 * moveBottomLineTo number the tabs 1 and 2, while setCurrentTextColor numbers them 0 and 1.
 */
public class CouponTabView extends LinearLayout {
    /**
     * In dp and converted with dip2px at each use; it is the whole left margin of the line under
     * tab 1 and part of tab 2's margin.
     */
    private static final int tabPadding = 16;

    /**
     * 底部线的宽度
     */
    private int lineWidth;

    private RelativeLayout tabOneLayout;

    private RelativeLayout tabTwoLayout;

    /**
     * A TextView used only as the sliding line; its width is fixed once in setBottomLine and later
     * calls change only its leftMargin.
     */
    private TextView bottomLine;

    private TextView tabOneText;

    private TextView tabTwoText;

    private TabSelectListener listener;

    public CouponTabView(Context context) {
        super(context);
        initView(context);
    }

    public CouponTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CouponTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void resetTextColors() {
        tabOneText.setTextColor(getResources().getColor(R.color.c_202020));
        tabTwoText.setTextColor(getResources().getColor(R.color.c_202020));
    }

    private void initView(Context context) {
        inflate(context, R.layout.ui_coupon_tab, this);

        tabOneLayout = (RelativeLayout) findViewById(R.id.rl_one);

        tabTwoLayout = (RelativeLayout) findViewById(R.id.rl_two);

        bottomLine = (TextView) findViewById(R.id.tv_line);

        tabOneText = (TextView) findViewById(R.id.tv_one);
        tabTwoText = (TextView) findViewById(R.id.tv_two);

        // 添加监听
        tabOneLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both labels go back to c_202020 first so that only the tapped tab ends up
                // orange.
                resetTextColors();
                tabOneText.setTextColor(getResources().getColor(R.color.orange));
                listener.onFirstTabSelected();
                moveBottomLineTo(1);
            }
        });
        tabTwoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors();
                tabTwoText.setTextColor(getResources().getColor(R.color.orange));
                listener.onSecondTabSelected();
                moveBottomLineTo(2);
            }
        });

        // Runs after the lookups above because it resizes bottomLine, which is null until
        // findViewById assigns it.
        setBottomLine(context);
    }

    private void setBottomLine(Context context) {
        // The line fills half the screen less 16dp on each side, e.g. 540 - 96 = 444px on a 1080px
        // screen at density 3; with tab 1 at 16dp and tab 2 at lineWidth + 48dp, this leaves a
        // 16dp gap at both ends of each half.
        lineWidth = DensityUtil.getScreenWidth() / 2 - DensityUtil.dip2px(32);
        // The cast requires bottomLine's parent in ui_coupon_tab to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine
                .getLayoutParams();
        layoutParams.width = lineWidth;
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * The margin changes only when position is 0. currentIndex picks the tab (0 or 1) and
     * positionOffset is the fraction moved toward the next tab. Any other position/currentIndex pair keeps the current margin.
     */
    public void updateBottomLineOffset(int position, int currentIndex, float positionOffset) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine
                .getLayoutParams();

        // At positionOffset 0 this branch gives 16dp, the same margin moveBottomLineTo(1) sets, so
        // the line starts from tab 1's snap position.
        if (currentIndex == 0 && position == 0) {
            // Example: lineWidth 444px, positionOffset 0.5, 16dp = 48px gives 222 + 48 = 270px.
            layoutParams.leftMargin = (int) ((float) currentIndex * (float) lineWidth + (float) lineWidth
                                                                                * positionOffset) + DensityUtil.dip2px(tabPadding);
        } else if (currentIndex == 1 && position == 0) {
            // At positionOffset = 1 this gives lineWidth + 48dp, the same margin moveBottomLineTo(2)
            // sets.
            layoutParams.leftMargin = (int) ((float) currentIndex * (float) lineWidth
                                             + (-1 + positionOffset) * (float) lineWidth) + DensityUtil.dip2px(32 + tabPadding);
        }
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * tab is the 1-based tab. Tab 1 gets 16dp; tab 2 gets lineWidth + 48dp, e.g. 444 + 144 =
     * 588px at density 3. Any other value gets (tab - 1) * lineWidth with no padding.
     */
    public void moveBottomLineTo(int tab) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine
                .getLayoutParams();
        // 偏移
        layoutParams.leftMargin = (tab - 1) * lineWidth;

        int paddingLength = 0;
        if (tab == 1) {
            paddingLength = DensityUtil.dip2px(tabPadding);
        }
        if (tab == 2) {
            paddingLength = DensityUtil.dip2px(32 + tabPadding);
        }
        layoutParams.leftMargin += paddingLength;
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * Only recolors the labels; unlike a tap, it neither moves the line nor calls the listener,
     * and an index other than 0 or 1 leaves both labels c_202020.
     */
    public void setCurrentTextColor(int index) {
        resetTextColors();
        if (index == 0) {
            tabOneText.setTextColor(getResources().getColor(R.color.orange));
        } else if (index == 1) {
            tabTwoText.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Goes through the tabs' click handlers, so the label color, the listener call and the line
     * position all change as for a real tap; any other value does nothing.
     */
    public void setDefaultClick(int pisition) {
        if (pisition == 1) {
            tabOneLayout.performClick();
        } else if (pisition == 2) {
            tabTwoLayout.performClick();
        }
    }

    public void setOnNumberClickListener(TabSelectListener listener) {
        this.listener = listener;
    }

    /**
     * rsId is a string resource id, resolved here through getResources().
     */
    public void setOneText(int rsId) {
        tabOneText.setText(getResources().getString(rsId));
    }

    public void setTwoText(int rsId) {
        tabTwoText.setText(getResources().getString(rsId));
    }

    public interface TabSelectListener {
        void onFirstTabSelected();

        void onSecondTabSelected();
    }
}
