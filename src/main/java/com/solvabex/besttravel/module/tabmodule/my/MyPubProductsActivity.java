/*
 * Shows a merchant's services in two lists: local drafts read from the on-device database and
 * submitted items fetched from the server. Each onResume shows a loading dialog and starts a
 * worker thread. That thread builds the data-access objects, purges related rows for base records
 * of type 0, then posts a message so the main-thread handler loads drafts and requests the
 * submitted list. Confirmed dialog actions post delete, off-shelf or on-shelf requests and patch
 * the in-memory list on success. The hasDrafts and hasSubmitted flags together decide whether the
 * empty-state view or the product layout is visible.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import app.order.text.OrderLabels;
import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.PubBaseBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.db.dao.car.CarDataImpl;
import com.solvabex.besttravel.db.dao.car.CarServiceImpl;
import com.solvabex.besttravel.db.dao.car.PubCarAddServiceInImpl;
import com.solvabex.besttravel.db.dao.car.PubCarMessageImpl;
import com.solvabex.besttravel.db.dao.house.impl.CheckInRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePriceRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDesImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDevImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseInfoImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseUploadImpl;
import com.solvabex.besttravel.db.dao.house.impl.RoomTypeImpl;
import com.solvabex.besttravel.db.dao.house.impl.SpaceTypeImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceAudioImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceImageImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceTypeImpl;
import com.solvabex.besttravel.db.dao.tripservice.impl.TripServiceVideoImpl;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshScrollView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.UserGoodsList;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarCalendarModifyActivity;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseCalendarModifyActivity;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerCalendarModifyActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.PubCarActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.PubCarUpdataActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseUpdateActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnServiceActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnServiceUpdateActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * Depends on MyBaseActivity for the layout and init hooks, the title helpers, openActivity and the
 * loading dialog shown in onResume and dismissed by the network callbacks.
 */
public class MyPubProductsActivity extends MyBaseActivity {

    /**
     * Holds the draft rows bound through DraftProductAdapter; submitListView below holds the
     * server rows bound through SubmittedProductAdapter.
     */
    private CustomListView unsubmitListView;
    private CustomListView submitListView;
    private LayoutInflater inflater;
    private PubHouseUploadImpl pubHouseUploadImpl;// 房源图片数据库操作类
    private PubBaseImpl pubBaseImpl;// 基类数据库操作类
    private PubHouseImpl pubHouseImpl;// 发布房源数据库操作类
    private SpaceTypeImpl spaceTypeImpl;// 空间类型数据库操作类
    private RoomTypeImpl roomTypeImpl;// 房间类型操作类
    private PubHouseDevImpl pubHouseDevImpl;// 房间设施数据库操作类
    /**
     * Like every data-access field here, this is assigned on the worker thread in
     * loadDataInBackground and replaced by a fresh instance on every resume. It stays null until
     * the first pass finishes.
     */
    private CheckInRuleImpl checkInRuleImpl;
    private HousePriceRuleImpl housePriceRuleImpl;
    private PubHouseInfoImpl pubHouseInfoImpl;
    private PubHouseDesImpl pubHouseDesImpl;// 房源描述数据库操作类
    /**
     * After the first setDrafts call this is the same list object the draft adapter holds, so
     * clearDrafts empties this list as well.
     */
    private List<PubBaseBean> draftList;
    /**
     * Read together with hasSubmitted by both visibility checks; the empty-state view shows only
     * when both are false.
     */
    private boolean hasDrafts = false;
    /**
     * Created lazily in loadDrafts and then reused, while submittedAdapter is rebuilt on every
     * successful list response.
     */
    private DraftProductAdapter draftAdapter;
    private SubmittedProductAdapter submittedAdapter;
    private MgnPriceImpl mgnPriceImpl;// 管家价格数据库操作类
    private MgnIntroduceImpl mgnIntroduceImpl;// 管家介绍数据库操作类
    private TripServiceTypeImpl tripServiceTypeImpl;
    private TripServiceImageImpl tripServiceImageImpl;// 本地图片数据库操作类
    private TripServiceVideoImpl tripServiceVideoImpl;// 视频数据库操作类
    private TripServiceAudioImpl tripServiceAudioImpl;// 音频数据库操作类
    /**
     * Replaced wholesale by result.data on each successful fetch, so it can become null if the
     * response carries no data. Row positions handed to the action callbacks index into this list.
     */
    private List<UserGoodsList.Data> submittedProducts; // 网络请求结果数据
    private PubCarAddServiceInImpl pubCarAddServiceInImpl;// 推荐服务数据库类
    private PubCarMessageImpl pubCarMessageImpl;// 包车服务细则数据库类
    private CarServiceImpl carServiceImpl;// 包车基类数据库访问
    private CarDataImpl carDataImpl;// 包车图片数据库类
    /**
     * Its refresh indicator is closed by onRefreshComplete in both the success and the error
     * callback of the list request.
     */
    private PullToRefreshScrollView refreshScrollView;
    private PreferenceHelper preferenceHelper;
    /**
     * Visible only while the activity has neither drafts nor submitted items; haveProductLayout is
     * toggled the opposite way.
     */
    private ScrollView noProductView;
    /**
     * Keeps its previous value when the server answers with a non-success status, because only the
     * success branch assigns it.
     */
    private boolean hasSubmitted = false; // 是否有已提交内容
    private TextView pubProductView;
    private LinearLayout haveProductLayout;

    /**
     * Created on the main thread together with the activity, so handleMessage runs on the UI
     * thread. The worker thread therefore posts here instead of touching views itself.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 数据库初始化完成后刷新列表
                case 8193:
                    // Reached after loadDataInBackground has built every data-access object.
                    // Drafts load first so that hasDrafts is already set when the asynchronous
                    // list response chooses which layout to show.
                    loadDrafts();
                    refreshSubmitted();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 删除未审核内容对话框
     *
     * @param pubTypeId
     * @param id
     */
    private void showDeleteDialog(final int pubTypeId, final int id, final int position) {
        // Only the positive button triggers the server delete; the ids and position are captured
        // as finals for the listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定删除未审核内容?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The dialog closes before the request starts; the request result is reported
                // later through the callback or a toast.
                deleteProduct(pubTypeId, id, position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 打开发布管家、房源、包车页面
     *
     * @param pubId
     * @param typeId
     */
    private void openPubActivity(int pubId, int typeId) {
        // Uses the local draft numbering: 1 opens the house editor, 2 the car editor and 3 the
        // manager editor, each with its own bundle key. Any other type value opens nothing.
        Bundle bundle = new Bundle();
        if (typeId == 1) {
            bundle.putInt("pubHouseId", pubId);
            openActivity(PubHouseActivity.class, bundle);
        } else if (typeId == 2) {
            bundle.putInt("pubCarId", pubId);
            System.out.println("PubCarActivity");
            openActivity(PubCarActivity.class, bundle);
        } else if (typeId == 3) {
            bundle.putInt("pubMgnId", pubId);
            openActivity(MgnServiceActivity.class, bundle);
        }
    }

    /**
     * 下架对话框
     *
     * @param pubTypeId
     * @param id
     */
    private void showOffShelfDialog(final int pubTypeId, final int id, final int position) {
        // Confirmation for taking an on-shelf item down; reached only from the shelf button when
        // the status is 1.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您是否下架?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                offShelfProduct(pubTypeId, id, position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * 上架对话框
     *
     * @param pubTypeId
     * @param id
     */
    private void showOnShelfDialog(final int pubTypeId, final int id, final int position) {
        // Confirmation for putting an off-shelf item back up; reached only from the shelf button
        // when the status is 3.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您是否上架?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                onShelfProduct(pubTypeId, id, position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Posts the type and item id along with the common parameters. On success it drops the row
     * locally instead of refetching the whole list.
     */
    private void deleteProduct(int type_id, int item_id, final int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_id", type_id);
        params.put("item_id", item_id);
        HttpRequestUtils.postWithCommonParams("http://www.app-server.example/index.php?m=Api&c=Hotel&a=hDelete", params,
                new RequestCallBack<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean result) {
                        super.onSuccess(result);
                        dismissLoadingDialog();
                        if (result.status == ResultCode.SUCCESS_CODE) {
                            // Removing by index shifts the later rows up one place. setProducts
                            // points the adapter at this list and redraws it.
                            submittedProducts.remove(position);
                            submittedAdapter.setProducts(submittedProducts);

                        } else {
                            // On a non-success status the server's own info text is shown, and the
                            // list is left untouched.
                            ToastUtils.showToast(MyPubProductsActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Network or parsing failures leave the list as it was and show the
                        // generic request-failure string.
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        ToastUtils.showToast(MyPubProductsActivity.this, R.string.exception_request);
                    }
                });
    }

    /**
     * Same request shape as deleteProduct, sent to the down endpoint. Success is reflected by
     * editing the cached status, not by refetching.
     */
    private void offShelfProduct(int type_id, int item_id, final int position) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_id", type_id);
        params.put("item_id", item_id);
        HttpRequestUtils.postWithCommonParams("http://www.app-server.example/index.php?m=Api&c=Hotel&a=hDown", params,
                new RequestCallBack<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean result) {
                        super.onSuccess(result);
                        dismissLoadingDialog();
                        if (result.status == ResultCode.SUCCESS_CODE) {
                            // Status 3 is the off-shelf state. The row then offers on-shelf and
                            // edit and refuses date changes, as the click handlers in
                            // SubmittedProductAdapter show.
                            submittedProducts.get(position).status = 3;
                            submittedAdapter.setProducts(submittedProducts);

                        } else {
                            ToastUtils.showToast(MyPubProductsActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        ToastUtils.showToast(MyPubProductsActivity.this, R.string.exception_request);
                    }
                });
    }

    /**
     * Wires the publish link and the pull-down refresh. Pull-up is left as a no-op, so the list
     * has no paging.
     */
    private void initViews2Listeners() {
        pubProductView.setOnClickListener(this);
        refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Clearing and notifying before the request empties the submitted list at once.
                // The null checks cover a pull made before initData or before the first response.
                if (submittedProducts != null){
                    submittedProducts.clear();
                }
                if (submittedAdapter != null) {
                    submittedAdapter.notifyDataSetChanged();
                }
                // The request is asynchronous, so loadDrafts runs on the UI thread before the
                // response arrives. hasDrafts is therefore current when the callback picks a
                // layout.
                requestUserGoodsList();
                loadDrafts();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

            }
        });
    }

    /**
     * 上架请求
     *
     * @param type_id
     * @param item_id
     * @param position
     */
    private void onShelfProduct(int type_id, int item_id, final int position) {
        // On-shelf request. On success the cached status becomes 1, so the row shows the 下架 button
        // label and the on-shelf colours on its next redraw.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_id", type_id);
        params.put("item_id", item_id);
        HttpRequestUtils.postWithCommonParams("http://www.app-server.example/index.php?m=Api&c=Hotel&a=hUp", params,
                new RequestCallBack<CommonBean>() {

                    @Override
                    public void onSuccess(CommonBean result) {
                        super.onSuccess(result);
                        dismissLoadingDialog();
                        if (result.status == ResultCode.SUCCESS_CODE) {
                            // Status 1 is the on-shelf state: edit and delete then only toast, and
                            // the date button opens a calendar editor.
                            submittedProducts.get(position).status = 1;
                            submittedAdapter.setProducts(submittedProducts);

                        } else {
                            ToastUtils.showToast(MyPubProductsActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        ToastUtils.showToast(MyPubProductsActivity.this, R.string.exception_request);
                    }
                });
    }

    /**
     * 删除草稿对话框
     *
     * @param position
     */
    private void showDeleteDraftDialog(final int position) {
        // Draft deletion is purely local. The confirm button calls removePubBase, and no network
        // request is made.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("您确定删除编辑内容?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                removePubBase(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource inflated through the base activity's getLayoutId hook.
        return R.layout.activity_my_pub_products;
    }

    @Override
    protected void initViews() {
        // Looks up the two lists, the refresh container and the two mutually exclusive state
        // views, then sets the title texts and attaches listeners.
        super.initViews();
        unsubmitListView = (CustomListView) findViewById(R.id.clv_unsubmit);
        submitListView = (CustomListView) findViewById(R.id.clv_submit);
        refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrsv);
        noProductView = (ScrollView) findViewById(R.id.sv_no_product);
        pubProductView = (TextView) findViewById(R.id.tv_pub_product);
        haveProductLayout = (LinearLayout) findViewById(R.id.ll_have_product);
        setTitleText(R.string.my_service);
        setRightTagText(R.string.pub_product);
        // Listeners are attached after every view field is assigned, because the refresh listener
        // dereferences them.
        initViews2Listeners();
    }

    @Override
    protected void initData() {
        // Sets up the inflater used by both adapters, the preference helper and the two empty
        // lists before any load can run.
        super.initData();
        inflater = LayoutInflater.from(this);
        preferenceHelper = PreferenceHelper.getInstance(this);
        // Starts empty so that the first loadDrafts, which finds no adapter to clear, fills a
        // clean list.
        draftList = new ArrayList<PubBaseBean>();
        submittedProducts = new ArrayList<UserGoodsList.Data>();
    }

    /**
     * 删除草稿及其所有相关数据
     *
     * @param positionInUnsubmit
     */
    protected void removePubBase(int positionInUnsubmit) {
        // Reads both ids before anything is deleted, because the draft is removed from draftList
        // at the end.
        int pubId = draftList.get(positionInUnsubmit).getPubId();
        int typeId = draftList.get(positionInUnsubmit).getPubTypeId();
        // 删除项目基类
        deletePubBaseRecords(pubId);
        // Type-specific rows follow the same local numbering as openPubActivity. Any other type
        // only loses its base row and uploads.
        if (typeId == 1) {
            // 删除房源相关数据
            deleteHouseRecords(pubId);
        } else if (typeId == 2) {
            // 删除车辆相关数据
            deleteCarRecords(pubId);
        } else if (typeId == 3) {
            // 删除管家相关数据
            deleteMgnRecords(pubId);
        }
        // 删除列表数据
        draftList.remove(positionInUnsubmit);
        // For example, deleting the only remaining draft leaves size 0 and sets hasDrafts to
        // false. If hasSubmitted is also false, setDrafts then switches to the empty-state view.
        if (draftList.size() == 0) {
            hasDrafts = false;
        } else {
            hasDrafts = true;
        }
        // setDrafts both redraws the list and recomputes which of the two state views is visible.
        draftAdapter.setDrafts(draftList);
    }

    /**
     * 删除项目基类及其图片记录
     *
     * @param pubId
     */
    private void deletePubBaseRecords(int pubId) {
        // Uploads are removed for every draft type, because car drafts also read their pictures
        // from the upload table in getView.
        pubBaseImpl.remove(pubId);
        pubHouseUploadImpl.deleteByHouse(pubId);
    }

    /**
     * 删除管家记录
     *
     * @param pubId
     */
    public void deleteMgnRecords(int pubId) {
        // Every manager table is keyed by the same pubId. This method is also called for all
        // type-0 base records during the startup purge.
        mgnPriceImpl.deleteById(pubId);
        tripServiceVideoImpl.deleteById(pubId);
        tripServiceImageImpl.deleteById(pubId);
        tripServiceAudioImpl.deleteById(pubId);
        mgnIntroduceImpl.deleteById(pubId);
        tripServiceTypeImpl.deleteById(pubId);
    }

    /**
     * 删除包车服务相关内容
     *
     * @param pubId
     */
    private void deleteCarRecords(int pubId) {
        // Removes every car-service row keyed by the given publish id.
        pubCarAddServiceInImpl.deleteServiceInfos(pubId);
        pubCarMessageImpl.deleteByPubCarId(pubId);
        carServiceImpl.deleteByPubId(pubId);
        carDataImpl.deleteByPubId(pubId);
    }

    /**
     * 删除房源数据
     *
     * @param pubId
     */
    private void deleteHouseRecords(int pubId) {
        // Removes every house table row keyed by the publish id. No base or upload rows are
        // touched here; deletePubBaseRecords handles those.
        pubHouseImpl.deleteById(pubId);
        spaceTypeImpl.deleteByHouseId(pubId);
        roomTypeImpl.deleteByHouseId(pubId);
        pubHouseDevImpl.deleteByHouseId(pubId);
        checkInRuleImpl.deleteByHouseId(pubId);
        housePriceRuleImpl.deleteByHouseId(pubId);
        pubHouseInfoImpl.deleteByHouseId(pubId);
        pubHouseDesImpl.deleteByHouseId(pubId);
    }

    /**
     * 为未审核列表加载数据基类数据
     */
    private void loadDataInBackground() {
        // A new thread is started on every resume. Database objects are built off the main thread,
        // and the result is signalled back through the handler.
        new Thread(new Runnable() {

            @Override
            public void run() {
                // All four init calls must finish before removeDraftRelatedData, which uses house,
                // manager and car objects alike.
                initBaseDaos();
                initHouseDaos();
                initMgnDaos();
                initCarDaos();
                removeDraftRelatedData();
                // After this message the main thread reads drafts through the fields just
                // assigned.
                handler.sendEmptyMessage(8193);
            }
        }).start();
    }

    /**
     * 初始化基础数据访问操作
     */
    private void initBaseDaos() {
        // These two objects serve every draft type: the base table lists drafts and the upload
        // table stores pictures for houses and cars.
        pubBaseImpl = new PubBaseImpl(MyPubProductsActivity.this);
        pubHouseUploadImpl = new PubHouseUploadImpl(MyPubProductsActivity.this);
    }

    private void initCarDaos() {
        // Car tables used by deleteCarRecords, plus carServiceImpl, which supplies draft titles in
        // getView.
        pubCarAddServiceInImpl = new PubCarAddServiceInImpl(MyPubProductsActivity.this);
        pubCarMessageImpl = new PubCarMessageImpl(MyPubProductsActivity.this);
        carServiceImpl = new CarServiceImpl(MyPubProductsActivity.this);
        carDataImpl = new CarDataImpl(MyPubProductsActivity.this);
    }

    /**
     * 初始化房源数据访问操作
     */
    private void initHouseDaos() {
        // House tables, including pubHouseDesImpl, which getView reads for draft titles.
        pubHouseImpl = new PubHouseImpl(MyPubProductsActivity.this);
        spaceTypeImpl = new SpaceTypeImpl(MyPubProductsActivity.this);
        roomTypeImpl = new RoomTypeImpl(MyPubProductsActivity.this);
        pubHouseDevImpl = new PubHouseDevImpl(MyPubProductsActivity.this);
        checkInRuleImpl = new CheckInRuleImpl(MyPubProductsActivity.this);
        housePriceRuleImpl = new HousePriceRuleImpl(MyPubProductsActivity.this);
        pubHouseInfoImpl = new PubHouseInfoImpl(MyPubProductsActivity.this);
        pubHouseDesImpl = new PubHouseDesImpl(MyPubProductsActivity.this);
    }

    /**
     * 初始化管家数据访问操作
     */
    private void initMgnDaos() {
        // 管家数据库操作
        mgnPriceImpl = new MgnPriceImpl(MyPubProductsActivity.this);
        // Manager tables. The image table also supplies draft thumbnails in getView.
        mgnIntroduceImpl = new MgnIntroduceImpl(MyPubProductsActivity.this);
        tripServiceTypeImpl = new TripServiceTypeImpl(MyPubProductsActivity.this);
        tripServiceImageImpl = new TripServiceImageImpl(MyPubProductsActivity.this);
        tripServiceVideoImpl = new TripServiceVideoImpl(MyPubProductsActivity.this);
        tripServiceAudioImpl = new TripServiceAudioImpl(MyPubProductsActivity.this);
    }

    /**
     * 删除基表中除未审核内容之外的其他所有关联表内容
     */
    private void removeDraftRelatedData() {
        // For every base record of type 0, the house, manager and car rows for its pubId are
        // deleted regardless of its own service type. The base row itself stays. Example: a type-0
        // record with pubId 7 loses all related rows for 7 but remains in the base table.
        if (pubBaseImpl.hasItem(0)) {
            List<PubBaseBean> list = pubBaseImpl.getByType(0);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    int pubId = list.get(i).getPubId();
                    // 删除除未审核内容之外的其他项目相关记录
                    // 删除房源记录
                    deleteHouseRecords(pubId);
                    // 删除管家记录
                    deleteMgnRecords(pubId);
                    // 删除包车记录
                    deleteCarRecords(pubId);
                }
            }
        }
    }

    /**
     * 从数据库加载草稿信息并显示
     */
    private void loadDrafts() {
        // On later calls clearDrafts also empties draftList, since the adapter holds that list.
        // Re-adding the rows below therefore does not duplicate them.
        if (draftAdapter != null) {
            draftAdapter.clearDrafts();
        } else {
            draftAdapter = new DraftProductAdapter();
        }
        // Type 1 base records are the drafts shown in the upper list.
        List<PubBaseBean> itemList = pubBaseImpl.getByType(1);
        if (itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                draftList.add(itemList.get(i));
            }
            hasDrafts = true;
            // The adapter is attached only when drafts exist. When there are none, the list keeps
            // the attached adapter, which has just been cleared.
            unsubmitListView.setAdapter(draftAdapter);
            draftAdapter.setDrafts(draftList);
        } else {
            // With no drafts, setDrafts is not called, so visibility is settled later by the list
            // response.
            hasDrafts = false;
        }
    }

    /**
     * 刷新已提交内容
     */
    private void refreshSubmitted() {
        // Same clear-then-request sequence as the pull-down refresh, used after each resume.
        if (submittedProducts != null){
            submittedProducts.clear();
        }
        if (submittedAdapter != null) {
            submittedAdapter.notifyDataSetChanged();
        }
        requestUserGoodsList();
    }

    private void requestUserGoodsList() {
        // Sent with an empty parameter map; the callback replaces the list, rebuilds the adapter
        // and settles visibility.
        HttpRequestUtils.getWithQuery("http://www.app-server.example/index.php?m=Api&c=Hotel&a=userGoodsList",
                new HashMap<String, Object>(), new RequestCallBack<UserGoodsList>() {

                    @Override
                    public void onSuccess(UserGoodsList result) {
                        super.onSuccess(result);

                        // Closing the refresh indicator here covers both pull-down refreshes and
                        // resume-driven loads.
                        refreshScrollView.onRefreshComplete();
                        dismissLoadingDialog();
                        if (result.status == ResultCode.SUCCESS_CODE) {
                            // The list reference is swapped, so any position captured from the
                            // previous list now indexes into this one.
                            submittedProducts = result.data;
                            if (submittedProducts != null && submittedProducts.size() > 0){
                                // The preference is set to true once any submitted item exists,
                                // and nothing here ever sets it back to false.
                                preferenceHelper.putBoolean2("sp_draft_2", true);
                                hasSubmitted = true;
                            }
                            else{
                                hasSubmitted = false;
                            }
                            // A new adapter is built for every successful response instead of
                            // reusing the old one.
                            submittedAdapter = new SubmittedProductAdapter();
                            submittedAdapter.setProducts(submittedProducts);
                            submitListView.setAdapter(submittedAdapter);
                        }

                        // Example: no submitted items and hasDrafts false give the empty-state
                        // view. A single draft or a single submitted item shows the product layout
                        // instead.
                        if (hasSubmitted == false && hasDrafts == false) {
                            if (noProductView.getVisibility() == View.GONE) {
                                noProductView.setVisibility(View.VISIBLE);
                            }

                            if (haveProductLayout.getVisibility() == View.VISIBLE) {
                                haveProductLayout.setVisibility(View.GONE);
                            }
                        } else {
                            if (noProductView.getVisibility() == View.VISIBLE) {
                                noProductView.setVisibility(View.GONE);
                            }

                            if (haveProductLayout.getVisibility() == View.GONE) {
                                haveProductLayout.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // On failure the flags and lists are left as they were, and only the
                        // spinner and refresh indicator close.
                        super.onError(ex, isOnCallback);
                        dismissLoadingDialog();
                        refreshScrollView.onRefreshComplete();
                        ToastUtils.showToast(MyPubProductsActivity.this, R.string.exception_request);
                    }
                });
    }

    /**
     * Adapter over the local draft records. Each row is filled by querying the database for its
     * title and thumbnail at bind time.
     */
    class DraftProductAdapter extends BaseAdapter {
        private List<PubBaseBean> drafts;

        /**
         * Clears the held list in place, which is draftList once setDrafts has run, then redraws.
         */
        public void clearDrafts() {
            if (drafts != null) {
                drafts.clear();
            }
            notifyDataSetChanged();
        }

        /**
         * Besides redrawing, this repeats the two-flag visibility check, so removing the last
         * draft can switch to the empty view immediately.
         */
        public void setDrafts(List<PubBaseBean> drafts) {
            this.drafts = drafts;
            notifyDataSetChanged();
            if (hasSubmitted == false && hasDrafts == false) {
                if (noProductView.getVisibility() == View.GONE) {
                    noProductView.setVisibility(View.VISIBLE);
                }

                if (haveProductLayout.getVisibility() == View.VISIBLE) {
                    haveProductLayout.setVisibility(View.GONE);
                }
            } else {
                if (noProductView.getVisibility() == View.VISIBLE) {
                    noProductView.setVisibility(View.GONE);
                }

                if (haveProductLayout.getVisibility() == View.GONE) {
                    haveProductLayout.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public int getCount() {
            // A null list counts as zero rows, so the adapter can be attached before any drafts
            // are set.
            return drafts == null ? 0 : drafts.size();
        }

        @Override
        public Object getItem(int position) {
            // Rows are reached by position through drafts, never through getItem or getItemId.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            DraftProductViewHolder viewHolder;
            // Standard view-holder reuse: views are found once per inflated row and cached in the
            // tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_pub_products, viewGroup, false);
                viewHolder = new DraftProductViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_product_icon);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_update_date);
                viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
                viewHolder.editView = (TextView) convertView.findViewById(R.id.tv_update);
                viewHolder.uploadView = (TextView) convertView.findViewById(R.id.tv_upload);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_product_info);
                viewHolder.idView = (TextView) convertView.findViewById(R.id.tv_product_id);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_product_status);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_product_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DraftProductViewHolder) convertView.getTag();
            }

            // The row content depends on the local type: 1 is a house, 2 a car and 3 a manager,
            // each with a placeholder title when nothing is stored yet.
            if (drafts.get(position).getPubTypeId() == 1) {
                viewHolder.typeView.setText(getString(R.string.hotel_service));
                // The first stored description supplies the title; an empty result shows the
                // add-title prompt.
                ArrayList<PubHouseDesBean> list = pubHouseDesImpl.queryByPubHouseId(drafts.get(position).getPubId());
                if (list.size() > 0) {
                    viewHolder.infoView.setText(list.get(0).getDesHintTitle());
                } else {
                    viewHolder.infoView.setText("添加一个房源标题吧");
                }
                // 显示第一张图片信息
                List<PubHouseUploadBean> uploads = pubHouseUploadImpl.findByHouseAndTitle(
                        drafts.get(position).getPubId(), 1);
                // The first matching upload, queried with 1 as the second argument, becomes the
                // thumbnail; no image is bound when there is none.
                if (uploads.size() > 0) {
                    x.image().bind(viewHolder.iconView, uploads.get(0).getImgPath());
                }
            } else if (drafts.get(position).getPubTypeId() == 2) {
                viewHolder.typeView.setText(getString(R.string.car_service));
                // Car drafts take their title from the service content field but read pictures
                // from the house upload table.
                ServiceMessageData data = carServiceImpl.findByPubId(drafts.get(position).getPubId());
                if (data != null) {
                    viewHolder.infoView.setText(data.getService_content());
                } else {
                    viewHolder.infoView.setText("添加一个包车标题吧");
                }
                List<PubHouseUploadBean> uploads = pubHouseUploadImpl.findByHouseAndTitle(
                        drafts.get(position).getPubId(), 1);
                if (uploads.size() > 0) {
                    x.image().bind(viewHolder.iconView, uploads.get(0).getImgPath());
                }
            } else if (drafts.get(position).getPubTypeId() == 3) {
                viewHolder.typeView.setText(getString(R.string.manager_service));
                // A null introduce record means no title has been entered, so the add-title prompt
                // is shown.
                MgnIntroduceBean introduceBean = mgnIntroduceImpl.findById(drafts.get(position).getPubId());
                if (introduceBean != null) {
                    viewHolder.infoView.setText(introduceBean.getTitle());
                } else {
                    viewHolder.infoView.setText("添加一个管家标题吧");
                }
                // The manager thumbnail comes from the trip-service image table; when no image is
                // found, the add-image placeholder is set.
                TripServiceMediaBean imageBean = tripServiceImageImpl.findById(drafts.get(position).getPubId(), 1);
                if (imageBean != null) {
                    x.image().bind(viewHolder.iconView, imageBean.getUrl());
                    LogUtils.info("trip service id=", drafts.get(position).getPubId() + "");
                    LogUtils.info("trip service ur=", imageBean.getUrl() + "");
                } else {
                    LogUtils.info("trip service id", "error");
                    viewHolder.iconView.setImageResource(R.drawable.icon_add_image_small_bg);
                }
            }
            // Drafts always show the unfinished status text, whatever their type.
            viewHolder.statusView.setText(getString(R.string.unfinish));
            viewHolder.editView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Edit reopens the matching publish screen with this draft's id and type.
                    openPubActivity(drafts.get(position).getPubId(), drafts.get(position)
                            .getPubTypeId());
                }
            });
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // Delete goes through a confirmation dialog before any local rows are removed.
                    showDeleteDraftDialog(position);
                }
            });
            // The shelf and date buttons exist in the shared row layout but only toast for drafts,
            // because drafts can only be edited or deleted.
            viewHolder.uploadView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 草稿只能编辑和删除
                    ToastUtils.showToast(MyPubProductsActivity.this, "草稿只能编辑和删除");

                }
            });
            // Same refusal as the shelf button; drafts have no calendar to change.
            viewHolder.dateView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // 草稿只能编辑和删除
                    ToastUtils.showToast(MyPubProductsActivity.this, "草稿只能编辑和删除");
                }

            });

            // Delete and edit are drawn in the active colour, since both actions are available for
            // drafts.
            viewHolder.deleteView.setTextColor(Color.parseColor("#202020"));
            viewHolder.editView.setTextColor(Color.parseColor("#202020"));

            return convertView;
        }

        /**
         * The shared row layout also has an id view, which draft rows leave unset.
         */
        class DraftProductViewHolder {
            ImageView iconView;
            TextView infoView;
            /**
             * 服务类型（管家or房源or车辆）
             */
            TextView typeView;
            /**
             * 项目编号
             */
            TextView idView;
            /**
             * 项目状态（草稿or上架or下架）
             */
            TextView statusView;
            /**
             * 删除按钮
             */
            TextView deleteView;
            /**
             * 编辑按钮
             */
            TextView editView;
            /**
             * 最近修改日期
             */
            TextView dateView;
            /**
             * 上架or下架按钮
             */
            TextView uploadView;
        }
    }

    /**
     * Adapter over the server list. Each row's status decides the button labels, colours and which
     * actions run or only toast.
     */
    public class SubmittedProductAdapter extends BaseAdapter {
        private List<UserGoodsList.Data> products;

        /**
         * Points at the given list and redraws. The activity passes submittedProducts itself, so
         * later edits to it show up on redraw.
         */
        public void setProducts(List<UserGoodsList.Data> products) {
            this.products = products;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null list, which is possible when the server returns no data, shows zero rows.
            return products == null ? 0 : products.size();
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
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            SubmittedProductViewHolder viewHolder;
            // Same view-holder reuse as the draft adapter; the shelf button takes the upload slot
            // of the shared layout.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_my_pub_products, viewGroup, false);
                viewHolder = new SubmittedProductViewHolder();
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_product_icon);
                viewHolder.dateView = (TextView) convertView.findViewById(R.id.tv_update_date);
                viewHolder.deleteView = (TextView) convertView.findViewById(R.id.tv_delete);
                viewHolder.editView = (TextView) convertView.findViewById(R.id.tv_update);
                viewHolder.shelfView = (TextView) convertView.findViewById(R.id.tv_upload);
                viewHolder.infoView = (TextView) convertView.findViewById(R.id.tv_product_info);
                viewHolder.idView = (TextView) convertView.findViewById(R.id.tv_product_id);
                viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_product_status);
                viewHolder.typeView = (TextView) convertView.findViewById(R.id.tv_product_type);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (SubmittedProductViewHolder) convertView.getTag();
            }

            // Row content is written only when the list's current child count equals position. The
            // click listeners below are rebound on every call regardless.
            if (submitListView.getChildCount() == position) {
                viewHolder.idView.setText("ID:" + products.get(position).id);
                viewHolder.infoView.setText(products.get(position).title);
                // An empty head picture URL shows the add-image background instead of loading a
                // remote image.
                if (!TextUtils.isEmpty(products.get(position).head_pic)) {
                    x.image().bind(viewHolder.iconView, products.get(position).head_pic);
                } else {
                    viewHolder.iconView.setBackgroundResource(R.drawable.icon_add_image_small_bg);
                }
                // 上架 is the default label; only status 1 switches it to 下架, because an on-shelf
                // item can only be taken down.
                viewHolder.shelfView.setText("上架");
                // Status 1 (on shelf) dims edit and delete but keeps shelf and date active,
                // matching the handlers that allow only take-down and calendar changes.
                if (products.get(position).status == 1) {
                    viewHolder.shelfView.setText("下架");
                    viewHolder.shelfView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.editView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.deleteView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.dateView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.statusView.setTextColor(Color.parseColor("#ff7200"));
                } else if (products.get(position).status == 2) {
                    viewHolder.shelfView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.editView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.deleteView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.dateView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.statusView.setTextColor(Color.parseColor("#999999"));
                } else if (products.get(position).status == 3) {
                    viewHolder.shelfView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.editView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.deleteView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.dateView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.statusView.setTextColor(Color.parseColor("#999999"));
                } else if (products.get(position).status == 4) {
                    viewHolder.shelfView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.editView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.deleteView.setTextColor(Color.parseColor("#202020"));
                    viewHolder.dateView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.statusView.setTextColor(Color.parseColor("#fb6a6a"));
                }
                // The status text comes from OrderLabels for the same numeric status that chose
                // the colours.
                viewHolder.statusView.setText(OrderLabels.auditStatusText(products.get(position).status));
                viewHolder.typeView.setText(products.get(position).type_name);
            }
            // Server type numbering differs from the local draft numbering: here 2 opens the house
            // editor, 1 the manager editor and 3 the car editor.
            viewHolder.editView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Editing is refused for on-shelf and pending items; only the off-shelf and
                    // review-failed states reach the editors.
                    if (products.get(position).status == 1) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "上架状态不能进行编辑操作");
                    } else if (products.get(position).status == 2) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "待审核状态不能进行编辑操作");
                    } else if (products.get(position).status == 3 || submittedProducts.get(position).status == 4) {
                        if (products.get(position).type_id == 2) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pubHouseId", submittedProducts.get(position).id);
                            openActivity(PubHouseUpdateActivity.class, bundle);
                        } else if (products.get(position).type_id == 1) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("pubMgnId", submittedProducts.get(position).id);
                            openActivity(MgnServiceUpdateActivity.class, bundle);
                        } else if (products.get(position).type_id == 3) {
                            Bundle bundle = new Bundle();
                            System.out.println("PubCarUpdataActivity");
                            bundle.putInt("carId", submittedProducts.get(position).id);
                            openActivity(PubCarUpdataActivity.class, bundle);
                        }
                    }
                }

            });
            // Delete is refused for statuses 1 and 2; every other status goes to the confirmation
            // dialog with the server type and id.
            viewHolder.deleteView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (products.get(position).status == 1) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "上架状态不能进行删除操作");
                    } else if (products.get(position).status == 2) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "待审核状态不能进行删除操作");
                    } else {
                        showDeleteDialog(products.get(position).type_id, products.get(position).id,
                                position);
                    }
                }
            });

            // The shelf button toggles between statuses 1 and 3 through dialogs; pending and
            // review-failed items only get a toast.
            viewHolder.shelfView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (products.get(position).status == 1) {
                        showOffShelfDialog(products.get(position).type_id, products.get(position).id,
                                position);
                    } else if (products.get(position).status == 2) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "待审核状态不能进行上架操作");
                    } else if (products.get(position).status == 3) {
                        showOnShelfDialog(products.get(position).type_id, products.get(position).id,
                                position);
                    } else if (products.get(position).status == 4) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "审核未通过状态不能进行上架操作");
                    }
                }
            });

            // Calendar editing is allowed only on shelf. Type 1 opens the manager calendar, 2 the
            // house calendar and any other value the car calendar.
            viewHolder.dateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (products.get(position).status == 1) {

                        Intent intent;

                        if (products.get(position).type_id == 1) {
                            intent = new Intent(MyPubProductsActivity.this,
                                    ManagerCalendarModifyActivity.class);
                        } else if (products.get(position).type_id == 2) {
                            intent = new Intent(MyPubProductsActivity.this,
                                    HouseCalendarModifyActivity.class);
                        } else {
                            intent = new Intent(MyPubProductsActivity.this,
                                    CarCalendarModifyActivity.class);
                        }

                        // The item id and price are passed as extras, so the calendar screen
                        // receives both without a fetch of its own.
                        intent.putExtra("ID_KEY",
                                products.get(position).id);
                        intent.putExtra("PRICE_KEY",
                                products.get(position).price);
                        startActivity(intent);

                    } else if (products.get(position).status == 2) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "待审核状态不能进行修改日期操作");
                    } else if (products.get(position).status == 3) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "下架状态不能进行修改日期操作");
                    } else if (products.get(position).status == 4) {
                        ToastUtils.showToast(MyPubProductsActivity.this, "审核未通过状态不能进行修改日期操作");
                    }
                }
            });

            return convertView;
        }

        /**
         * Holds the views of one submitted row; shelfView is bound to the same layout id that
         * draft rows call uploadView.
         */
        class SubmittedProductViewHolder {
            /**
             * 图标
             */
            ImageView iconView;
            /**
             * 项目名称
             */
            TextView infoView;
            /**
             * 服务类型（管家or房源or车辆）
             */
            TextView typeView;
            /**
             * 项目编号
             */
            TextView idView;
            /**
             * 项目状态（草稿or上架or下架）
             */
            TextView statusView;
            /**
             * 删除按钮
             */
            TextView deleteView;
            /**
             * 编辑按钮
             */
            TextView editView;
            /**
             * 最近修改日期
             */
            TextView dateView;
            /**
             * 上架or下架按钮
             */
            TextView shelfView;
        }
    }

    @Override
    public void onClick(View v) {
        // The base class's handling runs first; then both the empty-state publish link and the
        // right tag, whose text initViews sets, open MyProductsActivity.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_pub_product:
                openActivity(MyProductsActivity.class);
                break;
            case R.id.rightTag:
                openActivity(MyProductsActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        // Every return to this screen reloads both lists. The loading dialog shown here is
        // dismissed by the list request's success or error callback.
        super.onResume();
        showLoadingDialog();
        loadDataInBackground();
    }
}
