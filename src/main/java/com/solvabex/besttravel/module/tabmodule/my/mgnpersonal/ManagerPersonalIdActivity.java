/*
 * Edits a personal id string and returns it to the caller. initViews finds the field and the clear
 * icon, sets the title and save action, and installs a watcher. The watcher shows the clear icon
 * only while the text has non-blank content and cuts input past 1000 characters. initData prefills
 * the field from the "personal_id_request" extra. Tapping the icon empties the field; saving
 * finishes with RESULT_OK and the text under "person_id_result", with no validation, so an empty
 * id is returned as it is.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 个人资料管理的界面
 *
 */
public class ManagerPersonalIdActivity extends MyBaseActivity {

    private EditText idEdit;
    private ImageView clearIcon;

    /**
     * 事件监听
     */
    private void setupListeners() {
        clearIcon.setOnClickListener(this);
        idEdit.addTextChangedListener(new TextWatcher() {
            private int selEnd;
            private CharSequence lastText;
            /**
             * 选中的起始位置
             */
            private int selStart;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
                // When the field is focusable in neither mode, the icon's visibility is left as it
                // is, but lastText is still recorded for the length check.
                if (!idEdit.isFocusable() && !idEdit.isFocusableInTouchMode()) {
                    return;
                }
                // Whitespace-only text counts as empty: "  " hides the icon, while " a" shows it.
                if (s.toString().trim().equals("") || s == null) {
                    clearIcon.setVisibility(View.INVISIBLE);
                } else {
                    clearIcon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = idEdit.getSelectionStart();
                selEnd = idEdit.getSelectionEnd();
                // Same cut as on the nickname screen but with a 1000-character cap: the character
                // before the cursor is removed, and setText runs the watcher again.
                if (lastText != null && lastText.length() > 1000) {
                    ToastUtils.showToast(ManagerPersonalIdActivity.this, "超过了最大长度限制");
                    s.delete(selStart - 1, selEnd);
                    int tempSelection = selEnd;
                    idEdit.setText(s);
                    idEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_personal_id;
    }

    @Override
    protected void initViews() {
        super.initViews();
        idEdit = (EditText) findViewById(R.id.et_personal_id);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        setTitleText(R.string.user_work_id);
        setRightTagText(R.string.save);
        setupListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("personal_id_request");
            if (!TextUtils.isEmpty(stringExtra)) {
                idEdit.setText(stringExtra);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_clear:
                // Setting empty text passes through the watcher, which hides the clear icon again.
                idEdit.setText("");
                break;
            case R.id.rightTag:
                Intent data = new Intent();
                data.putExtra("person_id_result", idEdit.getText().toString());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
