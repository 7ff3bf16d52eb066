/*
 * Lets the user pick one space type from a single-choice list showing a title, a second title and
 * an icon, and returns it through the activity result. A "tag" extra above zero selects edit mode.
 * Space types then come from base data cached in the "sp_hotel" preferences, or from a network
 * request when that cache is missing or has no data part, and the row whose id equals
 * hotelData.room_type is prechecked. Otherwise the types of the house in "pubHouseId" load from
 * local DAOs, and the one with flag 1 is prechecked. The save tag applies the recorded selection
 * either to hotelData or to the database.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.SpaceTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.SpaceTypeImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpaceTypeActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Backing list for SpaceTypeAdapter. Edit mode appends to this list; local mode replaces it
     * with the DAO result.
     */
    private List<SpaceTypeBean> spaceTypes = new ArrayList<SpaceTypeBean>();
    private CustomListView listView;
    /**
     * Space type flagged 1 for the house at start. Save compares against it to decide whether the
     * old flag must be reset.
     */
    private SpaceTypeBean originalSpaceType;
    private SpaceTypeBean selectedSpaceType;
    private SpaceTypeImpl spaceTypeDao;
    private PubHouseImpl pubHouseDao;
    private PubBaseImpl pubBaseDao;
    /**
     * Only local mode reads this. A value not above zero shows an error toast and closes the
     * screen.
     */
    private int pubHouseId = -1;
    private int mode;
    private PreferenceHelper prefs;
    /**
     * Edit-mode hotel record. Its room_type holds the space type id; it is set only on save,
     * unlike the room type screen, which sets hotel_type on click.
     */
    private UpdateHotel.Data hotelData;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubhouse_space_type;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (CustomListView) findViewById(R.id.id_lv_space);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setTitleText(R.string.pub_house_space_type);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            // An absent "tag" yields 0, so the screen falls back to the local-database branch.
            mode = getIntent().getIntExtra("tag", 0);
            if (mode > 0) {// 修改
                showEditData();
            } else {
                pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
                if (pubHouseId > 0) {
                    spaceTypeDao = new SpaceTypeImpl(this);
                    pubHouseDao = new PubHouseImpl(this);
                    pubBaseDao = new PubBaseImpl(this);

                    // findBySpace with flag 1 returns the house's current space type, or null when
                    // none is set, in which case nothing is prechecked.
                    originalSpaceType = spaceTypeDao.findBySpace(pubHouseId, 1);
                    selectedSpaceType = originalSpaceType;
                    spaceTypes = spaceTypeDao.findByHouseId(pubHouseId);
                    listView.setAdapter(new SpaceTypeAdapter());

                    if (originalSpaceType != null && spaceTypes.size() > 0) {
                        for (int i = 0; i < spaceTypes.size(); i++) {
                            // Matching is by getSpaceId, since the flagged bean and the list are
                            // fetched by separate DAO calls.
                            if (spaceTypes.get(i).getSpaceId().equals(originalSpaceType.getSpaceId())) {
                                listView.setItemChecked(i, true);
                            }
                        }
                    }
                } else {
                    ToastUtils.showToast(this, getString(R.string.exception));
                    finish();
                }
            }
        } else {
            ToastUtils.showToast(this, getString(R.string.exception));
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag:
                // In edit mode, save refuses to finish without hotelData or a selection, and shows
                // a toast for each case.
                if (mode > 0) {
                    if (hotelData == null) {
                        ToastUtils.showToast(this, getString(R.string.exception));
                        return;
                    }
                    if (selectedSpaceType == null) {
                        ToastUtils.showToast(this, getString(R.string.please_select));
                        return;
                    }
                    Intent intent = new Intent();
                    // The selected id is copied into hotelData only here, so leaving without
                    // saving keeps the passed-in record unchanged.
                    hotelData.room_type = selectedSpaceType.getSpaceId();
                    intent.putExtra("spaceTypeResult", hotelData);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    if (selectedSpaceType == null) {
                        ToastUtils.showToast(this, getString(R.string.please_select));
                        return;
                    }
                    // If the user picked another type than the original, judged by equals, update
                    // is called with 0 for the original id. It is then called with 1 for the
                    // selected id.
                    if (originalSpaceType != null) {
                        if (!selectedSpaceType.equals(originalSpaceType)) {
                            spaceTypeDao.update(pubHouseId, originalSpaceType.getSpaceId(), 0);
                        }
                    }
                    spaceTypeDao.update(pubHouseId, selectedSpaceType.getSpaceId(), 1);
                    // This screen updates the house level with 1 where the room type screen
                    // updates the cover, and both set base status to 1.
                    pubHouseDao.updateLevel(pubHouseId, 1);
                    pubBaseDao.updateStatus(pubHouseId, 1);
                    Intent intent = new Intent();
                    intent.putExtra("spaceTypeResult", selectedSpaceType);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only records the row. Both modes read selectedSpaceType when save is pressed.
        selectedSpaceType = spaceTypes.get(position);
    }

    /**
     * Renders title, second title and icon for each space type. getItem and getItemId return null
     * and 0, so callers index spaceTypes by position.
     */
    public class SpaceTypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return spaceTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceItemView item;
            if (convertView == null) {
                // New rows are made only without a recycled view. The third argument here is true,
                // while the room type rows pass false. Recycled views are always ChoiceItemViews
                // because this adapter creates every row.
                item = new ChoiceItemView(SpaceTypeActivity.this, false, true, R.drawable.drawable_single_choice);
            } else {
                item = (ChoiceItemView) convertView;
            }
            item.setText(spaceTypes.get(position).getSpaceTitle());
            item.setSecText(spaceTypes.get(position).getSecSpaceTitle());
            // The icon comes from the bean's resource value. Local beans carry it from the DAO,
            // and edit-mode beans get 0 as their last constructor argument.
            item.setChoiceIcon(spaceTypes.get(position).getiConRes());
            return item;
        }
    }

    /**
     * 修改数据初始化
     */
    private void showEditData() {
        // Reads the cached JSON and takes the group titled with the space type string. Each child
        // maps to a SpaceTypeBean with a fixed first argument, then the child's id, title,
        // description and img, then 0.
        Gson gson = new Gson();
        prefs = PreferenceHelper.getInstance(this, "sp_hotel");
        String data = prefs.getString("sp_hotel_result");
        // 判断本地数据是否为空
        if (!TextUtils.isEmpty(data)) {
            HotelBaseData datas = gson.fromJson(data, HotelBaseData.class);
            if (datas != null) {
                if (datas.data!= null)
                {
                    ArrayList<BaseDataSimpleBean> beans = datas.data.data;
                    if (beans != null && beans.size() > 0) {
                        for (int i = 0; i < beans.size(); i++) {
                            // Group lookup is by display text, so the cached title must equal the
                            // string resource for the current configuration.
                            if (beans.get(i).title.equals(getString(R.string.pub_house_space_type)))// 只获取空间类型
                            {
                                ArrayList<BaseDataSimpleBean> typeBeans = beans.get(i).data;
                                if (typeBeans != null && typeBeans.size() > 0) {
                                    for (int j = 0; j < typeBeans.size(); j++) {
                                        // Entries are appended, not replaced. Every matching
                                        // non-empty group adds its children to the list.
                                        spaceTypes.add(new SpaceTypeBean(9_999_999, typeBeans.get(j).id, typeBeans
                                                .get(j).title, typeBeans.get(j).description,
                                                typeBeans.get(j).img, 0));
                                    }
                                    // hotelData is only read here. If no non-empty space type
                                    // group exists, it stays null and the save click is not
                                    // completed.
                                    hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
                                    // A new adapter is set after the list is filled, so the rows
                                    // reflect the appended types.
                                    listView.setAdapter(new SpaceTypeAdapter());
                                    if (hotelData != null && spaceTypes.size() > 0) {
                                        for (int k = 0; k < spaceTypes.size(); k++) {
                                            // Compares each id with hotelData.room_type and stops
                                            // at the first hit. That row becomes both checked and
                                            // selectedSpaceType, so save works without a click.
                                            if (spaceTypes.get(k).getSpaceId().equals(hotelData.room_type)) {
                                                listView.setItemChecked(k, true);
                                                selectedSpaceType = spaceTypes.get(k);
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }else{
                    // The JSON parsed but its data part is null, so request fresh data.
                    loadFromNetwork();
                }
            } else {
                loadFromNetwork();
            }
        } else {
            // Nothing cached yet; the list stays empty until the request returns.
            loadFromNetwork();
        }
    }

    /**
     * 从网络获取数据
     */
    private void loadFromNetwork() {
        // Builds the query from the stored update time. For example, a stored 0 or less adds
        // nothing, a stored 1 sends "2", and a stored 42 sends "42".
        prefs = PreferenceHelper.getInstance(this, "sp_hotel");
        HashMap<String, String> params = new HashMap<String, String>(1);
        final int updateTime = prefs.getInt("sp_hotel_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", "" + updateTime);
        }
        // The callback runs after initData has returned. Until then the list shows no rows and
        // selectedSpaceType is still null.
        HttpRequestUtils.getWithQuery("http://api.travel-host.example/index.php?m=api&c=Hotel&a=baseData", params, new RequestCallBack<HotelBaseData>() {

            public void handleBaseData(HotelBaseData datas) {
                super.onSuccess(datas);// 拿到网络数据
                if (datas.data != null) {
                    // The list is filled only when the server's update_time is newer than the
                    // stored one. Otherwise the response is ignored.
                    if (datas.data.update_time > updateTime) // 判断是否需要更新本地缓存
                    {
                        Gson gson = new Gson();
                        // The new time and the full JSON response are written back, so later
                        // visits take the cached path in showEditData.
                        prefs.putLong2("sp_hotel_update_time", datas.data.update_time);
                        prefs.putString2("sp_hotel_result", gson.toJson(datas));
                        ArrayList<BaseDataSimpleBean> beans = datas.data.data;
                        if (beans != null && beans.size() > 0) {
                            for (int i = 0; i < beans.size(); i++) {
                                if (beans.get(i).title.equals(getString(R.string.pub_house_space_type)))// 只获取空间类型
                                {
                                    ArrayList<BaseDataSimpleBean> typeBeans = beans.get(i).data;
                                    if (typeBeans != null && typeBeans.size() > 0) {
                                        for (int j = 0; j < typeBeans.size(); j++) {
                                            spaceTypes.add(new SpaceTypeBean(9_999_999, typeBeans.get(j).id, typeBeans
                                                    .get(j).title, typeBeans.get(j).description,
                                                    typeBeans.get(j).img, 0));
                                        }
                                        // Same preselection as the cached path. hotelData is read
                                        // from the intent extra here because the cached branch did
                                        // not run.
                                        hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
                                        listView.setAdapter(new SpaceTypeAdapter());
                                        if (hotelData != null && spaceTypes.size() > 0) {
                                            for (int k = 0; k < spaceTypes.size(); k++) {
                                                if (spaceTypes.get(k).getSpaceId().equals(hotelData.room_type)) {
                                                    listView.setItemChecked(k, true);
                                                    selectedSpaceType = spaceTypes.get(k);
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // onSuccess forwards to handleBaseData, which first hands the result to the base
            // callback's onSuccess.
            @Override
            public void onSuccess(HotelBaseData t) {
                handleBaseData(t);
            }
        });

    }
}
