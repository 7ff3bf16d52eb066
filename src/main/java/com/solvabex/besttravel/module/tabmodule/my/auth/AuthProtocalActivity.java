/*
 * Shows the account authentication agreement. initViews looks up the agreement check box and the
 * next-step text, sets the title, hides the right-side header views and registers for next-step
 * clicks. initData subscribes to the check box state, so each change enables or disables the next
 * step and swaps its background colour.
 */
package com.solvabex.besttravel.module.tabmodule.my.auth;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import com.jakewharton.rxbinding.widget.RxCompoundButton;

import rx.functions.Action1;

public class AuthProtocalActivity extends MyBaseActivity {

    private CheckBox agreementCheckBox;
    private TextView nextButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_auth_protocal;
    }

    @Override
    protected void initViews() {
        super.initViews();
        agreementCheckBox = (CheckBox) findViewById(R.id.checkBox);
        nextButton = (TextView) findViewById(R.id.tvStepDown);
        setTitleText(R.string.account_auth);
        hideRightViews();

        nextButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // the next step follows the agreement check box
        RxCompoundButton.checkedChanges(agreementCheckBox).subscribe(new Action1() {
            @Override
            public void call(Object o) {
                // checkedChanges emits Boolean states, including the current one when subscribed,
                // so the next step matches the box from the start; the raw Action1 gets them as
                // Object, hence the cast.
                setNextEnabled((Boolean) o);
            }

            public void setNextEnabled(Boolean checked) {
                nextButton.setEnabled(checked);
                nextButton.setBackgroundResource(checked ? R.color.c_bbff7200
                        : R.color.c_ff7200);
            }

        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        v.getId();
    }
}
