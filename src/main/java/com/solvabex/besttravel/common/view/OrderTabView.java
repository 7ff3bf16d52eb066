/*
 * A five-tab strip with a sliding underline. A tab click resets every label to the dark colour,
 * highlights its own label orange and calls the matching OnNumberClickListener method. It then
 * moves the underline under that tab. The underline is one fifth of the screen width, set when the
 * layout is inflated. Its left margin is set either by moveBottomLineTo, which jumps to a tab, or
 * by updateBottomLinePosition, which follows a fractional position. Tabs are numbered 1 to 5 for
 * clicks and underline jumps, but 0 to 4 for setCurrentTextColor.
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

public class OrderTabView extends LinearLayout {

    private RelativeLayout tab1Layout;
    private RelativeLayout tab2Layout;
    private RelativeLayout tab3Layout;
    private RelativeLayout tab4Layout;
    private RelativeLayout tab5Layout;

    /**
     * A TextView used as the underline; its layout params must be RelativeLayout.LayoutParams,
     * because every move casts them to that type.
     */
    private TextView bottomLine;
    private TextView tab1Text;
    private TextView tab2Text;
    private TextView tab3Text;
    private TextView tab4Text;
    private TextView tab5Text;

    /**
     * Must be set before any tab is clicked, including through setDefaultClick or selectThirdTab,
     * because the click handlers call it without a null check.
     */
    private OnNumberClickListener listener;
    /**
     * One fifth of the screen width in pixels, set once in setBottomLine; every underline margin
     * is computed in multiples of it.
     */
    private int mItemWidth;


    public OrderTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public OrderTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public OrderTabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.ui_order_tab, this);

        tab1Layout = (RelativeLayout) findViewById(R.id.rl_one);
        tab2Layout = (RelativeLayout) findViewById(R.id.rl_two);
        tab3Layout = (RelativeLayout) findViewById(R.id.rl_three);
        tab4Layout = (RelativeLayout) findViewById(R.id.rl_four);
        tab5Layout = (RelativeLayout) findViewById(R.id.rl_five);

        bottomLine = (TextView) findViewById(R.id.tv_line);
        tab1Text = (TextView) findViewById(R.id.tv_one);
        tab2Text = (TextView) findViewById(R.id.tv_two);
        tab3Text = (TextView) findViewById(R.id.tv_three);
        tab4Text = (TextView) findViewById(R.id.tv_four);
        tab5Text = (TextView) findViewById(R.id.tv_five);

        tab1Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The reset runs first so that only one label is orange after the click.
                resetTextColors();
                tab1Text.setTextColor(getResources().getColor(R.color.orange));
                // The listener is notified before the underline moves, so during the callback the
                // line still sits under the previous tab.
                listener.onTabOne();
                moveBottomLineTo(1);
            }
        });

        tab2Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetTextColors();
                tab2Text.setTextColor(getResources().getColor(R.color.orange));
                listener.onTabTwo();
                moveBottomLineTo(2);

            }
        });

        tab3Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors();
                tab3Text.setTextColor(getResources().getColor(R.color.orange));
                listener.onTabThree();
                moveBottomLineTo(3);
            }
        });

        tab4Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                resetTextColors();
                tab4Text.setTextColor(getResources().getColor(R.color.orange));
                listener.onTabFour();
                moveBottomLineTo(4);
            }
        });

        tab5Layout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                resetTextColors();
                tab5Text.setTextColor(getResources().getColor(R.color.orange));
                listener.onTabFive();
                moveBottomLineTo(5);
            }
        });

        setBottomLine(context);
    }


    private void resetTextColors() {

        tab1Text.setTextColor(getResources().getColor(R.color.c_202020));
        tab2Text.setTextColor(getResources().getColor(R.color.c_202020));
        tab3Text.setTextColor(getResources().getColor(R.color.c_202020));
        tab4Text.setTextColor(getResources().getColor(R.color.c_202020));
        tab5Text.setTextColor(getResources().getColor(R.color.c_202020));
    }

    /**
     * 去做两件事情
     * 首先得到屏幕的宽度
     * 其次设置动态的宽度 除于5
     */
    private void setBottomLine(Context context) {

        // Uses the whole screen width rather than this view's width, so the underline lines up
        // with the tabs only when the strip spans the screen. A 1080 px screen gives 216 px per
        // tab; integer division drops any remainder.
        mItemWidth = DensityUtil.getScreenWidth() / 5;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        layoutParams.width = mItemWidth;
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * 改变底部导航线
     *
     * @param currentSort
     * @param position
     * @param offset
     */
    public void updateBottomLinePosition(int currentSort, int position, float offset) {


        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        // Only pairs where position equals currentSort, or is one above it, for currentSort 0 to 3
        // move the line. An equal pair gives a margin of position + offset tab widths, and one
        // above gives position + offset - 1. With 216 px tabs, currentSort 1, position 1 and
        // offset 0.5 give 108 + 216 = 324. currentSort 1, position 2 and offset 0.5 give 432 - 108
        // = 324. Any other pair, such as both at 4, leaves leftMargin as it was.
        if (position == 0 && currentSort == 0) {
            layoutParams.leftMargin = (int) (mItemWidth * offset + mItemWidth * position);
        } else if (position == 1 && currentSort == 0) {
            layoutParams.leftMargin = (int) (mItemWidth * position + (offset - 1) * mItemWidth);
        } else if (position == 1 && currentSort == 1) {
            layoutParams.leftMargin = (int) (mItemWidth * offset + mItemWidth * position);

        } else if (position == 2 && currentSort == 1) {
            layoutParams.leftMargin = (int) (mItemWidth * position + (offset - 1) * mItemWidth);
        } else if (position == 2 && currentSort == 2) {
            layoutParams.leftMargin = (int) (mItemWidth * offset + mItemWidth * position);

        } else if (position == 3 && currentSort == 2) {
            layoutParams.leftMargin = (int) (mItemWidth * position + (offset - 1) * mItemWidth);
        } else if (position == 3 && currentSort == 3) {
            layoutParams.leftMargin = (int) (mItemWidth * offset + mItemWidth * position);

        } else if (position == 4 && currentSort == 3) {
            layoutParams.leftMargin = (int) (mItemWidth * position + (offset - 1) * mItemWidth);
        }

        // Setting the params again requests a layout, so the new margin takes effect.
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * position is 1-based: 1 gives margin 0, and 3 with 216 px tabs gives 432. Values outside 1 to
     * 5 are not rejected and place the line before the first tab or past the last.
     */
    public void moveBottomLineTo(int position) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) bottomLine.getLayoutParams();
        layoutParams.leftMargin = (position - 1) * mItemWidth;
        bottomLine.setLayoutParams(layoutParams);
    }

    /**
     * id is 0-based (0 to 4), unlike moveBottomLineTo and setDefaultClick, which are 1-based. The
     * underline does not move.
     */
    public void setCurrentTextColor(int id) {
        resetTextColors();
        if (id == 0) {
            tab1Text.setTextColor(getResources().getColor(R.color.orange));
        } else if (id == 1) {
            tab2Text.setTextColor(getResources().getColor(R.color.orange));
        } else if (id == 2) {
            tab3Text.setTextColor(getResources().getColor(R.color.orange));
        } else if (id == 3) {
            tab4Text.setTextColor(getResources().getColor(R.color.orange));
        } else if (id == 4) {
            tab5Text.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    /**
     * Simulates a real click, so it runs the full path: colour reset, highlight, listener callback
     * and underline move. Values other than 1 to 5 do nothing.
     */
    public void setDefaultClick(int index) {
        if (index == 1) {
            tab1Layout.performClick();
        } else if (index == 2) {
            tab2Layout.performClick();
        } else if (index == 3) {
            tab3Layout.performClick();
        } else if (index == 4) {
            tab4Layout.performClick();
        } else if (index == 5) {
            tab5Layout.performClick();
        }
    }

    public void setOnNumberClickListener(OnNumberClickListener listener) {

        this.listener = listener;

    }

    public interface OnNumberClickListener {

        public void onTabOne();

        public void onTabTwo();

        public void onTabThree();

        public void onTabFour();

        public void onTabFive();
    }


    /**
     * id is a string resource id; the other setters for tabs two to five take ids the same way.
     */
    public void setOneText(int id) {
        tab1Text.setText(getResources().getString(id));
    }

    public void setTwoText(int id) {
        tab2Text.setText(getResources().getString(id));
    }

    public void setThreeText(int id) {
        tab3Text.setText(getResources().getString(id));
    }

    public void setFourText(int id) {
        tab4Text.setText(getResources().getString(id));
    }

    public void setFiveText(int id) {
        tab5Text.setText(getResources().getString(id));
    }


    /**
     * Same as setDefaultClick(3), including the listener call.
     */
    public void selectThirdTab() {
        tab3Layout.performClick();
    }
}
