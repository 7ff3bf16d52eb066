/*
 * Loads one order's details from the server using the id passed in the Intent, shows them, and
 * lets the user reopen the theme page or go on to ThemeOrderPayActivity to pay. initData reads the
 * ORDER_FORM_THEME and ORDER_ID_KEY extras and starts the request; the callback stores the
 * ThemeOrderDetailBean that fillOrderDetail renders and that the click handlers read later. Until
 * that response arrives orderDetail is null, so the back, pay and theme-detail actions only finish
 * the screen or do nothing. goToPayActivity copies fields into a PerformOrderBean, the form the
 * pay screen reads.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import util.DateUtils;
import app.util.NumberUtils;
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.PerformOrderBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeOrderDetailBean;

import app.order.text.OrderLabels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 主题支付详情
 *
 */
public class ThemeOrderPayDetailActivity extends AppBaseActivity implements
        View.OnClickListener {
    /**
     * Keys used by callers such as ThemeOrderPayActivity: the order id as a String and the
     * came-from-theme flag as a boolean.
     */
    public static final String ORDER_ID_KEY = "ORDER_ID_KEY";
    public static final String ORDER_FORM_THEME = "ORDER_FORM_THEME";
    private View backView;
    /**
     * 状态
     */
    private TextView stateTv;
    /**
     * 头图
     */
    private ScaleImageView headerPhotoIv;
    /**
     * 主标题
     */
    private TextView titleTv;
    /**
     * 地点
     */
    private TextView addrTv;
    /**
     * 日期
     */
    private TextView serviceDateTv;
    /**
     * 价格
     */
    private TextView orderPriceTv;
    /**
     * 乘客
     */
    private TextView passengerCountTv;
    /**
     * 订单编号
     */
    private TextView orderNumberTv;
    /**
     * 下单日期
     */
    private TextView orderPayDateTv;
    /**
     * 支付方式
     */
    private TextView payWayTv;
    /**
     * 备注内容
     */
    private EditText orderNoteEt;
    /**
     * 备注layout
     */
    private View noteLayout;
    /**
     * 底部支付按钮
     */
    private Button payBtn;
    /**
     * 参数订单id
     */
    private String orderId;
    /**
     * Null until a response with the success status arrives.
     */
    private ThemeOrderDetailBean orderDetail;
    /**
     * Created on the first pay tap and reused; only the fields set in goToPayActivity are filled.
     */
    private PerformOrderBean performOrder;
    /**
     * 订单主体页
     */
    private View orderInfoView;
    /**
     * 是否从主题过来（true：是 false：跳转至前一个页面）
     */
    private boolean fromTheme = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_order_pay_detail;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        stateTv = (TextView) findViewById(R.id.stateTv);
        headerPhotoIv = (ScaleImageView) findViewById(R.id.headerPhotoIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        addrTv = (TextView) findViewById(R.id.addrTv);
        serviceDateTv = (TextView) findViewById(R.id.serviceDateTv);
        orderPriceTv = (TextView) findViewById(R.id.orderPrice);
        passengerCountTv = (TextView) findViewById(R.id.passengerCount);
        orderNumberTv = (TextView) findViewById(R.id.orderNumber);
        orderPayDateTv = (TextView) findViewById(R.id.orderPayDate);
        payWayTv = (TextView) findViewById(R.id.payWayTv);
        orderNoteEt = (EditText) findViewById(R.id.orderNoteEt);
        noteLayout = findViewById(R.id.noteLl);
        payBtn = (Button) findViewById(R.id.payBtn);

        orderInfoView = findViewById(R.id.orderInfo);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // A missing extra yields false here, overriding the field's true default, so back then
            // just finishes.
            fromTheme = intent.getBooleanExtra(ORDER_FORM_THEME, false);
            orderId = intent.getStringExtra(ORDER_ID_KEY);
            // A null or blank id skips the request, leaving the screen with its layout defaults.
            if (orderId != null && !orderId.trim().isEmpty()) {
                loadOrderDetail();
            }
        }
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        
        orderInfoView.setOnClickListener(this);
    }

    private void loadOrderDetail() {
        // runOnUiThread runs the Runnable at once when called on the main thread and posts it
        // otherwise, so the dialog always appears on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoadingNotCancelable();
            }
        });
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("order_id", orderId);
        HttpRequestUtils.getWithQuery(
                "http://www.app.example/index.php?m=Api&c=order&a=orderDetail", params,
                new RequestCallBack<ThemeOrderDetailBean>() {

                    public void onDetailLoaded(ThemeOrderDetailBean resp) {
                        // A null or failed response leaves orderDetail unchanged; the dialog is
                        // dismissed either way.
                        if (resp != null && resp.status == ResultCode.SUCCESS_CODE) {
                            orderDetail = resp;
                            fillOrderDetail();
                        }
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged, with no toast, and the screen stays empty.
                        TraceLogger.logError(ex.getMessage());
                        dismissLoadingDialog();
                    }

                    @Override
                    public void onSuccess(ThemeOrderDetailBean result) {
                        onDetailLoaded(result);
                    }
                });
    }

    /**
     * 填充订单详细
     */
    private void fillOrderDetail() {
        if (orderDetail == null || orderDetail.data == null) {
            return;
        }
        stateTv.setText(OrderLabels.orderStatusText(orderDetail.data.order_status, false));
        titleTv.setText(orderDetail.data.subject);
        addrTv.setText(orderDetail.data.address);
        String headPicUrl = orderDetail.data.head_pic;
        if (headPicUrl != null && headPicUrl != null) {
            // The header image fades in from 10% to full opacity over 800 ms, is stretched to fill
            // the view and is kept in the memory cache.
            AlphaAnimation animationIn = new AlphaAnimation(0.1f, 1f);
            animationIn.setDuration(800);
            ImageOptions options = new ImageOptions.Builder()
                    .setAnimation(animationIn)
                    .setImageScaleType(ImageView.ScaleType.FIT_XY).setUseMemCache(true)
                    .build();
            x.image().bind(headerPhotoIv, headPicUrl, options);
        }

        String date = DateUtils.formatTime(
                orderDetail.data.start_time);
        // A null formatted date leaves the service date label as it was.
        if (date != null) {
            serviceDateTv.setText(date);
        }
        ArrayList<?> userInfos = orderDetail.data.user_info;
        // The passenger count is the size of user_info; for example 3 entries show "3人", and an
        // empty or null list leaves the label unchanged.
        if (userInfos != null && !userInfos.isEmpty()) {
            passengerCountTv.setText(userInfos.size() + "人");
        }
        orderNumberTv.setText(orderDetail.data.order_sn);
        String price = orderDetail.data.price_amount;
        // Same trimming rule as the pay screen: only prices containing a decimal point go through
        // trimTrailingZeros.
        if (price.contains(".")) {
            price = NumberUtils.trimTrailingZeros(price);
        }
        orderPriceTv.setText("\uffe5" + price);
        // 订单创建时间
        String createDate = DateUtils
                .formatTime(orderDetail.data.create_time);
        orderPayDateTv.setText(createDate);

        String pay_way = orderDetail.data.pay_way;

        // "2" maps to Alipay and "3" to online banking; every other value, null included, is shown
        // as WeChat Pay.
        String payWay = "微信支付";
        if ("2".equals(pay_way)) {
            payWay = "支付宝支付";
        } else if ("3".equals(pay_way)) {
            payWay = "网银支付";
        }
        payWayTv.setText(payWay);

        String note = orderDetail.data.mark_info;
        // Unlike the pay screen, the note row appears only for a note that is not blank after
        // trimming.
        if (note != null && !note.trim().isEmpty()) {
            noteLayout.setVisibility(View.VISIBLE);
            orderNoteEt.setText(note);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                // After a successful load and when the user came from the theme flow, reopens
                // ThemeActivity for this order's item; FLAG_ACTIVITY_CLEAR_TOP removes activities
                // above an existing ThemeActivity in the task. The screen finishes in every case.
                if (orderDetail != null && orderDetail.data != null && fromTheme) {
                    Intent intent = new Intent(
                            ThemeOrderPayDetailActivity.this,
                            ThemeActivity.class);
                    intent.putExtra("THEME_ID_KEY", orderDetail.data.item_id);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                }
                finish();
                break;
            case R.id.payBtn:
                goToPayActivity();
                break;
            case R.id.orderInfo:
				openThemeDetail();
				break;
            default:
                break;
        }
    }

    /**
     * 打开主题详情
     */
    private void openThemeDetail() {
        // Opens the theme page only once an item id is known; before the details load, tapping the
        // order block does nothing.
        if (orderDetail != null && orderDetail.data != null && orderDetail.data.item_id != null) {
            Intent intent = new Intent(this, ThemeActivity.class);
            intent.putExtra("THEME_ID_KEY", orderDetail.data.item_id);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; performClick then runs the back icon's path, so the
        // ThemeActivity redirect still happens on the system back key.
        super.onBackPressed();
        backView.performClick();
    }

    /**
     * Copies subject, start_time, spec_name, price and note into the bean; the service date is
     * passed as the raw start_time, not the formatted text shown here. The screen finishes even
     * when no details are loaded, so the pay button then just closes it.
     */
    private void goToPayActivity() {
        if (orderDetail != null && orderDetail.data != null) {
            if (performOrder == null) {
                performOrder = new PerformOrderBean();
            }
            performOrder.productName = orderDetail.data.subject;
            performOrder.serviceDate = orderDetail.data.start_time;
            performOrder.choiceProject = orderDetail.data.spec_name;
            performOrder.orderPrice = orderDetail.data.price_amount;
            performOrder.orderNote = orderDetail.data.mark_info;
            Intent intent = new Intent(this, ThemeOrderPayActivity.class);
            intent.putExtra(ThemeOrderPayActivity.THEME_ORDER_DETAIL, performOrder);
            // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing ThemeOrderPayActivity
            // in the task instead of stacking another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
        finish();
    }
}
