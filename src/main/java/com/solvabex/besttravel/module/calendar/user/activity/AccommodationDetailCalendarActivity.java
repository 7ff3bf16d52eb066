/*
 * Shows a per-day price calendar for one accommodation, using the id and base price passed in the
 * launching intent. Loading runs in order. initData reads the id and price, requestPrices fetches
 * special prices by id, and on a success status loadPrices builds the months on a worker thread
 * with both prices and posts them to the adapter through the handler. The loading dialog opens
 * with the request and closes on a failed status, on an error, or once the months are set.
 */
package com.solvabex.besttravel.module.calendar.user.activity;

import api.ResultCode;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import app.util.NumberUtils;
import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar.user.adapter.AccommodationDetailCalendarAdapter;
import com.solvabex.besttravel.module.calendar.user.bean.responseBean.AccommodationDetailDateBean;
import com.solvabex.besttravel.module.calendar.user.generator.AccommodationDetailCalendarDataGenerator;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 民宿价格日历
 */
public class AccommodationDetailCalendarActivity extends AppBaseActivity implements View.OnClickListener {

    private ImageView backView;                     //返回
    private DayPickerView pickerView;               //日历视图

    private AccommodationDetailCalendarAdapter adapter;
    private String hotelId;
    /**
     * The base price from the intent, passed to the generator along with the fetched special
     * prices.
     */
    private String unificationPrice;
    /**
     * Created with the activity, so runnables posted from the worker thread run on the activity's
     * thread.
     */
    private Handler handler = new Handler();

    // ------------------------------------生命周期--------------------------------------------
    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_accommodation_detail_calendar;
    }

    @Override
    protected void findViews() {
        backView = (ImageView) findViewById(R.id.gobackIv);
        pickerView = (DayPickerView) findViewById(R.id.pickerView);
        pickerView.disableScroll();
    }

    @Override
    protected void initData() {
        // 设置参数
        Intent intent = getIntent();
        if (intent != null) {
            hotelId = intent.getStringExtra("ID_KEY");
            unificationPrice = intent.getStringExtra("PRICE_KEY");
            // Only a non-null price is normalised, and a missing one stays null and later blocks
            // the request.
            if (unificationPrice != null) {
                unificationPrice = NumberUtils.trimTrailingZeros(unificationPrice);
            }
            TraceLogger.logInfo("mServiceId:" + hotelId);
            TraceLogger.logInfo("mUnificationPrice:" + unificationPrice);
        }

        // 设置Adapter
        adapter = new AccommodationDetailCalendarAdapter(this);
        pickerView.setAdapter(adapter);

       reloadData();
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
    }

    // ------------------------------------自定义方法--------------------------------------------

    /**
     * 创建子线程获取数据
     */
    private void loadPrices(final AccommodationDetailDateBean priceBean) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AccommodationDetailCalendarDataGenerator generator = new AccommodationDetailCalendarDataGenerator(AccommodationDetailCalendarActivity.this);
                // Generation runs off the main thread, and the result reaches the adapter only
                // through the handler.
                final ArrayList months = generator.generateMonths(new CalendarBean(), priceBean, unificationPrice);
                // A closing activity skips the adapter update.
                if (isFinishing()) {
                    return;
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (adapter != null) {
                            adapter.setItems(months);
                        }
                        dismissLoadingDialog();
                    }
                });
            }
        }).start();

    }

    /**
     * 请求价格
     */
    private void requestPrices() {
        // Both the id and the base price must be non-empty. Otherwise nothing is requested, no
        // dialog is shown and no months are set.
        if (hotelId != null && !hotelId.isEmpty() &&
                unificationPrice != null && !unificationPrice.isEmpty()) {
            showLoadingNotCancelable();
            // 参数
            HashMap<String, String> map = new HashMap<>(1);
            map.put("hid", hotelId);
            // 请求参数
            String url = "http://www.api.example/index.php?m=Api&c=Hotel&a=specialPrice";
            HttpRequestUtils.getWithQuery(url, map, new RequestCallBack<AccommodationDetailDateBean>() {

                // Only a response whose status equals the success code goes on to month
                // generation, and a null or failed one just closes the dialog.
                public void handleResponse(AccommodationDetailDateBean response) {
                    if (response != null && response.status == ResultCode.SUCCESS_CODE) {
                        loadPrices(response);
                    } else {
                        dismissLoadingDialog();
                    }
                }

                @Override
                public void onSuccess(AccommodationDetailDateBean response) {
                    handleResponse(response);
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Any request error closes the dialog and leaves the calendar without months.
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 重新加载数据
     */
    private void reloadData() {
        // 请求价格
        requestPrices();
    }

    // ------------------------------------抽象方法--------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
        }
    }
}
