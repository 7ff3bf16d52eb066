/*
 * A two-tab switcher that inflates a layout with a clickable left and right area, each holding an
 * icon and a label. Clicking a side colours its label orange and the other label dark, then tells
 * the registered OnLRClickListener which side was chosen. setCurrentTextColor sets the highlight
 * without firing the listener. The icons start as the layout defines them and can only be made
 * visible here, never hidden again.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class MsgTabView extends LinearLayout {

    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;

    private ImageView leftIcon;
    private ImageView rightIcon;
    private TextView leftText;
    private TextView rightText;

    /**
     * Must be set through setOnLRClickListener before either side is clicked, because both click
     * handlers call it without a null check.
     */
    private OnLRClickListener listener;

    public MsgTabView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public MsgTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public MsgTabView(Context context) {
        super(context);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.ui_msg_tab, this);

        leftLayout = (RelativeLayout) findViewById(R.id.rl_left);
        rightLayout = (RelativeLayout) findViewById(R.id.rl_right);

        leftIcon = (ImageView) findViewById(R.id.iv_left);
        rightIcon = (ImageView) findViewById(R.id.iv_right);
        leftText = (TextView) findViewById(R.id.tv_left);
        rightText = (TextView) findViewById(R.id.tv_right);

        // The colours change before the listener runs, so the callback already sees the new
        // highlight.
        leftLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leftText.setTextColor(getResources().getColor(R.color.orange));
                rightText.setTextColor(getResources().getColor(R.color.c_202020));
                listener.onLeftSelected();

            }
        });

        rightLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                leftText.setTextColor(getResources().getColor(R.color.c_202020));
                rightText.setTextColor(getResources().getColor(R.color.orange));
                listener.onRightSelected();

            }
        });
    }

    /**
     * id 1 highlights the left label and 2 the right; any other value leaves both labels in the
     * unselected colour, because the reset runs first.
     */
    public void setCurrentTextColor(int id) {
        resetTextColors();
        if (id == 1) {
            leftText.setTextColor(getResources().getColor(R.color.orange));
        } else if (id == 2) {
            rightText.setTextColor(getResources().getColor(R.color.orange));
        }
    }

    private void resetTextColors() {
        leftText.setTextColor(getResources().getColor(R.color.c_202020));
        rightText.setTextColor(getResources().getColor(R.color.c_202020));
    }

    /**
     * Only switches GONE to VISIBLE; an icon that is INVISIBLE stays invisible.
     */
    public void showLeftIcon() {
        if (leftIcon.getVisibility() == View.GONE) {
            leftIcon.setVisibility(View.VISIBLE);
        }
    }

    public void showRightIcon() {
        if (rightIcon.getVisibility() == View.GONE) {
            rightIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setOnLRClickListener(OnLRClickListener listener) {

        this.listener = listener;

    }

    public interface OnLRClickListener {

        public void onLeftSelected();

        public void onRightSelected();
    }


    /**
     * id is a string resource id, resolved through this view's resources; setRightText below works
     * the same way.
     */
    public void setLeftText(int id) {
        leftText.setText(getResources().getString(id));
    }

    public void setRightText(int id) {
        rightText.setText(getResources().getString(id));
    }
}
