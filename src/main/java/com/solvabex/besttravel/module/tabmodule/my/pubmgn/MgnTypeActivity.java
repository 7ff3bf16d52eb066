/*
 * Lets the user pick one service type from a single-choice list and hands it back to the caller,
 * in one of two modes chosen by the "tag" intent extra. With a positive tag, types come from a
 * JSON cache in the "sp_service" preferences. If that cache is empty or unparsable, they come from
 * the serviceType web request instead, and the choice is written into the passed
 * KeeperEditDetail.Data. Otherwise types come from the local database for the given pubMgnId, and
 * saving rewrites the stored selection flags and marks the publication records before returning
 * the chosen bean. In both modes onItemClick keeps selectedType in step with the list, and the
 * rightTag branch of onClick reads it.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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
import com.solvabex.besttravel.db.bean.mgn.ServiceTypeBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.ServiceTypeImpl;
import com.solvabex.besttravel.module.bean.BaseDataBean;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.ServiceBaseData;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MgnTypeActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    private CustomListView listView;
    private ServiceTypeImpl serviceTypeDao;
    /**
     * Row order of the list view: getView and onItemClick index into it by position, so it is
     * filled before each adapter is set.
     */
    private List<ServiceTypeBean> serviceTypes = new ArrayList<ServiceTypeBean>();
    /**
     * Current choice. It starts as the preselected type or null and is overwritten by every row
     * click; while it is null, saving only shows a prompt.
     */
    private ServiceTypeBean selectedType;
    /**
     * Type stored as selected for pubMgnId when the screen opened (database mode only). On save it
     * is compared with selectedType to decide whether its flag must be cleared.
     */
    private ServiceTypeBean originalType;
    /**
     * Publication id from the intent; -1 means it was absent, and database mode needs it above 0.
     */
    private int pubMgnId = -1;
    private PubBaseImpl pubBaseDao;
    private PubServiceImpl pubServiceDao;
    /**
     * Mode switch read from the "tag" extra: above 0 selects the cache/network mode, and 0 or
     * below selects database mode.
     */
    private int tag;
    /**
     * Record passed under the "data" extra in tag mode. Its service_type picks the preselected row
     * and is overwritten on save.
     */
    private KeeperEditDetail.Data keeperDetail;
    private PreferenceHelper preferenceHelper;

    /**
     * 当从关键字服务编辑服务类型界面跳转至此时将类型保存后不对本地数据库进行修改，仅再完成到保存(rightTag)按钮
     */
    private void loadServiceTypes() {
        Gson gson = new Gson();
        preferenceHelper = PreferenceHelper.getInstance(MgnTypeActivity.this, "sp_service");
        // Reads the cached JSON of the last serviceType response; when nothing is cached the
        // request is made instead.
        String result = preferenceHelper.getString("sp_service_result");
        if (!TextUtils.isEmpty(result)) {
            ServiceBaseData serviceBaseData = gson.fromJson(result, ServiceBaseData.class);
            if (serviceBaseData != null) {
                List<BaseDataBean> data = serviceBaseData.data.data;
                for (int i = 0; i < data.size(); i++) {
                    // Each cached item becomes a type bean built from its id and title; the other
                    // two constructor arguments are the same for every entry.
                    serviceTypes.add(new ServiceTypeBean(data.get(i).id, data.get(i).title, 0, 9999999));
                }
                keeperDetail = (KeeperEditDetail.Data) getIntent().getSerializableExtra("data");
                listView.setAdapter(new ServiceTypeAdapter());

                // Checks the row whose id equals the record's service_type and makes it the
                // selection; if several rows match, the last one wins.
                if (keeperDetail != null && serviceTypes.size() > 0) {
                    for (int i = 0; i < serviceTypes.size(); i++) {
                        if (serviceTypes.get(i).getServiceTypeId().equals(keeperDetail.service_type)) {
                            listView.setItemChecked(i, true);
                            selectedType = serviceTypes.get(i);
                        }
                    }
                }
            } else {
                getNetWork();
            }
        } else {
            getNetWork();
        }
    }

    private void getNetWork() {
        preferenceHelper = PreferenceHelper.getInstance(MgnTypeActivity.this, "sp_service");
        // The query carries at most one parameter. A stored update time of 1 is sent as "2", a
        // larger value is sent as is (1500 gives update_time=1500), and 0 or less sends no
        // parameter.
        final HashMap<String, String> map = new HashMap<>(1);
        final int updateTime = preferenceHelper.getInt("sp_service_update_time");
        if (updateTime == 1) {
            map.put("update_time", "2");
        }
        if (updateTime > 1) {
            map.put("update_time", "" + updateTime);
        }

        HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=Api&c=keeper&a=serviceType", map, new RequestCallBack<ServiceBaseData>() {

            @Override
            public void onSuccess(ServiceBaseData result) {
                handleServiceTypes(result);
            }

            private void handleServiceTypes(ServiceBaseData serviceBaseData) {
                super.onSuccess(serviceBaseData);
                // Only refresh the cache when the server has newer data
                if (serviceBaseData.data != null && serviceBaseData.data.update_time > updateTime) {
                    Gson gson = new Gson();
                    // Stores the newer time and the whole response so the next open can use the
                    // cache. The list below is filled only in this branch, so a response that is
                    // not newer leaves it empty.
                    preferenceHelper.putInt2("sp_service_update_time", serviceBaseData.data.update_time);
                    preferenceHelper.putString2("sp_service_result", gson.toJson(serviceBaseData));
                    if (serviceBaseData != null) {
                        List<BaseDataBean> data = serviceBaseData.data.data;
                        for (int i = 0; i < data.size(); i++) {
                            serviceTypes.add(new ServiceTypeBean(data.get(i).id, data.get(i).title, 0, 9999999));
                        }
                        keeperDetail = (KeeperEditDetail.Data) getIntent().getSerializableExtra("data");
                        listView.setAdapter(new ServiceTypeAdapter());
                        if (keeperDetail != null && serviceTypes.size() > 0) {
                            for (int i = 0; i < serviceTypes.size(); i++) {
                                if (serviceTypes.get(i).getServiceTypeId().equals(keeperDetail.service_type)) {
                                    listView.setItemChecked(i, true);
                                    selectedType = serviceTypes.get(i);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_type;
    }

    @Override
    protected void initView() {
        super.initView();
        listView = (CustomListView) findViewById(R.id.clv_mgn_type);
        // Single-choice mode lets the list keep the checked row itself, so the adapter never
        // tracks checked state.
        listView.setChoiceMode(CustomListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setTitleText(R.string.service_type);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            tag = getIntent().getIntExtra("tag", 0);

            // Tag mode only hands the choice back; no local table is read or written.
            if (tag > 0) {
                loadServiceTypes();
            } else {
                pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
                // Both 0 and negative ids are rejected here, closing the screen with an error
                // toast.
                if (pubMgnId > 0) {
                    serviceTypeDao = new ServiceTypeImpl(this);
                    pubServiceDao = new PubServiceImpl(this);
                    pubBaseDao = new PubBaseImpl(this);
                    // Loads the currently stored type for this publication and the candidate types
                    // listed under pubMgnId as parent.
                    originalType = serviceTypeDao.findByTypeAndPage(pubMgnId, 1);
                    selectedType = originalType;
                    serviceTypes = serviceTypeDao.findByParentId(pubMgnId);
                    listView.setAdapter(new ServiceTypeAdapter());
                    if (originalType != null && serviceTypes.size() > 0) {
                        for (int i = 0; i < serviceTypes.size(); i++) {
                            // Types are matched by id, and the matching row is checked so the
                            // stored choice is visible on open.
                            if (serviceTypes.get(i).getServiceTypeId().equals(originalType.getServiceTypeId())) {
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
                if (tag > 0) {
                    if (selectedType == null) {
                        ToastUtils.showToast(this, getString(R.string.please_select));
                    } else {
                        // Returns the incoming record with only service_type changed, under
                        // "serviceTypeResult".
                        Intent resultIntent = new Intent();
                        keeperDetail.service_type = selectedType.getServiceTypeId();
                        resultIntent.putExtra("serviceTypeResult", keeperDetail);
                        setResult(RESULT_OK, resultIntent);
                        finish();
                    }
                } else {
                    if (selectedType == null) {
                        ToastUtils.showToast(this, getString(R.string.please_select));
                    } else {
                        if (originalType != null) {
                            if (!selectedType.equals(originalType)) {
                                //先清空上次选定的服务类型,参数0表示清空
                                serviceTypeDao.update(pubMgnId, originalType.getServiceTypeId(), 0);
                            }
                        }
                        // Sets the chosen type's flag to 1, then marks the service and base
                        // publication rows with status 1; all three writes finish before the
                        // result is returned.
                        serviceTypeDao.update(pubMgnId, selectedType.getServiceTypeId(), 1);
                        pubServiceDao.updateStatus(pubMgnId, 1);
                        pubBaseDao.updateStatus(pubMgnId, 1);

                        Intent i = new Intent();
                        i.putExtra("serviceTypeResult", selectedType);
                        setResult(RESULT_OK, i);
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position maps straight into serviceTypes, the same list getView reads.
        selectedType = serviceTypes.get(position);
    }

    /**
     * Adapter over serviceTypes. getItem returns null and getItemId returns 0, so callers index
     * serviceTypes directly, as onItemClick does.
     */
    public class ServiceTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return serviceTypes.size();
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
            ChoiceItemView choiceItemView = null;
            // A recycled row is reused as a ChoiceItemView and only its text is reset; the check
            // mark comes from the list's choice mode.
            if (convertView == null) {
                choiceItemView = new ChoiceItemView(MgnTypeActivity.this, false, false, R.drawable.drawable_single_choice);
            } else {
                choiceItemView = (ChoiceItemView) convertView;
            }
            choiceItemView.setText(serviceTypes.get(position).getServiceTypeName());
            return choiceItemView;
        }

    }

}
