/*
 * Runs the forgotten-password screen: the user picks phone or email in a radio group, requests a
 * verification code, types it, and on a confirmed code is sent to SetPasswordActivity with a code
 * and a country code. Clicks go through onClick to requestVerifyCode and verifyCode. Each of these
 * checks input, disables its control, shows a loading dialog and posts parameters to a server
 * endpoint whose callback restores or advances the UI. A successful send starts a one-second Timer
 * countdown that keeps the obtain-code label disabled. The shared countDownTimer and countDownTask
 * fields let stopCountDown end it on a method switch, on destroy, on failed verification and
 * before leaving.
 */
package com.solvabex.besttravel.module.user;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;
import app.util.ValidateUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.CheckcheckcodeBean;
import com.solvabex.besttravel.module.bean.PhoneCheckCodeBean;
import com.solvabex.besttravel.module.user.countryCode.CountryAreaChoiceActivity;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode.Entry;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as its own click and radio-group listener, so onClick and onCheckedChanged dispatch on view
 * and button ids; layout and views are supplied through the getLayoutId, initViews and initContent
 * overrides.
 */
public class FindPasswordActivity extends UserAcitivity implements OnClickListener, OnCheckedChangeListener {

	private ImageView backIv;
	private RadioGroup findWayGroup;
	private TextView findWayText;
	private EditText accountInput;
	private EditText checkCodeInput;
	private TextView obtainCodeText;
	private Button findNowButton;
	private RadioButton phoneRadio, emailRadio;
	/**
	 * Non-null only while a countdown is scheduled; stopCountDown cancels and clears both, so a
	 * later startCountDown builds new ones.
	 */
	private Timer countDownTimer;
	private TimerTask countDownTask;
	
	/**
	 * areaCodeText holds the dialling code with a leading plus and is read by the send, verify and
	 * hand-off steps.
	 */
	private TextView countryText,areaCodeText; //国家区号
	private View countryCodeLayout;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_findpassword;
	}

	@Override
	protected void initViews() {
		backIv = (ImageView) findViewById(R.id.gobackIv);
		findWayGroup = (RadioGroup) findViewById(R.id.passwordFindRg);
		findWayText = (TextView) findViewById(R.id.findWayTv);
		accountInput = (EditText) findViewById(R.id.inputAccountEt);
		checkCodeInput = (EditText) findViewById(R.id.inputCheckCodeEt);
		obtainCodeText = (TextView) findViewById(R.id.obtainCheckCodeTv);
		findNowButton = (Button) findViewById(R.id.findNowBtn);
		phoneRadio = (RadioButton) findViewById(R.id.phoneFindRb);
		emailRadio = (RadioButton) findViewById(R.id.emailFindRb);
		
		countryCodeLayout = findViewById(R.id.countryCodeLl);
		countryText = (TextView) findViewById(R.id.countryTv);
		areaCodeText = (TextView) findViewById(R.id.areaCodeTv);
	}

	@Override
	protected void initContent() {
		findWayGroup.setOnCheckedChangeListener(this);
		backIv.setOnClickListener(this);
		obtainCodeText.setOnClickListener(this);
		findNowButton.setOnClickListener(this);
		// The watcher keeps the find-now button disabled while the account field is empty.
		accountInput.addTextChangedListener(new ButtonStateWatcher());
		countryCodeLayout.setOnClickListener(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The country is applied only when an Intent comes back, the request code is the
		// chooser's, the result is RESULT_OK and the extra is an Entry; otherwise the previous
		// country stays shown.
		if(data!=null){
			//获取选择的国家、返回国家及代码
			if(CountryAreaChoiceActivity.REQUEST_CODE == requestCode && resultCode == RESULT_OK){
				Serializable obj = data.getSerializableExtra("COUNTRY_CODE_KEY");
				if(obj != null && obj instanceof Entry){
					Entry	_entry = (Entry) obj;
					countryText.setText(_entry.cName);
					// Prefixed with a plus, so a code of 44 displays as +44; later readers pass
					// this text through ValidateUtil.parseCountryCode.
					areaCodeText.setText("+"+_entry.cCode);
				}
			}
			
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup _group, int checkedId) {

		// Clearing the account field fires ButtonStateWatcher, which disables the find-now button
		// until something is typed for the new method.
		accountInput.setText("");
		checkCodeInput.setText("");
		switch (_group.getCheckedRadioButtonId()) {
		case R.id.phoneFindRb:
			phoneRadio.setTextColor(getResources().getColor(R.color.orange));
			emailRadio.setTextColor(getResources().getColor(R.color.c_999999));
			countryCodeLayout.setVisibility(View.VISIBLE);
			switchToPhoneHints();
			break;
		case R.id.emailFindRb:
			countryCodeLayout.setVisibility(View.GONE);
			emailRadio.setTextColor(getResources().getColor(R.color.orange));
			phoneRadio.setTextColor(getResources().getColor(R.color.c_999999));
			switchToEmailHints();
			break;
		}
		// Switching methods abandons any running countdown and re-enables the label, so a code can
		// be requested at once for the new account type; the label text set by the hint helpers is
		// then replaced by the generic obtain-code text.
		stopCountDown();
		obtainCodeText.setText(R.string.module_user_obtain_checkcode);
		obtainCodeText.setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.countryCodeLl:
			// The chooser's answer arrives in onActivityResult under the same request code.
			startActivityForResult(new Intent(this ,CountryAreaChoiceActivity.class), CountryAreaChoiceActivity.REQUEST_CODE);
			break;
		case R.id.obtainCheckCodeTv:
			requestVerifyCode();
			break;
		case R.id.findNowBtn:
			verifyCode();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the timer so it stops posting ticks to this screen's views.
		stopCountDown();
	}

	private class ButtonStateWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable input) {
			// Changes the enabled state only when it differs, so the button follows whether the
			// field holds any text.
			if (TextUtils.isEmpty(input)) {
				if (findNowButton.isEnabled()) {
					findNowButton.setEnabled(false);
				}
			} else if (!findNowButton.isEnabled()) {
				findNowButton.setEnabled(true);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence sequence, int start,
				int count, int after) {

		}

		@Override
		public void onTextChanged(CharSequence sequence, int start,
				int before, int count) {

		}
	}

	private void requestVerifyCode() {
		if (checkAccountInput()) {
			// Disabled before the request so that repeated taps don't send several codes. Every
			// failure path re-enables it.
			obtainCodeText.setEnabled(false);
			showLoadingNotCancelable();
			final int checkWay = findWayGroup.getCheckedRadioButtonId();
			HashMap<String, String> params = new HashMap<String, String>();
			// The account goes under the mobile key for both methods; email requests add isEmail=1
			// instead of a country code.
			params.put("mobile", accountInput.getText().toString().trim());
			//未选择邮箱方式，需要添加参数国家区号
			if(checkWay == R.id.emailFindRb){
				params.put("isEmail", "1");
			}else{
				// With no method checked the id is -1, so this branch also runs and a country code
				// is sent.
				params.put("country_code", ValidateUtil.parseCountryCode(areaCodeText.getText().toString().trim()));
			}
			HttpRequestUtils.request(
					"https://www.service.example/index.php?m=Wx&c=Login&a=getVerifyCode", params,
					new RequestCallBack<PhoneCheckCodeBean>() {
						// Called from onSuccess. On status 1 the countdown keeps the label
						// disabled; any status other than 1 and -1004 ends with the label restored
						// to the obtain-code text and enabled.
						public void handleSendResult(final PhoneCheckCodeBean bean) {
							dismissLoadingDialog();
							if (bean.status == 1) {
								ToastUtils.show(FindPasswordActivity.this, "验证码发送成功");
								startCountDown();
							} else {
								if (bean.status == -1002){
									ToastUtils.show(FindPasswordActivity.this,"邮箱号码格式错误");
								}else if(bean.status == -1004){
									// Returns before the label reset below; no countdown runs, so
									// the button is enabled again. Status -1002 shows its message
									// and then falls through to the reset.
									ToastUtils.show(FindPasswordActivity.this,"60秒内请勿重复发送");
									obtainCodeText.setEnabled(true);
									return ;
								}
								obtainCodeText.setText(R.string.module_user_obtain_checkcode);
								obtainCodeText.setEnabled(true);
							}
						};

						@Override
						public void onSuccess(final PhoneCheckCodeBean result) {
							handleSendResult(result);
						};

						@Override
						public void onError(final Throwable ex, final boolean isOnCallback) {
							// A failed request re-enables the label without starting a countdown.
							obtainCodeText.setEnabled(true);
							ToastUtils.show(FindPasswordActivity.this, "验证错误");
							dismissLoadingDialog();
						}
					}
			);
		}
	}

	/**
	 * 判断手机邮箱号是否合法
	 */
	private boolean checkAccountInput() {
		// True only for a non-empty phone number that passes ValidateUtil.isPhoneNumber or a
		// non-empty email that passes ValidateUtil.isEmail, with a toast otherwise; with no radio
		// button checked the default branch accepts the input without checks.
		boolean isOk = false;
		switch (findWayGroup.getCheckedRadioButtonId()) {
		case R.id.phoneFindRb:
			if (TextUtils.isEmpty(accountInput.getText())) {
				ToastUtils.show(this, R.string.phone_number_no_empty);
			} else if (!ValidateUtil.isPhoneNumber(accountInput.getText().toString())) {
				ToastUtils.show(this, R.string.module_user_phone_number_error);
			} else {
				isOk = true;
			}
			break;
		case R.id.emailFindRb:
			if (TextUtils.isEmpty(accountInput.getText())) {
				ToastUtils.show(this, R.string.email_no_empty);
			} else if (!ValidateUtil.isEmail(accountInput.getText().toString())) {
				ToastUtils.show(this, R.string.module_user_email_error);
			} else {
				isOk = true;
			}
			break;
		default:
			isOk = true;
			break;
		}
		return isOk;
	}

	private void verifyCode() {
		// Only an empty code is rejected here; whether it is correct is decided by the server.
		if (checkCodeNotEmpty()) {
			findNowButton.setEnabled(false);
			showLoadingNotCancelable();
			HashMap<String, String> params = new HashMap<String, String>(3);
			params.put("mobile", accountInput.getText().toString().trim());
			params.put("code", checkCodeInput.getText().toString().trim());
			//未选择邮箱方式，需要添加参数国家区号
			if(findWayGroup.getCheckedRadioButtonId() == R.id.phoneFindRb){
				params.put("country_code", ValidateUtil.parseCountryCode(areaCodeText.getText().toString().trim()));
			}
			HttpRequestUtils.request("https://www.service.example/index.php?m=Wx&c=Login&a=verifyCode", params,
					new RequestCallBack<CheckcheckcodeBean>() {
				public void handleVerifyResult(final CheckcheckcodeBean bean) {
					// On status 1 both controls stay disabled and bean.data.code from the server,
					// not the typed code, is passed to SetPasswordActivity; any other status shows
					// the server's info text, re-enables both controls and stops the countdown so
					// a new code can be requested.
					if (bean.status == 1) {
						TraceLogger.info("请求成功。");
						obtainCodeText.setEnabled(false);
						goToSetPassword(bean.data.code);
					} else {
						ToastUtils.show(FindPasswordActivity.this, bean.info);
						obtainCodeText.setEnabled(true);
						findNowButton.setEnabled(true);
						stopCountDown();
					}
					dismissLoadingDialog();
				};

				@Override
				public void onError(final Throwable ex,
						final boolean isOnCallback) {
					obtainCodeText.setEnabled(true);
					findNowButton.setEnabled(true);
					ToastUtils.show(FindPasswordActivity.this, "网络错误");
					dismissLoadingDialog();
				}

				@Override
				public void onSuccess(final CheckcheckcodeBean result) {
					handleVerifyResult(result);
				}
			});
		}
	}

	private boolean checkCodeNotEmpty() {
		boolean haveInput = false;
		// Checks length only: a code of spaces passes here, though verifyCode trims it before
		// sending.
		if (checkCodeInput.getText().toString().isEmpty()) {
			ToastUtils.show(this, R.string.module_user_checkcode_empty);
		} else {
			haveInput = true;
		}
		return haveInput;
	}

	private void switchToPhoneHints() {
		findWayText.setText(R.string.module_user_your_phone_number);
		accountInput.setInputType(InputType.TYPE_CLASS_PHONE);
		accountInput.setHint(R.string.module_user_input_phone_number);
		obtainCodeText.setText(R.string.module_user_sms_checkcode);
	}

	private void switchToEmailHints() {
		findWayText.setText(R.string.module_user_your_email);
		accountInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		accountInput.setHint(R.string.module_user_input_email);
		obtainCodeText.setText(R.string.module_user_email_checkcode);
	}

	private void startCountDown() {
		// Ticks every 1000 ms starting at once. Each tick posts to obtainCodeText, so the counter
		// and the view change only on the main thread. The first post lowers 60 to 59 and shows it
		// in the resend format; the post that reaches 0, about 59 seconds later, re-enables the
		// label, resets its text and stops the timer.
		countDownTimer = new Timer();
		countDownTask = new TimerTask() {
			int	countDownTime = 60;
			final String resendFormat = getString(R.string.module_user_resend_checkcode);

			@Override
			public void run() {
				// No tick is posted once the view or its context is gone.
				if(obtainCodeText != null && obtainCodeText.getContext() != null){
					obtainCodeText.post(new Runnable() {

						@Override
						public void run() {
							countDownTime -- ;
							if(countDownTime > 0){
								obtainCodeText.setEnabled(false);
								obtainCodeText.setText(String.format(resendFormat, countDownTime));
							} else {
								obtainCodeText.setEnabled(true);
								obtainCodeText.setText(R.string.module_user_obtain_checkcode);
								stopCountDown();
								TraceLogger.debug("countDownTime:"+countDownTime);
							}
						}
					});
				}
			}
		};
		countDownTimer.schedule(countDownTask, 0, 1000);
	}

	private void stopCountDown() {
		// The null checks make calls after the first do nothing, so callers need not know whether
		// a countdown is running.
		if (countDownTimer != null) {
			countDownTimer.cancel();
			countDownTimer = null;
		}
		if (countDownTask != null) {
			countDownTask.cancel();
			countDownTask = null;
		}
	}

	private void goToSetPassword(final String checkCode) {
		// Stops the countdown before leaving, so no ticks keep changing this screen's label.
		stopCountDown();
		Intent intent = new Intent(this, SetPasswordActivity.class);
		intent.putExtra("CHECK_CODE", checkCode);
		// Email recovery sends the fixed value 86 instead of the displayed area code.
		if(findWayGroup.getCheckedRadioButtonId() == R.id.emailFindRb){
			//默认的国际区号
			intent.putExtra("COUNTRT_CODE", "86");
		}else{
			intent.putExtra("COUNTRT_CODE", ValidateUtil.parseCountryCode(areaCodeText.getText().toString().trim()));
		}
		startActivity(intent);
	}
}
