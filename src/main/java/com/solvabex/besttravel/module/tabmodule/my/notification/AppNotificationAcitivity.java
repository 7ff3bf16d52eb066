/*
 * Shows a paged list of notifications fetched over HTTP, with pull-down to reload page one and
 * pull-up to append the next page. loadFirstPage replaces the adapter's contents through
 * fillNotifications, and loadNextPage appends through appendNotifications. Both requests send the
 * shared currentPage as the page query value. currentPage is raised before a next-page request and
 * lowered again if that request fails or returns a non-success status, while pageCount comes from
 * the latest non-empty response and caps pull-up. Tapping an item opens the detail screen with
 * that item's id.
 */
package com.solvabex.besttravel.module.tabmodule.my.notification;

import api.ResultCode;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.ToastUtils;
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.adapter.AppNotificationAdapter;
import com.solvabex.besttravel.module.tabmodule.my.notification.bean.NotificationBean;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.util.HashMap;
import java.util.List;

/**
 * 应用消息
 *
 */
public class AppNotificationAcitivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private PullToRefreshListView notificationList;
    private ImageView emptyView;
    private AppNotificationAdapter adapter;

    /**
     * Page number sent with each request; it starts at 1, is reset to 1 on pull-down, and after a
     * failed next-page load it is rolled back so the same page is asked for again.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last non-empty response; it stays 0 until one arrives, so a pull-up
     * before then shows the no-more toast instead of sending a request.
     */
    private int pageCount;

    /**
     * Only a non-empty list updates pageCount, hides the empty view and replaces the adapter's
     * items. A null or empty list only shows a toast, and the adapter keeps its old items.
     */
    private void fillNotifications(NotificationBean.Data data) {
        if (null != data && null != data.list) {
            List<NotificationBean.Notification> list = data.list;
            if (!list.isEmpty()) {
                emptyView.setVisibility(View.GONE);
                pageCount = data.page_count;
                adapter.setNotifications(data.list);
                return;
            }
        }
        ToastUtils.showToast(this, "暂无通知");

    }

    /**
     * Adds a further page to the adapter; a null or empty list is ignored without a toast and
     * leaves pageCount unchanged.
     */
    private void appendNotifications(NotificationBean.Data data) {
        if (null != data && null != data.list) {
            List<NotificationBean.Notification> list = data.list;
            if (!list.isEmpty()) {
                pageCount = data.page_count;
                adapter.addNotifications(data.list);
            }
        }
    }

    private void loadFirstPage() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("page", "" + currentPage);
        HttpRequestUtils.getWithQuery("http://www.notice-service.example/index.php?m=Api&c=notice&a=systemNoticeList", params, new RequestCallBack<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean result) {
                if (null != result && result.status == ResultCode.SUCCESS_CODE) {
                    fillNotifications(result.data);
                } else {
                    // A status of 100 opens LoginActivity; any other non-success status, or a null
                    // result, only shows a toast.
                    if (null != result && result.status == 100) {
                        openActivity(LoginActivity.class);
                    } else {
                        ToastUtils.showToast(AppNotificationAcitivity.this, "暂无通知");
                    }
                }
                // Ends the refresh indicator on every success-path outcome, then swaps the empty
                // view's image from the network-error picture to the no-service one.
                notificationList.onRefreshComplete();
                emptyView.setImageResource(R.mipmap.bg_load_no_service);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!emptyView.isShown()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                emptyView.setImageResource(R.mipmap.bg_load_net_error);
                TraceLogger.logError(ex.getMessage());
                notificationList.onRefreshComplete();
                ToastUtils.showToast(AppNotificationAcitivity.this, "读取失败请重试!");
            }
        });
    }

    private void loadNextPage() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("page", "" + currentPage);
        HttpRequestUtils.getWithQuery("http://www.notice-service.example/index.php?m=Api&c=notice&a=systemNoticeList", params, new RequestCallBack<NotificationBean>() {
            @Override
            public void onSuccess(NotificationBean result) {
                if (null != result && result.status == ResultCode.SUCCESS_CODE) {
                    appendNotifications(result.data);
                } else {
                    // Undoes the increment made in onPullUpToRefresh so the next pull-up asks for
                    // the same page; e.g. a failed request for page 3 sets currentPage back to 2,
                    // and the retry sends 3 again.
                    currentPage--;
                }
                notificationList.onRefreshComplete();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                if (!emptyView.isShown()) {
                    emptyView.setVisibility(View.VISIBLE);
                }
                emptyView.setImageResource(R.mipmap.bg_load_net_error);
                TraceLogger.logError(ex.getMessage());
                // Same rollback as in onSuccess, so a network failure does not skip a page.
                currentPage--;
                notificationList.onRefreshComplete();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_app_notification;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.iv_goback);
        notificationList = (PullToRefreshListView) findViewById(R.id.notifycationLv);
        emptyView = (ImageView) findViewById(R.id.emptyView);
        adapter = new AppNotificationAdapter(this);
        notificationList.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        // Waits 1000 ms, then shows the refresh header before calling loadFirstPage, so that the
        // onRefreshComplete call in either callback hides it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                notificationList.setRefreshing();
                loadFirstPage();
            }
        }, 1000);
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
        notificationList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pull-down always restarts at page 1, and the result replaces the list rather
                // than adding to it.
                currentPage = 1;
                loadFirstPage();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Example: with pageCount 3, pull-ups from page 1 request pages 2 and then 3. At
                // page 3 no request is sent, so onRefreshComplete must be called here because no
                // callback will run.
                if (currentPage < pageCount) {
                    currentPage++;
                    loadNextPage();
                } else {
                    ToastUtils.showToast(AppNotificationAcitivity.this, "没有更多了");
                    notificationList.onRefreshComplete();
                }

            }
        });

        notificationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The item is looked up through parent's adapter at the given position, and the
                // type check skips any row that is not a Notification.
                Object item = parent.getAdapter().getItem(position);
                if (null != item && item instanceof NotificationBean.Notification) {
                    NotificationBean.Notification notification = (NotificationBean.Notification) item;
                    // The id goes under the NOTIFICATION_ID key, which is the key
                    // AppNotificationDetailAcitivity reads in initData.
                    startActivity(new Intent(AppNotificationAcitivity.this, AppNotificationDetailAcitivity.class)
                            .putExtra("NOTIFICATION_ID", notification.id));
                }
            }
        });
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
}
