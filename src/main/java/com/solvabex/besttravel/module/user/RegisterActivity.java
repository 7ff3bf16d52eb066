/*
 * Runs sign-up by phone or email as a chain of server steps: request a code, verify it, set the
 * password with the key that verification returns, then log in and fetch the profile. The radio
 * group picks the mode. Every request reads the mode, the account field and, in phone mode, the
 * area-code label at the moment it is sent, so the widgets themselves are the shared state. A
 * submit tap goes through validation, then verifyCheckCode, submitSetPassword and doLogin, each
 * starting the next only on status 1, while one loading dialog stays open across the chain. A
 * Timer drives a resend countdown on the code button, and stopCountDown tears it down on a mode
 * switch, when it finishes, and on destroy.
 */
package com.solvabex.besttravel.module.user;

import api.ResultCode;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;
import app.util.ValidateUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.AccountBase;
import com.solvabex.besttravel.module.bean.CheckcheckcodeBean;
import com.solvabex.besttravel.module.bean.LoginBean;
import com.solvabex.besttravel.module.bean.PhoneCheckCodeBean;
import com.solvabex.besttravel.module.bean.SetPasswordBean;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.my.SolvabexLicenseActivity;
import com.solvabex.besttravel.module.user.countryCode.CountryAreaChoiceActivity;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.controller.EaseUI;
import com.jakewharton.rxbinding.view.RxView;

import channel.ChannelUtil;

import rx.functions.Action1;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

/**
 * 注册
 */
public class RegisterActivity extends UserAcitivity implements
        View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Window in milliseconds for throttleFirst below: once a click on the country row or the
     * agreement text is handled, further clicks within 500 ms are dropped, so a double tap opens
     * only one screen.
     */
    private final int debounceInterval = 500;// 防抖间隔

    private View goBackView;
    private RadioGroup registerWayGroup;
    private TextView phoneWayTv;
    private TextView checkCodeTv;
    private TextView agreementTv;
    private Button registerBtn;
    /** 选择国家 区号layout**/
    private View countryCodeLayout;
    /**
     * Filled from the country picker result; areaCodeTv holds the code with a leading plus, and
     * every phone-mode request reads it back.
     */
    private TextView countryTv;
    private TextView areaCodeTv;
    /**
     * 输入电话号码 或者 邮箱号码
     */
    private EditText accountEt;

    /**
     * 验证码
     */
    private EditText checkCodeEt;

    /**
     * 密码
     */
    private EditText passwordEt;

    /**
     * 获取验证码
     */
    private TextView obtainCodeTv;

    private RadioButton phoneRadio;
    private RadioButton emailRadio;

    /**
     * 验证码倒计时计数器
     */
    private Timer countDownTimer;
    /**
     * 倒计时任务
     */
    private TimerTask countDownTask;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register;
    }

    /**
     * initContent attaches listeners to these fields, so they must be bound first.
     */
    @Override
    protected void initViews() {
        goBackView = findViewById(R.id.gobackIv);
        registerWayGroup = (RadioGroup) findViewById(R.id.registerWayRg);
        phoneRadio = (RadioButton) findViewById(R.id.phoneRegisterRb);
        emailRadio = (RadioButton) findViewById(R.id.emailRegisterRb);
        obtainCodeTv = (TextView) findViewById(R.id.obtainCheckCodeTv);
        registerBtn = (Button) findViewById(R.id.registerBtn);
        phoneWayTv = (TextView) findViewById(R.id.regiserWayPhoneTv);
        checkCodeTv = (TextView) findViewById(R.id.checkCodeTv);
        accountEt = (EditText) findViewById(R.id.inputResigerAccountEt);
        checkCodeEt = (EditText) findViewById(R.id.registerCheckCodeEt);
        passwordEt = (EditText) findViewById(R.id.inputPasswordEt);
        agreementTv = (TextView) findViewById(R.id.tv_user_agreement2);

        countryCodeLayout = findViewById(R.id.countryCodeLl);
        countryTv = (TextView) findViewById(R.id.countryTv);
        areaCodeTv = (TextView) findViewById(R.id.areaCodeTv);
    }

    @Override
    protected void initContent() {
        // Back, code-request and submit clicks are handled in onClick, and mode changes in
        // onCheckedChanged.
        goBackView.setOnClickListener(this);
        registerWayGroup.setOnCheckedChangeListener(this);
        obtainCodeTv.setOnClickListener(this);
        registerBtn.setOnClickListener(this);
        // Keeps the submit button enabled only while the account field has text.
        accountEt.addTextChangedListener(new InputWatcher());
        agreementTv.setOnClickListener(this);
        // The picker's answer comes back in onActivityResult under
        // CountryAreaChoiceActivity.REQUEST_CODE.
        RxView.clicks(countryCodeLayout).throttleFirst(debounceInterval, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                startActivityForResult(new Intent(RegisterActivity.this, CountryAreaChoiceActivity.class), CountryAreaChoiceActivity.REQUEST_CODE);
            }
        });
        RxView.clicks(agreementTv).throttleFirst(debounceInterval,TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void v) {
                openActivity(SolvabexLicenseActivity.class);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on an OK result for the picker's request code with data present; a cancelled
        // pick leaves the shown country and area code as they were.
        if (data != null && CountryAreaChoiceActivity.REQUEST_CODE == requestCode && resultCode == RESULT_OK) {
            Serializable obj = data.getSerializableExtra("COUNTRY_CODE_KEY");
            // The extra must be a CountryEncode.Entry; anything else is ignored. The area code is
            // shown with a plus prefix, so an entry whose cCode is 44 displays +44, and later
            // requests pass that label through ValidateUtil.formatCountryCode.
            if (obj != null && obj instanceof CountryEncode.Entry) {
                CountryEncode.Entry entry = (CountryEncode.Entry) obj;
                this.countryTv.setText(entry.cName);
                this.areaCodeTv.setText("+" + entry.cCode);
            }
        }
    }

    /**
     * Drives the submit button from the account field alone; the code and password fields are
     * checked only on submit, by validateCodeAndPassword.
     */
    private class InputWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s,
                                      int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s,
                                  int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text, including the clearing done on a mode switch, disables the button, and
            // any character enables it; the isEnabled checks skip setEnabled calls that would
            // change nothing.
            if (TextUtils.isEmpty(s)) {
                if (registerBtn.isEnabled()) {
                    registerBtn.setEnabled(false);
                }
            } else {
                if (!registerBtn.isEnabled()) {
                    registerBtn.setEnabled(true);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing the account field also fires InputWatcher, which disables the submit button
        // until a new account is typed.
        accountEt.setText("");
        checkCodeEt.setText("");
        passwordEt.setText("");
        // Reads the group's current selection rather than checkedId. Phone mode shows the country
        // row and email mode hides it, and the chosen tab's text turns orange.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.phoneRegisterRb:
                phoneRadio.setTextColor(getResources().getColor(R.color.orange));
                emailRadio.setTextColor(getResources().getColor(R.color.c_999999));
                this.countryCodeLayout.setVisibility(View.VISIBLE);
                showPhoneHint();
                break;
            case R.id.emailRegisterRb:
                this.countryCodeLayout.setVisibility(View.GONE);
                emailRadio.setTextColor(getResources().getColor(R.color.orange));
                phoneRadio.setTextColor(getResources().getColor(R.color.c_999999));
                showEmailHint();
                break;
        }
        // A countdown started for the previous account must not block the new one, so it is
        // stopped and the code button is enabled again with its idle label.
        stopCountDown();
        obtainCodeTv.setText(R.string.module_user_obtain_checkcode);
        obtainCodeTv.setEnabled(true);
    }

    /**
     * 切换到手机号码注册的界面显示
     */
    private void showPhoneHint() {
        // Phone keyboard for the account field and SMS wording for the code label.
        phoneWayTv.setText(R.string.module_user_your_phone_number);
        accountEt.setInputType(InputType.TYPE_CLASS_PHONE);
        accountEt.setHint(R.string.module_user_input_phone_number);
        checkCodeTv.setText(R.string.module_user_sms_checkcode);
    }

    /**
     * 切换到email注册的界面显示
     */
    private void showEmailHint() {
        // Email keyboard variant for the account field and email wording for the code label; the
        // country row's visibility is set by onCheckedChanged.
        phoneWayTv.setText(R.string.module_user_your_email);
        accountEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountEt.setHint(R.string.module_user_input_email);
        checkCodeTv.setText(R.string.module_user_email_checkcode);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.obtainCheckCodeTv:
                requestVerifyCode();
                break;
            case R.id.registerBtn:
                submitRegister();
                break;
            case R.id.gobackIv:
                finish();
                break;
        }
    }

    /**
     * 请求验证码
     */
    private void requestVerifyCode() {
        // Nothing is sent unless the account passes validateAccountInput.
        if (validateAccountInput()) {
            // Disabled before the request so repeated taps cannot send twice. Error and any non-1
            // status enable it again; on status 1 the countdown keeps it disabled.
            obtainCodeTv.setEnabled(false);
            showLoadingDialog();
            final String account = accountEt.getText().toString();
            int checkedId = registerWayGroup.getCheckedRadioButtonId();
            HashMap<String, String> params = new HashMap<String, String>();
            // Phone mode sends the number with the formatted area code; email mode sends the
            // address under the same mobile key, marked by isEmail set to 1.
            if (checkedId == R.id.phoneRegisterRb) {
                params.put("mobile", account);
                String areacode = ValidateUtil.formatCountryCode(areaCodeTv.getText().toString().trim());
                params.put("country_code", ValidateUtil.formatCountryCode(areacode));
            } else {
                params.put("isEmail", "1");
                params.put("mobile", account);
            }

            HttpRequestUtils.get("https://www.service.example/index.php?m=Wx&c=Login&a=getVerifyCode", params, new RequestCallBack<PhoneCheckCodeBean>() {

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ToastUtils.showToast(RegisterActivity.this, "请求错误");
                    dismissLoadingDialog();
                    obtainCodeTv.setEnabled(true);
                }

                @Override
                public void onSuccess(PhoneCheckCodeBean result) {
                    dismissLoadingDialog();
                    // Status 1 means the code was sent, and it starts the 60-tick countdown.
                    if (result.status == 1) {
                        ToastUtils.showToast(RegisterActivity.this, "验证码发送成功");
                        startCountDown();// 开始倒计时
                    } else {
                        obtainCodeTv.setEnabled(true);
                        // Statuses -1002, -1004 and -1005 get their own messages, and any other
                        // failure status shows none. The -1004 branch returns before the label
                        // reset below, so the button text stays as it is.
                        if (result.status == -1002) {
                            ToastUtils.showToast(RegisterActivity.this, "邮箱号码格式错误");
                        } else if (result.status == -1004) {
                            ToastUtils.showToast(RegisterActivity.this, "60秒内请勿重复发送");
                            return;
                        } else if (result.status == -1005) {
                            ToastUtils.showToast(RegisterActivity.this, "已经达到今日发送上线");
                        }
                        obtainCodeTv.setText(R.string.module_user_obtain_checkcode);
                    }
                }

            });
        }
    }

    /**
     * 提交注册
     */
    private void submitRegister() {
        // The second check is skipped if the first fails. The loading dialog opened here stays up
        // until a step in the chain fails or doLogin gets a reply.
        if (validateAccountInput() && validateCodeAndPassword()) {
            showLoadingDialog();
            verifyCheckCode();
        }
    }

    /**
     * Sends the typed code with the account, plus the area code in phone mode, for the server to
     * check. On status 1 the returned data.code becomes the reg_key for submitSetPassword. A non-1
     * status and a network error both show the wrong-code message and close the dialog, which ends
     * the chain.
     */
    private void verifyCheckCode() {
        HashMap<String, String> verifyParams = new HashMap<>(3);
        String account = accountEt.getText().toString();
        if (registerWayGroup.getCheckedRadioButtonId() == R.id.phoneRegisterRb) {
            String areacode = ValidateUtil.formatCountryCode(areaCodeTv.getText().toString().trim());
            verifyParams.put("country_code", areacode);// 国家代码

        }
        verifyParams.put("mobile", account);
        String thisCheckcode = this.checkCodeEt.getText().toString();
        verifyParams.put("code", thisCheckcode);
        HttpRequestUtils.get("https://www.service.example/index.php?m=Wx&c=Login&a=verifyCode", verifyParams, new RequestCallBack<CheckcheckcodeBean>() {
            @Override
            public void onSuccess(CheckcheckcodeBean result) {
                if (result.status == 1) {
                    TraceLogger.logInfo("result.code received");
                    submitSetPassword(result.data.code);
                } else {
                    ToastUtils.showToast(RegisterActivity.this, "验证码错误");
                    TraceLogger.logInfo(result.status + ":" + result.info);
                    dismissLoadingDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(RegisterActivity.this, "验证码错误");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交设置密码
     */
    private void submitSetPassword(String reg_key) {
        // Posts the password twice, as password and rePassword, because this screen has a single
        // password field. It also sends the reg_key from verification and the build's channel.
        // Status 1 moves on to doLogin with the dialog still showing; -1007 means the account
        // already exists; any other status shows the server's info text.
        HashMap<String, Object> params = new HashMap<String, Object>(5);
        final String thisPassword = passwordEt.getText().toString();
        params.put("password", thisPassword);
        params.put("rePassword", passwordEt.getText().toString());
        params.put("reg_key", reg_key);
        params.put("channel", ChannelUtil.getChannel(getApplicationContext()));
        if (registerWayGroup.getCheckedRadioButtonId() == R.id.phoneRegisterRb) {
            String areacode = ValidateUtil.formatCountryCode(areaCodeTv.getText().toString().trim());
            params.put("country_code", areacode);// 国家代码

        }
        HttpRequestUtils.post("https://www.service.example/index.php?m=Wx&c=Login&a=setField", params, new RequestCallBack<SetPasswordBean>() {
            @Override
            public void onSuccess(SetPasswordBean result) {
                if (result.status == 1) {
                    TraceLogger.logInfo("设置密码成功!");
                    doLogin();// 直接登录
                } else if (result.status == -1007) {
                    dismissLoadingDialog();
                    ToastUtils.showToast(RegisterActivity.this, "用户已存在，请直接登录！");
                } else {
                    TraceLogger.logInfo(result.status + ":" + result.info);
                    dismissLoadingDialog();
                    ToastUtils.showToast(RegisterActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(RegisterActivity.this, "设置密码失败!");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 登录
     */
    private void doLogin() {
        // Logs in with the account and password just registered, adding the area code in phone
        // mode.
        HashMap<String, Object> params = new HashMap<String, Object>(3);
        final String account = accountEt.getText().toString();
        params.put("mobile", account);
        if (registerWayGroup.getCheckedRadioButtonId() == R.id.phoneRegisterRb) {
            String areacode = ValidateUtil.formatCountryCode(areaCodeTv.getText().toString().trim());
            params.put("country_code", areacode);// 国家代码

        }
        params.put("password", passwordEt.getText().toString());

        HttpRequestUtils.post("https://www.service.example/index.php?m=Wx&c=Login&a=doLogin", params, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                // The dialog is closed on any reply, which ends the chain.
                dismissLoadingDialog();
                if (result.status == 1) {
                    // Stores the login type by mode, so the saved type matches how the account was
                    // created.
                    switch (registerWayGroup.getCheckedRadioButtonId()) {
                        case R.id.phoneRegisterRb:
                            userUtil.saveLogin(UserUtil.LoginWay.PHONE, account);
                            break;
                        case R.id.emailRegisterRb:
                            userUtil.saveLogin(UserUtil.LoginWay.EMAIL, account);
                            break;
                    }
                    ToastUtils.showToast(RegisterActivity.this, "注册成功!");

                    // The reply to loadAccountInfo is not awaited. goToMain finishes this activity
                    // right after, and the profile is saved whenever that reply arrives.
                    loadAccountInfo();// 请求个人信息

                    goToMain();// 成功则跳转主界面

                } else {
                    TraceLogger.logInfo(result.info);
                    ToastUtils.showToast(RegisterActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ToastUtils.showToast(RegisterActivity.this, "登录失败!");
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 提交注册前检查phone或者邮箱
     */
    private boolean validateAccountInput() {
        // Phone mode only requires a non-empty number; email mode also requires
        // ValidateUtil.isEmail to accept it. If no mode is checked, no case matches and the input
        // passes.
        switch (registerWayGroup.getCheckedRadioButtonId()) {
            case R.id.phoneRegisterRb:
                if (TextUtils.isEmpty(accountEt.getText())) {
                    ToastUtils.showToast(this, R.string.phone_number_no_empty);
                    return false;
                }
                break;
            case R.id.emailRegisterRb:
                if (TextUtils.isEmpty(accountEt.getText())) {
                    ToastUtils.showToast(this, R.string.email_no_empty);
                    return false;
                }
                if (!ValidateUtil.isEmail(accountEt.getText().toString())) {
                    ToastUtils.showToast(this, R.string.module_user_email_error);
                    return false;
                }
                break;
        }
        return true;
    }

    /**
     * 提交注册前检查检查验证码和密码
     */
    private boolean validateCodeAndPassword() {
        // Checks the code before the password and shows a toast only for the first empty one. It
        // returns true only when both hold text; nothing is trimmed, so a single space counts as
        // text.
        if (checkCodeEt.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, R.string.module_user_checkcode_empty);
        } else if (passwordEt.getText().toString().isEmpty()) {
            ToastUtils.showToast(this, R.string.module_user_password_empty);
        } else {
            return true;
        }
        return false;
    }

    /**
     * 跳转主界面
     */
    private void goToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // FLAG_ACTIVITY_CLEAR_TOP removes any activities above an existing MainActivity in the
        // task, and finish drops this screen, so back does not return to sign-up.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void loadAccountInfo() {
        // Fetches the signed-in account's profile and caches its fields through userUtil, then
        // logs into the chat server with the uid and hx_pwd from that profile. A failed request or
        // a non-success status is ignored.
        HashMap<String, Object> params = new HashMap<String, Object>(1);
        params.put("username", "");
        HttpRequestUtils.post("https://www.service.example/index.php?m=Wx&c=account&a=accountbase", params, new RequestCallBack<AccountBase>() {
            @Override
            public void onSuccess(AccountBase result) {
                if (result.status == ResultCode.SUCCESS_CODE) {
                    userUtil.saveUid(result.data.uid);
                    userUtil.saveShopStatus(result.data.shop_status);
                    userUtil.saveNiceName(result.data.name);
                    userUtil.saveBirthday(result.data.birthday);
                    userUtil.saveEmail(result.data.email);
                    userUtil.savePhone(result.data.phone);
                    // Gender 1 is stored as 男 and any other non-empty value as 女; an empty or null
                    // gender leaves the stored sex unchanged.
                    if (!TextUtils.isEmpty(result.data.gender)) {
                        if (result.data.gender.equals("1")) {
                            userUtil.saveSex("男");
                        } else {
                            userUtil.saveSex("女");
                        }
                    }

                    userUtil.saveUuid(result.data.uuid);
                    userUtil.saveHxPwd(result.data.hx_pwd);

                    // 调用sdk登陆方法登陆聊天服务器
                    EaseUI.getInstance().login(result.data.uid, result.data.hx_pwd, new EMCallBack() {

                        // Chat login results are only logged; sign-up has already finished either
                        // way.
                        @Override
                        public void onSuccess() {
                            TraceLogger.logInfo("环信登录成功");
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }

                        @Override
                        public void onError(final int code, final String message) {
                            TraceLogger.logError("环信登录失败-code：" + code + "-message:" + message);
                        }
                    });

                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }
        });

    }

    /**
     * 开始倒计时
     */
    private void startCountDown() {
        // A null timer means no countdown is running. Otherwise the running one is stopped and
        // this method calls itself, which then takes the null branch, so a repeated start restarts
        // from 60 instead of stacking two timers.
        if (countDownTimer == null) {
            countDownTimer = new Timer();
            countDownTask = new TimerTask() {
                // Held inside the task, so each new task starts again from 60.
                int countDownTime = 60;
                final String countDownFormat = getString(R.string.module_user_resend_checkcode);

                @Override
                public void run() {
                    // run executes on the Timer's thread, so the counter and the view changes are
                    // posted to the view's thread.
                    if (obtainCodeTv != null && obtainCodeTv.getContext() != null) {
                        obtainCodeTv.post(new Runnable() {
                            @Override
                            public void run() {
                                // The first tick fires at once, so the label goes straight from 60
                                // to 59. After 59 one-second ticks the count reaches 0; the button
                                // is then enabled, its label restored and the timer shut down.
                                countDownTime--;
                                if (countDownTime > 0) {
                                    obtainCodeTv.setEnabled(false);
                                    obtainCodeTv.setText(String.format(countDownFormat, countDownTime));
                                } else {
                                    obtainCodeTv.setEnabled(true);
                                    obtainCodeTv.setText(R.string.module_user_obtain_checkcode);
                                    //关闭倒计时
                                    stopCountDown();
                                    TraceLogger.logInfo("countDownTime:" + countDownTime);
                                }
                            }
                        });
                    }

                }
            };

            //开启倒计时，1000毫秒执行一次
            countDownTimer.schedule(countDownTask, 0, 1000);
        } else {
            stopCountDown();
            startCountDown();
        }
    }

    /**
     * 关闭倒计时
     */
    private void stopCountDown() {
        // Cancels and drops both timer and task so that startCountDown sees null and can start
        // afresh; with nothing running it does nothing.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (countDownTask != null) {
            countDownTask.cancel();
            countDownTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Without this, the timer thread would keep posting label updates after the screen is
        // gone.
        super.onDestroy();
        // 关闭计数器
        stopCountDown();
    }
}
