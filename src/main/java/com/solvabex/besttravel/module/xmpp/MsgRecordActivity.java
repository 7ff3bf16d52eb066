/*
 * Lists the signed-in user's stored chat sessions and lets the user open or delete one. initData
 * builds the adapter and DAOs, registers a broadcast receiver and calls loadSessions. That method
 * reads the sessions on a worker thread and posts handler message 1, which publishes them on the
 * main thread. Opening a chat records the row in selectedPosition so that onResume can zero its
 * unread count. Deleting removes the row's stored messages, its session record and the row itself.
 * Each "xmpp_action_add_friend" broadcast reloads the whole list.
 */
package com.solvabex.besttravel.module.xmpp;

import app.core.XmppConstants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.db.SessionDao;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.user.countryCode.view.DividerItemDecoration;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.adapter.RecordAdapter;

import app.db2.AvatarLoader;
import app.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Roster;

public class MsgRecordActivity extends MyBaseActivity
    implements RecordAdapter.OnRecordActionListener {

    private static final String LOG_TAG = MsgRecordActivity.class.getSimpleName();
    private RecyclerView        recyclerView;
    private SwipeRefreshLayout  refreshLayout;
    private RecordAdapter       adapter;
    private SessionRefreshReceiver refreshReceiver;
    private SessionDao             sessionDao;
    private ChatMsgDao             chatMsgDao;
    /**
     * Each load replaces this list as a whole. Its indexes must match the adapter's rows, because
     * onDelete, onItemClick and onResume all address both by the same position.
     */
    private List<Session>          sessionList = new ArrayList<>();
    private UserUtil               userUtil;
    /**
     * Holds -1 when no row is selected. Otherwise it holds the row last opened through
     * onItemClick, which onResume uses to clear that row's unread count.
     */
    private int selectedPosition = -1;
    private ImageView emptyView;

    private void initRefreshLayout() {

        // Pulling down only stops the spinner and reloads nothing. The list is refreshed only by
        // the broadcast receiver and the first load in initData.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    private void registerRefreshReceiver() {
        refreshReceiver = new SessionRefreshReceiver();
        // Any broadcast with this action reloads every session. The matching unregisterReceiver
        // call is in onDestroy.
        IntentFilter filter = new IntentFilter("xmpp_action_add_friend");
        registerReceiver(refreshReceiver, filter);
    }

    private void loadSessions() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The query runs off the main thread, and the handler applies its result. Message
                // 1 is the only code that hides the loading view and hands the list to the
                // adapter.
                sessionList = sessionDao.findSessions(userUtil.getUid());
                handler.sendEmptyMessage(1);
            }
        }).start();
    }
    private void updateEmptyView() {
        LogUtils.info(LOG_TAG, "mSessionList = " + sessionList.size());
        // The placeholder image shows only when the list is empty, for example after the last
        // session is deleted.
        if (sessionList.size() > 0) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override protected int getLayoutId() {
        return R.layout.activity_xmpp_msg_record;
    }

    @Override protected void initView() {
        super.initView();
        setTitleText(R.string.xmpp_msg_record);
        initTitleBar();
        recyclerView = (RecyclerView) findViewById(R.id.rv_msg_record);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.srl);
        emptyView = (ImageView) findViewById(R.id.emptyView);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
            0, R.drawable.country_code_item_deviderline));
        initRefreshLayout();
    }

    @Override protected void initData() {
        super.initData();
        adapter = new RecordAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        sessionDao = new SessionDao(this);
        chatMsgDao = new ChatMsgDao(this);
        userUtil = UserUtil.getInstance(this);
        registerRefreshReceiver();
        showLoading(true);
        loadSessions();
    }

    @Override public void onDelete(int position) {
        // The conversation's messages are deleted by the session's from/to pair while the session
        // is still in the list. The get calls must run before sessionList.remove, or they would
        // read the next row.
        chatMsgDao.deleteConversation(sessionList.get(position).getFrom(),
            sessionList.get(position).getTo());
        sessionDao.deleteSession(sessionList.get(position));
        // The adapter row and the list entry are removed at the same index so the two stay aligned
        // for later clicks and deletes.
        adapter.removeSession(position);
        sessionList.remove(position);
        selectedPosition = -1;
        updateEmptyView();
    }

    @Override public void onItemClick(int position) {
        // The row is recorded before the connection check, so onResume zeroes its unread count
        // even when the method returns early and no chat opens.
        this.selectedPosition = position;
        Intent intent= new Intent(this,ChatActivity.class);
        String user = sessionList.get(position).getFrom();

        if(AppApplication.connection == null ){
            Intent service= new Intent(this, MsfService.class);
            startService(service);
            ToastUtils.showToast(this, "服务正在启动,请稍后重试！");
            return;
        }else{
            Roster roster = AppApplication.connection.getRoster();
            // A bare user id gets the domain suffix appended, giving the roster JID needed to look
            // up the remark. An id that already has the suffix is passed without a remark.
            if(!user.contains(XmppConstants.domainSuffix)){
                String nickName = AvatarLoader.getRemark(roster, user+XmppConstants.domainSuffix);
                intent.putExtra("xmpp_param_remark", nickName);
            }
            intent.putExtra("xmpp_param_user",user);
            startActivity(intent);
        }

    }

    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Message 1 means a load has finished. selectedPosition is reset because the reloaded
            // list can order its rows differently.
            switch (msg.what){
                case 1:
                    dismissLoading(true);
                    selectedPosition = -1;
                    updateEmptyView();
                    adapter.setSessions(sessionList);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the receiver registered in initData.
        unregisterReceiver(refreshReceiver);
    }

    /**
     * adapter is null until initData has run. selectedPosition is reset only when a row is deleted
     * or the list reloads, so until then each later resume sets the same row's unread count to "0"
     * again.
     */
    @Override protected void onResume() {
        super.onResume();
        if (selectedPosition >= 0 && adapter != null) {
            sessionList.get(selectedPosition).setNotReadCount("0");
            adapter.notifyItemChanged(selectedPosition);
        }
    }

    /**
     * Reacts to every matching broadcast the same way, by reloading the whole list, and ignores
     * the intent's extras.
     */
    class SessionRefreshReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            loadSessions();
        }
    }

}
