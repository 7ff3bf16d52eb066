/*
 * Discover tab that lists themes from a paged HTTP endpoint in a pull-to-refresh list, shows each
 * theme as a cropped full-width image, and opens ThemeActivity on tap. Pull-down clears the list
 * and reloads page 1, and pull-up requests the next page. Each successful page is appended to
 * themes and its raw response saved to preferences. When a request fails, the last saved response
 * replaces the list, so the cache only ever holds the most recently loaded page.
 */
package com.solvabex.besttravel.module.tabmodule.discover;

import api.ResultCode;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;
import app.util.TraceLogger;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.RoundAngleImageViews;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.WonderfulThemeBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.WonderfulThemeBean.WonderfulTheme;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class TabDiscoverFragment extends UserTabFragment implements AdapterView.OnItemClickListener {

    public static final int discoverFragmentId = R.id.discover_fragment;

    @BindView(R.id.clv)
    PullToRefreshListView clv;

    private View rootView2;

    private ListView listView;

    /**
     * Page number sent with the next request; it is reset to 1 on pull-down and incremented on
     * pull-up.
     */
    private int page = 1;
    private List<WonderfulTheme> themes;		// 推荐主题数据
    private WonderfulThemeAdapter adapter;				// 主题适配器

    private int screenWidth;
    private int imageHeight;
    private ImageOptions imageOptions;			// 图片加载选项

    private PreferenceHelper preferences;		// 数据持久化工具
    private Gson gson;

    private void initDb() {
        // The request is sent before preferences, gson, themes and adapter are assigned below, and
        // its callbacks read all four, so the response handler relies on running after this method
        // returns.
        showLoadingDialog();
        // 加载话题主题列表
        loadThemes(page);

        preferences = PreferenceHelper.getInstance(getActivity());
        gson = new Gson();

        themes = new ArrayList<>();
        adapter = new WonderfulThemeAdapter(getActivity(), themes, R.layout.item_discovery_data);
        listView.setAdapter(adapter);

        screenWidth = DensityUtil.getScreenWidth();
        // Each image is decoded at the screen width by a fixed height of 620 and center-cropped to
        // fill that box.
        imageHeight = 620;
        imageOptions = new ImageOptions.Builder()
                .setSize(screenWidth, imageHeight)
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).build();
    }

    private void loadThemes(int page) {
        Map<String, String> params = new HashMap<>(1);
        params.put("page", page + "");
        HttpRequestUtils.getWithQuery("http://api.example/index.php?m=Api&c=index&a=getTopicList", params, new RequestCallBack<WonderfulThemeBean>() {
            @Override
            public void onSuccess(WonderfulThemeBean data) {
                hideLoading();
                // The refresh indicator is finished on success and on error alike, so the list can
                // be pulled again.
                clv.onRefreshComplete();
                if (data != null) {
                    if (data.status == ResultCode.SUCCESS_CODE) {
                        if (data.data != null && data.data.size() > 0) {
                            themes.addAll(data.data);
                            adapter.setData(themes);
                            // Only this page's response is written, overwriting any earlier page
                            // stored under the same key.
                            preferences.putString2("sp_discovery_data", gson.toJson(data));
                        }
                    } else {
                        TraceLogger.logError("错误码：" + data.status);
                    }
                }
            }

            @Override
            public void onError(Throwable e, boolean isOnCallback) {
                TraceLogger.logError("错误：" + e.getMessage());
                hideLoading();
                clv.onRefreshComplete();
                // 从缓存取数据
                String json = preferences.getString("sp_discovery_data");
                if (!TextUtils.isEmpty(json)) {
                    WonderfulThemeBean cachedThemes = gson.fromJson(json, WonderfulThemeBean.class);
                    if (cachedThemes != null && cachedThemes.data != null) {
                        // The cached list replaces themes rather than being appended, so after a
                        // failure the list holds just the last saved page, and onItemClick indexes
                        // into it.
                        themes = cachedThemes.data;
                        adapter.setData(cachedThemes.data);
                    }
                }
            }
        });
    }
    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment__discover;
    }

    @Override
    protected void initViews() {
        listView = clv.getRefreshableView();
        setListeners();
        initDb();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is not treated as a theme row; position n maps to themes index n - 1, so
        // tapping position 3 opens themes.get(2).
        if (position > 0) {
            startActivity(new Intent(getActivity(), ThemeActivity.class).
                    putExtra("THEME_ID_KEY", themes.get(position - 1).id));
        } else {
            ToastUtils.showToast(getActivity(), R.string.exception);
        }
    }

    public class WonderfulThemeAdapter extends CommonListAdapter<WonderfulThemeBean.WonderfulTheme> {

        public WonderfulThemeAdapter(Context context, List<WonderfulTheme> dataSource, int layoutId) {
            super(context, dataSource, layoutId);
        }

        @Override
        public void convert(CommonViewHolder helper, WonderfulTheme item) {
            RoundAngleImageViews iv = (RoundAngleImageViews) helper.getView(R.id.iv_discovery_item);
            // Images load asynchronously through xUtils, using the shared size and crop options
            // built in initDb.
            x.image().bind(iv, item.head_pic, imageOptions);
        }
    }

    private void setListeners() {
        listView.setOnItemClickListener(this);
        clv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing the list and reloading page 1 makes the next success rebuild the list
                // from the first page.
                if (themes != null && themes.size() > 0) {
                    themes.clear();
                }
                page = 1;
                loadThemes(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The next page's items are appended after the current ones; page is advanced even
                // if that request later fails.
                page++;
                loadThemes(page);
            }
        });
    }
}
