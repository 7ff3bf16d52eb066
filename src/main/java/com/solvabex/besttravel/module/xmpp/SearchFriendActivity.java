/*
 * Searches XMPP users by a typed keyword and lists the matches. The search button refreshes the
 * roster and starts a worker thread. That thread stores the AvatarLoader results in the sessions
 * field, then posts message 1 for a non-empty list or -1 for an empty one. The handler runs on the
 * thread that built the activity, filters the list and hands it to the adapter. The other two
 * buttons only open the friends and message-record screens. initData relies on resultList having
 * been assigned in initViews.
 */
package com.solvabex.besttravel.module.xmpp;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.user.countryCode.view.DividerItemDecoration;
import com.solvabex.besttravel.module.xmpp.adapter.FastScrollAdapter;

import app.db2.AvatarLoader;

import app.callback.xmpp.SessionCallback;

import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.Roster;

public class SearchFriendActivity extends MyBaseActivity implements SessionCallback {
    private static final String TAG = SearchFriendActivity.class.getSimpleName();

    private EditText searchEdit;
    private Button searchButton, recordButton;
    private Button testButton;
    private RecyclerView resultList;
    private LinearLayoutManager layoutManager;
    private FastScrollAdapter adapter;

    /**
     * Written by the search thread before it posts a message, and read by the handler afterwards;
     * each search replaces the whole list.
     */
    private List<Session> sessions;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xmpp_search_friend;
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchEdit = (EditText) findViewById(R.id.et_search_friend);
        searchButton = (Button) findViewById(R.id.btn_search_friend);
        recordButton = (Button) findViewById(R.id.btn_record);
        testButton = (Button) findViewById(R.id.btn_test);
        resultList = (RecyclerView) findViewById(R.id.rv_search_result);
        layoutManager = new LinearLayoutManager(this);
        resultList.setLayoutManager(layoutManager);
        resultList.addItemDecoration(new DividerItemDecoration(this, 0, R.drawable.country_code_item_deviderline));
        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();
        // The adapter reports back through onSession, so this activity is set as its callback
        // before the adapter is attached to the list.
        adapter = new FastScrollAdapter(this);
        adapter.setCallback(this);
        resultList.setAdapter(adapter);
    }

    private void bindListeners() {
        searchButton.setOnClickListener(this);
        testButton.setOnClickListener(this);
        recordButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Base handling runs first; only the three ids registered in bindListeners are handled
        // below, and any other id falls through the switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_search_friend:
                if (!TextUtils.isEmpty(searchEdit.getText().toString())) {
                    // Only a non-empty field triggers the roster refresh. The typed text is then
                    // used as the search keyword.
                    AvatarLoader.refreshRoster(AppApplication.connection.getRoster());
                    searchUsers(searchEdit.getText().toString());
                }
                break;
            case R.id.btn_test:
                startActivity(new Intent(this, MyFriendsActivity.class));
                break;
            case R.id.btn_record:
                startActivity(new Intent(this, MsgRecordActivity.class));
                break;
        }
    }

    /**
     * Created with no Looper argument, so it binds to the looper of the thread that constructs the
     * activity; the worker threads use it to get their results back onto that thread.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every reply closes the dialog opened in searchUsers, whichever result code arrives.
            dismissLoadingDialog();
            switch (msg.what) {
                case 1:
                    String user = PreferenceHelper.getInstance(SearchFriendActivity.this).getString("xmpp_sp_user");
                    // 从结果中去掉当前登录的用户
                    Iterator<Session> iterator = sessions.iterator();
                    while (iterator.hasNext()) {
                        Session s = iterator.next();
                        LogUtils.info(TAG, "Session = " + s.getFrom());
                        if (s.getFrom().equals(user)) {
                            // Removing through the iterator avoids the
                            // ConcurrentModificationException that removing from the list mid-loop
                            // would raise; the match is exact, so an entry differing in any
                            // character stays.
                            iterator.remove();
                        }
                    }
                    // If every entry was the current user, the adapter still receives the now
                    // empty list.
                    adapter.setSessions(sessions);
                    break;
                case -1:
                    ToastUtils.showToast(SearchFriendActivity.this, "未查找到相应的用户");
                    break;
            }
        }
    };

    private void searchUsers(final String keyword) {
        // The dialog cannot be cancelled, so the screen stays blocked until the handler dismisses
        // it.
        showLoadingNotCancelable();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on this worker thread because it goes through the shared XMPP connection.
                sessions = AvatarLoader.searchUsers(AppApplication.connection, keyword);
                // Example: three matches post 1 and the filtered list is shown; zero matches post
                // -1 and a toast is shown instead.
                if (sessions.size() > 0) {
                    handler.sendEmptyMessage(1);
                } else {
                    handler.sendEmptyMessage(-1);
                }
                LogUtils.info(TAG, "Size=" + sessions.size());
            }
        }).start();
    }

    /**
     * Ensures the group exists, then adds userName@ plus the value of connection.getServiceName(). Message 2 is
     * sent whatever addUser returns. An exception is only printed, so no message follows.
     */
    private void addFriend(final String userName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Roster roster = AppApplication.connection.getRoster();
                    AvatarLoader.addGroup(roster, "我的好友");

                    boolean success = AvatarLoader.addUser(roster, userName + "@" + AppApplication.connection.getServiceName(), userName, "我的好友");

                    LogUtils.info(TAG, "success=" + success);
                    handler.sendEmptyMessage(2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Sessions reported by the adapter through this callback are not acted on.
     */
    @Override
    public void onSession(Session session) {

    }
}
