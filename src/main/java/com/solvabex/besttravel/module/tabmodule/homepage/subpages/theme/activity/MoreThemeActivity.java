/*
 * Shows a paged list of themes for one theme group. initData reads the group id and title from the
 * intent and requests page 1. Each page that comes back is appended to MoreThemeAdapter, and
 * onScrollStateChanged asks for the next page when the list comes to rest on its last row. The
 * scroll listener and the request callback share the fields page, loading and lastPage. page is
 * advanced before each request and stepped back when that request fails, so the failed page is
 * asked for again on the next scroll. A tap opens ThemeActivity for the tapped theme.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity;

import api.ResultCode;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.adapter.MoreThemeAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.WonderfulThemeBean;

import java.util.HashMap;

/**
 * 更多专题: the themes of one home-page theme group (THEME_ID_KEY), titled THEME_MORE_TITLE.
 * Page 1 loads on start and the next page when the list is scrolled to its end; a tap opens the
 * theme.
 */
public class MoreThemeActivity extends AppBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbsListView.OnScrollListener {

    private View backView;
    private TextView titleTv;
    private ListView themeListView;

    private MoreThemeAdapter adapter;

    private String themeId;
    /**
     * Number of the page most recently requested; it starts at 1 and is decremented, never below
     * 1, when a request fails.
     */
    private int page = 1;
    /**
     * True while a page request is out, so scrolling does not send it twice.
     */
    private boolean loading;
    /**
     * Set once a page comes back empty: there is nothing more to load.
     */
    private boolean lastPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_theme;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        titleTv = (TextView) findViewById(R.id.titleTv);
        themeListView = (ListView) findViewById(R.id.themeLv);

        adapter = new MoreThemeAdapter(this);
        themeListView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            themeId = intent.getStringExtra("THEME_ID_KEY");
            titleTv.setText(intent.getStringExtra("THEME_MORE_TITLE"));
        }
        // The blocking dialog is shown only for the first page, so later pages load while the list
        // stays usable; only onSuccess dismisses it here.
        showLoadingNotCancelable();
        loadThemes(page);
    }

    @Override
    protected void initContent() {
        backView.setOnClickListener(this);
        themeListView.setOnItemClickListener(this);
        themeListView.setOnScrollListener(this);
    }

    private void loadThemes(int page) {
        // Set before the request goes out so onScrollStateChanged cannot start a second one; both
        // callbacks clear it again.
        loading = true;
        HashMap<String, String> params = new HashMap<String, String>(2);
        // Without an id from the intent, the request carries only the page number.
        if (themeId != null) {
            params.put("id", themeId);
        }
        params.put("page", page + "");
        HttpRequestUtils.getWithQuery("http://www.tourapp.example/index.php?m=Api&c=index&a=getTopicList",
                params, new RequestCallBack<WonderfulThemeBean>() {
                    @Override
                    public void onSuccess(WonderfulThemeBean result) {
                        loading = false;
                        dismissLoadingDialog();
                        if (result != null && result.status == ResultCode.SUCCESS_CODE) {
                            // A successful answer with a missing or empty list marks the end.
                            // lastPage is never reset, so no more pages are requested for this
                            // activity.
                            if (result.data == null || result.data.isEmpty()) {
                                lastPage = true;
                            } else {
                                adapter.addThemes(result.data);
                            }
                        } else {
                            // The field is reached through MoreThemeActivity.this because the
                            // parameter page hides it. Rolling it back makes the next scroll ask
                            // for the same page again: a failed page 4 leaves page at 3, and the
                            // next idle scroll requests 4 again. Page 1 is never rolled back.
                            if (MoreThemeActivity.this.page > 1) {
                                MoreThemeActivity.this.page--;
                            }
                            if (result != null) {
                                TraceLogger.logError("错误码：" + result.status);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        loading = false;
                        // Same rollback as a failed status, so a network error on page 4 is
                        // retried as page 4.
                        if (MoreThemeActivity.this.page > 1) {
                            MoreThemeActivity.this.page--;
                        }
                        handleError(ex);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.gobackIv) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped theme's id goes under the same THEME_ID_KEY extra this activity reads.
        startActivity(new Intent(this, ThemeActivity.class)
                .putExtra("THEME_ID_KEY", adapter.getTheme(position).id));
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The next page is asked for when scrolling stops with the last row in view.
        if (scrollState == SCROLL_STATE_IDLE && !loading && !lastPage && adapter.getCount() > 0
                && view.getLastVisiblePosition() >= adapter.getCount() - 1) {
            // The page is advanced before the request; either failure path steps it back.
            page++;
            loadThemes(page);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
