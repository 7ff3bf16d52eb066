/*
 * Lets the user set a new password after a code check done earlier: the check code and the country
 * code arrive as intent extras, the two password fields must match, and the new password is posted
 * with those extras as reg_key and country_code. Success sends the user to LoginActivity and
 * closes this screen, and every failure enables the submit button again.
 */
package com.solvabex.besttravel.module.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.SetPasswordBean;

import channel.ChannelUtil;

import java.util.HashMap;

public class SetPasswordActivity extends UserAcitivity implements
		View.OnClickListener {
	/**
	 * Intent extra keys; a caller must put both strings under these constants for initData to find
	 * them.
	 */
	public static final String EXTRA_CHECK_CODE = "CHECK_CODE";
	/** 国家代码跳转过来 **/
	public static final String EXTRA_COUNTRY_CODE = "COUNTRT_CODE";
	private ImageView goBackView;
	/**
	 * 设置密码
	 */
	private EditText passwordEt;
	/**
	 * 再次设置密码
	 */
	private EditText passwordAgainEt;

	private Button setPasswordBtn;
	private String checkCode;
	private String countryCode;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_setpassword;
	}

	@Override
	protected void initViews() {
		goBackView = (ImageView) findViewById(R.id.gobackIv);
		passwordEt = (EditText) findViewById(R.id.inputPasswordEt);
		passwordAgainEt = (EditText) findViewById(R.id.inputPasswordAgainEt);
		setPasswordBtn = (Button) findViewById(R.id.setNewPassword);

	}

	@Override
	protected void initData() {
		this.checkCode = getIntent().getStringExtra(EXTRA_CHECK_CODE);
		this.countryCode = getIntent().getStringExtra(EXTRA_COUNTRY_CODE);
	}

	@Override
	protected void initContent() {
		goBackView.setOnClickListener(this);
		setPasswordBtn.setOnClickListener(this);
	}

	/**
	 * 提交新密码
	 */
	private void submitNewPassword() {
		// Disabled while the request is in flight to block duplicate posts. Each failure path
		// enables it again, while success leaves the screen.
		setPasswordBtn.setEnabled(false);
		showLoadingDialog();
		HashMap<String, Object> params = new HashMap<String, Object>(5);
		// Passwords are trimmed here as in the check in onClick, so the values that were compared
		// are the ones sent.
		params.put("password", passwordEt.getText().toString().trim());
		params.put("rePassword", passwordAgainEt.getText().toString().trim());
		params.put("reg_key", "" + checkCode);
		params.put("channel", ChannelUtil.getChannel(getApplicationContext()));
		params.put("country_code", countryCode);
		HttpRequestUtils.post("https://www.service.example/index.php?m=Wx&c=Login&a=setNewPass",
				params, new RequestCallBack<SetPasswordBean>() {
					@Override
					public void onSuccess(SetPasswordBean result) {
						dismissLoadingDialog();
						if (result.status == 1) {
							ToastUtils.showToast(SetPasswordActivity.this,
									"修改成功!");
							goToLogin();// 进入登录界面
						} else if (result.status == -3006) {
							setPasswordBtn.setEnabled(true);
							ToastUtils.showToast(SetPasswordActivity.this,
									"手机号未注册!");
						} else {
							ToastUtils.showToast(SetPasswordActivity.this,
									result.info);
							setPasswordBtn.setEnabled(true);
						}

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						setPasswordBtn.setEnabled(true);
						ToastUtils.showToast(SetPasswordActivity.this,
								"修改失败,请检查网络!");
						dismissLoadingDialog();
					}
				});

	}

	private void goToLogin() {
		Intent intent = new Intent(this, LoginActivity.class);
		// FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing LoginActivity in the task,
		// and finish drops this screen.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setNewPassword:
			// Empty first field, empty second field and mismatch are checked in that order, and
			// only the first failure is shown; the fields are compared after trimming.
			String password = passwordEt.getText().toString().trim();
			String passwordAgain = passwordAgainEt.getText().toString().trim();
			if (TextUtils.isEmpty(password)) {
				ToastUtils.showToast(SetPasswordActivity.this, "新密码不能为空!");
			} else if (TextUtils.isEmpty(passwordAgain)) { // 再次密码不能为空
				ToastUtils.showToast(SetPasswordActivity.this, "二次密码不能为空!");
			} else if (!password.equals(passwordAgain)) {
				ToastUtils.showToast(SetPasswordActivity.this, "两次密码不一致!");
			} else {
				submitNewPassword();
			}
			break;
		case R.id.gobackIv:
			finish();
			break;
		}
	}
}
