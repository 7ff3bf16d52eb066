/*
 * Shows the title, publication time and content of one notification, whose id arrives as the
 * NOTIFICATION_ID intent extra. initData reads the id, shows a non-cancelable loading dialog and
 * calls loadDetail. loadDetail fetches the detail over HTTP and hands a success response to
 * showDetail, and both of its callbacks dismiss the dialog.
 */
package com.solvabex.besttravel.module.tabmodule.my.notification;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.bean.NotificationDetailBean;

import java.util.HashMap;

/**
 * 消息通知详情
 *
 */
public class AppNotificationDetailAcitivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private TextView titleView;
    private TextView dateView;
    private TextView contentView;

    /**
     * Id taken from the launching intent and sent as the id query value.
     */
    private String notificationId;

    /**
     * Sets each text view only for a non-null field, so a missing field leaves whatever text the
     * view already held.
     */
    private void showDetail(NotificationDetailBean.Data data) {
        if (null != data) {
            if (null != data.title) {
                titleView.setText(data.title);
            }
            if (null != data.pub_time) {
                dateView.setText(data.pub_time);
            }
            if (null != data.content) {
                contentView.setText(data.content);
            }
        }
    }

    private void loadDetail() {
        // Returns without sending a request when the id is null or empty.
        if (null == notificationId || notificationId.isEmpty()) return;
        HashMap<String, String> params = new HashMap<>(1);
        params.put("id", notificationId);
        HttpRequestUtils.getWithQuery("http://www.notice-service.example/index.php?m=Api&c=notice&a=noticeDetail", params, new RequestCallBack<NotificationDetailBean>() {
            @Override
            public void onSuccess(NotificationDetailBean result) {
                // A null result or non-success status leaves the views unchanged; in every case
                // the dialog is still dismissed.
                if (null != result && result.status == ResultCode.SUCCESS_CODE) {
                    showDetail(result.data);
                }
                dismissLoadingDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TraceLogger.logError(ex.getMessage());
                dismissLoadingDialog();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_notification_detail;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.iv_goback);
        titleView = (TextView) findViewById(R.id.titleTv);
        dateView = (TextView) findViewById(R.id.dateTv);
        contentView = (TextView) findViewById(R.id.contextTv);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent) {
            notificationId = intent.getStringExtra("NOTIFICATION_ID");
            // The dialog is shown before loadDetail is called, so the request's callbacks have a
            // dialog to dismiss.
            showLoadingNotCancelable();
            loadDetail();
        }
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent calls return it instead of the one that
        // first started the activity.
        setIntent(intent);
    }
}
