/*
 * Edits a free-text personal introduction. initViews finds the field and sets the title and save
 * action, and initData prefills the field from the "personal_intro_request" extra when it is
 * non-empty. Saving finishes with RESULT_OK and the text under "person_intro_result".
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 管理个人介绍的界面
 */
public class ManagerPersonalIntroActivity extends MyBaseActivity {

    private EditText introEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_personal_intro;
    }

    @Override
    protected void initViews() {
        super.initViews();
        introEdit = (EditText) findViewById(R.id.et_personal_intro);
        setTitleText(R.string.user_introduce_me);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            String requestStr = getIntent().getStringExtra("personal_intro_request");
            if (!TextUtils.isEmpty(requestStr)) {
                introEdit.setText(requestStr);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag:
                Intent intent = new Intent();
                // The text is returned as typed, with no length or emptiness check, so an empty
                // introduction is a valid result.
                intent.putExtra("person_intro_result", introEdit.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
