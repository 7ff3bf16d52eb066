/*
 * Lets the user pick WeChat Pay or Alipay for an order passed in through the launching Intent,
 * then runs that payment and reports the outcome. Tapping a list row stores its position in
 * selectedWay. The submit button sends row 0 to requestWeixinPay, which asks the server for signed
 * payment data and hands it to the WeChat API, and row 1 to startAliPay, which signs the order
 * here and runs the Alipay task on a worker thread. WeChat results return as a local broadcast to
 * WXPayResultBroadcast and Alipay results as a message to handler; on success both send the update
 * broadcast and close the screen. initData sets the adapter on payList, so it relies on initViews
 * having assigned payList first.
 */
package com.solvabex.besttravel.module.tabmodule.my;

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
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;

import app.util.ToastUtils;

import com.alipay.sdk.app.PayTask;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ChoicePayView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.external_utils.wx.WXCashierData;

import alipay.OrderInfoBuilder;
import alipay.PayResult;

import com.tencent.mm.opensdk.modelpay.PayReq;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class OrderPayActivity extends MyBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Created and registered in initData; launchWeixinPay sends the filled request through it.
     */
    IWXAPI payApi;
    private String orderId;
    /**
     * 订单号
     */
    private String orderSn;
    private PayReq payRequest;
    private String subject;// 商品的标题
    private String price;// 商品的价格
    private WXPayResultBroadcast resultReceiver;
    /**
     * Position of the tapped payment row; it stays -1 until a row is tapped, and in that state
     * submit only asks the user to choose.
     */
    private int selectedWay = -1;
    private CustomListView payList;
    private Button payButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_pay;
    }

    @Override
    protected void initData() {
        super.initData();
        // With no Intent, neither the receiver nor the adapter is set up, so the list stays empty;
        // onDestroy checks for the missing receiver.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("orderId");
            orderSn = getIntent().getStringExtra("orderSn");
            subject = getIntent().getStringExtra("title");
            price = getIntent().getStringExtra("price");

            payApi = WXAPIFactory.createWXAPI(this, null);
            payApi.registerApp("WX_APP_ID_PLACEHOLDER");
            payRequest = new PayReq();
            resultReceiver = new WXPayResultBroadcast();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.solvabex.besttravel.receiver.WXResultBroadCast");
            // Registered through LocalBroadcastManager, so only broadcasts sent with that manager
            // in this process reach it; onDestroy unregisters it.
            LocalBroadcastManager.getInstance(this).registerReceiver(resultReceiver, filter);
            PayWayAdapter adapter = new PayWayAdapter();
            payList.setAdapter(adapter);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        payButton = (Button) findViewById(R.id.btn_submit);
        payList = (CustomListView) findViewById(R.id.clv_pay);
        // Single choice mode keeps one row checked, but the chosen position is taken from
        // onItemClick, not read back from the list.
        payList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        payList.setOnItemClickListener(this);
        setTitleText(R.string.order_pay_way);
        hideRightViews();
        bindListeners();
    }

    private void bindListeners() {
        payButton.setOnClickListener(this);
    }

    /**
     * Sent with the context's own sendBroadcast rather than LocalBroadcastManager, so it reaches
     * receivers registered with the system for this action.
     */
    public void sendPayResultBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.solvabex.besttravel.update.pay.result");
        sendBroadcast(intent);
    }

    // 微信支付回调接受数据的Receiver
    public class WXPayResultBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // The extra holds the WeChat result code: "0" success, "-1" failure, "-2" cancelled;
            // any other value is also shown as failure.
            if (intent.getAction().equals(
                    "com.solvabex.besttravel.receiver.WXResultBroadCast")) {
                if (intent.getStringExtra("wxPayResult").equals(
                        "0")) {
                    System.out.println("-0");
                    ToastUtils.showToast(OrderPayActivity.this, "支付成功!");
                    sendPayResultBroadcast();
                    // Only success closes the screen; failure or cancel leaves it open for another
                    // attempt.
                    finish();
                } else if (intent.getStringExtra(
                        "wxPayResult").equals("-1")) {
                    System.out.println("-1");
                    ToastUtils.showToast(OrderPayActivity.this, "支付失败");
                } else if (intent.getStringExtra(
                        "wxPayResult").equals("-2")) {
                    System.out.println("-2");
                    ToastUtils.showToast(OrderPayActivity.this, "支付取消");
                } else {
                    ToastUtils.showToast(OrderPayActivity.this, "支付失败");
                }
            }
        }
    }

    /**
     * Copies the server-signed fields into the shared payRequest and sends it to the WeChat
     * client; a null data block is treated as a failed payment.
     */
    protected void launchWeixinPay(final WXCashierData.Data data) {
        if (data != null) {
            payRequest.appId = data.appid;
            payRequest.partnerId = data.partnerid;
            payRequest.prepayId = data.prepayid;
            // Fixed package value, not taken from the server response.
            payRequest.packageValue = "Sign=WXPay";
            payRequest.nonceStr = data.noncestr;
            payRequest.timeStamp = data.timestamp;
            payRequest.sign = data.sign;
            payRequest.extData = "app data";
            payApi.sendReq(payRequest);
        } else {
            ToastUtils.showToast(OrderPayActivity.this, "支付失败");
        }
    }

    /**
     * Sends the order id, not orderSn, to the cashier endpoint; the price is checked in onClick
     * but is not part of this request.
     */
    public void requestWeixinPay(final String id) {
        showLoadingNotCancelable();
        Map<String, String> params = new HashMap<>();
        params.put("id", id);
        params.put("pay_way", "weixin");
        HttpRequestUtils.getWithQuery("http://www.travel-app.example/index.php?m=Order&c=Cashier", params, new RequestCallBack<WXCashierData>() {

            // Helper called from onSuccess; it closes the non-cancelable loading dialog opened
            // above before acting on the response.
            public void handleWeixinResult(final WXCashierData result) {
                super.onSuccess(result);
                dismissLoadingDialog();
                // A status equal to ResultCode.SUCCESS_CODE launches WeChat with result.data; any
                // other status shows the server's info text.
                if (result.status == ResultCode.SUCCESS_CODE) {
                    launchWeixinPay(result.data);
                } else {
                    ToastUtils.showToast(OrderPayActivity.this, result.info);
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // The dialog must be dismissed on the error path too, otherwise the non-cancelable
                // dialog would stay over the screen.
                dismissLoadingDialog();
                ToastUtils.showToast(OrderPayActivity.this, R.string.exception_request);
            }

            @Override
            public void onSuccess(final WXCashierData result) {
                handleWeixinResult(result);
            }
        });
    }

    /**
     * 启动支付宝客户端支付
     * @param orderNumber 外部订单号
     */
    public void startAliPay(String orderNumber) {
        // An empty title from the Intent is replaced with a default, so the order info has a
        // subject.
        if (TextUtils.isEmpty(subject)) {
            subject = "旅程订单";
        }
        String orderInfo = OrderInfoBuilder.buildOrderInfo(subject, "描述内容", price, orderNumber, "http://www.travel-app.example/notify_url.php");

        // The sign covers orderInfo exactly as built, so orderInfo must not change between signing
        // and building payInfo.
        String sign = OrderInfoBuilder.signOrderInfo(orderInfo);
        // Java guarantees UTF-8 support, so the catch should not run; if it did, the unencoded
        // sign would be appended.
        try {
            /**
             * 对sign 做URL编码
             */
            sign = URLEncoder.encode(sign, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        /**
         * 完整的符合支付宝参数规范的订单信息
         */
        final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"
                + OrderInfoBuilder.getSignType();

        // PayTask.pay blocks until the Alipay flow ends, so it runs on its own thread and the
        // result returns to the UI thread through handler.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask aliPay = new PayTask(OrderPayActivity.this);
                // 调用支付接口，获取支付结果
                String result = aliPay.pay(payInfo, true);

                // what = 1 is the only code handleMessage acts on; obj carries the raw result
                // string.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付宝的交易状态
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        // The handler is created along with the activity, so messages are handled on the main
        // thread, where toasts and finish() are called.
        @Override
        public void handleMessage(final Message msg) {
            switch (msg.what) {
                case 1: {
                    // parseResult has to run before getResultStatus, which reads what parsing
                    // fills in.
                    PayResult payResult = new PayResult((String) msg.obj);

                    payResult.parseResult();
                    String resultStatus = payResult.getResultStatus();

                    // 判断resultStatus 为“9000”则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // Same outcome as WeChat success: notify listeners, then close the screen.
                        sendPayResultBroadcast();
                        ToastUtils.showToast(OrderPayActivity.this, "支付成功");
                        finish();
                    } else {
                        // "8000"代表支付结果确认中
                        if (TextUtils.equals(resultStatus, "8000")) {
                            // "8000" leaves the screen open, since the final outcome is not yet
                            // known.
                            ToastUtils.showToast(OrderPayActivity.this, "支付结果确认中");

                        } else {
                            // 其他值判断为支付失败
                            ToastUtils.showToast(OrderPayActivity.this, "支付失败");
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(final View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:// 提交按钮
                // Row 0 is WeChat and row 1 is Alipay, matching PayWayAdapter.getView; tapping the
                // second row sets selectedWay to 1, and submit then calls startAliPay(orderSn).
                if (selectedWay == 0) {// 微信支付
                    if (!TextUtils.isEmpty(orderId)) {
                        if (!TextUtils.isEmpty(price)) {
                            requestWeixinPay(orderId);
                        } else {
                            ToastUtils.showToast(OrderPayActivity.this, "支付金额异常");
                        }
                    } else {
                        ToastUtils.showToast(OrderPayActivity.this, "订单ID异常");
                    }
                } else if (selectedWay == 1) {// 支付宝支付
                    // Alipay uses orderSn as the external order number, while WeChat uses orderId.
                    if (!TextUtils.isEmpty(orderSn)) {
                        if (!TextUtils.isEmpty(price)) {
                            startAliPay(orderSn);
                        } else {
                            ToastUtils.showToast(OrderPayActivity.this, "支付金额异常");
                        }
                    } else {
                        ToastUtils.showToast(OrderPayActivity.this, "订单ID异常");
                    }
                } else {
                    ToastUtils.showToast(OrderPayActivity.this, "请选择支付方式");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // resultReceiver is null when initData found no Intent, in which case nothing was
        // registered.
        if (resultReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(resultReceiver);
        }
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        selectedWay = position;
    }

    /**
     * Fixed two-row list of payment methods; rows carry no item objects, so getItem returns null
     * and every id is 0.
     */
    public class PayWayAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ChoicePayView payView;
            // A recycled view can be cast back to ChoicePayView because getView returns nothing
            // else.
            if (convertView == null) {
                payView = new ChoicePayView(OrderPayActivity.this);
            } else {
                payView = (ChoicePayView) convertView;
            }
            // The position picks label and icon, and must stay in step with the selectedWay checks
            // in onClick.
            if (position == 0) {
                payView.setText("微信支付");
                payView.setPayIcon(R.mipmap.icon_weixin_pay);
            } else if (position == 1) {
                payView.setText("支付宝支付");
                payView.setPayIcon(R.mipmap.icon_ali_pay);
            }
            return payView;
        }
    }
}
