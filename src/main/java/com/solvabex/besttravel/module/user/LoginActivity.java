/*
 * Runs the login screen. It collects an account and a password in phone or email mode, posts them
 * to the login endpoint, and on success stores the account, starts follow-up requests and closes.
 * A login click is checked in onClick and then runs doLogin. The login callback sends the
 * head-icon broadcast, loads account info and user goods, then finishes the activity. The
 * account-info callback saves profile fields, fetches order counts, starts MsfService and logs
 * into the EaseUI chat service. The loading dialog, loginRequest and the login button's enabled
 * state are shared by the submit path, the error callbacks and dialog cancellation, while the
 * order-count callbacks share hasOrderNotice.
 */
package com.solvabex.besttravel.module.user;

import api.ResultCode;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.core.XmppConstants;
import login.LoginHelper;
import app.util.PreferenceHelper;
import app.util.TraceLogger;
import app.util.ToastUtils;
import app.util.ValidateUtil;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.bean.AccountBase;
import com.solvabex.besttravel.module.bean.LoginBean;
import com.solvabex.besttravel.module.bean.OrderCount;
import com.solvabex.besttravel.module.bean.UserGoodsList;
import com.solvabex.besttravel.module.user.countryCode.CountryAreaChoiceActivity;
import com.solvabex.besttravel.module.user.countryCode.bean.CountryEncode;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.controller.EaseUI;
import com.jakewharton.rxbinding.view.RxView;
import com.umeng.analytics.MobclickAgent;

import rx.functions.Action1;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 用户登录
 */
public class LoginActivity extends UserAcitivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private ImageView goBackIv;

    private TextView registerNowTv;
    private TextView forgetPasswordTv;
    private EditText passwordEt;
    private Button loginBtn;
    private View countryCodeLayout;
    private EditText accountEt;
    private TextView countryTv;//国家
    private TextView areaCodeTv;//国家码
    private RadioGroup registerWayGroup;
    private RadioButton phoneRegisterRb;
    private RadioButton emailRegisterRb;

    /**
     * Opened in initData. The order-count and goods callbacks write their badge flags through this
     * reference, so initData must run before any request is sent.
     */
    private PreferenceHelper preferences;
    /**
     * Either order-count callback sets this true when pending, to-be-evaluated or refund counts
     * are positive. It is never reset here, and the last callback to finish writes the combined
     * value to point_tab_my.
     */
    private boolean hasOrderNotice = false;
    /**
     * Handle of the login POST, replaced on each doLogin call. It is kept so that cancelling the
     * loading dialog can abort the request while it is still running.
     */
    private Callback.Cancelable loginRequest;
    /**
     * Window for throttleFirst: after one click passes, further clicks on the same view within 500
     * ms are dropped.
     */
    private final int clickDebounceMs = 500;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Every view used by initContent and the callbacks is looked up here, so initContent must
        // run after this method.
        goBackIv = (ImageView) findViewById(R.id.gobackIv);
        registerNowTv = (TextView) findViewById(R.id.registerNowTv);
        accountEt = (EditText) findViewById(R.id.inputResigerAccountEt);
        passwordEt = (EditText) findViewById(R.id.inputPasswordEt);
        forgetPasswordTv = (TextView) findViewById(R.id.forgetPasswordTv);
        loginBtn = (Button) findViewById(R.id.loginBtn);
        countryCodeLayout = findViewById(R.id.countryCodeLl);
        countryTv = (TextView) findViewById(R.id.countryTv);
        areaCodeTv = (TextView) findViewById(R.id.areaCodeTv);
        registerWayGroup = (RadioGroup) findViewById(R.id.registerWayRg);
        phoneRegisterRb = (RadioButton) findViewById(R.id.phoneRegisterRb);
        emailRegisterRb = (RadioButton) findViewById(R.id.emailRegisterRb);
    }

    @Override
    protected void initData() {
        preferences = PreferenceHelper.getInstance(this, "uesrSp");
    }

    @Override
    protected void initContent() {
        // onClick has no case for the forget-password or country-code ids, so their navigation
        // comes only from the throttled Rx subscriptions below.
        goBackIv.setOnClickListener(this);
        forgetPasswordTv.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
        // The watcher enables loginBtn only while the account text is non-empty. The password is
        // checked only at click time.
        accountEt.addTextChangedListener(new LoginTextWatcher());
        loginBtn.setOnClickListener(this);
        // throttleFirst lets the first tap through and drops the rest within clickDebounceMs, so a
        // double tap opens a single FindPasswordActivity.
        RxView.clicks(forgetPasswordTv).throttleFirst(clickDebounceMs, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            public void onClicked(Void result) {
                openActivity(FindPasswordActivity.class);
            }

            // The raw Action1 receives an Object, which is cast to Void and forwarded to the typed
            // handler. The other two subscriptions work the same way.
            @Override
            public void call(Object o) {
                onClicked((Void) o);
            }
        });
        RxView.clicks(registerNowTv).throttleFirst(clickDebounceMs, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            public void onClicked(Void result) {
                openActivity(RegisterActivity.class);
            }

            @Override
            public void call(Object o) {
                onClicked((Void) o);
            }
        });
        RxView.clicks(countryCodeLayout).throttleFirst(clickDebounceMs, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            public void onClicked(Void result) {
                // The chosen country comes back through onActivityResult under this same
                // REQUEST_CODE.
                startActivityForResult(new Intent(LoginActivity.this, CountryAreaChoiceActivity.class), CountryAreaChoiceActivity.REQUEST_CODE);
            }

            @Override
            public void call(Object o) {
                onClicked((Void) o);
            }
        });
        // Cancelling the dialog re-enables the button and aborts the login request if it has not
        // already been cancelled.
        getLoadingDialog().setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                loginBtn.setEnabled(true);
                if (loginRequest != null && !loginRequest.isCancelled()) {
                    loginRequest.cancel();
                }
            }
        });
        // Each switch of login mode clears both fields and changes the account input type.
        registerWayGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.loginBtn:
                //登陆
                String account = accountEt.getText().toString();
                String password = passwordEt.getText().toString();
                if (TextUtils.isEmpty(account)) {
                    ToastUtils.showToast(this, "请输入账号,账号不能为空!");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(this, "请输入密码,密码不能为空!");
                    return;
                }
                doLogin();
                break;
            default:
                break;
        }
    }

    /**
     * 登录
     */
    private void doLogin() {
        // The button stays disabled until the request ends. onError, a failed status or a dialog
        // cancel re-enable it, while success finishes the screen.
        loginBtn.setEnabled(false);
        showLoadingDialog();
        HashMap<String, Object> map = new HashMap<>(2);
        final String account = accountEt.getText().toString();
        // The account goes under the "mobile" key in both phone and email modes.
        map.put("mobile", account);
        map.put("password", passwordEt.getText().toString());
        //手机号登录时附带国家码
        if (registerWayGroup.getCheckedRadioButtonId() == R.id.phoneRegisterRb) {
            String trim = areaCodeTv.getText().toString().trim();
            map.put("country_code", ValidateUtil.formatCountryCode(trim));
        }
        // The returned handle is stored so the dialog's cancel listener can stop this request.
        loginRequest = HttpRequestUtils.postWithCommonParams("https://www.tripbook.example/index.php?m=Wx&c=Login&a=doLogin", map, new RequestCallBack<LoginBean>() {
            @Override
            public void onSuccess(LoginBean result) {
                handleLogin(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                loginBtn.setEnabled(true);
                ToastUtils.showToast(LoginActivity.this, "登录失败!");
                dismissLoadingDialog();
            }

            public void handleLogin(LoginBean model) {
                dismissLoadingDialog();
                //保存头像
                LoginActivity.this.userUtil.saveHeadImage("http://www.tripbook.example/avatar.php?uid=" + model.data);
                //handle ok result
                if (model.status == 1) {
                    //保存账号
                    if (account.contains("@")) {
                        userUtil.saveLogin(UserUtil.LoginWay.EMAIL, account);
                    } else {
                        userUtil.saveLogin(UserUtil.LoginWay.PHONE, account);
                    }
                    LoginHelper.onLoginSuccess(LoginActivity.this);
                    MobclickAgent.onProfileSignIn(account);
                    ToastUtils.showToast(LoginActivity.this, "登录成功!");
                    /**
                     * 发送头像更新广播
                     */
                    sendHeadIconBroadcast();
                    //加载个人信息
                    loadAccountInfo();
                    //加载用户商品列表
                    loadUserGoods();
                    //用户登陆成功,关闭界面
                    closeLoginScreen();
                } else {
                    loginBtn.setEnabled(true);
                    // Status 2 gets a fixed wrong-credentials message, and any other status other
                    // than 1 shows the server's info text.
                    if (model.status == 2) {
                        ToastUtils.showToast(LoginActivity.this, "账号或者密码错误");
                    } else {
                        ToastUtils.showToast(LoginActivity.this, model.info);
                    }
                }
            }
        });
    }


    /**
     * 登录成功的广播通知
     */
    protected void sendHeadIconBroadcast() {
        Intent intent = new Intent();
        // Receivers must register this exact action string to be told of the new head image.
        intent.setAction("com.solvabex.besttravel.update.head.icon");
        sendBroadcast(intent);
    }

    /**
     * 启动MsfService服务
     */
    private void startMsfService() {
        // Called only from the account-info callback, after XmppConstants.initialized is set.
        Intent msfService = new Intent(this, MsfService.class);
        startService(msfService);
    }

    /**
     * 关闭登录界面
     */
    private void closeLoginScreen() {
        finish();
    }

    /**
     * 加载个人信息
     */
    private void loadAccountInfo() {
        HashMap<String, Object> map = new HashMap<>(1);
        map.put("username", "");
        HttpRequestUtils.postWithCommonParams("https://www.tripbook.example/index.php?m=Wx&c=account&a=accountbase", map, new RequestCallBack<AccountBase>() {

            @Override
            public void onSuccess(AccountBase result) {
                handleAccountBase(result);
            }

            // An error here leaves the uid, profile fields and chat logins unset.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            public void handleAccountBase(AccountBase model) {
                //handle ok result
                if (model.status == ResultCode.SUCCESS_CODE) {
                    //保存用户信息
                    userUtil.saveUid(model.data.uid);
                    userUtil.saveShopStatus(model.data.shop_status);
                    userUtil.saveNiceName(model.data.name);
                    userUtil.saveBirthday(model.data.birthday);
                    userUtil.saveEmail(model.data.email);
                    userUtil.savePhone(model.data.phone);
                    // Gender "1" maps to 男 and any other non-empty value to 女. An empty or null
                    // gender leaves the stored sex unchanged.
                    if (!TextUtils.isEmpty(model.data.gender)) {
                        if (model.data.gender.equals("1")) {
                            userUtil.saveSex("男");
                        } else {
                            userUtil.saveSex("女");
                        }
                    }
                    // Shop owners (shop_status 1) fetch both owner and user order counts, and
                    // other users fetch only user counts. Both requests feed the shared
                    // hasOrderNotice.
                    if (1 == model.data.shop_status) {
                        //有店铺
                        //更新我的店铺订单
                        loadOwnerOrderCount();
                        //更新我的订单
                        loadOrderUserCount();
                    } else {
                        //更新我的订单
                        loadOrderUserCount();
                    }
                    // uuid and hx_pwd are stored and the flag is set before MsfService starts and
                    // before the chat login, which follow in that order.
                    userUtil.saveUuid(model.data.uuid);
                    userUtil.saveHxPwd(model.data.hx_pwd);
                    XmppConstants.initialized = true;
                    //登陆其他服务
                    //启动MsfService
                    startMsfService();
                    //登陆环信服务
                    EaseUI.getInstance().login(model.data.uid, model.data.hx_pwd, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            TraceLogger.logInfo("环信登录成功");
                        }

                        @Override
                        public void onProgress(int progress, String status) {

                        }

                        @Override
                        public void onError(int code, String message) {
                            TraceLogger.logError("环信登录失败-code：" + code + "-message:" + message);
                        }
                    });
                }

            }
        });
    }

    /**
     * 加载用户商品列表
     */
    private void loadUserGoods() {
        // Sent with an empty query. A non-empty goods list sets sp_draft_2 true, and an empty or
        // null list leaves it unchanged.
        HashMap params = new HashMap();
        HttpRequestUtils.getWithQuery("https://www.tripbook.example/index.php?m=Api&c=Hotel&a=userGoodsList", params, new RequestCallBack<UserGoodsList>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            public void handleUserGoodsList(UserGoodsList model) {
                // The base callback's onSuccess runs before the status check.
                super.onSuccess(model);
                if (model.status == ResultCode.SUCCESS_CODE) {
                    List<UserGoodsList.Data> items = model.data;
                    if (items != null && items.size() > 0) {
                        preferences.putBoolean2("sp_draft_2", true);
                    }
                }
            }

            @Override
            public void onSuccess(UserGoodsList result) {
                handleUserGoodsList(result);
            }
        });
    }


    /**
     * 设置手机号登录
     */
    private void setPhoneInputMode() {
        // Clearing the text fires LoginTextWatcher, which disables loginBtn until an account is
        // typed.
        accountEt.setText("");
        accountEt.setInputType(InputType.TYPE_CLASS_PHONE);
        accountEt.setHint(R.string.module_user_input_phone_number);
        passwordEt.setHint(R.string.module_user_please_input_password);
    }

    /**
     * 设置email登录
     */
    private void setEmailInputMode() {
        accountEt.setText("");
        // Combines the text class with the email-address variation so the keyboard offers an email
        // layout.
        accountEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        accountEt.setHint(R.string.module_user_input_email);
        passwordEt.setHint(R.string.module_user_please_input_password);
    }

    /**
     * 加载用户订单数量
     */
    protected void loadOrderUserCount() {
        HashMap params = new HashMap();
        HttpRequestUtils.getWithQuery("https://www.tripbook.example/index.php?m=Api&c=user&a=order_user_count", params, new RequestCallBack<OrderCount>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            public void handleOrderCount(OrderCount model) {
                super.onSuccess(model);
                // Each positive count sets its own flag, and zero leaves that flag untouched, so
                // this handler only ever sets flags true. For example, pendingOrders 0, processing
                // 3 and refund 1 set user_processing_orders, user_refund_orders and point_tab_my.
                if (model.status == ResultCode.SUCCESS_CODE) {
                    OrderCount.Data data = model.data;
                    if (data != null) {
                        if (data.pendingOrders > 0) { // 待认领订单
                            preferences.putBoolean2("user_pending_orders", true);
                            hasOrderNotice = true;
                        }
                        // A processing count does not raise hasOrderNotice, so it cannot light
                        // point_tab_my on its own.
                        if (data.processing > 0) { // 处理订单
                            preferences.putBoolean2("user_processing_orders", true);
                        }
                        if (data.beEvaluated > 0) { // 待评价
                            preferences.putBoolean2("user_beevaluated_orders", true);
                            hasOrderNotice = true;
                        }
                        if (data.refund > 0) { // 退款
                            preferences.putBoolean2("user_refund_orders", true);
                            hasOrderNotice = true;
                        }
                        preferences.putBoolean2("point_tab_my", hasOrderNotice);
                    }
                }
            }

            @Override
            public void onSuccess(OrderCount result) {
                handleOrderCount(result);
            }
        });
    }

    /**
     * 加载店铺订单数量
     */
    protected void loadOwnerOrderCount() {
        HashMap params = new HashMap();
        HttpRequestUtils.getWithQuery("https://www.tripbook.example/index.php?m=Api&c=shopOwner&a=order_owner_count", params, new RequestCallBack<OrderCount>() {

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            public void handleOwnerOrderCount(OrderCount model) {
                super.onSuccess(model);
                // Same rules as the user handler, but with owner_ keys. It writes point_tab_my
                // from the same shared hasOrderNotice, so whichever response arrives last writes
                // the combined value.
                if (model.status == ResultCode.SUCCESS_CODE) {
                    OrderCount.Data data = model.data;
                    if (data != null) {
                        if (data.pendingOrders > 0) { // 待认领订单
                            preferences.putBoolean2("owner_pending_orders", true);
                            hasOrderNotice = true;
                        }
                        if (data.processing > 0) { // 处理订单
                            preferences.putBoolean2("owner_processing_orders", true);
                        }
                        if (data.beEvaluated > 0) { // 待评价
                            preferences.putBoolean2("owner_beevaluated_orders", true);
                            hasOrderNotice = true;
                        }
                        if (data.refund > 0) { // 退款
                            preferences.putBoolean2("owner_refund_orders", true);
                            hasOrderNotice = true;
                        }
                        preferences.putBoolean2("point_tab_my", hasOrderNotice);
                    }
                }
            }

            @Override
            public void onSuccess(OrderCount result) {
                handleOwnerOrderCount(result);
            }
        });
    }

    /**
     * Keeps loginBtn enabled exactly while the account text is non-empty. isEnabled is checked
     * first so the state is changed only when it differs.
     */
    private class LoginTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                if (loginBtn.isEnabled()) {
                    loginBtn.setEnabled(false);
                }
            } else {
                if (!loginBtn.isEnabled()) {
                    loginBtn.setEnabled(true);
                }
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only a RESULT_OK reply from the country picker, carrying a CountryEncode.Entry under
            // COUNTRY_CODE_KEY, updates the views. A null data intent or another type is ignored.
            if (CountryAreaChoiceActivity.REQUEST_CODE == requestCode && resultCode == Activity.RESULT_OK) {
                Serializable countryCodeKey = data.getSerializableExtra("COUNTRY_CODE_KEY");
                if (countryCodeKey != null && countryCodeKey instanceof CountryEncode.Entry) {
                    CountryEncode.Entry entry = (CountryEncode.Entry) countryCodeKey;
                    countryTv.setText(entry.cName);
                    // The code is shown with a leading "+": cCode 44 appears as "+44", which
                    // doLogin later trims and formats.
                    areaCodeTv.setText("+" + entry.cCode);
                }
            }
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        accountEt.setText("");
        passwordEt.setText("");
        // Reads the id from the group rather than checkedId. Phone mode shows the country layout
        // and email mode hides it, and the cleared fields leave the button disabled through the
        // watcher.
        switch (group.getCheckedRadioButtonId()) {
            case R.id.phoneRegisterRb:
                phoneRegisterRb.setTextColor(getResources().getColor(R.color.orange));
                emailRegisterRb.setTextColor(getResources().getColor(R.color.c_999999));
                countryCodeLayout.setVisibility(View.VISIBLE);
                setPhoneInputMode();
                break;
            case R.id.emailRegisterRb:
                countryCodeLayout.setVisibility(View.GONE);
                emailRegisterRb.setTextColor(getResources().getColor(R.color.orange));
                phoneRegisterRb.setTextColor(getResources().getColor(R.color.c_999999));
                setEmailInputMode();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only logs the instance hash. setIntent is not called, so getIntent still returns the
        // intent that first started this activity.
        TraceLogger.logError("onNewIntent" + hashCode());
    }
}
