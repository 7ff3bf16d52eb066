/*
 * Shows the user's XMPP roster together with pending friend requests, sorted by the first letter
 * of each display name, and acts on a row's swipe options. loadFriends reads the roster entries
 * and puts the request rows at the front of friends. It then calls fetchNickName once for each
 * row. Each callback fills in nicknames and raises the shared completedRequests counter. When the
 * counter reaches the row count, the list is sorted and a copy is posted as handler message 1 to
 * the adapter. Accepting, rejecting or withdrawing a request sends an XMPP presence packet.
 * Replies arrive as "xmpp_action_add_friend" broadcasts that clear and reload the list.
 */
package com.solvabex.besttravel.module.xmpp;

import api.ResultCode;
import app.core.XmppConstants;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonActivity;
import com.solvabex.besttravel.module.user.countryCode.view.DividerItemDecoration;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.adapter.FriendsAdapter;
import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;
import com.solvabex.besttravel.module.xmpp.bean.UserName;
import com.solvabex.besttravel.module.xmpp.utils.MsgType;
import com.solvabex.besttravel.module.xmpp.view.SideBar;
import com.solvabex.besttravel.module.xmpp.view.TouchableRecyclerView;

import app.callback.xmpp.TabSelectListener;
import rx.functions.Func1;
import pinyin.PinyinUtil;
import app.db2.AvatarLoader;
import session.AppSessionManager;
import app.util.ToastUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;

import rx.Observable;
import rx.Observer;

import rx.schedulers.Schedulers;
import rx.android.schedulers.AndroidSchedulers;

public class MyFriendsActivity extends MyBaseActivity
    implements SideBar.OnLetterTouchListener,TabSelectListener {

    private static final int REQUEST_EDIT_INFO = 111;
    private static final String TAG = MyFriendsActivity.class.getSimpleName();

    private TouchableRecyclerView  recyclerView;
    private List<MyFriendData>     friends    = new ArrayList<>();
    private FriendsAdapter         adapter;
    private FriendOperateReceiver  friendReceiver;
    private UserUtil               userUtil;
    /**
     * Formats the send time as month-day and hour:minute, for example "03-07 14:05", for outgoing
     * messages.
     */
    private SimpleDateFormat       sdf        = new SimpleDateFormat("MM-dd HH:mm");
    /**
     * Holds the user last accepted through acceptFriend, as it was passed in (possibly without the
     * domain suffix). The receiver reads it when a success code 1 arrives.
     */
    private String                 pendingUser;
    private TextView               dialogText;
    private LinearLayoutManager    layoutManager;
    /**
     * Counts finished nickname requests, both successes and errors, for the current load. Each
     * load resets it to 0 before issuing requests, and fetchNickName compares it with the row
     * count to detect the last reply.
     */
    private int completedRequests;
    /**
     * Records user-to-name pairs from successful nickname lookups. onSelectFirst uses it to
     * pre-fill the name editor.
     */
    private ArrayList<UserName> userNames;
    private SideBar sideBar;

    /**
     * Sends on a new thread. The sender JID is the signed-in uid plus the domain suffix, and the
     * message type is text.
     */
    private void sendXmppMessage(final String msg, final String toUser) {
        new Thread(new Runnable() {
            @Override public void run() {
                try {
                    // On XMPPException the stack trace is printed and a failure toast is requested
                    // from this worker thread.
                    AvatarLoader.sendMessage(AppApplication.connection, toUser, msg,
                        userUtil.getUid() + XmppConstants.domainSuffix, MsgType.text,
                        sdf.format(new Date()), null);
                } catch (XMPPException e) {
                    e.printStackTrace();
                    ToastUtils.showToast(MyFriendsActivity.this, "发送失败");
                }
            }
        }).start();
    }

    /**
     * Sends a "subscribed" presence, which approves the other user's subscription request. The
     * list is not changed here. It reloads when the broadcast with code 1 arrives and finds
     * pendingUser set.
     */
    private void acceptFriend(String user) {
        if(!TextUtils.isEmpty(user)){
            this.pendingUser = user;
            if(!user.contains(XmppConstants.domainSuffix)){
                user +=XmppConstants.domainSuffix;
            }
            // A JID is formed by appending the domain suffix when the user id lacks it. For
            // example, "42" becomes "42" plus the suffix, while an id already ending in the suffix
            // is sent as is.
            Presence response_willyou = new Presence(Presence.Type.subscribed);
            response_willyou.setTo(user);
            AppApplication.connection.sendPacket(response_willyou);
        }
    }

    /**
     * Declines a pending request with an "unsubscribed" presence. It then removes the stored
     * request under the id as passed (not the suffixed JID) and rebuilds the list at once.
     */
    private void rejectFriend(String user) {
        if(!TextUtils.isEmpty(user)){
            String jid = user;
            if(!jid.contains(XmppConstants.domainSuffix)){
                jid +=XmppConstants.domainSuffix;
            }
            Presence response_willyou = new Presence(Presence.Type.unsubscribed);
            response_willyou.setTo(jid);
            AppApplication.connection.sendPacket(response_willyou);
            //删除请求记录
            AppSessionManager.getInstance().deleteRequest(user);
            // The list must be cleared before loadFriends, because loadFriends appends to friends
            // rather than replacing it.
            clearFriends();
            loadFriends();
        }
    }

    private void findFriendViews() {
        sideBar = (SideBar) findViewById(R.id.contact_sidebar);
        dialogText = (TextView) findViewById(R.id.contact_dialog);
        recyclerView = (TouchableRecyclerView) findViewById(R.id.contact_member);

        // The side bar shows the letter being touched in this TextView.
        sideBar.setTextView(dialogText);

        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
            0, R.drawable.country_code_item_deviderline));
    }

    private void registerFriendReceiver() {
        friendReceiver = new FriendOperateReceiver();
        IntentFilter filter = new IntentFilter("xmpp_action_add_friend");
        registerReceiver(friendReceiver, filter);
    }

    /**
     * Appends to friends, so callers other than initData clear the list first. With no connection
     * it starts the messaging service, shows a toast and hides the loading view without loading
     * anything.
     */
    private void loadFriends() {
        showLoading(true);
        if(AppApplication.connection == null ){
            Intent service= new Intent(this, MsfService.class);
            startService(service);
            ToastUtils.showToast(this, "服务正在启动,请稍后重试！");
            dismissLoading(true);
            return;
        }else{
            Roster rosterData = AppApplication.connection.getRoster();
            Observable.just(rosterData)
                .switchMap(new Func1<Roster, Observable<List<RosterEntry>>>() {
                    @Override public Observable<List<RosterEntry>> call(Roster roster) {
                        return Observable.just(AvatarLoader.getEntries(roster))
                            .subscribeOn(Schedulers.io());
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<RosterEntry>>() {
                    @Override public void onCompleted() {

                    }

                    @Override public void onError(Throwable e) {

                    }

                    @Override public void onNext(List<RosterEntry> rosterEntries) {
                        LogUtils.info(TAG,"===================="+">"+rosterEntries.size());
                        // The counter is reset before any request for this load is issued, so
                        // replies from this load count from zero.
                        completedRequests=0;
                        if(rosterEntries.size()>0){
                            for (int i = 0; i < rosterEntries.size(); i++) {
                                MyFriendData friend = new MyFriendData();
                                friend.setUser(rosterEntries.get(i).getUser());
                                friend.setRemark(rosterEntries.get(i).getName());
                                friend.setFlag(0);
                                friends.add(friend);
                            }
                        }
                        List<MyFriendData> unApprovedFriends = AppSessionManager.getInstance().getUnapprovedFriends();
                        if (unApprovedFriends.size() > 0) {
                            // Request rows are inserted at index 0, ahead of the roster entries,
                            // before nicknames are fetched.
                            friends.addAll(0, AppSessionManager.getInstance().buildRequestList(unApprovedFriends));
                        }
                        // Each row issues one request and passes the current row count, so the
                        // reply that brings completedRequests to that count publishes the list.
                        // With no rows at all, message -1 only hides the loading view.
                        if(friends.size()>0){
                            for(int i=0;i<friends.size();i++){
                                    fetchNickName(friends.get(i).getUser(),friends.size());
                            }
                        }else{
                            handler.sendEmptyMessage(-1);
                        }
                    }
                });
        }

    }

    /**
     * Builds the same list as the onNext callback in loadFriends, but entirely on a new thread,
     * appending to friends the same way. The synchronized modifier covers only starting that
     * thread, not the work inside it.
     */
    private synchronized void reloadFriendsInBackground() {
        showLoading(true);
        new Thread(new Runnable() {
            @Override public void run() {
                if(AppApplication.connection == null ){
                    Intent service= new Intent(MyFriendsActivity.this, MsfService.class);
                    startService(service);
                    ToastUtils.showToast(MyFriendsActivity.this, "服务正在启动,请稍后重试！");
                    return;
                }else{
                    Roster  roster=AppApplication.connection.getRoster();
                    List<RosterEntry> rosterEntries = AvatarLoader.getEntries(roster);
                    completedRequests = 0;
                    if(rosterEntries.size()>0){
                        for (int i = 0; i < rosterEntries.size(); i++) {
                            MyFriendData friend = new MyFriendData();
                            friend.setUser(rosterEntries.get(i).getUser());
                            friend.setRemark(rosterEntries.get(i).getName());
                            friend.setFlag(0);
                            friends.add(friend);
                        }
                    }
                    List<MyFriendData> unApprovedFriends = AppSessionManager.getInstance().getUnapprovedFriends();
                    if (unApprovedFriends.size() > 0) {

                        friends.addAll(0, AppSessionManager.getInstance().buildRequestList(unApprovedFriends));
                    }
                    if(friends.size()>0){

                        for(int i=0;i<friends.size();i++){
                            fetchNickName(friends.get(i).getUser(),friends.size());
                        }

                    }else{
                        handler.sendEmptyMessage(-1);
                    }
                }
            }
        }).start();
    }

    /**
     * The cleared list is pushed to the adapter at once, so the old rows vanish while the reload
     * runs. An already empty list is left alone.
     */
    private void clearFriends() {
        if (friends != null && friends.size() > 0) {
            friends.clear();
            adapter.setFriends(friends);
        }
    }

    @Override public void onTouchingLetterChanged(String s) {
        if (adapter != null) {
            adapter.closeOpenItems();
        }
        // getPositionForChar returns -1 when no row carries that letter, and then the list does
        // not scroll.
        int pos = adapter.getPositionForChar(s.charAt(0));
        if (pos != -1) {
            recyclerView.getLayoutManager().scrollToPosition(pos);
        }
    }

    @Override protected int getLayoutId() {
        return R.layout.activity_xmpp_my_friends;
    }

    @Override protected void initView() {
        super.initView();
        findFriendViews();

    }

    @Override protected void initData() {
        super.initData();
        showRightIcon(R.mipmap.icon_xmpp_add_friend);
        setTitleText(R.string.xmpp_my_friends);
        // Created before loadFriends, because nickname callbacks add to this list.
        userNames= new ArrayList<>();

        adapter = new FriendsAdapter(this);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);

        userUtil = UserUtil.getInstance(this);
        registerFriendReceiver();
        loadFriends();

        // The side bar gets its own listener rather than this activity. It scrolls with offset 0
        // so the first row for the touched letter sits at the top of the list.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnLetterTouchListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                char c = s.charAt(0);
                int position = adapter.getPositionForChar(c);
                if (position != -1) {
                    layoutManager.scrollToPositionWithOffset(position,0);
                }
            }
        });
    }

    @Override public void onSelectFirst(int position) {
        LogUtils.info(TAG, "更新好友信息");
        Intent intent = new Intent(this, InformationSetActivity.class);
        // Passes the full user id. The loop below adds "uname" from the stored names. Entries
        // build up over reloads, so several can match, and the last match decides the extra.
        intent.putExtra("uid",friends.get(position).getUser());
        for(int i=0;i<userNames.size();i++){
            if(friends.get(position).getUser().equals(userNames.get(i).getUser())){
                intent.putExtra("uname",userNames.get(i).getName());
            }
        }
        startActivityForResult(intent,REQUEST_EDIT_INFO);

    }

    @Override public void onSelectSecond(int position) {
        LogUtils.info(TAG, "打开个人主页");
        Intent inent = new Intent(this,MgnPersonActivity.class);
        String user = friends.get(position).getUser();
        if(user.contains(XmppConstants.domainSuffix)){
            // The domain suffix is cut from the last place it occurs, leaving the bare id that the
            // profile screen receives as "id".
            user = user.substring(0,user.lastIndexOf(XmppConstants.domainSuffix));
        }
        inent.putExtra("id",user);
        startActivity(inent);


    }

    @Override public void onSelectThird(int position) {
        LogUtils.info(TAG, "发送消息");
        Intent intent = new Intent(this, ChatActivity.class);
        // The chat screen gets the full user id as stored in the row, plus its roster remark.
        intent.putExtra("xmpp_param_user", friends.get(position).getUser());
        intent.putExtra("xmpp_param_remark", friends.get(position).getRemark());

        startActivity(intent);


    }

    @Override public void onSelectFourth(int position) {
        LogUtils.info(TAG, "同意添加好友");
        // The result comes back as a broadcast, not as a return value.
        acceptFriend(friends.get(position).getUser());

    }

    @Override public void onSelectFifth(int position) {
        LogUtils.info(TAG, "拒绝添加好友");
        rejectFriend(friends.get(position).getUser());

    }

    @Override public void onSelectSixth(int position) {
        LogUtils.info(TAG, "删除已申请用户");
        // Sends an "unsubscribe" presence to the suffixed JID, which cancels this user's own
        // subscription request. The list is not cleared or reloaded here.
        String user = friends.get(position).getUser();
        if(!user.contains(XmppConstants.domainSuffix)){
            user +=XmppConstants.domainSuffix;
        }
        Presence response_willyou = new Presence(Presence.Type.unsubscribe);
        response_willyou.setTo(user);
        AppApplication.connection.sendPacket(response_willyou);

    }

    @Override
    protected void onActivityResult(int requestCode,int resultCode,Intent data){

        // The REQUEST_EDIT_INFO result is only passed on to the parent class, so editing a name
        // does not trigger a reload here.
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // The title bar's right icon, set in initData, opens the screen for adding a friend.
            case R.id.rightIv:
                startActivity(new Intent(this, AddFriendActivity.class));
                break;
        }
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(friendReceiver);
    }

    private class FriendOperateReceiver extends BroadcastReceiver {

        @Override public void onReceive(Context context, Intent intent) {
            LogUtils.info(TAG, "FriendOperateReciver");
            if (intent != null) {
                // The code is -1 when the extra is absent. Code 1 means an accepted request
                // succeeded, 0 means failure, and 4 causes a reload. Any other value does nothing.
                final int i = intent.getIntExtra("xmpp_param_msg", -1);
                LogUtils.info(TAG, "i = " + i);
                if (i == 1) {
                    // pendingUser is set only by acceptFriend, so a code 1 that arrives without an
                    // earlier accept shows the failure toast.
                    if (!TextUtils.isEmpty(pendingUser)) {
                        //删除请求
                        AppSessionManager.getInstance().deleteRequest(pendingUser);
                        // The list and the adapter are cleared here, and handler message 1
                        // publishes the reloaded list.
                        clearFriends();
                        loadFriends();
                        String nickName = pendingUser;
                        // The toast names the user without the domain suffix. For example, an id
                        // ending in the suffix is cut back to the part before it.
                        if(nickName.contains(XmppConstants.domainSuffix)){
                            nickName = pendingUser.substring(0,pendingUser.lastIndexOf(XmppConstants.domainSuffix));
                        }
                        ToastUtils.showToast(MyFriendsActivity.this, nickName+"已成为你的好友！");
                    } else {
                        ToastUtils.showToast(MyFriendsActivity.this, "操作失败！");
                    }
                } else if (i == 0) {
                    ToastUtils.showToast(MyFriendsActivity.this, "操作失败！");
                } else if (i == 4) {
                    try {
                        // This runs in onReceive, on the main thread, so the 50 ms pause blocks
                        // the UI before the clear and reload.
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                clearFriends();
                loadFriends();
                }
            }
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.info(TAG, "onNewIntent");
    }
    /**
     * Every message dismisses the loading view. Only message 1 hands the adapter the list it
     * carries, taken when that load completed (a later load may already be refilling friends).
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dismissLoading(true);
           // Message -1 needs no work beyond the dismissLoading call above it.
           switch (msg.what){
               case -1:

                     break;
               case 1:
                   adapter.setFriends((List<MyFriendData>) msg.obj);

           }

        }
    };

    /**
     * Looks up one user's display name over HTTP, asking for the id without its domain suffix.
     * Every reply, success or error, raises completedRequests. The reply that brings it to size
     * sorts friends and posts it. For example, with 3 rows the third reply to arrive publishes the
     * list, whichever request it answers.
     */
    private void fetchNickName(final String user,final int size) {

        // uid is the user with its trailing domain suffix cut off, and stays empty when the user
        // does not end with the suffix.
        String uid = "";
        if (user.endsWith(XmppConstants.domainSuffix)) {
            uid = user.substring(0, user.lastIndexOf(XmppConstants.domainSuffix));
        }
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", uid);
        HttpRequestUtils.getWithQuery("http://www.service.example/index.php?m=Api&a=getName", params,
            new RequestCallBack<NiceNameBean>() {

                @Override public void onSuccess(NiceNameBean bean) {
                    completedRequests++;
                    if (bean != null && bean.status == ResultCode.SUCCESS_CODE
                            && bean.data != null) {
                                // Every row with this user gets the fetched name, and a UserName
                                // entry is recorded for it.
                                for(int i=0;i<friends.size();i++){
                                    if(friends.get(i).getUser().equals(user)){
                                        friends.get(i).setNickName(bean.data.name);
                                        UserName userName = new UserName();
                                        userName.setName(bean.data.name);
                                        userName.setUser(friends.get(i).getUser());
                                        userNames.add(userName);
                                    }
                                    // This check runs for every row on every successful reply, so
                                    // a roster remark always replaces a fetched name.
                                    if(!TextUtils.isEmpty(friends.get(i).getRemark())){
                                        friends.get(i).setNickName(friends.get(i).getRemark());
                                    }
                                }
                    }
                                // Only the reply that brings completedRequests up to size
                                // continues. The check runs even after a null or failed reply, so
                                // errors still let the list publish.
                                if (completedRequests == size) {
                                    if (friends.size() > 0) {
                                        friends = assignSortLetters(friends);
                                    }
                                    // Sorting uses the plain string order of sortLetter. "!" (33)
                                    // sorts before "#" (35), and "#" sorts before "A" (65). As a
                                    // result, request rows come first, then names that start with
                                    // a non-letter, then A through Z.
                                    if (friends.size() > 1) {
                                        Collections.sort(friends, new Comparator<MyFriendData>() {
                                                @Override public int compare(MyFriendData friend0, MyFriendData friend1) {
                                                  return compareBySortLetter(friend0, friend1);
                                                }
                                                private int compareBySortLetter(MyFriendData friend0,
                                                    MyFriendData friend1) {
                                                   return friend0.sortLetter.compareTo(
                                                        friend1.sortLetter);

                                                }
                                            }
                                             );
                                        }
                                    LogUtils.info(TAG,"Size="+friends.size());
                                    if(friends.size()>0){
                                        handler.obtainMessage(1, new ArrayList<MyFriendData>(friends)).sendToTarget();
                                    }else{
                                        handler.sendEmptyMessage(-1);

                                    }
                                }
            }
            @Override
            public void onError(Throwable e, boolean b) {
                super.onError(e, b);
                // A failed request is counted like an empty success, so one bad request cannot
                // stop the list from being published.
                onSuccess(null);
            }
                });
        }
    /**
     * Sets each row's sortLetter in place and returns the same list. Rows with flag 1 or 2 get
     * "!", so they sort to the top. Other rows get the upper-cased first letter of the pinyin of
     * their nickname, or "#" when that letter is not A to Z.
     */
    private List<MyFriendData> assignSortLetters(List<MyFriendData> list) {
        if (list == null || list.isEmpty()) {
            return list;
        }
        PinyinUtil tool = PinyinUtil.getInstance();
        for (MyFriendData friend : list) {
            String nickName = friend.nickName;
            if (TextUtils.isEmpty(nickName)) {
                // A row with no nickname takes its letter from this fixed placeholder text.
                nickName = "该用户未添加昵称";
            }
            String sortString = tool.toPinyin(nickName);
            // When the pinyin comes back empty, sortLetter is left unset for that row.
            if (!TextUtils.isEmpty(sortString) && sortString.length() > 0) {
                String firstLetter = sortString.substring(0, 1).toUpperCase();
                if(friend.flag==1||friend.flag==2){
                    friend.setSortLetter("!");
                }else if (firstLetter.matches("[A-Z]")) {
                    friend.setSortLetter(firstLetter);
                } else {
                    //sortString的首字母为数字或者其他非英文字母
                    friend.setSortLetter("#");
                }
            }
        }
        return list;
    }
}
