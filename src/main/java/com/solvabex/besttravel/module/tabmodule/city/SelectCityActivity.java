/*
 * Screen that shows a grid of cities, filters it by the search text, and hands back the picked
 * city. On setup the list is read from a JSON cache in preferences and fetched over HTTP only when
 * that cache is missing or empty; a successful fetch rebuilds the adapter and refreshes the cache
 * when the server's update_time is newer. Search changes swap the adapter between the full list
 * and filteredCities. Item clicks pick from whichever list is non-empty, then either open
 * HomeCityActivity when started with a true "tag" extra, or return the city as a result.
 */
package com.solvabex.besttravel.module.tabmodule.city;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.CityDataBean;

import cityadapter.CityListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectCityActivity extends AppBaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private GridView gridView;

    private ImageView backButton;
    private SearchView searchView;

    private List<BaseDataBean> cities;    // 城市列表
    private List<BaseDataBean> filteredCities;		   // 查询到的城市列表

    private CityListAdapter adapter;
    private PreferenceHelper preferences;

    private boolean fromHome = false;		// 是否是从home过来的

    /**
     * 过滤城市
     */
    private void filterCities(String partialCityName) {
        // Matching is a case-sensitive substring test on title, rebuilt from scratch on each call:
        // the query "an" keeps a title "Xi'an" but not "Ningbo". The cleared filteredCities list
        // is reused, so it must already exist, and when nothing matches the grid is given an empty
        // list.
        if (filteredCities != null && filteredCities.size() > 0) {
            filteredCities.clear();
        }
        // Without the full list or an adapter there is nothing to filter or show, so the list
        // cleared above is left empty.
        if (cities == null || adapter == null) {
            return;
        }
        for (int i = 0; i < cities.size(); i++) {
            if (cities.get(i).title.contains(partialCityName))
                filteredCities.add(cities.get(i));
        }
        adapter.setData(filteredCities);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);
        gridView.setOnItemClickListener(this);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                ToastUtils.showToast(SelectCityActivity.this, query);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // An empty query restores the full grid and empties filteredCities, which tells
                // onItemClick to index into cities again.
                if (newText != null && newText.length() > 0) {
                    filterCities(newText);
                } else {
                    if (filteredCities != null && filteredCities.size() > 0) {
                        filteredCities.clear();
                    }
                    if (adapter != null && cities != null) {
                        adapter.setData(cities);
                    }
                }
                return true;
            }
        });
        // Returning true makes SearchView skip its default clearing of the query text, so only the
        // grid is reset here.
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                if (adapter != null && cities != null) {
                    adapter.setData(cities);
                }
                return true;
            }
        });
    }

    private void loadCachedCities() {
        Gson gson = new Gson();
        preferences = PreferenceHelper.getInstance(this, "sp_city");
        // The key holds a whole CityDataBean response as JSON, written by requestCities. A missing
        // cache, a missing data section or an empty city list each fall through to a network
        // request.
        CityDataBean data = gson.fromJson(preferences.getString("sp_city_result"), CityDataBean.class);
        if (data != null) {
            if (data != null && data.data != null) {
                cities = data.data.data;
                if (cities != null && cities.size() > 0) {
                    adapter = new CityListAdapter(this, cities, R.layout.city_item);
                    gridView.setAdapter(adapter);
                } else {
                    // 请求网络获取城市列表
                    requestCities();
                }
            } else {
                // 请求网络获取城市列表
                requestCities();
            }
        } else {
            // 请求网络获取城市列表
            requestCities();
        }
    }

    private void requestCities() {
        preferences = PreferenceHelper.getInstance(this, "sp_city");
        final Map<String, String> params = new HashMap<>(1);
        // The stored update_time decides the query: a stored 1 is sent as "2", a value above 1 is
        // sent as is (a stored 7 sends update_time=7), and 0 or below sends no parameter.
        final int updateTime = preferences.getInt("sp_city_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", updateTime + "");
        }
        HttpRequestUtils.getWithQuery("http://api.example/index.php?m=api&c=Hotel&a=cityInfo", params, new RequestCallBack<CityDataBean>() {
            @Override
            public void onSuccess(CityDataBean data) {
                super.onSuccess(data);
                if (data.data != null) {
                    // 联网更新成功
                    if (data.data.update_time > updateTime) {
                        Gson gson = new Gson();
                        preferences.putInt2("sp_city_update_time", data.data.update_time);
                        preferences.putString2("sp_city_result", gson.toJson(data));
                    }
                    // cities is replaced so that later filters and clicks use the fetched list.
                    cities = data.data.data;
                    adapter = new CityListAdapter(SelectCityActivity.this, data.data.data, R.layout.city_item);
                    gridView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_city;
    }

    @Override
    protected void initView() {
        gridView = (GridView) findViewById(R.id.gv_select_city);
        backButton = (ImageView) findViewById(R.id.iv_goback);
        searchView = (SearchView) findViewById(R.id.search_view);
        bindListeners();
    }

    @Override
    protected void initData() {
        // filteredCities is created here, before loading, because filterCities and onItemClick
        // call methods on it without a null check.
        filteredCities = new ArrayList<>();

        Intent intent = this.getIntent();
        // fromHome stays false unless the caller passes a "tag" extra of true.
        if (intent != null && intent.hasExtra("tag")) {
            fromHome = intent.getBooleanExtra("tag", false);
        }
        loadCachedCities();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_goback:
                this.finish();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (fromHome) {
            Intent intent = new Intent(this, HomeCityActivity.class);
            // A non-empty filteredCities means the grid shows the filtered list, so position
            // indexes into it; otherwise position indexes into the full cities list, as in the
            // branch below.
            if (filteredCities.size() > 0) {
                intent.putExtra("city_id", filteredCities.get(position).id);
            } else {
                intent.putExtra("city_id", cities.get(position).id);
            }
            startActivity(intent);
            finish();
        } else {
            // The chosen city goes back to the caller as the "cityData" extra with RESULT_OK.
            // Because BaseDataBean is put directly as an extra, it must be Serializable or
            // Parcelable.
            Intent intent = new Intent();
            if (filteredCities.size() > 0) {
                intent.putExtra("cityData", filteredCities.get(position));
            } else {
                intent.putExtra("cityData", cities.get(position));
            }
            this.setResult(RESULT_OK, intent);
            this.finish();
        }
    }
}
