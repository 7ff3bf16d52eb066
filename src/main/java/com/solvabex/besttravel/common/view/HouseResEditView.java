/*
 * Inflates a row with a title TextView and an EditText, and exposes plain getters and setters for
 * the title, the input text and its hint.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solvabex.besttravel.R;

public class HouseResEditView extends LinearLayout {

    private TextView titleView;

    private EditText editView;

    public HouseResEditView(Context context) {
        super(context);
        initView(context);
    }

    public HouseResEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HouseResEditView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Every constructor runs this, so the views are found and the getters and setters work right
     * after construction.
     */
    private void initView(Context context) {
        inflate(context, R.layout.ui_house_des_edit, this);

        titleView = (TextView) findViewById(R.id.id_tv_title);

        editView = (EditText) findViewById(R.id.id_et_input);
    }

    public String getEditText() {
        return editView.getText().toString();
    }

    public EditText getEditView() {
        // Hands out the EditText itself so callers can attach listeners or change input settings
        // directly.
        return editView;
    }

    public void setEditText(String text) {
        editView.setText(text);
    }

    public void setHintText(String hint) {
        editView.setHint(hint);
    }

    public void setTvTitle(String title) {
        titleView.setText(title);
    }

}
