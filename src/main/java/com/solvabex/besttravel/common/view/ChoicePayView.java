/*
 * A checkable payment-option row with an icon, a label and a radio button, built only from code
 * through the single Context constructor. The checked state lives in the radio button. setChecked
 * also colours the label orange when checked and dark otherwise, so a list that drives selection
 * through setChecked keeps both in step.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 支付方式的选择view
 */
public class ChoicePayView extends FrameLayout implements Checkable {
    private TextView label;
    private ImageView icon;
    private RadioButton checkedView;

    public ChoicePayView(Context context) {
        super(context);
        View.inflate(context, R.layout.item_pay_choice_view, this);
        label = (TextView) findViewById(R.id.id_choice_text);
        icon = (ImageView) findViewById(R.id.iv_pay_icon);
        checkedView = (RadioButton) findViewById(R.id.id_choice_checkedView);
        // Replaces the stock radio drawable with the single-choice drawable that ChoiceRuleView
        // also uses. The transparent background removes the default button background.
        checkedView.setButtonDrawable(R.drawable.drawable_rule_single_choice);
        checkedView.setBackgroundColor(Color.TRANSPARENT);
    }

    @Override
    public boolean isChecked() {
        return checkedView.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkedView.setChecked(checked);
        if (checked) {
            label.setTextColor(Color.parseColor("#ff7200"));
        } else {
            label.setTextColor(Color.parseColor("#202020"));
        }
    }

    public void setPayIcon(int id) {
        icon.setImageResource(id);
    }

    @Override
    public void toggle() {
        // toggle flips only the radio button. The label keeps the colour from the last setChecked
        // call.
        checkedView.toggle();
    }

    public void setText(String text) {
        label.setText(text);
    }
}
