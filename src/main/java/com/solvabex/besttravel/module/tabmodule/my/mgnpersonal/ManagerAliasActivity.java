/*
 * Edits a nickname and returns it to the caller. initViews finds the field and the clear icon,
 * sets the title and save action, and attaches a watcher that cuts input longer than 16
 * characters. initData prefills the field from the "alias_request" extra. Tapping save rejects an
 * empty or one-character name with a toast; otherwise it finishes with RESULT_OK and the text
 * under "alias_result".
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
 * 设置昵称的界面
 *
 */
public class ManagerAliasActivity extends MyBaseActivity {

    private EditText aliasEdit;
    private ImageView clearIcon;

    /**
     * 事件监听
     */
    private void setupListeners() {
        clearIcon.setOnClickListener(this);
        aliasEdit.addTextChangedListener(new TextWatcher() {
            // These fields carry state between watcher callbacks: onTextChanged records lastText,
            // and afterTextChanged reads the selection and checks the length.
            private int selEnd;
            private CharSequence lastText;
            /**
             * 选中的起始位置
             */
            private int selStart;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = aliasEdit.getSelectionStart();
                selEnd = aliasEdit.getSelectionEnd();
                // Over 16 characters, the range from one before the selection start to the
                // selection end is deleted, which removes a single character typed at the cursor.
                // setText then runs this watcher again on the shorter text.
                if (lastText != null && lastText.length() > 16) {
                    ToastUtils.showToast(ManagerAliasActivity.this, "昵称长度超过了最大限制");
                    s.delete(selStart - 1, selEnd);
                    int tempSelection = selEnd;
                    aliasEdit.setText(s);
                    aliasEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_alias;
    }

    @Override
    protected void initViews() {
        super.initViews();
        aliasEdit = (EditText) findViewById(R.id.et_alias);
        clearIcon = (ImageView) findViewById(R.id.iv_clear);
        setTitleText(R.string.user_alias_update);
        setRightTagText(R.string.save);
        // setupListeners uses aliasEdit and clearIcon, so it must run after the findViewById calls
        // above.
        setupListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            String stringExtra = getIntent().getStringExtra("alias_request");
            if (!TextUtils.isEmpty(stringExtra)) {
                aliasEdit.setText(stringExtra);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag:
                String alias = aliasEdit.getText().toString();
                if (TextUtils.isEmpty(alias)) {
                    ToastUtils.showToast(this, "昵称不能为空");
                    return;
                }
                // With the watcher's 16-character cap, accepted names are 2 to 16 characters long;
                // a 1-character name is refused here.
                if (alias.length() < 2) {
                    ToastUtils.showToast(this, "昵称长度不符合要求");
                    return;
                }
                Intent data = new Intent();
                data.putExtra("alias_result", alias);
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }
}
