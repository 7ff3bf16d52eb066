/*
 * Shows a theme order passed in through the launching intent and lets the user pay for it by
 * WeChat Pay or Alipay. initData reads the order and fills the summary views, initContent wires
 * the clicks, and initListeners creates the WeChat API and registers a local broadcast receiver
 * for WeChat results. The next button fills a pay-state entry from the order and then branches on
 * the selected pay view id. WeChat asks the server for cashier data and hands it to the WeChat
 * SDK, whose result comes back as a local broadcast. Alipay signs the order info locally, runs
 * PayTask on a worker thread and posts the result to a main-thread Handler. Both success paths
 * open the detail activity with the order id and close this screen.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import util.DateUtils;
import app.util.NumberUtils;
import app.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.wx.WXCashierData;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.PerformOrderBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeOrderPayStateEntry;

import alipay.OrderInfoBuilder;
import alipay.PayResult;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 主题支付页面
 */
public class ThemeOrderPayActivity extends AppBaseActivity implements
        View.OnClickListener {
    /**
     * 获取主题订单详情的key
     */
    public static final String THEME_ORDER_DETAIL = "THEME_ORDER_DETAIL";

    /**
     * Back arrow, the two pay-method choices and the button that starts payment; they are found in
     * initViews and wired in initContent.
     */
    private View backView, weixinPayView, alipayView, nextBtn;

    /**
     * Read-only order summary, filled only by fillOrderInfo.
     */
    private TextView productNameTv, serviceDateTv, projectTv, priceTv;

    private EditText orderNoteEt;
    /**
     * 备注layout
     */
    private View noteLayout;

    /**
     * 订单的基本信息
     */
    private PerformOrderBean performOrder;
    private String orderNo;

    /**
     * Created on the first submitPay and reused on later taps, so each tap overwrites the same
     * entry.
     */
    private ThemeOrderPayStateEntry payStateEntry;
    /**
     * 支付方式
     */
    private int payWayId = -1;

    /**
     * Created and registered in initWxApi; sendWxPayRequest uses it to launch WeChat.
     */
    IWXAPI wxApi;

    /**
     * A single request object reused for every WeChat payment; sendWxPayRequest overwrites its
     * fields for each cashier response.
     */
    private PayReq payReq;

    /**
     * 动态广播接收者（接收支付后返回的信息）
     */
    private WXPayResultBroadcast wxPayResultReceiver;

    /**
     * 选择支付方式的点击事件
     */
    private View.OnClickListener payWayClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Stores the tapped view id so submitPay can switch on it; until a tap it stays -1,
            // which submitPay treats as no choice.
            payWayId = v.getId();
            switch (payWayId) {
                case R.id.weixinPay:
                    // Selecting one pay method clears the other, so at most one view shows as
                    // selected; tapping the one already selected leaves both states unchanged.
                    if (!weixinPayView.isSelected()) {
                        alipayView.setSelected(false);
                        v.setSelected(true);
                    }
                    break;
                case R.id.alipay:
                    if (!alipayView.isSelected()) {
                        weixinPayView.setSelected(false);
                        v.setSelected(true);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_order_pay;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);

        productNameTv = (TextView) findViewById(R.id.productName);

        serviceDateTv = (TextView) findViewById(R.id.serviceDate);
        projectTv = (TextView) findViewById(R.id.project);
        priceTv = (TextView) findViewById(R.id.price);

        noteLayout = findViewById(R.id.noteRl);
        orderNoteEt = (EditText) findViewById(R.id.orderNoteEt);

        weixinPayView = findViewById(R.id.weixinPay);
        alipayView = findViewById(R.id.alipay);

        nextBtn = findViewById(R.id.nextBtn);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Serializable serializable = intent.getSerializableExtra(THEME_ORDER_DETAIL);
        // If the extra is missing or of another type, performOrder stays null and the summary
        // views stay unfilled.
        if (serializable != null && serializable instanceof PerformOrderBean) {
            this.performOrder = (PerformOrderBean) serializable;
            fillOrderInfo();
        }
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);

        weixinPayView.setOnClickListener(payWayClickListener);
        alipayView.setOnClickListener(payWayClickListener);

        nextBtn.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        initWxApi();
    }

    /**
     * 填充订单信息
     */
    private void fillOrderInfo() {
        productNameTv.setText(performOrder.productName);
        serviceDateTv.setText(performOrder.serviceDate);
        projectTv.setText(performOrder.choiceProject);
        String price = performOrder.orderPrice;
        // A null price leaves the price view untouched; only a price containing a point is passed
        // to trimTrailingZeros before the fullwidth currency sign is prefixed.
        if (price != null) {
            if (price.contains(".")) {
                price = NumberUtils.trimTrailingZeros(price);
            }
            priceTv.setText("\uffe5" + price);
        }
        // Only a non-null note reveals the row, so an empty string still shows it.
        if (performOrder.orderNote != null) {
            noteLayout.setVisibility(View.VISIBLE);
            orderNoteEt.setText(performOrder.orderNote);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.nextBtn:
                submitPay();
                break;
            default:
                break;
        }
    }

    /**
     * 确认支付
     */
    private void submitPay() {
        if (payStateEntry == null) {
            payStateEntry = new ThemeOrderPayStateEntry();
        }
        if (performOrder != null) {
            payStateEntry.setThemeId(performOrder.themeId);
            payStateEntry.setOrderHeaderPicUrl(performOrder.headerPic);
            payStateEntry.setOrderTitle(performOrder.title);
            payStateEntry.setOrderContent(performOrder.sub_title);
            payStateEntry.setOrderAddr(performOrder.addr);
            payStateEntry.setOrderServiceDate(performOrder.serviceDate);
            payStateEntry.setOrderPassengerCount(performOrder.passengerNumber);
            // The order number shown later is the string form of the order's data object.
            payStateEntry.setOrderNumber(performOrder.data.toString());
            String price = performOrder.orderPrice;
            if (price != null && price.contains(".")) {
                price = NumberUtils.trimTrailingZeros(price);
            }
            payStateEntry.setOrderPrice("\uffe5" + price);
            // Stamped with the time of the tap, not with the time the payment completes.
            payStateEntry.setOrderPayDate(DateUtils.format(new Date()));
            payStateEntry.setOrderNote(performOrder.orderNote);
            payStateEntry.setPerformOrderBean(performOrder);
        }

        // The entry is filled before the pay-way check, so tapping with no choice still updates it
        // but only shows the prompt toast.
        switch (payWayId) {
            case R.id.weixinPay:
                payStateEntry.setOrderPayWay("微信支付");
                payWithWeixin();
                break;
            case R.id.alipay:
                payStateEntry.setOrderPayWay("支付宝支付");
                payWithAlipay();
                break;
            default:
                ToastUtils.showToast(this, "请选择支付方式");
                break;
        }
    }

    /**
     * 微信支付
     */
    private void payWithWeixin() {
        // WeChat sends order_id to the cashier, while Alipay uses order_sn as its trade number.
        requestWxCashier(performOrder.data.order_id);
    }

    /**
     * 支付宝支付结果处理
     */
    @SuppressLint("HandlerLeak")
    private Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only SDK_PAY_FLAG messages posted from requestAlipayPay are handled; the result is
            // routed here because the pay call runs off the main thread and this code must touch
            // views and start activities.
            switch (msg.what) {
                case SDK_PAY_FLAG:
                    // Parses the raw string returned by PayTask.pay into a status and a result.
                    PayResult payResult = new PayResult((String) msg.obj);

                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();

                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showToast(ThemeOrderPayActivity.this, "支付成功");
                        Intent intent = new Intent(ThemeOrderPayActivity.this,
                                ThemeOrderPayDetailActivity.class);
                        // The detail screen gets the order_id plus a flag marking the order as
                        // coming from a theme.
                        intent.putExtra(ThemeOrderPayDetailActivity.ORDER_ID_KEY,
                                performOrder.data.order_id);
                        intent.putExtra(ThemeOrderPayDetailActivity.ORDER_FORM_THEME, true);
                        startActivity(intent);
                        // Finishing here means pressing back on the detail screen skips this pay
                        // screen.
                        finish();
                    } else {
                        // “8000”代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            ToastUtils.showToast(ThemeOrderPayActivity.this,
                                    "支付结果确认中");
                        } else {
                            // 支付失败
                            ToastUtils.showToast(ThemeOrderPayActivity.this, "支付失败");
                        }
                    }
                    break;

                default:
                    break;
            }
        }
    };
    /**
     * Tag for Alipay result messages, matched in payResultHandler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * 阿里支付
     */
    private void payWithAlipay() {
        requestAlipayPay(performOrder.data.order_sn);
    }

    /**
     * 初始化支付API
     */
    private void initWxApi() {
        // Created with a null app id, then registered with an id on the next line.
        wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WX_APP_ID");
        payReq = new PayReq();
        // The receiver is registered as part of initListeners; onDestroy unregisters it.
        registerWxReceiver();
    }

    /**
     * Copies the server-provided signed fields into the shared payReq and launches WeChat; the
     * outcome is not returned here but reaches WXPayResultBroadcast later.
     */
    protected void sendWxPayRequest(WXCashierData.Data data) {
        if (data != null) {
            payReq.appId = data.appid;
            payReq.partnerId = data.partnerid;
            payReq.prepayId = data.prepayid;
            payReq.packageValue = "Sign=WXPay";
            payReq.nonceStr = data.noncestr;
            payReq.timeStamp = data.timestamp;
            payReq.sign = data.sign;
            payReq.extData = "app data";

            wxApi.sendReq(payReq);
        } else {
            // A success status carrying no data block is reported to the user as a failed payment.
            ToastUtils.showToast(this, "支付失败");
        }
    }

    /**
     * 请求微信收银
     */
    public void requestWxCashier(String orderId) {
        // A non-cancelable loading dialog blocks further taps until onCashierLoaded or onError
        // dismisses it.
        showLoadingNotCancelable();
        final Map<String, String> params = new HashMap<String, String>();
        params.put("id", orderId);
        params.put("pay_way", "weixin");
        HttpRequestUtils
                .getWithQuery(
                        "http://www.app.example/index.php?m=Order&c=Cashier",
                        params, new RequestCallBack<WXCashierData>() {

                            public void onCashierLoaded(
                                    WXCashierData resp) {
                                // onSuccess delegates here, and this calls super.onSuccess, so the
                                // base callback still runs once for each response.
                                super.onSuccess(resp);
                                dismissLoadingDialog();
                                // Only SUCCESS_CODE leads on to WeChat; any other status shows the
                                // server's info text.
                                if (resp.status == ResultCode.SUCCESS_CODE) {
                                    sendWxPayRequest(resp.data);
                                } else {
                                    ToastUtils.showToast(
                                            ThemeOrderPayActivity.this,
                                            resp.info);
                                }
                            }

                            @Override
                            public void onError(Throwable ex,
                                                boolean isOnCallback) {
                                super.onError(ex, isOnCallback);
                                // Dismissing on error keeps the screen usable after a request
                                // failure.
                                dismissLoadingDialog();
                                ToastUtils.showToast(ThemeOrderPayActivity.this,
                                        R.string.exception_request);
                            }

                            @Override
                            public void onSuccess(WXCashierData result) {
                                onCashierLoaded(result);
                            }

                        });

    }

    public void registerWxReceiver() {
        wxPayResultReceiver = new WXPayResultBroadcast();
        IntentFilter filter = new IntentFilter();
        // 注册一个广播，用于接收微信支付后的通知
        filter.addAction("com.solvabex.besttravel.receiver.WXResultBroadCast");
        // LocalBroadcastManager delivers only broadcasts sent inside this app process.
        LocalBroadcastManager.getInstance(this).registerReceiver(wxPayResultReceiver, filter);
    }

    /**
     * 动态广播接收者（微信支付后的返回结果）
     */
    public class WXPayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the check for the single action the filter was registered with.
            if (intent.getAction().equals(
                    "com.solvabex.besttravel.receiver.WXResultBroadCast")) {
                String msg = intent.getStringExtra("wxPayResult");
                // "0" opens the detail screen just like the Alipay success path, "-1" shows
                // failure, "-2" shows cancellation, and any other value shows failure.
                if (msg.equals("0")) {
                    System.out.println("-0");
                    // 支付成功，跳转到“订单支付详情”界面
                    ToastUtils.showToast(ThemeOrderPayActivity.this, "支付成功!");
                    Intent it = new Intent(ThemeOrderPayActivity.this,
                            ThemeOrderPayDetailActivity.class);
                    it.putExtra(ThemeOrderPayDetailActivity.ORDER_ID_KEY,
                            performOrder.data.order_id);
                    it.putExtra(ThemeOrderPayDetailActivity.ORDER_FORM_THEME, true);
                    startActivity(it);
                    finish();
                } else if (intent.getStringExtra("wxPayResult").equals("-1")) {
                    System.out.println("-1");
                    ToastUtils.showToast(ThemeOrderPayActivity.this, "支付失败");
                } else if (intent.getStringExtra("wxPayResult").equals("-2")) {
                    System.out.println("-2");
                    ToastUtils.showToast(ThemeOrderPayActivity.this, "支付取消");
                } else {
                    ToastUtils.showToast(ThemeOrderPayActivity.this, "支付失败");
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the activity being destroyed before initListeners ran.
        if (wxPayResultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(wxPayResultReceiver);
        }
    }

    /**
     * Builds the unsigned order string from a fixed subject and body, the raw order price and the
     * trade number, then signs it and appends the URL-encoded signature and the sign type.
     */
    public void requestAlipayPay(String outTradeNo) {
        // 订单
        String orderInfo = OrderInfoBuilder.buildOrderInfo(
                "主题订单",
                "描述内容",
                performOrder.orderPrice, outTradeNo, "http://www.app.example/notify_url.php");

        // 对订单做签名
        String sign = OrderInfoBuilder.signOrderInfo(orderInfo);
        try {
            // 对sign 做URL编码
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // If encoding fails, the unencoded signature is appended instead.
            e.printStackTrace();
        }
        // 完整的符合支付宝参数规范的订单信息
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + OrderInfoBuilder.getSignType();

        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ThemeOrderPayActivity.this);
                // 调用支付接口
                String result = alipay.pay(payInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // The handler was created on the main thread during construction, so handleMessage
                // runs there.
                payResultHandler.sendMessage(msg);
            }
        };

        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

}
