/*
 * Turns incoming XMPP packets into friend-list changes, stored chat messages, broadcasts and
 * system notifications. processPacket splits packets by kind. Roster packets edit the friend list
 * held by AppSessionManager and may answer with a subscribed presence. Presence packets handle
 * friend requests and replies and report friends going online or offline. Chat messages are
 * parsed, saved through ChatMsgDao and SessionDao, and turned into a notification. Each
 * notification is shown only after requestFriendName fetches the sender's display name over HTTP,
 * so it appears later, in that request's success callback.
 */
package com.solvabex.besttravel.external_utils.xmpp.listener;

import api.ResultCode;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;

import app.util.PreferenceHelper;

import app.core.XmppConstants;

import app.db2.AvatarLoader;

import session.AppSessionManager;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.db.SessionDao;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.xmpp.ChatActivity;
import com.solvabex.besttravel.module.xmpp.MyFriendsActivity;
import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;

/**
 * 联系人数据操作监听器
 */
public class FriendsPacketListener implements PacketListener {

    /**
     * Used to reach the notification service and to send every broadcast. showNotification builds
     * its activity intents from its application context.
     */
    private Context context;
    private NotificationManager notificationManager;
    private static final String logTag = FriendsPacketListener.class.getSimpleName();

    /**
     * Both DAOs are created once in the constructor and used only by the chat-message branch of
     * processPacket.
     */
    private SessionDao sessionDao;
    private ChatMsgDao chatMsgDao;

    public FriendsPacketListener(Context context) {
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sessionDao = new SessionDao(context);
        chatMsgDao = new ChatMsgDao(context);
    }

    /**
     * Builds a MyFriendData from user and flag and inserts it into the shared friend list. It is
     * synchronized on this listener, so two calls on the same instance cannot interleave their
     * read-then-insert steps.
     */
    private synchronized void addFriendRecord(String user, int flag) {
        MyFriendData entry = new MyFriendData();
        entry.setUser(user);
        entry.setFlag(flag);

        // With flag 2 and a non-empty list, the entry is appended at the end as soon as the loop
        // meets a stored friend whose user differs; the loop then stops. For example, with list
        // [A] and user B, B is added at index 1; with list [B] and user B, nothing is added.
        if (flag == 2) {
            List<MyFriendData> friendsTemp = AppSessionManager.getInstance().getFriends();
            if (friendsTemp.size() > 0) {
                for (int i = 0; i < friendsTemp.size(); i++) {
                    MyFriendData temp = friendsTemp.get(i);
                    if (!temp.getUser().equals(user)) {
                        AppSessionManager.getInstance().addFriend(friendsTemp.size(), entry);
                        break;
                    }
                }
            } else {
                AppSessionManager.getInstance().addFriend(0, entry);
            }
        } else {

            // Any flag other than 2 puts the entry at the front of the list, with no duplicate
            // check.
            AppSessionManager.getInstance().addFriend(0, entry);

        }
    }

    /**
     * 备注或者昵称
     */
    private void requestFriendName(final String msg, final String user, final Packet packet) {
        // Sends the user id as the single "uid" query parameter. The notification is shown only
        // from the success callback, so msg, user and packet are captured for later use.
        HashMap<String, String> params = new HashMap<>(1);
        params.put("uid", user);
        HttpRequestUtils.getWithQuery("https://www.chatserver.example/index.php?m=Api&a=getName", params, new RequestCallBack<NiceNameBean>() {
            @Override
            public void onSuccess(NiceNameBean bean) {
                // A missing body, a non-success status or null data all lead to an empty title;
                // only a successful response with data supplies the name.
                if (bean != null && bean.status == ResultCode.SUCCESS_CODE) {
                    if (bean.data != null) {
                        showNotification(msg, user, bean.data.name, packet);
                    } else {
                        showNotification(msg, user, "", packet);
                    }
                } else {
                    showNotification(msg, user, "", packet);
                }
            }

            // On error only the base handler runs, so a failed name lookup shows no notification
            // at all.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * Receivers get the int under "xmpp_param_msg". In this class it is 4 after friend data
     * changes and 0 when a roster packet has IQ type ERROR.
     */
    public void sendAddFriendBroadcast(int flag) {
        Intent intent = new Intent("xmpp_action_add_friend");
        intent.putExtra("xmpp_param_msg", flag);
        context.sendBroadcast(intent);
    }

    /**
     * Shows one auto-cancelling notification, with name as the title and msg as the text. The
     * packet's type picks the screen that opens on tap.
     */
    public void showNotification(String msg, String user, String name, Packet packet) {
        final Notification.Builder builder = new Notification.Builder(context);
        builder.setContentTitle(name);
        builder.setContentText(msg);
        builder.setWhen(System.currentTimeMillis());
        builder.setSmallIcon(R.mipmap.icon_default);
        builder.setAutoCancel(true);
        Intent intent;
        // A chat message opens ChatActivity with the sender's user passed as an extra. Roster and
        // presence packets open MyFriendsActivity instead.
        if (packet instanceof Message) {
            intent = new Intent(context.getApplicationContext(), ChatActivity.class);
            intent.putExtra("xmpp_param_user", user);
        } else {
            intent = new Intent(context.getApplicationContext(), MyFriendsActivity.class);
        }
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for each target
        // activity, so a newer notification replaces the extras of the earlier one.
        PendingIntent contentIntent = PendingIntent.getActivity(context.getApplicationContext(),
                0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(contentIntent);
        builder.setLights(Color.GREEN, 500, 1000);
        // Lights are always on. The first preference lookup defaults to true and adds sound; the
        // second defaults to false and adds vibration.
        int defaults = Notification.DEFAULT_LIGHTS;
        if (PreferenceHelper.getInstance(context).getBoolean("", true)) {
            defaults |= Notification.DEFAULT_SOUND;
        }

        if (PreferenceHelper.getInstance(context).getBoolean("", false)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }

        builder.setDefaults(defaults);
        // Notifying with a fixed id replaces the notification already shown from this listener, so
        // only the latest one is visible.
        notificationManager.notify(144, builder.build());
    }

    /**
     * Entry point for each received packet. It dispatches on RosterPacket, Presence or Message,
     * and ignores other packet types after logging.
     */
    @Override
    public void processPacket(Packet packet) {
        LogUtils.info(logTag, "packet==" + packet
                + ",from==" + packet.getFrom() + ",to=="
                + packet.getTo() + ",Const.OFFLINE_MSG" + XmppConstants.initialized);
        if (packet instanceof RosterPacket) {
            // Roster and presence traffic reset lastUpdateTime to 0. Chat messages set it to the
            // current time instead.
            XmppConstants.lastUpdateTime = 0;
            // An ERROR roster reply skips item handling and only sends broadcast 0.
            if (!((RosterPacket) packet).getType().equals(IQ.Type.ERROR)) {
                RosterPacket rosterPacket = (RosterPacket) packet;
                Collection<RosterPacket.Item> items = rosterPacket.getRosterItems();
                if (items != null && items.size() > 0) {
                    Iterator<RosterPacket.Item> iterator = items.iterator();
                    while (iterator.hasNext()) {
                        RosterPacket.Item item = iterator.next();
                        RosterPacket.ItemType type = item.getItemType();
                        String user = item.getUser();
                        RosterPacket.ItemStatus status = item.getItemStatus();
                        LogUtils.info(logTag, "ItemType = " + type + ",status = "
                                + status + ",user = " + user + ",iqtype = "
                                + rosterPacket.getType());
                        // Each item is handled by its subscription type. Types that match no
                        // branch fall through untouched.
                        if (RosterPacket.ItemType.from.equals(type)) {
                            //添加,或者同意添加好友,保存头像
                            AvatarLoader.saveAvatar(AppApplication.connection.getRoster(), user, "", "Friends");
                        } else if (RosterPacket.ItemType.remove.equals(type)) {
                            AppSessionManager.getInstance().removeFriend(user);
                        } else if (RosterPacket.ItemType.none.equals(type)) {
                            // For type none, the IQ type and the item status decide the action. A
                            // null IQ type does nothing.
                            IQ.Type iqType = rosterPacket.getType();
                            if (iqType != null) {
                                if (iqType.equals(IQ.Type.SET)) {
                                    // A pending outgoing subscription is recorded with flag 2, the
                                    // same as in the RESULT branch below.
                                    if (status == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING) {
                                        LogUtils.info(logTag, "ItemStatus.SUBSCRIPTION_PENDING = subscribe");
                                        addFriendRecord(user, 2);
                                    } else if (status == RosterPacket.ItemStatus.UNSUBSCRIPTION_PENDING) {
                                        LogUtils.info(logTag, "ItemStatus.SUBSCRIPTION_PENDING = unsubscribe");
                                    } else {
                                        // 第三方拒绝添加为好友,更新通知
                                        LogUtils.info(logTag, "ItemStatus.ELSE");
                                        // The user is removed first. Then the rejection notice is
                                        // sent only when updateFlag reports true for flag 1.
                                        AppSessionManager.getInstance().removeFriend(user);
                                        if (AppSessionManager.getInstance().updateFlag(user, 1)) {
                                            String msg = "拒绝添加您为好友";
                                            requestFriendName(msg, user, packet);
                                        }
                                    }
                                } else if (iqType.equals(IQ.Type.RESULT)) {
                                    if (status == RosterPacket.ItemStatus.SUBSCRIPTION_PENDING) {
                                        addFriendRecord(user, 2);
                                    }
                                }
                            }
                        } else if (RosterPacket.ItemType.to.equals(type)) {
                            // For type to, a SET push makes this client send a subscribed presence
                            // back to the user. A RESULT does nothing.
                            IQ.Type iqType = rosterPacket
                                    .getType();
                            if (iqType != null) {
                                if (iqType.equals(IQ.Type.SET)) {
                                    Presence presenceResponse = new Presence(
                                            Presence.Type.subscribed);
                                    presenceResponse.setTo(user);
                                    AppApplication.connection.sendPacket(presenceResponse);
                                } else if (iqType.equals(IQ.Type.RESULT)) {
                                }
                            }
                        } else if (RosterPacket.ItemType.both.equals(type)) {
                            // Type both only removes the user from the shared friend list.
                            AppSessionManager.getInstance().removeFriend(user);

                        }
                    }

                    // Blocks the thread that delivers the packet for 100 ms after all items are
                    // processed and before the broadcast. An interrupt is only printed.
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // A single broadcast 4 follows a non-empty roster. An empty or null item
                    // collection only logs and sends no broadcast.
                    sendAddFriendBroadcast(4);

                } else {
                    LogUtils.info(logTag, "RosterItem IS NULL");
                }
            } else {
                sendAddFriendBroadcast(0);
            }

        } else if (packet instanceof Presence) {
            // Presences whose full from and to strings are equal are ignored. Then the local parts
            // before "@" are compared, so a presence from another resource of the same account is
            // also skipped.
            XmppConstants.lastUpdateTime = 0;
            if (!packet.getFrom().equals(packet.getTo())) {
                Presence presence = (Presence) packet;
                // Example: "alice@host/res" gives "alice". This local part is used for
                // notifications and status broadcasts, while friend-list calls get the full from
                // address.
                String user = presence.getFrom().split("@")[0];
                String me = presence.getTo().split("@")[0];
                if (!user.equals(me)) {
                    // Friend request: when updateFlag(from, 2) returns false, a record with flag 1
                    // is inserted at the front and a notification is requested. Broadcast 4 is
                    // sent either way.
                    if (presence.getType().equals(Presence.Type.subscribe)) {// 添加好友提醒
                        LogUtils.info(logTag, "Presence.Type.subscribe...好友申请");
                        if (!AppSessionManager.getInstance().updateFlag(presence.getFrom(), 2)) {
                            addFriendRecord(presence.getFrom(), 1);
                            String msg = "好友申请提醒";
                            requestFriendName(msg, user, packet);
                        }
                        sendAddFriendBroadcast(4);
                    } else if (presence.getType().equals(Presence.Type.subscribed)) {// 同意添加好友
                        LogUtils.info(logTag, "Presence.Type.subscribed...同意添加你为好友");
                        // An acceptance notifies only when updateFlag(from, 2) returns true.
                        if (AppSessionManager.getInstance().updateFlag(presence.getFrom(), 2)) {
                            String msg = "同意添加你为好友";
                            requestFriendName(msg, user, packet);
                        }
                    } else if (presence.getType().equals(Presence.Type.unsubscribe)) {
                        LogUtils.info(logTag, "Presence.Type.unsubscribe...好友删除提醒");
                    } else if (presence.getType().equals(Presence.Type.unsubscribed)) {// 拒绝添加好友
                        LogUtils.info(logTag, "Presence.Type.unsubscribed...拒绝添加好友");
                        // On unsubscribed the friend is removed, the stored avatar is deleted, a
                        // notice is requested and broadcast 4 is sent. Unsubscribe, by contrast,
                        // is only logged.
                        AppSessionManager.getInstance().removeFriend(presence.getFrom());
                        AvatarLoader.deleteAvatar(AppApplication.connection.getRoster(), presence.getFrom());
                        String msg = "好友删除提醒";
                        requestFriendName(msg, user, packet);
                        sendAddFriendBroadcast(4);
                    } else if (presence.getType().equals(
                            Presence.Type.unavailable)) {
                        LogUtils.info(logTag, "Presence.Type.unavailable...好友下线");
                        // Online-status changes go out as one broadcast action, with the local
                        // part as "from" and status 0 for offline or 1 for online.
                        Intent intent = new Intent(
                                "xmpp_action_friends_online_status_change");
                        intent.putExtra("from", user);
                        intent.putExtra("status", 0);
                        context.sendBroadcast(intent);
                    } else if (presence.getType().equals(
                            Presence.Type.available)) {
                        LogUtils.info(logTag, "Presence.Type.available...好友上线");
                        Intent intent = new Intent(
                                "xmpp_action_friends_online_status_change");
                        intent.putExtra("from", user);
                        intent.putExtra("status", 1);
                        context.sendBroadcast(intent);
                    } else {
                        LogUtils.info(logTag, "ERROR");
                    }
                }
            }

        } else if (packet instanceof Message) {
            // Until initialized is true, chat messages are dropped and lastUpdateTime is left
            // unchanged.
            if (!XmppConstants.initialized) {
                return;
            }
            XmppConstants.lastUpdateTime = System.currentTimeMillis();
            Message message = (Message) packet;
            if (message != null) {
                try {
                    String msg = message.getBody();
                    LogUtils.info(logTag, "processMessage..." + msg);
                    if (!TextUtils.isEmpty(msg)) {
                        String from = message.getFrom();
                        // The domain suffix is cut at its last occurrence. For example, with
                        // suffix "@host", "bob@host" becomes "bob". Addresses without the suffix
                        // are kept whole.
                        if (from.contains(XmppConstants.domainSuffix)) {
                            from = from.substring(0, from.lastIndexOf(XmppConstants.domainSuffix));
                        }
                        String to = message.getTo();
                        if (to.contains(XmppConstants.domainSuffix)) {
                            to = to.substring(0, to.lastIndexOf(XmppConstants.domainSuffix));
                        }
                        LogUtils.info(logTag, "to..." + to + ",from..." + from);
                        // body format: 3-char type tag, date, "^&&&^" separator, content
                        String type = msg.substring(0, 3);
                        // The date ends at the last separator, while the content starts after the
                        // first one. "[1]T1^&&&^hi" gives type "[1]", date "T1", content "hi". A
                        // body shorter than 3 characters, or one with no separator, makes
                        // substring throw, and the catch below drops the message.
                        String date = msg.substring(3, msg.lastIndexOf("^&&&^"));
                        String content = msg.substring(msg.indexOf("^&&&^") + "^&&&^".length(), msg.length());
                        // One Session object is shared by all branches. Each branch sets only the
                        // type and the preview text.
                        Session session = new Session();
                        session.setFrom(from);
                        session.setTo(to);
                        session.setNotReadCount("");
                        session.setTime(date);
                        // Type "[1]" stores the message and uses the raw content as the session
                        // preview.
                        if (type.equals("[1]")) {
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);

                            session.setType("[1]");
                            session.setContent(content);
                            // The session keyed by from and to is updated when it exists and
                            // inserted otherwise, so each pair keeps a single row.
                            if (sessionDao.exists(from, to)) {
                                sessionDao.updateSession(session);
                            } else {
                                sessionDao.insertSession(session);
                            }
                        } else if (type.equals("[3]")) {
                            // Types "[3]" and "[4]" are stored the same way. Both give the session
                            // type "[1]" and the same placeholder preview in place of the content.
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);

                            session.setType("[1]");
                            session.setContent("[图片]");
                            if (sessionDao.exists(from, to)) {
                                sessionDao.updateSession(session);
                            } else {
                                sessionDao.insertSession(session);
                            }
                        } else if (type.equals("[4]")) {
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);

                            session.setType("[1]");
                            session.setContent("[图片]");
                            if (sessionDao.exists(from, to)) {
                                sessionDao.updateSession(session);
                            } else {
                                sessionDao.insertSession(session);
                            }
                        } else if (type.equals("[5]")) {
                            // Type "[5]" also keeps session type "[1]" but shows a location
                            // placeholder as its preview.
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);

                            session.setType("[1]");
                            session.setContent("[位置]");
                            if (sessionDao.exists(from, to)) {
                                sessionDao.updateSession(session);
                            } else {
                                sessionDao.insertSession(session);
                            }
                        } else if (type.equals("[7]")) {
                            // Type "[7]" is only stored in the message table. The early return
                            // skips the session update and the notification.
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);
                            return;
                        } else if (type.equals("[2]")) {
                            // Type "[2]" is the only kind that gives the session type "[2]".
                            Msg entry = new Msg();
                            entry.setToUser(to);
                            entry.setFromUser(from);
                            entry.setIsComing(0);
                            entry.setContent(content);
                            entry.setDate(date);
                            entry.setIsReaded("0");
                            entry.setType(type);
                            chatMsgDao.insert(entry);

                            session.setType("[2]");
                            session.setContent("[语音]");
                            if (sessionDao.exists(from, to)) {
                                sessionDao.updateSession(session);
                            } else {
                                sessionDao.insertSession(session);
                            }
                        }

                        // Replaces the notification text for non-text types. "[1]" and any
                        // unrecognised type keep their raw content; unrecognised types are also
                        // neither stored nor added to a session.
                        if (type.equals("[4]")) {
                            content = "[表情信息]";
                        } else if (type.equals("[5]")) {
                            content = "[位置信息]";
                        } else if (type.equals("[2]")) {
                            content = "[语音信息]";
                        } else if (type.equals("[3]")) {
                            content = "[图片]";
                        }

                        // Uses the stripped sender as the user, so the name lookup and the
                        // ChatActivity extra both get the address without the domain suffix.
                        requestFriendName(content, from, packet);
                    }
                } catch (Exception e) {
                    // Any exception from parsing or the DAOs is only printed, so a bad message is
                    // skipped without stopping the listener.
                    e.printStackTrace();
                }
            }
        }
    }
}
