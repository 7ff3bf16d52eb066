/*
 * Runs the account tab. initViews finds the views in the three layouts that the pull-to-zoom
 * scroll view holds, wires the clicks and starts the background loads, and onResume then redraws
 * the screen for the logged-out, pending-verification or verified shop-owner state. Order and
 * message counts from the server are stored as booleans in the "uesrSp" preference file, and
 * refreshPoints turns them into dots on the rows and, through "point_tab_my", on the tab dot owned
 * by MainActivity. Every loader shares pointTabFlag, which onResume and the account handler reset
 * to false, so any later positive count turns the tab dot back on. onClick sends guarded rows to
 * login first, and logout clears chat, push, session and connection state before redrawing.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.TraceLogger;

import butterknife.BindView;

import com.google.gson.Gson;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.CacheUtil;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.RequestHeaders;
import com.solvabex.besttravel.common.view.MySettingView;
import com.solvabex.besttravel.common.view.pulltozoom.PullToZoomScrollViewEx;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.AccountBase;
import com.solvabex.besttravel.module.bean.OrderComplaint;
import com.solvabex.besttravel.module.bean.OrderCount;
import com.solvabex.besttravel.module.bean.SafetyCertificationBean;
import com.solvabex.besttravel.module.huanxin.activity.PrivateConversationActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule._tbase.UserTabFragment;
import com.solvabex.besttravel.module.tabmodule.money.MyIncomeActivity;
import com.solvabex.besttravel.module.tabmodule.my.collect.MyCollectActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.CouponListActivity;
import com.solvabex.besttravel.module.tabmodule.my.coupon.ObtainCouponActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.UserInfoEditManagerActivity;
import com.solvabex.besttravel.module.tabmodule.my.notification.AppNotificationAcitivity;
import com.solvabex.besttravel.module.tabmodule.my.welfare.WelfareRollActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.MsgRecordActivity;
import com.solvabex.besttravel.module.xmpp.MyFriendsActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.easeui.controller.EaseUI;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;

import app.pageindicator.DbManager2;

import session.AppSessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * One listener serves every row, order shortcut, the header and the logout text, so onClick tells
 * them apart by view id; only mScrollView is bound by annotation, and findViews fills the rest.
 */
public class TabMyFragment extends UserTabFragment implements View.OnClickListener, PullToZoomScrollViewEx.PullToZoomListener {
    public final static int fragmentId = R.id.my_fragment;
    private static String TAG = TabMyFragment.class.getSimpleName();
    /**
     * Set by TabMyFragment$$ViewBinder.bind and nulled by its unbinder; findViews needs it already
     * set because it installs the header, zoom and content views into it.
     */
    @BindView(value = R.id.scroll_view)
            PullToZoomScrollViewEx mScrollView;
    private MainActivity mActivity;
    /**
     * Opened in initData on the "uesrSp" file; it holds the order flags, the draft flag and
     * point_tab_my, so any method that reads it must run after initViews.
     */
    private PreferenceHelper spHelper;
    private UserUtil userUtil2;
    private HashMap<String, String> umengParams;
    /**
     * Collects whether any loader or the unread check found something worth a tab dot; code here
     * only ever sets it to true, and clearing happens only in onResume and in the account handler.
     */
    private boolean pointTabFlag = false;//是否显示提示
    /**
     * Handler with no looper argument, so it binds to the looper of the thread that builds the
     * fragment; messages posted here run onResume and view updates on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // UpdateHeadIconBroadcast sends this three times; each delivery reruns onResume to
                // redraw the avatar and name, and once the tab is hidden the refreshes still
                // queued are removed.
                case 0x2001://刷新页面
                    onResume();
                    if (isHidden()) {
                        handler.removeMessages(0x2001);
                    }
                    break;
                case 0x2002://更新私信提示点
                    // arg1 1 shows the private message dot and marks the tab; arg1 0 only hides
                    // the row dot and leaves pointTabFlag as it was, so an earlier positive count
                    // still keeps the tab dot on.
                    switch (msg.arg1) {
                        case 0:
                            personalMsgItem.hidePoint();
                            break;
                        case 1: {
                            personalMsgItem.showPoint();
                            pointTabFlag = true;
                        }
                        break;
                        default:
                            break;
                    }
                    // Saved before updatePointVisibility(1), because that method reads the value
                    // back from the same preference file rather than from the field.
                    spHelper.putBoolean2("point_tab_my", pointTabFlag);
                    updatePointVisibility(1);
                    break;
                default:
                    break;
            }
        }
    };
    private View rootView3;
    private ImageView headImageView;
    private TextView userNameView, authView, logoutView;
    private UpdateHeadIconBroadcast headIconReceiver;
    /**
     * Built in findViews: a 65dp square, center-cropped and circular, and used when onResume loads
     * the avatar URL into headImageView.
     */
    private ImageOptions avatarOptions;

    private LinearLayout headerLayout, shopOwnerMgnLayout;

    /**
     * Rows from include_info_content; findViews assigns all of them, and it must run before
     * initData calls setItem or setIconAndTitle on them.
     */
    private MySettingView allOrderItem, incomeItem, productItem, shopOwnerItem, userOrderItem, clearMemItem, aboutItem, couponItem
            , welfareRollItem, obtainCouponItem, talkativeItem, collectItem, personalMsgItem, systemMsgItem,
            myFriendsItem, msgRecordsItem;
    /**
     * Shop-owner order shortcuts; each opens MyOrderActivity with is_shop_owner true and its own
     * order_status from 0 to 3.
     */
    private RelativeLayout receiveLayout, processingLayout, evaluateLayout, refundLayout;
    /**
     * tabPointView is not part of this fragment's layouts; it is taken from
     * MainActivity.getPointView() and shared with the host activity.
     */
    private ImageView receivePointView, evaluatePointView, refundPointView, tabPointView;

    private PubBaseImpl pubBaseDao;


    /**
     * Must run after findViews because it sets up the rows found there; it also creates spHelper,
     * userUtil2 and pubBaseDao, which most other methods use, starts both complaint downloads and
     * registers the avatar receiver that onDestroy unregisters.
     */
    private void initData() {
        allOrderItem.setItem(R.mipmap.icon_shop_manage, R.string.shopowner_manager, true, R.string.all_order, R.color.c_999999);
        incomeItem.setIconAndTitle(R.mipmap.icon_shop_wallet, R.string.my_income);
        productItem.setIconAndTitle(R.mipmap.icon_product, R.string.my_products);
        userOrderItem.setIconAndTitle(R.mipmap.icon_order, R.string.my_order);
        shopOwnerItem.setItem(R.mipmap.icon_my, R.string.shop_owner, true, R.string.my_have_resource, R.color.orange);
        collectItem.setIconAndTitle(R.mipmap.icon_my_collect, R.string.my_collect);
        talkativeItem.setIconAndTitle(R.mipmap.icon_tease, R.string.talkative_product);
        clearMemItem.setIconAndTitle(R.mipmap.icon_eliminate, R.string.clearmem);
        aboutItem.setIconAndTitle(R.mipmap.icon_diyichuxing, R.string.about_solvabex);
        personalMsgItem.setIconAndTitle(R.mipmap.icon_personal_msg, R.string.personal_message);
        systemMsgItem.setIconAndTitle(R.mipmap.icon_common_msg, R.string.system_notify);
        couponItem.setIconAndTitle(R.mipmap.icon_my_coupon, R.string.coupon);
        welfareRollItem.setIconAndTitle(R.mipmap.icon_my_welfare_roll, R.string.welfare_roll);
        obtainCouponItem.setItem(R.mipmap.icon_my_friend, R.string.invite_friends, true, R.string.reward_coupon, R.color.orange);

        myFriendsItem.setIconAndTitle(R.mipmap.icon_my_friends, R.string.xmpp_my_friends);
        msgRecordsItem.setIconAndTitle(R.mipmap.icon_msg_records, R.string.xmpp_msg_record);

        // Created here rather than in a field initializer because it needs mActivity, which exists
        // only once initViews has started.
        spHelper = PreferenceHelper.getInstance(mActivity, "uesrSp");
        userUtil2 = UserUtil.getInstance(mActivity);

        pubBaseDao = new PubBaseImpl(mActivity);

        loadComplaints();
        loadOwnerComplaints();

        // Registered on the activity, not on the fragment, so it stays active until onDestroy
        // unregisters it from that same activity.
        headIconReceiver = new UpdateHeadIconBroadcast();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.solvabex.besttravel.update.head.icon");
        getActivity().registerReceiver(headIconReceiver, filter);

        // Filled with the "account" key in onResume and sent with each analytics event in onClick.
        umengParams = new HashMap<>();
    }

    /**
     * Runs the DAO query on a new thread and stores whether draft 1 exists as sp_draft_1; the
     * product row in onClick reads that flag, so a tap before the thread finishes sees the
     * previous value.
     */
    private void saveDraftState() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                spHelper.putBoolean2("sp_draft_1", pubBaseDao.hasItem(1));
            }
        }).start();
    }

    /**
     * Covers both the rows that need login and those that do not; the split between them is made
     * by the first switch in onClick.
     */
    private void setClickListeners() {
        headerLayout.setOnClickListener(this);
        incomeItem.setOnClickListener(this);
        productItem.setOnClickListener(this);
        userOrderItem.setOnClickListener(this);
        shopOwnerItem.setOnClickListener(this);
        talkativeItem.setOnClickListener(this);
        clearMemItem.setOnClickListener(this);
        aboutItem.setOnClickListener(this);
        personalMsgItem.setOnClickListener(this);
        systemMsgItem.setOnClickListener(this);
        collectItem.setOnClickListener(this);
        couponItem.setOnClickListener(this);
        obtainCouponItem.setOnClickListener(this);
        welfareRollItem.setOnClickListener(this);
        myFriendsItem.setOnClickListener(this);
        msgRecordsItem.setOnClickListener(this);

        allOrderItem.setOnClickListener(this);
        receiveLayout.setOnClickListener(this);
        processingLayout.setOnClickListener(this);
        evaluateLayout.setOnClickListener(this);
        refundLayout.setOnClickListener(this);

        logoutView.setOnClickListener(this);
    }

    /**
     * Turns the stored flags into dots. A pending owner order shows the receive dot, an owner
     * refund shows the refund dot, and any of the three user order flags shows a dot on the user
     * order row. Unread chat messages show the private message dot and set pointTabFlag, which is
     * then saved and applied to the tab dot. For example, user_refund_orders true with 0 unread
     * shows the user order dot, hides the message dot and leaves the tab dot to the existing flag.
     */
    private void refreshPoints() {
        if (spHelper.getBoolean("owner_pending_orders", false)) {
            receivePointView.setVisibility(View.VISIBLE);
        } else {
            receivePointView.setVisibility(View.GONE);
        }

        if (spHelper.getBoolean("owner_refund_orders", false)) {
            refundPointView.setVisibility(View.VISIBLE);
        } else {
            refundPointView.setVisibility(View.GONE);
        }

        if (spHelper.getBoolean("user_pending_orders", false)
                || spHelper.getBoolean("user_beevaluated_orders", false)
                || spHelper.getBoolean("user_refund_orders", false)) {
            userOrderItem.showPoint();
        } else {
            userOrderItem.hidePoint();
        }

        // Asks the chat client directly instead of reading a stored flag, so the result is the
        // unread state at the moment of the call.
        if (getUnreadCount() > 0) {
            personalMsgItem.showPoint();
            pointTabFlag = true;
        } else {
            personalMsgItem.hidePoint();
        }

        spHelper.putBoolean2("point_tab_my", pointTabFlag);
        updatePointVisibility(1);
    }

    /**
     * Used for the logged-out state: it hides every dot, and passing 0 hides the tab dot without
     * reading point_tab_my, so flags left from an earlier login stay invisible.
     */
    private void resetOrderView() {
        receivePointView.setVisibility(View.GONE);
        evaluatePointView.setVisibility(View.GONE);
        refundPointView.setVisibility(View.GONE);

        userOrderItem.hidePoint();
        personalMsgItem.hidePoint();
        updatePointVisibility(0);
    }

    /**
     * Inflates the header, zoom and content layouts without a parent and hands them to the scroll
     * view; every later findViewById searches one of these views, not the fragment root. Needs
     * mScrollView bound and mActivity set beforehand.
     */
    private void findViews() {
        View headView = LayoutInflater.from(getActivity()).inflate(R.layout.include_info_head, null, false);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.include_info_content, null, false);
        View zoomView = LayoutInflater.from(getActivity()).inflate(R.layout.include_info_zoom, null, false);

        mScrollView.setHeaderView(headView);
        mScrollView.setZoomView(zoomView);
        mScrollView.setScrollContentView(contentView);

        userNameView = headView.findViewById(R.id.tv_user_name);
        authView = headView.findViewById(R.id.tv_auth);
        headImageView = headView.findViewById(R.id.iv_user_head);
        headerLayout = headView.findViewById(R.id.ll_header);

        allOrderItem = contentView.findViewById(R.id.sv_all_order);
        incomeItem = contentView.findViewById(R.id.sv_income);
        productItem = contentView.findViewById(R.id.sv_product);
        userOrderItem = contentView.findViewById(R.id.sv_user_order);
        shopOwnerItem = contentView.findViewById(R.id.sv_user_shopowner);
        collectItem = contentView.findViewById(R.id.sv_user_collect);
        talkativeItem = contentView.findViewById(R.id.sv_talkative);
        clearMemItem = contentView.findViewById(R.id.sv_clearmem);
        aboutItem = contentView.findViewById(R.id.sv_solvabex);
        personalMsgItem = contentView.findViewById(R.id.sv_personal_msg);
        systemMsgItem = contentView.findViewById(R.id.sv_common_msg);
        couponItem = contentView.findViewById(R.id.sv_user_coupon);
        obtainCouponItem = contentView.findViewById(R.id.sv_obtain_coupon);
        shopOwnerMgnLayout = contentView.findViewById(R.id.ll_shopowner_mgn);
        welfareRollItem = contentView.findViewById(R.id.welfare_roll_coupon);
        myFriendsItem = contentView.findViewById(R.id.sv_my_friends);
        msgRecordsItem = contentView.findViewById(R.id.sv_msg_records);

        receiveLayout = contentView.findViewById(R.id.ll_receive);
        processingLayout = contentView.findViewById(R.id.ll_processing);
        evaluateLayout = contentView.findViewById(R.id.ll_evaluate);
        refundLayout = contentView.findViewById(R.id.ll_refund);

        receivePointView = contentView.findViewById(R.id.iv_receive_point);
        evaluatePointView = contentView.findViewById(R.id.iv_evaluate_point);
        refundPointView = contentView.findViewById(R.id.iv_refund_point);

        logoutView = contentView.findViewById(R.id.tv_logout);

        // This is why initViews has to set mActivity before calling findViews.
        tabPointView = mActivity.getPointView();

        mScrollView.setListener(this);

        // DensityUtil converts 65dp to pixels here, so the decode size follows the screen density
        // at the time the options are built.
        avatarOptions = new ImageOptions.Builder()
                .setIgnoreGif(false)
                .setSize(DensityUtil.dip2px(65), DensityUtil.dip2px(65))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setCircular(true)
                .build();
    }

    /**
     * Fetches the account profile and copies its fields into UserUtil. On success it clears
     * pointTabFlag, asks for owner counts only when shop_status is 1 and for user counts always,
     * then calls onResume, which starts the same count requests again. Errors are ignored and
     * leave the stored profile as it was.
     */
    private void loadAccountInfo() {
        HashMap<String, Object> params = new HashMap<>(1);
        params.put("username", "");
        HttpRequestUtils.postWithCommonParams("http://www.tripshop.example/index.php?m=Wx&c=account&a=accountbase", params, new RequestCallBack<AccountBase>() {
            public void handleAccountBase(AccountBase accountBase) {
                if (accountBase.status == ResultCode.SUCCESS_CODE) {
                    userUtil2.saveUid(accountBase.data.uid);
                    userUtil2.saveShopStatus(accountBase.data.shop_status);
                    userUtil2.saveNiceName(accountBase.data.name);
                    userUtil2.saveBirthday(accountBase.data.birthday);
                    userUtil2.saveEmail(accountBase.data.email);
                    userUtil2.savePhone(accountBase.data.phone);
                    // Gender "1" is saved as 男 and any other non-empty value as 女; an empty or
                    // null gender leaves the stored sex unchanged.
                    if (!TextUtils.isEmpty(accountBase.data.gender)) {
                        if (accountBase.data.gender.equals("1")) {
                            userUtil2.saveSex("男");
                        } else {
                            userUtil2.saveSex("女");
                        }
                    }
                    userUtil2.saveUuid(accountBase.data.uuid);
                    userUtil2.saveHxPwd(accountBase.data.hx_pwd);

                    pointTabFlag = false;
                    if (1 == accountBase.data.shop_status) {
                        loadOwnerOrderCount();
                        loadUserOrderCount();
                    } else {
                        loadUserOrderCount();
                    }
                    onResume();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onSuccess(AccountBase result) {
                handleAccountBase(result);
            }

        });
    }

    /**
     * Downloads one base-data list and caches it as JSON in "sp_complaint" with its update_time.
     * The stored time decides the query: 0 or less sends no update_time, 1 sends "2", and 1500
     * sends "1500". The reply is cached only when its update_time is greater than the stored one,
     * so an equal or older reply keeps the existing cache.
     */
    private void loadComplaints() {
        final PreferenceHelper helper = PreferenceHelper.getInstance(getActivity(), "sp_complaint");
        Map<String, String> params = new HashMap<>(1);
        final int updateTime = helper.getInt("sp_complaint_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", updateTime + "");
        }
        HttpRequestUtils.getWithQuery("http://www.tripshop.example/index.php?m=api&c=Hotel&a=baseData&pid=206", params, new RequestCallBack<OrderComplaint>() {
            public void handleComplaint(OrderComplaint orderComplaint) {
                super.onSuccess(orderComplaint);
                // A reply without a data object skips both writes, and the old time and JSON stay
                // in place.
                if (orderComplaint.data != null && orderComplaint.data.update_time > updateTime) {
                    Gson gson = new Gson();
                    helper.putLong2("sp_complaint_update_time", orderComplaint.data.update_time);
                    helper.putString2("sp_complaint_result", gson.toJson(orderComplaint));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(OrderComplaint result) {
                handleComplaint(result);
            }
        });
    }

    /**
     * Same flow as loadComplaints, but with its own preference file, keys and query, so the owner
     * list keeps its own timestamp and cache.
     */
    private void loadOwnerComplaints() {
        final PreferenceHelper helper = PreferenceHelper.getInstance(getActivity(), "sp_owner_complaint");
        Map<String, String> params = new HashMap<>(1);
        final int updateTime = helper.getInt("sp_owner_complaint_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", updateTime + "");
        }
        HttpRequestUtils.getWithQuery("http://www.tripshop.example/index.php?m=api&c=Hotel&a=baseData&pid=227", params, new RequestCallBack<OrderComplaint>() {
            public void handleComplaint(OrderComplaint orderComplaint) {
                super.onSuccess(orderComplaint);
                if (orderComplaint.data != null && orderComplaint.data.update_time > updateTime) {
                    Gson gson = new Gson();
                    helper.putLong2("sp_owner_complaint_update_time", orderComplaint.data.update_time);
                    helper.putString2("sp_owner_complaint_result", gson.toJson(orderComplaint));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(OrderComplaint result) {
                handleComplaint(result);
            }
        });
    }

    /**
     * isAdded stops an activity from being started while the fragment is detached, when
     * getActivity would return null.
     */
    private void openPrivateConversation() {
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), PrivateConversationActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Adds up the unread counts of every conversation that holds at least one message;
     * conversations with an empty message list are skipped. Three such conversations with 2, 0 and
     * 5 unread give 7. An empty conversation map returns 0 at once.
     */
    private int getUnreadCount() {
        int unReadCount = 0;
        Map<String, EMConversation> conversations = EMClient.getInstance().chatManager().getAllConversations();
        if (!conversations.isEmpty()) {
            List<Pair<Long, EMConversation>> sortList = new ArrayList<>();
            // The map's own lock is held only while the pairs are copied out; the unread counts
            // are added up after the lock is released.
            synchronized (conversations) {
                for (EMConversation conversation : conversations.values()) {
                    if (conversation.getAllMessages().size() != 0) {
                        sortList.add(new Pair<>(conversation.getLastMessage().getMsgTime(), conversation));
                    }
                }
            }
            for (Pair<Long, EMConversation> item : sortList) {
                unReadCount += item.second.getUnreadMsgCount();
            }
        }
        return unReadCount;
    }

    /**
     * Starts the chat logout and the server logout as asynchronous calls and, without waiting for
     * either, clears notifications, unregisters push, logs the local user out, closes DbManager2,
     * clears the session and disconnects the shared connection. It then redraws the screen.
     * registerDevice runs only once the server logout succeeds.
     */
    private void logout() {
        EaseUI.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                TraceLogger.logInfo("退出成功");
            }

            @Override
            public void onError(int i, String s) {
                TraceLogger.logError("退出失败-code：" + i + "-message:" + s);
            }

            @Override
            public void onProgress(int i, String s) {

            }
        });

        HttpRequestUtils.getWithQuery("http://www.tripshop.example/index.php?m=Wx&c=Login&a=logOut", (Map<String, String>) null, new RequestCallBack<String>() {
            public void onLogoutSuccess(String result) {
                registerDevice();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                onLogoutSuccess(result);
            }
        });
        clearNotifications();
        XGPushManager.unregisterPush(mActivity.getApplicationContext());
        UserUtil.getInstance(mActivity.getApplicationContext()).logout();
        DbManager2.getInstance(mActivity.getApplicationContext()).close();
        AppSessionManager.getInstance().clear();
        AppApplication.connection.disconnect();
        // Set to null after disconnecting, so other code reading AppApplication.connection can
        // tell that no live connection remains.
        AppApplication.connection = null;
        // Redraws the screen after the local user state was cleared by the calls above.
        onResume();
    }

    /**
     * Posts the request headers as its parameters and only logs the outcome; nothing in the
     * fragment changes either way.
     */
    private void registerDevice() {
        HttpRequestUtils.postWithCommonParams("http://www.tripshop.example/index.php?m=api&c=Start&a=registerDevice", RequestHeaders.getHeaders(mActivity.getApplicationContext()), new RequestCallBack<SafetyCertificationBean>() {
            public void handleSafetyCertification(SafetyCertificationBean safetyCertificationBean) {
                if (safetyCertificationBean.status == ResultCode.SUCCESS_CODE) {
                    TraceLogger.logInfo("安全认证通过");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                TraceLogger.logError("安全认证失敗");
            }

            @Override
            public void onSuccess(SafetyCertificationBean result) {
                handleSafetyCertification(result);
            }
        });
    }

    /**
     * Clears notifications from three places: the push service, the chat notifier's counts and the
     * system NotificationManager for this app.
     */
    private void clearNotifications() {
        XGPushManager.cancelAllNotifaction(mActivity.getApplicationContext());
        EaseUI.getInstance().getNotifier().reset();
        NotificationManager manager = (NotificationManager) mActivity.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancelAll();
    }

    /**
     * Only a logged-in user triggers loadAccountInfo; otherwise nothing is loaded here.
     */
    @Override
    public void initDb() {
        if (userUtil2.isLogin()) {
            loadAccountInfo();
        }
    }

    /**
     * A show value above 0 makes the tab dot follow the stored point_tab_my flag; 0 or less always
     * hides it. The view changes only when its state differs, and a dot that is INVISIBLE is left
     * alone. Example: show 1, point_tab_my false and the dot VISIBLE sets it to GONE.
     */
    public void updatePointVisibility(int show) {
        if (show > 0) {
            boolean showPoint = spHelper.getBoolean("point_tab_my", false);
            if (showPoint) {
                if (tabPointView.getVisibility() == View.GONE) {
                    tabPointView.setVisibility(View.VISIBLE);
                }
            } else {
                if (tabPointView.getVisibility() == View.VISIBLE) {
                    tabPointView.setVisibility(View.GONE);
                }
            }
        } else {
            if (tabPointView.getVisibility() == View.VISIBLE) {
                tabPointView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tab_fragment__my;
    }

    /**
     * When the tab becomes visible, posts 0x2002 with arg1 1 if chat has unread messages and 0
     * otherwise, so the handler updates the message row and the tab dot on a later pass of the
     * looper; hiding the tab does nothing.
     */
    public void updateHiddenState(boolean hidden) {
        LogUtils.info(TAG, hidden + "");
        if (!hidden) {
            Message msg = new Message();
            msg.what = 0x2002;
            if (getUnreadCount() > 0) {
                msg.arg1 = 1;
            } else {
                msg.arg1 = 0;
            }
            handler.sendMessage(msg);
        }
    }

    /**
     * The order matters: mActivity must be set before findViews reads the tab dot from it, the
     * views must exist before listeners and initData use them, and initData creates the helpers
     * that later methods need.
     */
    @Override
    protected void initViews() {
        mActivity = (MainActivity) getActivity();
        findViews();
        setClickListeners();
        initData();
        TraceLogger.logInfo("privateMessageUnreadCount:" + getUnreadCount());
    }

    /**
     * Turns the three user counts into booleans: each count above zero stores true and sets
     * pointTabFlag, and zero or less stores false. A non-success status or null data leaves the
     * stored flags unchanged. Example: pendingOrders 2, beEvaluated 0 and refund 0 store true,
     * false and false, which shows the user order dot.
     */
    protected void loadUserOrderCount() {
        HashMap<String, String> params = new HashMap<>();
        HttpRequestUtils.getWithQuery("http://www.tripshop.example/index.php?m=Api&c=user&a=order_user_count", params, new RequestCallBack<OrderCount>() {
            public void handleOrderCount(OrderCount orderCount) {
                super.onSuccess(orderCount);
                if (orderCount.status == ResultCode.SUCCESS_CODE) {
                    OrderCount.Data data = orderCount.data;
                    if (data != null) {
                        if (data.pendingOrders > 0) {
                            spHelper.putBoolean2("user_pending_orders", true);
                            pointTabFlag = true;
                        } else {
                            spHelper.putBoolean2("user_pending_orders", false);
                        }
                        if (data.beEvaluated > 0) {
                            spHelper.putBoolean2("user_beevaluated_orders", true);
                            pointTabFlag = true;
                        } else {
                            spHelper.putBoolean2("user_beevaluated_orders", false);
                        }

                        if (data.refund > 0) {
                            spHelper.putBoolean2("user_refund_orders", true);
                            pointTabFlag = true;
                        } else {
                            spHelper.putBoolean2("user_refund_orders", false);
                        }
                        // refreshPoints writes this key again, after possibly adding the
                        // unread-message case to pointTabFlag.
                        spHelper.putBoolean2("point_tab_my", pointTabFlag);
                        refreshPoints();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(OrderCount result) {
                handleOrderCount(result);
            }
        });

    }

    /**
     * Owner version of the user loader: pendingOrders and refund become owner_pending_orders and
     * owner_refund_orders, and beEvaluated is not read. Both loaders only ever set the shared
     * pointTabFlag to true, so whichever answers second saves the combined result.
     */
    protected void loadOwnerOrderCount() {
        HashMap<String, String> params = new HashMap<>();
        HttpRequestUtils.getWithQuery("http://www.tripshop.example/index.php?m=Api&c=shopOwner&a=order_owner_count", params, new RequestCallBack<OrderCount>() {
            public void handleOrderCount(OrderCount orderCount) {
                super.onSuccess(orderCount);
                if (orderCount.status == ResultCode.SUCCESS_CODE) {
                    OrderCount.Data data = orderCount.data;
                    if (data != null) {
                        if (data.pendingOrders > 0) {
                            spHelper.putBoolean2("owner_pending_orders", true);
                            pointTabFlag = true;
                        } else {
                            spHelper.putBoolean2("owner_pending_orders", false);
                        }
                        if (data.refund > 0) {
                            spHelper.putBoolean2("owner_refund_orders", true);
                            pointTabFlag = true;
                        } else {
                            spHelper.putBoolean2("owner_refund_orders", false);
                        }
                        spHelper.putBoolean2("point_tab_my", pointTabFlag);
                        refreshPoints();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(OrderCount result) {
                handleOrderCount(result);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code R.id.sv_user_shopowner clears the right-hand text of the shop-owner
            // row; any other code is ignored.
            case R.id.sv_user_shopowner: {
                shopOwnerItem.setRightText("");
            }
            break;
            default:
                break;
        }
    }

    /**
     * Two passes over the same id. The first sends a logged-out user to LoginActivity and returns
     * for the listed rows, and the second opens the matching screen. Rows that are not listed,
     * such as the order shortcuts, income, cache, about and logout, skip the login check.
     */
    @Override
    public void onClick(View v) {
        //以下条目需要先登录
        switch (v.getId()) {
            case R.id.sv_user_shopowner://商家认证页面
            case R.id.sv_personal_msg://个人消息
            case R.id.sv_msg_records://消息记录
            case R.id.sv_obtain_coupon://优惠券获取页面
            case R.id.sv_talkative://巧舌商品
            case R.id.sv_product:
            case R.id.sv_common_msg://系统消息
            case R.id.sv_user_coupon:
            case R.id.welfare_roll_coupon://福利券
            case R.id.sv_user_collect://我的收藏页面
            case R.id.ll_header://我的基本信息
            case R.id.sv_my_friends://我的好友
            case R.id.sv_user_order:
                if (!userUtil2.isLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                break;
            default:
                break;
        }
        switch (v.getId()) {
            // Opens the owner orders with order_status 4; the four shortcuts below use 0 to 3 for
            // the same screen.
            case R.id.sv_all_order: {
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("is_shop_owner", true);
                intent.putExtra("order_status", 4);
                startActivity(intent);
            }
            break;
            case R.id.ll_receive: {
                MobclickAgent.onEvent(getActivity(), "my_shop_owner_order_receive", umengParams);
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("is_shop_owner", true);
                intent.putExtra("order_status", 0);
                startActivity(intent);
            }
            break;
            case R.id.ll_processing: {
                MobclickAgent.onEvent(getActivity(), "my_shop_owner_order_processing", umengParams);
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("is_shop_owner", true);
                intent.putExtra("order_status", 1);
                startActivity(intent);
            }
            break;
            case R.id.ll_evaluate: {
                MobclickAgent.onEvent(getActivity(), "my_shop_owner_order_evaluate", umengParams);
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("is_shop_owner", true);
                intent.putExtra("order_status", 2);
                startActivity(intent);
            }
            break;
            case R.id.ll_refund: {
                MobclickAgent.onEvent(getActivity(), "my_shop_owner_order_refund", umengParams);
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("is_shop_owner", true);
                intent.putExtra("order_status", 3);
                startActivity(intent);
            }
            break;
            case R.id.tv_right:
                openPrivateConversation();
                break;
            case R.id.sv_product: {
                // Either draft flag opens the draft list. This class writes only sp_draft_1,
                // through saveDraftState, and only reads sp_draft_2.
                if (spHelper.getBoolean("sp_draft_1", false) || spHelper.getBoolean("sp_draft_2", false)) {
                    startActivity(new Intent(getActivity(), MyPubProductsActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MyProductsActivity.class));
                }
            }
            break;
            case R.id.sv_income:
                startActivity(new Intent(mActivity, MyIncomeActivity.class));
                break;
            // User orders reuse MyOrderActivity with is_shop_owner false, opening at order_status
            // 0.
            case R.id.sv_user_order: {
                MobclickAgent.onEvent(getActivity(), "my_user_order", umengParams);
                Intent intent = new Intent(mActivity, MyOrderActivity.class);
                intent.putExtra("order_status", 0);
                intent.putExtra("is_shop_owner", false);
                startActivity(intent);
            }
            break;
            case R.id.sv_user_coupon:
                startActivity(new Intent(mActivity, CouponListActivity.class));
                break;
            case R.id.sv_user_collect:
                startActivity(new Intent(mActivity, MyCollectActivity.class));
                break;
            case R.id.sv_user_shopowner: {
                Intent intent = new Intent(mActivity, ShopownerVerifyActivity.class);
                mActivity.startActivity(intent);
            }
            break;
            case R.id.sv_talkative: {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + "400-0000-000");
                intent.setData(data);
                startActivity(intent);
            }
            break;
            case R.id.sv_clearmem:
                // prepare runs first, then the size of the cache directory is shown on the row; a
                // failure only prints a stack trace and leaves the text as it was.
                CacheUtil.prepare(getActivity().getApplicationContext());
                try {
                    String totalCacheSize = CacheUtil.getCacheSize(getActivity().getApplicationContext().getCacheDir());
                    clearMemItem.setRightText(totalCacheSize);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.sv_solvabex:
                startActivity(new Intent(getActivity(), AboutSolvaBexActivity.class));
                break;
            case R.id.tv_logout:
                logout();
                break;
            case R.id.sv_common_msg:
                startActivity(new Intent(mActivity, AppNotificationAcitivity.class));
                break;
            case R.id.welfare_roll_coupon://福利券页面
                startActivity(new Intent(mActivity, WelfareRollActivity.class));
                break;
            case R.id.sv_obtain_coupon://发放优惠券页面
                startActivity(new Intent(mActivity, ObtainCouponActivity.class));
                break;
            case R.id.sv_personal_msg: //私人消信息
                startActivity(new Intent(mActivity, PrivateConversationActivity.class));
                break;
            case R.id.sv_my_friends: {//我的好友
                startActivity(new Intent(mActivity, MyFriendsActivity.class));
            }
            break;
            case R.id.sv_msg_records: {//消息记录
                startActivity(new Intent(mActivity, MsgRecordActivity.class));
            }
            break;
            case R.id.ll_header: {
                if (userUtil2.isLogin()) {
                    Intent intent = new Intent(mActivity, UserInfoEditManagerActivity.class);
                    mActivity.startActivity(intent);
                } else {
                    Intent intent = new Intent(mActivity, LoginActivity.class);
                    mActivity.startActivity(intent);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Unregisters from the activity because initData registered there; the null check covers a
     * fragment destroyed before initData ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headIconReceiver != null)
            getActivity().unregisterReceiver(headIconReceiver);
    }

    /**
     * Switching tabs shows or hides this fragment without resuming it, so the message dot is
     * refreshed here through updateHiddenState.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateHiddenState(hidden);
    }

    /**
     * Redraws by login and shop status. Status 1 shows the owner rows and the auth label and loads
     * the owner counts. Status 2 hides them and marks verification as in progress, and any other
     * status hides them as for a plain user. Logged-in users always reload the user counts and the
     * avatar, while logged-out users get their dots cleared and default texts. Cache size and
     * draft state refresh every time. Besides the framework, the account handler, the handler's
     * refresh message and logout also call this method.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.info(TAG, "onResume");
        if (userUtil2.isLogin()) {
            // Cleared before the loaders start, so their new answers decide the tab dot instead of
            // older results.
            pointTabFlag = false;
            if (userUtil2.getShopStatus() == 1) {
                productItem.setVisibility(View.VISIBLE);
                incomeItem.setVisibility(View.VISIBLE);
                shopOwnerMgnLayout.setVisibility(View.VISIBLE);

                shopOwnerItem.setItem(R.mipmap.icon_my, R.string.shopowner_material, true, R.string.already_authentication, R.color.orange);
                authView.setVisibility(View.VISIBLE);

                loadOwnerOrderCount();
                // getString needs an attached fragment, which is why isAdded is checked first.
                if (isAdded())
                    authView.setText(getString(R.string.already_authentication));
            } else if (userUtil2.getShopStatus() == 2) {
                productItem.setVisibility(View.GONE);
                incomeItem.setVisibility(View.GONE);
                shopOwnerMgnLayout.setVisibility(View.GONE);

                shopOwnerItem.setItem(R.mipmap.icon_my, R.string.shopowner_material, true, R.string.authentication_processing, R.color.orange);
                authView.setVisibility(View.GONE);

            } else {
                productItem.setVisibility(View.GONE);
                incomeItem.setVisibility(View.GONE);
                shopOwnerMgnLayout.setVisibility(View.GONE);

                shopOwnerItem.setItem(R.mipmap.icon_my, R.string.shopowner_material, true, R.string.my_have_resource, R.color.orange);
                authView.setVisibility(View.GONE);
            }

            loadUserOrderCount();

            x.image().bind(headImageView, userUtil2.getHeadImage(), avatarOptions);
            userNameView.setText(userUtil2.getNiceName());
            // Analytics events from onClick carry the uid, or the fixed account string set in the
            // logged-out branch.
            umengParams.put("account", userUtil2.getUid());
            logoutView.setVisibility(View.VISIBLE);
        } else {
            resetOrderView();
            productItem.setVisibility(View.GONE);
            incomeItem.setVisibility(View.GONE);
            shopOwnerMgnLayout.setVisibility(View.GONE);

            shopOwnerItem.setItem(R.mipmap.icon_order, R.string.shop_owner, true, R.string.my_have_resource, R.color.orange);
            authView.setVisibility(View.GONE);

            userNameView.setText(R.string.my_login);
            headImageView.setImageResource(R.drawable.icon_user);
            umengParams.put("account", "tripshop");
            logoutView.setVisibility(View.GONE);
        }
        try {
            String totalCacheSize = CacheUtil.getCacheSize(getActivity().getApplicationContext().getCacheDir());
            clearMemItem.setRightText(totalCacheSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Updates sp_draft_1 in the background, so the next tap on the product row picks the right
        // screen.
        saveDraftState();
    }

    /**
     * For a logged-in user, schedules three redraws at 300, 700 and 1200 ms after the broadcast,
     * each running onResume through the handler; the handler drops the pending ones once the tab
     * is hidden.
     */
    public class UpdateHeadIconBroadcast extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter in initData admits only this action, so getAction is non-null and matches
            // here.
            if (intent.getAction().equals("com.solvabex.besttravel.update.head.icon")) {
                if (userUtil2.isLogin()) {
                    handler.sendEmptyMessageDelayed(0x2001, 300);
                    handler.sendEmptyMessageDelayed(0x2001, 700);
                    handler.sendEmptyMessageDelayed(0x2001, 1200);
                }
            }
        }
    }
}
