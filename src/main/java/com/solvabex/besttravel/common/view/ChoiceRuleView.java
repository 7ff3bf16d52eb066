/*
 * A checkable price-rule row with a title, a rule description and a radio button, built only from
 * code. The radio button holds the checked state. setChecked also turns the title orange when
 * checked and dark otherwise, while toggle changes only the button.
 */
package com.solvabex.besttravel.common.view;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.solvabex.besttravel.R;

/**
 * 酒店价格的选择view
 */
public class ChoiceRuleView extends FrameLayout implements Checkable {
    private TextView ruleInfoText;
    private TextView titleText;
    private RadioButton checkedView;

    public ChoiceRuleView(Context context) {
        super(context);
        View.inflate(context, R.layout.item_rule_price_choice, this);
        titleText = (TextView) findViewById(R.id.id_choice_text);
        ruleInfoText = (TextView) findViewById(R.id.id_tv_rule_info);
        checkedView = (RadioButton) findViewById(R.id.id_choice_checkedView);
        // Uses the same single-choice drawable and transparent background as ChoicePayView, so
        // both lists look alike.
        checkedView.setButtonDrawable(R.drawable.drawable_rule_single_choice);
        checkedView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Both texts are set in one call. Only the title is later recoloured by setChecked, and the
     * info text keeps its layout colour.
     */
    public void setTitleAndInfo(String title, String info) {
        titleText.setText(title);
        ruleInfoText.setText(info);
    }

    @Override
    public boolean isChecked() {
        return checkedView.isChecked();
    }

    @Override
    public void setChecked(boolean checked) {
        checkedView.setChecked(checked);
        if (checked) {
            titleText.setTextColor(Color.parseColor("#ff7200"));
        } else {
            titleText.setTextColor(Color.parseColor("#202020"));
        }
    }

    @Override
    public void toggle() {
        checkedView.toggle();
    }
}
