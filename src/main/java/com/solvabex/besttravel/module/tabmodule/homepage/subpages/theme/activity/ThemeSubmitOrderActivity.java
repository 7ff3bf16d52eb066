/*
 * Lets the user book a theme package: it shows the order header passed in through the launching
 * Intent, lists the package options in a single-choice grid, takes a date from a calendar screen
 * and posts the order. Selection state lives in three places, selectedSpec from a grid tap,
 * serviceDate from the calendar result and the agreement checkbox, and submitOrder refuses to post
 * until all three are set. A successful response is merged with the header and selection data and
 * handed to the pay screen, while a not-logged-in status sends the user to login instead. The
 * price, note and agreement views are looked up only when an order bean arrives, so later steps
 * depend on initData having found one.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import api.ResultCode;
import android.content.Intent;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import app.util.ToastUtils;
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.common.view.ScaleImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.theme.activity.ThemeCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter.ThemeSubmitOrderAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.PerformOrderBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeSpecificationOrderBean;
import com.solvabex.besttravel.module.tabmodule.my.SolvabexLicenseActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.io.Serializable;
import java.util.HashMap;

import org.xutils.x;

/**
 * 详情方案界面
 */
public class ThemeSubmitOrderActivity extends AppBaseActivity implements View.OnClickListener {

    /**
     * UI
     */
    private View backIv;// 返回
    private View submitBtn;// 付款/提交按钮
    private CustomGridView projectGridView;// 选择的项目

    private TextView dateTv;// 日期
    private TextView priceTv;// 价格
    private TextView protocolTv;// 阅读协议
    private EditText noteEt;// 订单备注
    private CheckBox agreeCheckBox;// 是否同意协议
    private ScrollView scrollView;// Scrollview

    private ThemeSubmitOrderAdapter adapter;

    /**
     * Header data from the launching Intent; it stays null when the THEME_BEAN_ID_KEY extra is
     * missing or of another type, and openPayPage copies title, picture, subtitle and address from
     * it.
     */
    private ThemeSpecificationOrderBean orderBean;// 订单bean
    /**
     * Set only by specClickListener; submitOrder refuses to post while it is null, and its id,
     * name and price go into the request and the pay screen.
     */
    private ThemeBean.Data.Spec selectedSpec;// 选中的套餐

    private UserUtil userUtil;
    /**
     * Filled only from the calendar result in onActivityResult; it is null until the user picks a
     * day.
     */
    private ServiceDate serviceDate;

    /**
     * Limits the scroll-to-top in onWindowFocusChanged to the first focus gain.
     */
    private boolean scrolledToTop;
    /**
     * Constant
     */
    private static final int REQUEST_CODE = 0x0B;
    /**
     * Goods id read from the THEME_ID_KEY extra; it is sent as gid and passed on to the pay
     * screen.
     */
    private String themeId;

    /**
     * Adapter中套餐选择事件
     */
    private AdapterView.OnItemClickListener specClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Reads the item from the grid's own adapter; items of another type are ignored and
            // leave the previous selection as it was.
            Adapter adapter = parent.getAdapter();
            Object object = adapter.getItem(position);
            if (object != null && object instanceof ThemeBean.Data.Spec) {
                selectedSpec = (ThemeBean.Data.Spec) object;
                String price = selectedSpec.spec_price;
                // The price is shown raw after a yuan sign, e.g. spec_price "180" displays as
                // ￥180; priceTv is assigned in bindOrderInfo, so an order bean must have been
                // bound first.
                priceTv.setText("￥" + price);
            }
        }

    };

    /**
     * 加载头部图片
     */
    private void loadHeaderImage(ScaleImageView imageView, String url) {
        if (null != imageView && null != url) {
            x.image().bind(imageView, url);
        }
    }

    /**
     * 显示日期
     */
    private void showDate(ServiceDate date) {
        // The date is followed by a "修改" suffix; tapping dateTv reopens the calendar through
        // onClick.
        dateTv.setText(date.getDate() + "  修改");
    }

    /**
     * 打开支付界面
     */
    private void openPayPage(PerformOrderBean orderBean) {
        // Here orderBean is the server response and this.orderBean is the header from the Intent;
        // a response without data counts as a failure. The response object is filled with
        // everything the pay screen needs and sent as the THEME_ORDER_DETAIL extra.
        if (orderBean.data != null) {
            orderBean.themeId = themeId;// 商品ID
            orderBean.productName = this.orderBean.title;// 商品名称
            orderBean.serviceDate = serviceDate.getDate();// 预约日期
            orderBean.choiceProject = selectedSpec.spec_name;// 选择类型(20人位)
            // 套餐名中"人"之前的部分为乘客人数
            if (selectedSpec.spec_name.contains("人")) {
                // Example: spec_name "20人位" has "人" at index 2, so passengerNumber becomes "20";
                // names without "人" leave passengerNumber unset.
                orderBean.passengerNumber = selectedSpec.spec_name.substring(0, selectedSpec.spec_name.indexOf("人"));
            }

            orderBean.orderPrice = selectedSpec.spec_price;// 商品价格
            // The note is passed here untrimmed, while submitOrder trims it before putting it in
            // the request.
            orderBean.orderNote = noteEt.getText().toString();// 订单备注
            orderBean.headerPic = this.orderBean.head_pic;// 头部图片
            orderBean.title = this.orderBean.title;// 标题
            orderBean.sub_title = this.orderBean.sub_title;// 子标题
            orderBean.addr = this.orderBean.addr;// 地址

            startActivity(new Intent(this, ThemeOrderPayActivity.class).putExtra("THEME_ORDER_DETAIL", orderBean));
        } else {
            ToastUtils.showToast(this, "提交订单失败请重试");
        }
    }

    /**
     * 显示订单信息
     */
    private void showOrder(ThemeSpecificationOrderBean orderBean) {
        // A null bean leaves the header empty and the grid without specs.
        if (null != orderBean) {
            // 绑定头部信息
            bindOrderInfo(orderBean);

            // 绑定无名Gridview信息
            adapter.setSpecs(orderBean.specList);
        }
    }

    /**
     * 绑定订单信息
     */
    private void bindOrderInfo(ThemeSpecificationOrderBean orderBean) {
        if (null != orderBean) {
            // priceTv, noteEt and agreeCheckBox are looked up here rather than in initViews, so
            // they stay null when no order bean was passed; the spec click handler and submitOrder
            // use them.
            ScaleImageView headerPhotoIv = (ScaleImageView) findViewById(R.id.headerPhotoIv);// 头部图片
            TextView titleTv = (TextView) findViewById(R.id.titleTv);// 标题
            TextView subTitleTv = (TextView) findViewById(R.id.subTitleTv);// 子标题
            TextView addrTv = (TextView) findViewById(R.id.addrTv);
            priceTv = (TextView) findViewById(R.id.priceTv);// 价格

            // 订单备注
            noteEt = (EditText) findViewById(R.id.orderNoteEt);
            // 同意协议
            agreeCheckBox = (CheckBox) findViewById(R.id.agreeDeal);

            loadHeaderImage(headerPhotoIv, orderBean.head_pic);
            titleTv.setText(orderBean.title);
            subTitleTv.setText(orderBean.sub_title);
            addrTv.setText(orderBean.addr);
        }
    }

    /**
     * 提交订单
     */
    private void submitOrder() {
        // Checks run in this order and stop at the first failure with a toast: date, then package,
        // then agreement.
        if (serviceDate == null) {
            ToastUtils.showToast(this, "请选择日期");
            return;
        }
        if (selectedSpec == null) {
            ToastUtils.showToast(this, "请选择套餐");
            return;
        }
        if (!agreeCheckBox.isChecked()) {
            ToastUtils.showToast(this, "请先同意使用协议");
            return;
        }
        // Shows the loading view before the request is posted; both callbacks below dismiss it
        // again.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        });

        // 正常
        HashMap<String, Object> parameter = new HashMap<String, Object>();
        parameter.put("gid", themeId);
        // The note is trimmed and sent as mark_info only when something remains, so a blank note
        // adds no key.
        String note = noteEt.getText().toString().trim();
        if (!TextUtils.isEmpty(note)) {
            parameter.put("mark_info", note);// 备注信息
        }
        parameter.put("order_day", serviceDate.getDate());// 服务日期
        parameter.put("spec_id", selectedSpec.id);// 勾选哪类套餐

        // Posts gid, order_day, spec_id and the optional mark_info through postWithCommonParams,
        // with the response parsed as PerformOrderBean.
        HttpRequestUtils.postWithCommonParams("https://www.tripshop.example/index.php?m=Api&c=Order&a=makeTopicOrder", parameter,
                new RequestCallBack<PerformOrderBean>() {

                    @Override
                    public void onSuccess(PerformOrderBean bean) {
                        handleResponse(bean);
                    }

                    private void handleResponse(PerformOrderBean orderBean) {
                        if (orderBean != null) {
                            // Status ResultCode.SUCCESS_CODE opens the pay screen and status 100
                            // opens login; any other status or a null bean only hides the loading
                            // view.
                            if (orderBean.status == ResultCode.SUCCESS_CODE) {// 成功
                                openPayPage(orderBean);
                            } else if (orderBean.status == 100) {// 用户没有登陆
                                openActivity(LoginActivity.class);
                            }
                        }
                        dismissLoading(false);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Errors are only logged, so the user sees the loading view close with no
                        // message.
                        TraceLogger.logError(ex.getMessage());
                        dismissLoading(false);
                    }
                });
    }

    /**
     * 打开日历界面
     */
    private void openCalendar() {
        // REQUEST_CODE ties the calendar's answer to the check in onActivityResult.
        startActivityForResult(new Intent(this, ThemeCalendarActivity.class), REQUEST_CODE);
    }

    /**
     * 打开协议界面
     */
    private void openLicense() {
        openActivity(SolvabexLicenseActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_theme_submit_order;
    }

    @Override
    protected void initViews() {
        backIv = findViewById(R.id.gobackIv);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        submitBtn = findViewById(R.id.submitOrderBtn);
        dateTv = (TextView) findViewById(R.id.dateTv);
        protocolTv = (TextView) findViewById(R.id.readProtocolTv);

        projectGridView = (CustomGridView) findViewById(R.id.choiceProjectGv);
        // Single-choice mode lets the grid keep one package checked at a time; the chosen item
        // itself is tracked through specClickListener.
        projectGridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        adapter = new ThemeSubmitOrderAdapter(this);
        projectGridView.setAdapter(adapter);
        projectGridView.setOnItemClickListener(specClickListener);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            // Both extras are optional; a missing bean leaves orderBean null and showOrder then
            // does nothing.
            themeId = intent.getStringExtra("THEME_ID_KEY");
            Serializable serializable = intent.getSerializableExtra("THEME_BEAN_ID_KEY");
            if (null != serializable && serializable instanceof ThemeSpecificationOrderBean) {
                orderBean = (ThemeSpecificationOrderBean) serializable;
            }

            showOrder(orderBean);
        }
    }

    @Override
    protected void initContent() {
        backIv.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        protocolTv.setOnClickListener(this);
    }

    @Override
    protected void initListeners() {
        // userUtil is used in onClick to decide between submitting and opening login.
        userUtil = UserUtil.getInstance(getApplicationContext());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for REQUEST_CODE carrying a ServiceDate under CAR_DATE_KEY replaces
        // the date; a cancelled calendar keeps the earlier choice.
        if (REQUEST_CODE == requestCode && resultCode == RESULT_OK && data != null) {
            // 选择那一天
            Parcelable parcelableData = data.getParcelableExtra("CAR_DATE_KEY");
            if (null != parcelableData && parcelableData instanceof ServiceDate) {
                serviceDate = (ServiceDate) parcelableData;
                showDate(serviceDate);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            case R.id.dateTv:
                openCalendar();
                break;
            case R.id.readProtocolTv:
                openLicense();
                break;
            case R.id.submitOrderBtn:
                // Login is checked here before submitting, and the server can still answer status
                // 100, which also leads to login.
                if (userUtil.isLogin()) {
                    submitOrder();
                } else {
                    openActivity(LoginActivity.class);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // On the first focus gain the scroll view is reset to its top if it starts scrolled down;
        // later focus changes leave the position alone.
        if (hasFocus && !scrolledToTop) {// only on first focus
            scrolledToTop = true;
            if (scrollView.getScrollY() > 0) {
                scrollView.scrollTo(0, 0);// scroll to top
            }
        }
    }

}
