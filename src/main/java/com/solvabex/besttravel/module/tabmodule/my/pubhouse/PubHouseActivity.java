/*
 * Runs the screen where a host builds a new listing, or resumes a draft one, from nine separately
 * edited sections plus photos, and then submits it. initData either reloads a draft from the local
 * DAOs by the id passed in the intent, or creates a new house id, saves an empty house row and
 * fetches base data from the server (or the Preferences cache) to seed the option tables for that
 * id. Each settings row opens a child activity for result; onActivityResult keeps the returned
 * bean in a field and marks the row finished. submitHouse checks those fields in a fixed order,
 * builds one JSON map and posts it; on success it deletes every local row for the house and
 * closes.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import api.ResultCode;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.HouseResSettingView;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import com.solvabex.besttravel.db.bean.house.PubCheckInBean;
import com.solvabex.besttravel.db.bean.house.PubHouseBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;
import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.bean.house.RoomTypeBean;
import com.solvabex.besttravel.db.bean.house.SpaceTypeBean;
import com.solvabex.besttravel.db.dao.house.impl.CheckInRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.HouseDateImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePositionImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePriceRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubCheckInImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDesImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDevImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseInfoImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHousePriceSetImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.house.impl.RoomTypeImpl;
import com.solvabex.besttravel.db.dao.house.impl.SpaceTypeImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.UploadHouseImageActivity;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Facility;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Mandate;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.PicList;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean.Special;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class PubHouseActivity extends MyBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the section editors, matched one to one in onActivityResult. The photo
     * screen uses the literal 8198 in both onClick and onActivityResult instead of a named
     * constant, so both places must change together.
     */
    private static final int REQUEST_ROOM_TYPE = 0x201;
    private static final int REQUEST_HOUSE_INFO = 0x202;
    private static final int REQUEST_HOUSE_DEV = 0x203;
    private static final int REQUEST_CHECK_IN = 0x204;
    private static final int REQUEST_SPACE_TYPE = 0x205;
    private static final int REQUEST_HOUSE_DES = 0x206;
    private static final int REQUEST_DATE_SET = 0x207;
    private static final int REQUEST_PRICE_SET = 0x208;
    private static final int REQUEST_HOUSE_POSITION = 0x209;
    /**
     * One DAO per local table of draft data, all keyed by the house id. They are created in
     * initDaos and used by initData, loadBaseData, the photo result branch, submitHouse and
     * clearHouseData.
     */
    private PubHouseImpl houseDao;
    private PubBaseImpl baseDao;
    private RoomTypeImpl roomTypeDao;
    private PubHouseInfoImpl houseInfoDao;
    private PubHouseDevImpl devDao;
    private CheckInRuleImpl checkInRuleDao;
    private PubCheckInImpl checkInDao;
    private SpaceTypeImpl spaceTypeDao;
    private PubHouseDesImpl desDao;
    private HousePriceRuleImpl priceRuleDao;
    private HousePositionImpl positionDao;
    private PubHousePriceSetImpl priceSetDao;
    private HouseDateImpl dateDao;
    private PubHouseUploadImpl uploadDao;
    /**
     * Stays -1 until initData either reads the intent extra or assigns a new id. Every DAO call
     * and every child-activity extra after that uses this value.
     */
    private int houseId = -1;
    private HouseResSettingView houseDesView, houseInfoView,
            spaceTypeView, positionView, roomTypeView, checkInView,
            priceSetView,
            dateSetView, devView;
    /**
     * Latest result of each section, or null while that section is unfinished. initData fills them
     * from the database for a draft; onActivityResult replaces them. submitHouse refuses to post
     * while any of them is null, except the date list, which is optional.
     */
    private RoomTypeBean roomType;
    private PubHouseInfoBean houseInfo;
    private PubCheckInBean pubCheckIn;
    private SpaceTypeBean spaceType;
    private PubHousePriceSetBean priceSet;
    private HousePositionBean position;
    private RelativeLayout uploadImageLayout;
    private ImageOptions imageOptions;
    private ImageView uploadImage;
    private ArrayList<PubHouseDevBean> devList;
    private List<PubHouseDesBean> desList;
    private ArrayList<ServiceDate> dateList;
    private TextView submitView;
    private ProgressBar progressBar;
    /**
     * Assigned only inside fetchBaseData, before its request is sent. loadCachedBaseData reads it,
     * so it must run only from that request's callbacks or after fetchBaseData has run.
     */
    private PreferenceHelper hotelPrefs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pubhouse;
    }

    @Override
    protected void findViews() {
        super.findViews();
        houseDesView = (HouseResSettingView) findViewById(R.id.id_house_des);
        houseInfoView = (HouseResSettingView) findViewById(R.id.id_house_info);
        spaceTypeView = (HouseResSettingView) findViewById(R.id.id_house_space_type);
        roomTypeView = (HouseResSettingView) findViewById(R.id.id_house_room_type);
        priceSetView = (HouseResSettingView) findViewById(R.id.id_house_price_set);
        dateSetView = (HouseResSettingView) findViewById(R.id.id_house_date_set);
        positionView = (HouseResSettingView) findViewById(R.id.id_house_position);
        checkInView = (HouseResSettingView) findViewById(R.id.id_house_checkin_require);
        devView = (HouseResSettingView) findViewById(R.id.id_house_dev);
        uploadImageLayout = (RelativeLayout) findViewById(R.id.id_upload_image_rl);
        submitView = (TextView) findViewById(R.id.id_submit_verify);
        uploadImage = (ImageView) findViewById(R.id.id_upload_image_iv);
        progressBar = (ProgressBar) findViewById(R.id.pbTitle);
        setTitleText(R.string.pub_house_title);
        setRightTagText(R.string.preview);
        // Listeners are bound only after every view above is looked up, because bindListeners
        // dereferences them. The position row is left out here and bound in initContent instead.
        bindListeners();
    }

    /**
     * Routes clicks on the section rows, the photo area and the submit button to onClick. The
     * preview tag's id is also handled in onClick, but its listener is not set here.
     */
    private void bindListeners() {
        houseDesView.setOnClickListener(this);
        uploadImageLayout.setOnClickListener(this);
        submitView.setOnClickListener(this);
        devView.setOnClickListener(this);
        roomTypeView.setOnClickListener(this);
        houseInfoView.setOnClickListener(this);
        checkInView.setOnClickListener(this);
        spaceTypeView.setOnClickListener(this);
        priceSetView.setOnClickListener(this);
        dateSetView.setOnClickListener(this);
    }

    // 清除数据
    private void clearHouseData(int houseId) {
        // Deletes the house's rows from every DAO, including the base record, once the server
        // accepts the listing. The mix of deleteById, deleteByHouseId and deleteByHouse is kept
        // because each DAO keys its table by the house id in its own way. Any new table added for
        // a house must also be cleared here, or its rows will linger.
        baseDao.remove(houseId);
        houseDao.deleteById(houseId);
        spaceTypeDao.deleteByHouseId(houseId);
        roomTypeDao.deleteByHouseId(houseId);
        devDao.deleteByHouseId(houseId);
        checkInRuleDao.deleteByHouseId(houseId);
        priceRuleDao.deleteByHouseId(houseId);
        houseInfoDao.deleteByHouseId(houseId);
        desDao.deleteByHouseId(houseId);
        positionDao.deleteById(houseId);
        dateDao.deleteByHouseId(houseId);
        checkInDao.deleteById(houseId);
        priceSetDao.deleteById(houseId);
        uploadDao.deleteByHouse(houseId);
    }

    /**
     * Each DAO gets this activity as its context. initData calls this after reading the intent
     * extra but before its first database access; moving that call later would leave the DAO
     * fields null.
     */
    private void initDaos() {
        baseDao = new PubBaseImpl(this);
        houseDao = new PubHouseImpl(this);
        uploadDao = new PubHouseUploadImpl(this);
        roomTypeDao = new RoomTypeImpl(this);
        houseInfoDao = new PubHouseInfoImpl(this);
        devDao = new PubHouseDevImpl(this);
        checkInRuleDao = new CheckInRuleImpl(this);
        spaceTypeDao = new SpaceTypeImpl(this);
        desDao = new PubHouseDesImpl(this);
        priceRuleDao = new HousePriceRuleImpl(this);
        positionDao = new HousePositionImpl(this);
        priceSetDao = new PubHousePriceSetImpl(this);
        checkInDao = new PubCheckInImpl(this);
        dateDao = new HouseDateImpl(this);
    }

    /**
     * Sets every row to its unfinished state, then branches on whether the intent carried an
     * existing house id. For a draft it restores the finished sections from the database. For a
     * new house it creates an id and starts the base-data download, which later fills the option
     * tables asynchronously.
     */
    @Override
    protected void initData() {
        super.initData();
        // The spinner is hidden at start. It is shown again only while the cover image reloads
        // after the photo screen returns.
        progressBar.setVisibility(View.GONE);
        // Each row gets a title, a base hint and the unfinished label on the right. Rows restored
        // below, or completed later, replace only the right text with the finished label in
        // orange.
        devView.setTexts(getString(R.string.pub_house_dev), getString(R.string.pub_house_dev_base),
                getString(R.string.unfinish));
        houseDesView.setTexts(getString(R.string.pub_house_des),
                getString(R.string.pub_house_des_base),
                getString(R.string.unfinish));
        houseInfoView.setTexts(getString(R.string.pub_house_info),
                getString(R.string.pub_house_info_base),
                getString(R.string.unfinish));
        spaceTypeView.setTexts(getString(R.string.pub_house_space_type),
                getString(R.string.pub_house_space_type_base),
                getString(R.string.unfinish));
        roomTypeView.setTexts(getString(R.string.pub_house_room_type),
                getString(R.string.pub_house_room_type_base),
                getString(R.string.unfinish));
        priceSetView.setTexts(getString(R.string.pub_house_price_set),
                getString(R.string.pub_house_price_set_base),
                getString(R.string.unfinish));
        dateSetView.setTexts(getString(R.string.pub_house_date_set),
                getString(R.string.pub_house_date_set_base),
                getString(R.string.unfinish));
        positionView.setTexts(getString(R.string.pub_house_position),
                getString(R.string.pub_house_position_base),
                getString(R.string.unfinish));
        checkInView.setTexts(getString(R.string.pub_house_checkin_require),
                getString(R.string.pub_house_checkin_require_base),
                getString(R.string.unfinish));
        // Images are decoded to the full screen width and 240 dp high, center-cropped. GIFs are
        // not skipped. The same options are reused when the cover is rebound after the photo
        // screen returns.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
        // Without extras houseId stays -1. With extras but no key, getInt returns 0. Both fail the
        // positive check below and are treated as a new house.
        if (getIntent() != null && getIntent().getExtras() != null) {
            houseId = getIntent().getExtras().getInt("pubHouseId");
        }
        initDaos();
        // Draft path. Each is...Finished flag equal to 1 marks the row finished and reloads that
        // section's bean, so submitHouse sees the same state as before. Sections with any other
        // flag value stay null and unfinished.
        if (houseId > 0) {
            PubHouseBean bean = houseDao.findById(houseId);
            // Uploads with title flag 1 are the cover set. The first one is shown in the header;
            // with none, a placeholder background is shown instead.
            List<PubHouseUploadBean> imagePathList = uploadDao.findByHouseAndTitle(houseId, 1);
            if (imagePathList.size() > 0) {
                x.image().bind(uploadImage, imagePathList.get(0).getImgPath(), imageOptions);
            } else {
                uploadImage.setBackgroundResource(R.drawable.icon_add_image_small_bg);
            }
            // The room type and space type are looked up with a second argument of 1, picking the
            // stored row with that flag rather than the whole list.
            if (bean.getIsRoomTypeFinished() == 1) {
                roomTypeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                roomType = roomTypeDao.findByHouseAndType(houseId, 1);
            }
            if (bean.getIsHouseInfoFinished() == 1) {
                houseInfoView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                houseInfo = houseInfoDao.findByHouseId(houseId);
            }
            if (bean.getIsHouseDevFinished() == 1) {
                devView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                devList = devDao.findByHouseId(houseId);
            }
            if (bean.getIsCheckInFinished() == 1) {
                checkInView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                pubCheckIn = checkInDao.findById(houseId);
            }
            if (bean.getIsSpaceTypeFinished() == 1) {
                spaceTypeView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                spaceType = spaceTypeDao.findBySpace(houseId, 1);
            }
            if (bean.getIsHouseDesFinished() == 1) {
                houseDesView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                desList = desDao.queryByPubHouseId(houseId);
            }
            if (bean.getIsPriceSetFinished() == 1) {
                priceSetView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                priceSet = priceSetDao.findById(houseId);
            }
            if (bean.getIsHousePositionFinished() == 1) {
                positionView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                position = positionDao.findById(houseId);
            }
            if (bean.getIsHouseDateFinished() == 1) {
                dateSetView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                dateList = dateDao.findByHouseId(houseId);
            }
        } else {
            // A new id is the base table's row count plus one, or 1000 when the table is empty.
            // For example, a count of 3 gives id 4, and a count of 0 gives 1000.
            houseId = baseDao.getCount();
            if (houseId > 0) {
                houseId = houseId + 1;
            } else {
                houseId = 1000;
            }
            // The new id is passed to baseDao with the fixed values 1 and 0. clearHouseData
            // removes it again through baseDao.remove.
            baseDao.updateRange(houseId, 1, 0);
            PubHouseBean bean = new PubHouseBean();
            bean.setPubHouseId(houseId);
            houseDao.save(bean);
            // The request is asynchronous, so the option tables for this id are filled later in
            // its callback. Hiding the spinner on the next line does not wait for it.
            fetchBaseData();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the local option tables for the current houseId from the base-data response. It
     * matches each top-level group by comparing its title with localized string resources, so a
     * group whose title differs from those strings is silently skipped. Every option is saved
     * unselected (0), except check-in specials, which are saved with 1. This runs on both the
     * fresh and the cached path, and each call saves a new set of rows.
     */
    private void loadBaseData(HotelBaseData baseData) {
        ArrayList<BaseDataSimpleBean> dataLists = baseData.data.data;
        // With a null or empty group list, nothing is saved, including the default house info and
        // descriptions written at the end of this block.
        if (dataLists != null && dataLists.size() > 0) {
            for (int i = 0; i < dataLists.size(); i++) {
                if (dataLists.get(i).title.equals(getString(R.string.pub_house_space_type))) {
                    ArrayList<BaseDataSimpleBean> spaceLists = dataLists.get(i).data;
                    List<SpaceTypeBean> spaceBeans = new ArrayList<SpaceTypeBean>();
                    if (spaceLists != null && spaceLists.size() > 0) {
                        for (int j = 0; j < spaceLists.size(); j++) {
                            // Each space option carries the house id, the server id, the title,
                            // the description and the image; the trailing 0 is the initial flag.
                            spaceBeans.add(new SpaceTypeBean(houseId, spaceLists.get(j).id,
                                    spaceLists.get(j).title, spaceLists
                                            .get(j).description, spaceLists.get(j).img, 0));
                        }
                        spaceTypeDao.saveAll(spaceBeans);
                    }
                }
                if (dataLists.get(i).title.equals(getString(R.string.pub_house_room_type))) {
                    ArrayList<BaseDataSimpleBean> roomLists = dataLists.get(i).data;
                    List<RoomTypeBean> roomTypeBeans = new ArrayList<RoomTypeBean>();
                    if (roomLists != null && roomLists.size() > 0) {
                        for (int j = 0; j < roomLists.size(); j++) {
                            roomTypeBeans.add(new RoomTypeBean(roomLists.get(j).id, roomLists
                                    .get(j).title, 0, houseId));
                        }
                        roomTypeDao.saveAll(roomTypeBeans);
                    }
                }
                // Facilities come in subgroups. Items in the subgroup titled with the common_dev
                // string are saved with isCommon 1, and all others with 0. submitHouse later turns
                // that flag into facility type 1 or 3.
                if (dataLists.get(i).title.equals(getString(R.string.dev))) {
                    ArrayList<BaseDataSimpleBean> devLists = dataLists.get(i).data;
                    List<PubHouseDevBean> devBeans = new ArrayList<PubHouseDevBean>();
                    if (devLists != null && devLists.size() > 0) {
                        for (int j = 0; j < devLists.size(); j++) {
                            if (devLists.get(j).title.equals(getString(R.string.common_dev))) {
                                if (devLists.get(j).data != null && devLists.get(j).data.size() > 0)
                                    for (int k = 0; k < devLists.get(j).data.size(); k++) {
                                        devBeans.add(new PubHouseDevBean(houseId, devLists
                                                .get(j).data.get(k).id, devLists.get(j).data
                                                .get(k).title, 1, 0, devLists.get(j).data
                                                .get(k).img));
                                    }
                            } else {
                                if (devLists.get(j).data != null && devLists.get(j).data.size() > 0)
                                    for (int k = 0; k < devLists.get(j).data.size(); k++) {
                                        devBeans.add(new PubHouseDevBean(houseId, devLists
                                                .get(j).data.get(k).id, devLists.get(j).data
                                                .get(k).title,
                                                0, 0, devLists.get(j).data.get(k).img));
                                    }
                            }
                        }
                        devDao.saveAll(devBeans);
                    }
                }
                // Check-in specials become the check-in rules, each saved with the flag 1.
                // submitHouse later sends each rule's id and checked state as a mandate.
                if (dataLists.get(i).title.equals(getString(R.string.checkin_special))) {
                    ArrayList<BaseDataSimpleBean> checkinSpecialLists = dataLists.get(i).data;
                    List<CheckInRuleBean> checkInRuleBeans = new ArrayList<CheckInRuleBean>();
                    if (checkinSpecialLists != null && checkinSpecialLists.size() > 0) {
                        for (int j = 0; j < checkinSpecialLists.size(); j++) {
                            checkInRuleBeans.add(new CheckInRuleBean(houseId,
                                    checkinSpecialLists.get(j).id, checkinSpecialLists
                                    .get(j).title,
                                    1));
                        }
                        checkInRuleDao.saveAll(checkInRuleBeans);
                    }
                }
                // The system house rules go to the price-rule table with their description. The
                // price screen presumably chooses one of these, since submitHouse sends
                // priceSet.getRule().getRuleId() as the refund value.
                if (dataLists.get(i).title.equals(getString(R.string.system_house_rule))) {
                    ArrayList<BaseDataSimpleBean> systemHouseRuleLists = dataLists.get(i).data;
                    List<HousePriceRuleBean> priceRuleBeans = new ArrayList<HousePriceRuleBean>();
                    if (systemHouseRuleLists != null && systemHouseRuleLists.size() > 0) {
                        for (int j = 0; j < systemHouseRuleLists.size(); j++) {
                            priceRuleBeans.add(new HousePriceRuleBean(houseId,
                                    systemHouseRuleLists.get(j).id,
                                    systemHouseRuleLists.get(j).title,
                                    systemHouseRuleLists.get(j).description));
                        }
                        priceRuleDao.saveAll(priceRuleBeans);
                    }
                }
            }
            // The defaults are written only once some base data has been received, so a house
            // whose download and cache both fail has no default info or description rows.
            saveDefaultHouseInfo();
            saveDefaultDes();
        }
    }

    /**
     * 保存房源信息默认数据
     */
    private void saveDefaultHouseInfo() {
        // Saves one house-info row for this id from fixed constructor values, a repeated group of
        // 1, 99999, 1. The meaning of each position is defined by PubHouseInfoBean.
        PubHouseInfoBean bean = new PubHouseInfoBean(houseId, 1, 99999, 1, 1, 99999, 1, 1, 99999,
                1, 1, 99999, 1);
        houseInfoDao.save(bean);
    }

    /**
     * 保存房源描述默认信息
     */
    private void saveDefaultDes() {
        // Creates five description sections with ids "0" to "4" and localized titles and hints.
        // submitHouse maps list positions 0 to 4 to name, intro, room_inner_intro, traffic_intro
        // and around_village_intro, so this order must match that mapping.
        List<PubHouseDesBean> desBeans = new ArrayList<PubHouseDesBean>();
        PubHouseDesBean section = new PubHouseDesBean(houseId, "0",
                getString(R.string.res_title), getString(R.string.res_title_info), 1, 0);
        desBeans.add(section);
        section = new PubHouseDesBean(houseId, "1", getString(R.string.res_personal),
                getString(R.string.res_personal_info), 1, 0);
        desBeans.add(section);
        section = new PubHouseDesBean(houseId, "2", getString(R.string.res_inner),
                getString(R.string.res_inner_info), 1, 0);
        desBeans.add(section);
        section = new PubHouseDesBean(houseId, "3", getString(R.string.res_traffic),
                getString(R.string.res_traffic_info), 1, 0);
        desBeans.add(section);
        section = new PubHouseDesBean(houseId, "4", getString(R.string.res_around),
                getString(R.string.res_around_info), 1, 0);
        desBeans.add(section);
        desDao.saveAll(desBeans);
    }

    /**
     * The position row's listener is bound here rather than in bindListeners. Without this call
     * its clicks would not reach onClick.
     */
    @Override
    protected void initContent() {
        positionView.setOnClickListener(this);
    }

    /**
     * Only the request code and a non-null Intent are checked; resultCode is ignored. Any returned
     * data therefore counts as completion, and an empty return leaves the previous bean in place.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ROOM_TYPE:
                if (data != null) {
                    roomType = (RoomTypeBean) data.getSerializableExtra("roomTypeResult");
                    // Room type and facilities are marked finished only when the extra is
                    // non-null, and for facilities also non-empty. The other sections mark the row
                    // finished even if the extra itself is missing.
                    if (roomType != null)
                        roomTypeView.setRightTextWithColor(getString(R.string.finished),
                                R.color.orange);
                }
                break;
            case REQUEST_HOUSE_INFO:
                if (data != null) {
                    houseInfo = (PubHouseInfoBean) data
                            .getSerializableExtra("houseInfoResult");
                    houseInfoView.setRightTextWithColor(getString(R.string.finished),
                            R.color.orange);
                }
                break;
            case REQUEST_HOUSE_DEV:
                if (data != null) {
                    devList = data.getParcelableArrayListExtra("houseDevResult");
                    if (devList != null && devList.size() > 0)
                        devView.setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            case REQUEST_CHECK_IN:
                if (data != null) {
                    pubCheckIn = (PubCheckInBean) data
                            .getSerializableExtra("pubCheckInResult");
                    checkInView.setRightTextWithColor(getString(R.string.finished),
                            R.color.orange);
                }
                break;
            case REQUEST_SPACE_TYPE:
                if (data != null) {
                    spaceType = (SpaceTypeBean) data.getSerializableExtra("spaceTypeResult");
                    spaceTypeView
                            .setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            case REQUEST_HOUSE_DES:
                if (data != null) {
                    desList = data.getParcelableArrayListExtra("houseDesResult");
                    houseDesView
                            .setRightTextWithColor(getString(R.string.finished), R.color.orange);
                }
                break;
            case REQUEST_DATE_SET:
                if (data != null) {
                    dateSetView
                            .setRightTextWithColor(getString(R.string.finished), R.color.orange);
                    // The calendar returns its dates under CAR_DATE_KEY. They are stored as-is and
                    // sent as special prices at submission.
                    dateList = data.getParcelableArrayListExtra("CAR_DATE_KEY");
                }
                break;
            case REQUEST_PRICE_SET:
                if (data != null) {
                    priceSet = (PubHousePriceSetBean) data
                            .getParcelableExtra("priceSetResult");
                    priceSetView.setRightTextWithColor(getString(R.string.finished),
                            R.color.orange);
                }
                break;
            case REQUEST_HOUSE_POSITION:
                if (data != null) {
                    positionView.setRightTextWithColor(getString(R.string.finished),
                            R.color.orange);
                    position = (HousePositionBean) data
                            .getSerializableExtra("housePositionResult");
                }
                break;
            // Return from the photo screen started with 8198. The cover is reloaded from the
            // upload table rather than from the Intent, so it runs even when data is null. The
            // spinner is shown first and hidden on every branch: by the image callback's
            // onFinished when a cover exists, or directly otherwise.
            case 8198:
                progressBar.setVisibility(View.VISIBLE);
                PubHouseBean bean = houseDao.findById(houseId);
                if (bean != null) {
                    // Only the house row's upload flag decides whether a cover is looked for. If
                    // the flag is not 1, the placeholder background is set again.
                    if (bean.getIsUploadFinished() == 1) {
                        List<PubHouseUploadBean> imagePathList = uploadDao.findByHouseAndTitle(houseId, 1);
                        if (imagePathList.size() > 0) {
                            x.image().bind(uploadImage, imagePathList.get(0).getImgPath(),
                                    imageOptions,
                                    new CommonCallBack() {
                                        @Override
                                        public void onFinished() {
                                            super.onFinished();
                                            progressBar.setVisibility(View.GONE);
                                        }
                                    });
                        } else
                            progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.GONE);
                        uploadImage.setBackgroundResource(R.drawable.icon_add_image_small_bg);
                    }
                } else
                    progressBar.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 提交民宿信息
     */
    private void submitHouse() {
        // Checks the sections in the order space type, room type, position, facilities, house
        // info, description, check-in, price, and then photos. The first missing one shows its
        // toast and returns, so later sections are not checked until it is filled in. Only when
        // all are present is the map posted; dates are added only when set.
        HashMap<String, Object> query = new HashMap<String, Object>();
        if (spaceType == null) {
            ToastUtils.showToast(this, "请填写空间类型");
            return;
        } else {
            query.put("room_type",
                    spaceType.getSpaceId());
        }
        if (roomType == null) {
            ToastUtils.showToast(this, "请填写房屋类型");
            return;
        } else {
            query.put("hotel_type",
                    roomType.getRoomTypeId());
        }
        if (position == null) {
            ToastUtils.showToast(this, "请填写房屋位置");
            return;
        } else {
            query.put("lng",
                    position.getLon());
            query.put("lat", position.getLat());
            query.put("address_level1",
                    position.getCountry());
            query.put("address_level2",
                    position.getCity());
            query.put("address_level3",
                    position.getRegion());
            query.put("address_level4",
                    position.getStreet());
            query.put("address_level5",
                    position.getTown());
        }
        // Every facility option is sent with its selection status, not only the chosen ones. A
        // non-common item (isCommon 0) becomes type 3 and a common one type 1; for example, a
        // common item with id 12 that is unchecked is sent as id 12, type 1, with its stored
        // status.
        if (devList == null) {
            ToastUtils.showToast(this, "请填写房屋设施");
            return;
        } else {
            List<Facility> facilities = new ArrayList<Facility>();
            for (int i = 0; i < devList.size(); i++) {
                Facility facility = new Facility();
                facility.setId(devList.get(i)
                        .getDevId());
                if (devList.get(i).getIsCommon() == 0) {
                    facility.setType(3);
                } else {
                    facility.setType(1);
                }
                facility.setStatus(devList
                        .get(i).getIsSelected());
                facilities.add(facility);
            }
            query.put("facility", facilities);
        }
        if (houseInfo == null) {
            ToastUtils.showToast(this, "请填写房源信息");
            return;
        } else {
            query.put("max_person",
                    houseInfo.getDefaultPersons());
            query.put("bed_num",
                    houseInfo.getDefaultBeds());
            query.put("bedroom_num",
                    houseInfo.getDefaultRooms());
            query.put("bathroom_num",
                    houseInfo.getDefaultWcs());
        }
        // An empty list is rejected like a missing one. Positions beyond 4 are ignored, and a list
        // shorter than five leaves the later description keys absent from the map.
        if (desList == null || desList.size() <= 0) {
            ToastUtils.showToast(this, "请填写房源描述");
            return;
        } else {
            for (int i = 0; i < desList.size(); i++) {
                if (i == 0) {
                    query.put("name",
                            desList.get(i).getDesHintTitle());
                } else if (i == 1) {
                    query.put("intro",
                            desList.get(i).getDesHintTitle());
                } else if (i == 2) {
                    query.put("room_inner_intro",
                            desList.get(i).getDesHintTitle());
                } else if (i == 3) {
                    query.put("traffic_intro",
                            desList.get(i).getDesHintTitle());
                } else if (i == 4) {
                    query.put("around_village_intro",
                            desList.get(i).getDesHintTitle());
                }
            }
        }
        if (pubCheckIn == null) {
            ToastUtils.showToast(this, "请填写入住要求");
            return;
        } else {
            query.put("min_book_days",
                    pubCheckIn.getMinDay());
            query.put("max_book_days",
                    pubCheckIn.getMaxDay());
            // The stored check-in and check-out values are indexes into
            // CheckInRequireActivity.CHECK_TIMES, and the strings at those indexes are what get
            // sent. An index outside the array throws here.
            query.put("check_time",
                    CheckInRequireActivity.CHECK_TIMES[pubCheckIn
                            .getCheckIn()]);
            query.put("out_time",
                    CheckInRequireActivity.CHECK_TIMES[pubCheckIn
                            .getCheckOut()]);
            query.put("use_rule",
                    pubCheckIn.getCustomerRule());
            // A null or empty rule list still sends an empty mandate list, so the key is always
            // present.
            List<CheckInRuleBean> rules = pubCheckIn.getRules();
            List<Mandate> mandates = new ArrayList<Mandate>();
            if (rules != null && rules.size() > 0) {
                for (int i = 0; i < rules.size(); i++) {
                    Mandate mandate = new Mandate();
                    mandate.setId(rules.get(i).getRuleId());
                    mandate.setStatus(rules.get(i).getIsChecked());
                    mandates.add(mandate);
                }
            }
            query.put("mandate", mandates);
        }
        if (priceSet == null) {
            ToastUtils.showToast(this, "请填写价格规则");
            return;
        } else {
            // The day price, the second price and the chosen refund rule id are sent. getRule()
            // must be non-null once priceSet exists, or this line throws.
            query.put("price", priceSet.getPriceDay());
            query.put("deposit", priceSet
                    .getPriceSec());
            query.put("refund", priceSet.getRule()
                    .getRuleId());
        }
        // Photo ids are sent as strings, with the title-flag-1 cover images first, then the flag-0
        // images, in DAO order. Without any cover image only a toast is shown, and the remaining
        // photos, dates and the post are skipped.
        List<Object> picList = new ArrayList<Object>();
        List<PubHouseUploadBean> listOne = uploadDao.findByHouseAndTitle(houseId, 1);
        if (listOne.size() <= 0) {
            ToastUtils.showToast(this, "请上传照片");
        } else {
            for (int l = 0; l < listOne.size(); l++) {
                PicList picBean = new PicList();
                picBean.setPic_id(listOne.get(l).getImgId());
                picList.add(listOne.get(l).getImgId() + "");
            }
            List<PubHouseUploadBean> listTwo = uploadDao.findByHouseAndTitle(houseId, 0);
            for (int l = 0; l < listTwo.size(); l++) {
                PicList picBean = new PicList();
                picBean.setPic_id(listTwo.get(l).getImgId());
                picList.add(listTwo.get(l).getImgId() + "");
            }
            query.put("picList", picList);
            // Special dates are optional. Each ServiceDate becomes one entry holding its date,
            // type and price.
            if (dateList != null) {
                List<Special> specilas = new ArrayList<Special>();
                for (int i = 0; i < dateList.size(); i++) {
                    Special special = new Special();
                    special.setTime(dateList.get(i).getDate());
                    special.setType(dateList.get(i).getType());
                    special.setPrice(dateList.get(i).getPrice());
                    specilas.add(special);
                }
                query.put("special", specilas);
            }
            // The whole map is posted as JSON. Nested lists of Facility, Mandate and Special
            // objects are serialized by HttpRequestUtils.
            HttpRequestUtils.postJson("https://www.hostsite.example/index.php?m=Api&c=Hotel&a=addHotel", query,
                    new RequestCallBack<CommonBean>() {
                @Override
                public void onSuccess(CommonBean result) {
                    super.onSuccess(result);
                    // Only a success status clears the local draft and closes the screen. Any
                    // other status shows the server's info message and keeps the draft so it can
                    // be edited and resubmitted.
                    if (result.status == ResultCode.SUCCESS_CODE) {
                        ToastUtils.showToast(PubHouseActivity.this, "提交审核成功,我们会尽快审核,请耐心等待");
                        clearHouseData(houseId);
                        finish();
                    } else {
                        ToastUtils.showToast(PubHouseActivity.this, result.info);
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * Every section editor receives the house id under pubHouseId. The photo screen receives it
     * under pubId with fromTag 1, and the calendar under ID_KEY. Each section editor is started
     * for result with its own request code so onActivityResult can tell the returns apart.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent;
        switch (v.getId()) {
            case R.id.id_upload_image_rl:
                intent = new Intent(this, UploadHouseImageActivity.class);
                intent.putExtra("pubId", houseId);
                intent.putExtra("fromTag", 1);
                startActivityForResult(intent, 8198);
                break;
            case R.id.id_submit_verify:
                // 提交民宿信息
                submitHouse();
                break;
            case R.id.id_house_space_type:
                // 空间类型
                intent = new Intent(this, SpaceTypeActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_SPACE_TYPE);
                break;
            case R.id.id_house_room_type:
                // 房屋类型
                intent = new Intent(this, RoomTypeActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_ROOM_TYPE);
                break;
            case R.id.id_house_position:
                // 房屋位置
                intent = new Intent(this, HouseLocationActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_HOUSE_POSITION);
                break;
            case R.id.id_house_dev:
                // 房屋设施
                intent = new Intent(this, HouseDevActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_HOUSE_DEV);
                break;
            case R.id.id_house_info:
                // 房源信息
                intent = new Intent(this, HouseInfoActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_HOUSE_INFO);
                break;
            case R.id.id_house_des:
                // 房源描述
                intent = new Intent(this, HouseDesActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_HOUSE_DES);
                break;
            case R.id.id_house_checkin_require:
                // 入住要求
                intent = new Intent(this, CheckInRequireActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_CHECK_IN);
                break;
            case R.id.id_house_price_set:
                // 房源价格设置
                intent = new Intent(this, PriceSetActivity.class);
                intent.putExtra("pubHouseId", houseId);
                startActivityForResult(intent, REQUEST_PRICE_SET);
                break;
            // Dates need a price first, because the calendar is opened with priceSet's day price
            // as PRICE_KEY. Without a price only a toast is shown.
            case R.id.id_house_date_set:
                // 房源日期设置
                if (priceSet == null) {
                    ToastUtils.showToast(this, "请先进行价格规划设置,在进行日期设置");
                } else {
                    intent = new Intent(this, HouseUploadCalendarActivity.class);
                    intent.putExtra("ID_KEY", houseId);
                    intent.putExtra("PRICE_KEY", priceSet.getPriceDay());
                    startActivityForResult(intent, REQUEST_DATE_SET);
                }
                break;
            // The preview opens the detail screen for the same house id. It is launched normally,
            // with no result expected.
            case R.id.rightTag:
                Bundle bundle = new Bundle();
                bundle.putInt("pubHouseId", houseId);
                openActivity(PreHouseDetailActivity.class, bundle);
                break;
        }
    }

    /**
     * Loads the base data that seeds a new house's option tables. A stored update time of 1 is
     * sent as "2", a larger stored time is sent as-is, and 0 or below sends no update_time at all.
     * For example, a stored time of 5 sends "5".
     */
    private void fetchBaseData() {
        hotelPrefs = PreferenceHelper.getInstance(this, "sp_hotel");
        HashMap<String, String> query = new HashMap<String, String>(1);
        // The value is read as an int. The comparison below uses this same captured value, not one
        // re-read after the request.
        int updateTime = hotelPrefs.getInt("sp_hotel_update_time");
        if (updateTime == 1) {
            query.put("update_time", "2");
        }
        if (updateTime > 1) {
            query.put("update_time", updateTime + "");
        }

        HttpRequestUtils.getWithQuery("https://www.hostsite.example/index.php?m=api&c=Hotel&a=baseData", query,
                new RequestCallBack<HotelBaseData>() {
            @Override
            public void onSuccess(HotelBaseData result) {
                super.onSuccess(result);
                if (result.data != null) {
                    // Fresh data is used and cached only when the server's time is newer than the
                    // stored one. For example, stored 5 and returned 7 loads the response and
                    // stores 7, while returned 5 falls back to the cache. The cache therefore
                    // holds the last full response, which is reused for every new house.
                    if (result.data.update_time > updateTime) {
                        loadBaseData(result);
                        Gson gson = new Gson();
                        // The time and the full response are saved together, so a later cached
                        // load matches the time that was stored.
                        hotelPrefs.putLong("sp_hotel_update_time",
                                result.data.update_time);
                        hotelPrefs.putString("sp_hotel_result", gson.toJson(result));
                    } else {
                        loadCachedBaseData();
                    }
                } else {
                    // No data block, an old timestamp and a failed request all fall back to the
                    // cache, so an offline device can still seed the options if a response was
                    // cached earlier.
                    loadCachedBaseData();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                loadCachedBaseData();
            }
        });
    }

    /**
     * Rebuilds the last cached response from its JSON and loads it for the current house.
     */
    private void loadCachedBaseData() {
        Gson gson = new Gson();
        HotelBaseData bean = gson.fromJson(
                hotelPrefs.getString("sp_hotel_result"), HotelBaseData.class);
        // With nothing cached, Gson yields no object, so this check skips loading; the new house
        // then has no option tables and no default info or description rows.
        if (bean != null) {
            loadBaseData(bean);
        }
    }
}
