/*
 * Lets the user pick one guide option, one translation language and one child-seat option from
 * three single-choice lists, plus free text in kilometreInput, and saves them. The intent extra
 * "tag" sets the mode. Above 0, it edits a CarUpdataData.Data passed as "addData" and returns it
 * changed. Otherwise it loads, and on save rewrites, local records for the id in
 * "pubCarAddServiceId" through four DAOs. Each choice is a CarAddServiceData whose title_id names
 * the group ("1" guide, "2" translation, "3" child seat) and whose content_id is the row position
 * as text; onItemClick, applyUpdateData and the loading loop in initData set these, and onClick
 * reads them when the save tag is pressed.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.dao.car.PubCarAddServiceInImpl;
import com.solvabex.besttravel.db.dao.car.PubCarBase;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddHoseData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarAddServiceData1;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData;

import java.util.ArrayList;
import java.util.List;

/**
 * 车型发布 - 附加服务
 */
public class CarAdditionalServiceActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    private int defaultIndex = -1;
    /**
     * Local record id read from the intent in publish mode; it stays -1 until then, and a value of
     * 0 or less leaves every DAO unset.
     */
    private int serviceId = -1;
    /**
     * Current choice per group; null means nothing chosen, and saving is refused until all three
     * are set.
     */
    private CarAddServiceData selectedGuide, selectedTranslate, selectedChildSeat;
    /**
     * On save, each one that is set and differs from the current choice is written through
     * serviceDao before anything else.
     */
    private CarAddServiceData originalGuide, originalTranslate, originalChildSeat;
    private CustomListView guideListView, translateListView, childSeatListView;

    private List<String> guideLabels, translateLabels, childSeatLabels;
    private List<CarAddServiceData> guideItems, translateItems, childSeatItems;

    /**
     * Created only in publish mode with a positive serviceId; in edit mode and for a missing id
     * they stay null.
     */
    private PubCarAddServiceInImpl serviceDao;
    private PubCarBase pubCarDao;
    private PubCarHomePage homePageDao;
    private PubBaseImpl baseDao;
    /**
     * Record loaded for serviceId whose content fills kilometreInput; when it exists, saving calls
     * deleteSubServices first.
     */
    private CarAddServiceData1 otherService;

    private EditText kilometreInput;

    /**
     * Rows stored earlier for serviceId, used only to restore the checked rows.
     */
    private ArrayList<CarAddHoseData> existingServices;

    /**
     * Edit-mode record from the intent; saving writes the choices back into it and returns it.
     */
    private CarUpdataData.Data updateData;
    private int mode;//0:默认的发布  1:修改

    /**
     * The order of each label list fixes the row positions, and those positions are the content
     * ids stored and matched everywhere else, so reordering labels changes what saved values mean.
     * It uses the list views, so it relies on setupViews having run.
     */
    private void initServiceLabels() {
        guideLabels = new ArrayList<>();
        guideLabels.add("提供司机+导游服务");
        guideLabels.add("只提供司机+车服务");

        translateLabels = new ArrayList<>();
        translateLabels.add("中文");
        translateLabels.add("英语");
        translateLabels.add("日语");

        childSeatLabels = new ArrayList<>();
        childSeatLabels.add("有儿童座椅");
        childSeatLabels.add("无儿童座椅");
        /****************************导游服务*****************************/
        guideItems = new ArrayList<>();
        for (int i = 0; i < guideLabels.size(); i++) {
            // Example: the second guide label gets title_id "1" and content_id "1". serviceId is
            // still -1 here because initData calls this method before reading the intent, so these
            // items carry -1.
            guideItems.add(new CarAddServiceData(serviceId, "1", "ss", i + "", guideLabels.get(i), 0));
        }

        /*************************************翻译服务***********************************/
        translateItems = new ArrayList<>();

        translateLabels = new ArrayList<>();
        translateLabels.add("中文");
        translateLabels.add("英语");
        translateLabels.add("日语");

        // Translation items get title_id "2" and content_id "0" to "2" in label order; child-seat
        // items below get title_id "3".
        for (int i = 0; i < translateLabels.size(); i++) {
            translateItems.add(new CarAddServiceData(serviceId, "2", "aa", i + "", translateLabels.get(i), 0));
        }

        /*************************************儿童座椅服务***********************************/
        childSeatItems = new ArrayList<>();

        childSeatLabels = new ArrayList<>();
        childSeatLabels.add("有儿童座椅");
        childSeatLabels.add("无儿童座椅");

        for (int i = 0; i < childSeatLabels.size(); i++) {
            childSeatItems.add(new CarAddServiceData(serviceId, "3", "bb", i + "", childSeatLabels.get(i), 0));
        }

        // Each adapter reads its item list directly, so the lists must be filled before the
        // adapters are set.
        guideListView.setAdapter(new GuideAdapter());
        translateListView.setAdapter(new TranslateAdapter());
        childSeatListView.setAdapter(new ChildSeatAdapter());
    }

    /**
     * Turns the server codes in updateData into checked rows and new selection objects that carry
     * only title_id and content_id.
     */
    private void applyUpdateData() {

        //翻译
        selectedTranslate = new CarAddServiceData();
        selectedTranslate.setTitle_id("2");
        // Code "1", "2" or "3" checks row 0, 1 or 2 (中文, 英语, 日语). With any other code no row is
        // checked and content_id stays unset, yet the selection is non-null, so saving passes
        // validation and leaves service_translate unchanged.
        if (updateData.service_translate.equals("1")) {
            translateListView.setItemChecked(0, true);
            selectedTranslate.setContent_id("0");
        } else if (updateData.service_translate.equals("2")) {
            translateListView.setItemChecked(1, true);
            selectedTranslate.setContent_id("1");

        } else if (updateData.service_translate.equals("3")) {
            translateListView.setItemChecked(2, true);
            selectedTranslate.setContent_id("2");

        }


        //儿童座椅
        selectedChildSeat = new CarAddServiceData();
        selectedChildSeat.setTitle_id("3");

        // Here the mapping is inverted against the row order: "1" (有儿童座椅) is row 0 and "0" (无儿童座椅)
        // is row 1.
        if (updateData.child_seats.equals("1")) {
            childSeatListView.setItemChecked(0, true);
            selectedChildSeat.setContent_id("0");

        } else if (updateData.child_seats.equals("0")) {
            childSeatListView.setItemChecked(1, true);
            selectedChildSeat.setContent_id("1");

        }


        //导游服务
        selectedGuide = new CarAddServiceData();
        selectedGuide.setTitle_id("1");

        // Same inversion as the child seat: "1" is row 0 and "0" is row 1.
        if (updateData.service_guide.equals("1")) {
            guideListView.setItemChecked(0, true);
            selectedGuide.setContent_id("0");

        } else if (updateData.service_guide.equals("0")) {
            guideListView.setItemChecked(1, true);
            selectedGuide.setContent_id("1");
        }

        // An empty or null service_other leaves the input as it is.
        if (!TextUtils.isEmpty(updateData.service_other)) {
            kilometreInput.setText(updateData.service_other);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_additional_service;
    }

    @Override
    protected void setupViews() {
        super.setupViews();
        guideListView = (CustomListView) findViewById(R.id.id_lv_common);
        // Single choice mode makes checking one row uncheck the others in that list.
        guideListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // All three lists share this activity as click listener; onItemClick tells them apart by
        // view id.
        guideListView.setOnItemClickListener(this);
        translateListView = (CustomListView) findViewById(R.id.id_lv_common1);
        translateListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        translateListView.setOnItemClickListener(this);
        childSeatListView = (CustomListView) findViewById(R.id.id_lv_common2);
        childSeatListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        childSeatListView.setOnItemClickListener(this);
        kilometreInput = (EditText) findViewById(R.id.id_et_kilometre);

        setTitleText(R.string.guide_service_title);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        // Builds the lists before the mode is read so the restore code can check rows in them.
        initServiceLabels();
        if (this.getIntent() != null) {
            mode = this.getIntent().getIntExtra("tag", 0);
            if (mode > 0) {//修改

                updateData = (CarUpdataData.Data) this.getIntent().getSerializableExtra("addData");
                // Without a record the edit screen cannot be filled, so it closes.
                if (updateData == null) {
                    //出现异常  关闭此页面
                    finish();
                } else {

                    applyUpdateData();
                }


            } else {
                serviceId = this.getIntent().getIntExtra("pubCarAddServiceId", -1);
                // An id of 0 or less skips loading entirely; the DAOs stay null and saving then
                // shows the exception toast.
                if (serviceId > 0) {
                    serviceDao = new PubCarAddServiceInImpl(this);
                    pubCarDao = new PubCarBase(this);
                    homePageDao = new PubCarHomePage(this);
                    baseDao = new PubBaseImpl(this);

                    otherService = serviceDao.findServiceInfo(serviceId);
                    existingServices = serviceDao.listAddHoses(serviceId);
                    if (otherService != null) {
                        kilometreInput.setText(otherService.getContent());
                    }

                    // title_id picks the group and content_id is parsed as the row to check, e.g.
                    // title "2" with content "2" checks the third translation row (日语). Unknown
                    // title ids are ignored, and non-numeric content ids make Integer.valueOf
                    // throw.
                    if (existingServices.size() > 0) {
                        for (int i = 0; i < existingServices.size(); i++) {
                            if (existingServices.get(i).getTitle_id().equals("1")) {//导游服务
                                selectedGuide = new CarAddServiceData();
                                selectedGuide.setContent_id(existingServices.get(i).getContent_id());
                                selectedGuide.setPubCarId(existingServices.get(i).getPubCarId());
                                selectedGuide.setTitle_id(existingServices.get(i).getTitle_id());
                                guideListView.setItemChecked(Integer.valueOf(existingServices.get(i).getContent_id()), true);
                            } else if (existingServices.get(i).getTitle_id().equals("2")) {//翻译服务
                                selectedTranslate = new CarAddServiceData();
                                selectedTranslate.setContent_id(existingServices.get(i).getContent_id());
                                selectedTranslate.setPubCarId(existingServices.get(i).getPubCarId());
                                selectedTranslate.setTitle_id(existingServices.get(i).getTitle_id());
                                translateListView.setItemChecked(Integer.valueOf(existingServices.get(i).getContent_id()), true);
                            } else if (existingServices.get(i).getTitle_id().equals("3")) {//儿童座椅服务
                                selectedChildSeat = new CarAddServiceData();
                                selectedChildSeat.setContent_id(existingServices.get(i).getContent_id());
                                selectedChildSeat.setPubCarId(existingServices.get(i).getPubCarId());
                                selectedChildSeat.setTitle_id(existingServices.get(i).getTitle_id());
                                childSeatListView.setItemChecked(Integer.valueOf(existingServices.get(i).getContent_id()), true);
                            }
                        }
                    }
                }
            }
        } else if (serviceId < 0) {
            // Reached only when there is no intent; serviceId is still -1 then, so the exception
            // toast shows.
            ToastUtils.showToast(this, R.string.exception);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag: //保存
                // Checks the guide first, then translation, then child seat, and shows only the
                // first missing one.
                if (selectedGuide == null) {
                    ToastUtils.showToast(this, "请选择导游服务");
                } else if (selectedTranslate == null) {
                    ToastUtils.showToast(this, "请选择翻译服务");
                } else if (selectedChildSeat == null) {
                    ToastUtils.showToast(this, "请选择儿童座椅服务");
                } else {
                    // Each of the three groups goes to a different serviceDao method with the
                    // original content id and 0; equality is decided by CarAddServiceData.equals.
                    if (originalGuide != null && !selectedGuide.equals(originalGuide)) {
                        serviceDao.insertAddService(serviceId, originalGuide.getContent_id(), 0);
                    }
                    if (originalTranslate != null && !selectedTranslate.equals(originalTranslate)) {
                        serviceDao.insertSubService(serviceId, originalTranslate.getContent_id(), 0);
                    }
                    if (originalChildSeat != null && !selectedChildSeat.equals(originalChildSeat)) {
                        serviceDao.insertExtraService(serviceId, originalChildSeat.getContent_id(), 0);
                    }
                    if (otherService != null) {
                        serviceDao.deleteSubServices(serviceId);
                    }
                    // Read once and used in both modes; an empty field is saved as an empty
                    // string.
                    String kilometerText = kilometreInput.getText().toString();

                    // Edit mode turns positions back into server codes, the reverse of
                    // applyUpdateData, then returns before any of the local record writes below.
                    if (mode > 0) {

                        // E.g. content_id "1" becomes service_translate "2" (英语); an unset
                        // content_id matches none and keeps the old code.
                        if ("0".equals(selectedTranslate.getContent_id())) {
                            updateData.service_translate = "1";    //中文

                        } else if ("1".equals(selectedTranslate.getContent_id())) {
                            updateData.service_translate = "2";    //英语

                        } else if ("2".equals(selectedTranslate.getContent_id())) {
                            updateData.service_translate = "3";    //日语
                        }

                        // Inverted as in applyUpdateData: row 0 gives "1", row 1 gives "0".
                        if ("0".equals(selectedChildSeat.getContent_id())) {
                            updateData.child_seats = "1";    //有儿童座椅

                        } else if ("1".equals(selectedChildSeat.getContent_id())) {
                            updateData.child_seats = "0";    //无儿童座椅
                        }

                        if ("0".equals(selectedGuide.getContent_id())) {
                            updateData.service_guide = "1";

                        } else if ("1".equals(selectedGuide.getContent_id())) {
                            updateData.service_guide = "0";
                        }

                        updateData.service_other = kilometerText;


                        // The caller gets the changed record back under the same "addData" key it
                        // was sent with.
                        Intent resultIntent = new Intent();
                        resultIntent.putExtra("addData", updateData);
                        setResult(Activity.RESULT_OK, resultIntent);
                        finish();

                        return;
                    }

                    // Publish mode without a positive id has no DAOs, so it stops here and the
                    // screen stays open.
                    if (serviceDao == null) {
                        ToastUtils.showToast(this, R.string.exception);
                        return;
                    }
                    // Deletes before inserting so the id ends up with one fresh other-service
                    // record holding the current text.
                    serviceDao.deleteServiceInfos(serviceId);
                    CarAddServiceData1 data = new CarAddServiceData1();
                    data.setContent(kilometerText);
                    data.setPubCarId(serviceId);
                    serviceDao.insertAddServiceInfo(data);

                    // One row per group in the order guide, translation, child seat, each tied to
                    // serviceId rather than the -1 the selection items carry.
                    ArrayList<CarAddHoseData> datas = new ArrayList<CarAddHoseData>();
                    CarAddHoseData data1 = new CarAddHoseData();    //导游选项
                    data1.setContent_id(selectedGuide.getContent_id());
                    data1.setPubCarId(serviceId);
                    data1.setTitle_id(selectedGuide.getTitle_id());

                    CarAddHoseData data2 = new CarAddHoseData();    //翻译服务
                    data2.setContent_id(selectedTranslate.getContent_id());
                    data2.setPubCarId(serviceId);
                    data2.setTitle_id(selectedTranslate.getTitle_id());

                    CarAddHoseData data3 = new CarAddHoseData();    //儿童座椅
                    data3.setContent_id(selectedChildSeat.getContent_id());
                    data3.setPubCarId(serviceId);
                    data3.setTitle_id(selectedChildSeat.getTitle_id());

                    datas.add(data1);
                    datas.add(data2);
                    datas.add(data3);

                    serviceDao.insertAddHoses(datas);

                    // These three updates run only after the rows above are inserted, each passing
                    // serviceId and 1.
                    homePageDao.updateAddService(serviceId, 1);
                    pubCarDao.saveBaseValue(serviceId, 1);
                    baseDao.updateStatus(serviceId, 1);

                    Intent intent = new Intent();
                    // The caller gets the stored rows under "carAddService" and the other-service
                    // record under "carAddServiceOther".
                    intent.putExtra("carAddService", datas);
                    intent.putExtra("carAddServiceOther", data);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the item list in label order, and the selection keeps that shared item,
        // so its title_id and content_id come from initServiceLabels.
        switch (parent.getId()) {
            case R.id.id_lv_common:
                selectedGuide = guideItems.get(position);
                break;
            case R.id.id_lv_common1:
                selectedTranslate = translateItems.get(position);
                break;
            case R.id.id_lv_common2:
                selectedChildSeat = childSeatItems.get(position);
                break;
        }
    }

    /**
     * getItem returns null and getItemId returns 0, so only the position carries meaning and the
     * ListView keeps the checked state itself. A reused view is cast back to ChoiceItemView, which
     * holds because this adapter creates only ChoiceItemView rows.
     */
    public class GuideAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return guideItems.size();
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
            ChoiceItemView contentView;
            if (convertView == null) {
                contentView = new ChoiceItemView(CarAdditionalServiceActivity.this,
                        false, false, R.drawable.drawable_single_choice);
            } else {
                contentView = (ChoiceItemView) convertView;
            }
            contentView.setText(guideItems.get(position).getContent_name());
            return contentView;
        }
    }

    /**
     * Same pattern as GuideAdapter over the three translation items.
     */
    public class TranslateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return translateItems.size();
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
            ChoiceItemView contentView;
            if (convertView == null) {
                contentView = new ChoiceItemView(CarAdditionalServiceActivity.this,
                        false, false, R.drawable.drawable_single_choice);
            } else {
                contentView = (ChoiceItemView) convertView;
            }
            contentView.setText(translateItems.get(position).getContent_name());
            return contentView;
        }
    }

    /**
     * Same pattern as GuideAdapter over the two child-seat items.
     */
    public class ChildSeatAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return childSeatItems.size();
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
            ChoiceItemView contentView;
            if (convertView == null) {
                contentView = new ChoiceItemView(CarAdditionalServiceActivity.this,
                        false, false, R.drawable.drawable_single_choice);
            } else {
                contentView = (ChoiceItemView) convertView;
            }
            contentView.setText(childSeatItems.get(position).getContent_name());
            return contentView;
        }
    }
}
