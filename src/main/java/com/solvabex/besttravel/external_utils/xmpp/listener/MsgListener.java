/*
 * Handles each incoming chat message. It drops messages that arrive within 200 ms of a shared
 * timestamp or have an empty body, splits the body into a type tag, a date and content, and
 * records it according to the tag. Most chat tags are saved as Msg rows, announced inside the app
 * by broadcast, and folded into a Session row for the sender and receiver pair that holds a short
 * preview. One chat tag is only stored, while the friend request tags write only Session rows.
 * After that, the sender's display name is fetched over HTTP and one custom notification is posted
 * with the name, a preview and an image loaded for the sender's id.
 */
package com.solvabex.besttravel.external_utils.xmpp.listener;

import api.ResultCode;
import android.graphics.Color;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import app.core.XmppConstants;
import app.util.PreferenceHelper;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.db.SessionDao;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.xmpp.ChatActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.packet.Message;

/**
 * Receives messages for one chat, opened by either side. It parses the body, stores a message
 * and/or session row, broadcasts inside the app, and then posts a notification titled with the
 * sender's name.
 */
public class MsgListener implements MessageListener {
    /**
     * Used for the DAOs, broadcasts, the notification intent and the image request; MsfService
     * passes itself here.
     */
    private Context context;
    private static final String TAG = MsgListener.class.getSimpleName();
    private SessionDao sessionDao;
    private ChatMsgDao chatMsgDao;
    /**
     * Looked up once in the constructor and reused for every notification this listener posts.
     */
    private NotificationManager notificationManager;

    /**
     * MsfService builds a separate listener, with its own DAO objects, for each chat the remote
     * side opens.
     */
    public MsgListener(Context context) {
        super();
        this.context = context;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        sessionDao = new SessionDao(context);
        chatMsgDao = new ChatMsgDao(context);
    }

    @Override
    public void processMessage(Chat chat, Message message) {
        try {
            // The same flag that MsfService.onCreate sets to true; it is cleared on every call,
            // even for messages the time check then drops.
            XmppConstants.initialized = false;
            // Messages within 200 ms of XmppConstants.lastUpdateTime are discarded, not queued.
            // For example, with lastUpdateTime 1000 and a current time of 1150 the gap is 150 and
            // the message is dropped. The timestamp is not written here.
            if (System.currentTimeMillis() - XmppConstants.lastUpdateTime < 200) {
                LogUtils.info(TAG, "Time..." + (System.currentTimeMillis() - XmppConstants.lastUpdateTime));
                return;
            }
            String msg = message.getBody();
            LogUtils.info(TAG, "processMessage..." + msg);
            // TextUtils.isEmpty also covers a null body, so messages without a body stop here
            // before any parsing.
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            String from = message.getFrom();
            // Everything from the last occurrence of the domain suffix onward is cut, so any
            // resource that follows it is dropped too, leaving the bare user id that the DAOs and
            // notification use. A null sender or receiver throws and is caught below.
            if (from.contains(XmppConstants.domainSuffix)) {
                from = from.substring(0, from.lastIndexOf(XmppConstants.domainSuffix));
            }
            String to = message.getTo();
            if (to.contains(XmppConstants.domainSuffix)) {
                to = to.substring(0, to.lastIndexOf(XmppConstants.domainSuffix));
            }
            LogUtils.info(TAG, "to..." + to+",from..."+from);
            // The body is a type tag (3 characters, or one of the two friend tags), then the date up
            // to the last "^&&&^", then the content after the first "^&&&^". For example,
            // "[1]12:30^&&&^hi" gives "[1]", "12:30" and "hi". A body without the separator throws
            // and is dropped by the catch.
            String type = msg.startsWith(XmppConstants.msgTypeAddFriendSuccess) ? XmppConstants.msgTypeAddFriendSuccess
                    : msg.startsWith(XmppConstants.msgTypeAddFriend) ? XmppConstants.msgTypeAddFriend : msg.substring(0, 3);
            String date = msg.substring(type.length(), msg.lastIndexOf("^&&&^"));
            // Because the date ends at the last separator and the content starts after the first
            // one, a body with two separators overlaps. For example, "[1]12:30^&&&^a^&&&^b" gives
            // the date "12:30^&&&^a" and the content "a^&&&^b".
            String content = msg.substring(msg.indexOf("^&&&^") + "^&&&^".length(), msg.length());
            Session session = new Session();
            session.setFrom(from);
            session.setTo(to);
            // Every branch below starts from this same Session, so sender, receiver, an empty
            // unread count and the time are shared by all of them.
            session.setNotReadCount("");
            session.setTime(date);
            // A friend request always inserts a new session row with isdispose "0" and does no
            // exists check, so repeated requests add repeated rows.
            if (type.equals("msg_type_add_friend")) {
                session.setType(type);
                session.setContent(content);
                session.setIsdispose("0");
                sessionDao.insertSession(session);
            } else if (type.equals("msg_type_add_friend_success")) {
                session.setType("[1]");
                session.setContent("我们已经是好友了，快来和我聊天吧！");
                sessionDao.insertSession(session);
                Intent intentFriendChange = new Intent("xmpp_action_friends_online_status_change");
                context.sendBroadcast(intentFriendChange);
            } else if (type.equals("[1]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                broadcastNewMessage(msgEntity);
                session.setType("[1]");
                session.setContent(content);
                // The session is upserted by the from/to pair, so each conversation keeps one row
                // that shows the latest message.
                if (sessionDao.exists(from, to)) {
                    sessionDao.updateSession(session);
                } else {
                    sessionDao.insertSession(session);
                }
            } else if (type.equals("[3]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                broadcastNewMessage(msgEntity);
                session.setType("[1]");
                session.setContent("[图片]");
                if (sessionDao.exists(from, to)) {
                    sessionDao.updateSession(session);
                } else {
                    sessionDao.insertSession(session);
                }
            } else if (type.equals("[4]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                broadcastNewMessage(msgEntity);
                session.setType("[1]");
                session.setContent("[图片]");
                if (sessionDao.exists(from, to)) {
                    sessionDao.updateSession(session);
                } else {
                    sessionDao.insertSession(session);
                }
            } else if (type.equals("[5]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                broadcastNewMessage(msgEntity);
                session.setType("[1]");
                session.setContent("[位置]");
                if (sessionDao.exists(from, to)) {
                    sessionDao.updateSession(session);
                } else {
                    sessionDao.insertSession(session);
                }
            } else if (type.equals("[7]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                return;
            } else if (type.equals("[2]")) {
                Msg msgEntity = new Msg();
                msgEntity.setToUser(to);
                msgEntity.setFromUser(from);
                msgEntity.setIsComing(0);
                msgEntity.setContent(content);
                msgEntity.setDate(date);
                msgEntity.setIsReaded("0");
                msgEntity.setType(type);
                chatMsgDao.insert(msgEntity);
                broadcastNewMessage(msgEntity);
                session.setType("[2]");
                session.setContent("[语音]");
                if (sessionDao.exists(from, to)) {
                    sessionDao.updateSession(session);
                } else {
                    sessionDao.insertSession(session);
                }
            }
            // Every tag except "[7]" reaches this point, including unknown tags for which nothing
            // was stored, so they still trigger this broadcast and a notification.
            Intent intentFriend = new Intent("xmpp_action_add_friend");
            context.sendBroadcast(intentFriend);
            // Only the notification text is replaced here; the stored rows keep the original
            // content. Text and friend messages show their content unchanged.
            if (type.equals("[4]")) {
                content = "[表情信息]";
            } else if (type.equals("[5]")) {
                content = "[位置信息]";
            } else if (type.equals("[2]")) {
                content = "[语音信息]";
            } else if (type.equals("[3]")) {
                content = "[图片]";
            }
            // The notification is posted later from the HTTP callback, not before processMessage
            // returns.
            fetchUserName(content, from);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Limiting the intent to this app's package keeps the Msg extra within the app's own
     * receivers; putExtra accepts the Msg object only because it is Serializable or Parcelable.
     */
    void broadcastNewMessage(Msg msg) {
        Intent intent = new Intent("xmpp_action_new_message");
        intent.setPackage(context.getPackageName());
        intent.putExtra("xmpp_param_msg", msg);
        context.sendBroadcast(intent);
    }

    public void showNotification(String content, String name, String uid) {
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setSmallIcon(R.mipmap.icon_default);
        mBuilder.setAutoCancel(true);
        Intent intentLoction = new Intent(context.getApplicationContext(), ChatActivity.class);
        intentLoction.putExtra("xmpp_param_user", uid);
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification shares one PendingIntent
        // whose extras are replaced, so a tap opens the chat of the most recent sender.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context.getApplicationContext(), 0, intentLoction, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(resultPendingIntent);
        // The green light is on for 500 ms and off for 1000 ms.
        mBuilder.setLights(Color.GREEN, 500, 1000);
        // setDefaults replaces earlier flags, so they are combined first
        int defaults = Notification.DEFAULT_LIGHTS;
        if (PreferenceHelper.getInstance(context).getBoolean("", true))
            defaults |= Notification.DEFAULT_SOUND;
        if (PreferenceHelper.getInstance(context).getBoolean("", false))
            defaults |= Notification.DEFAULT_VIBRATE;
        mBuilder.setDefaults(defaults);
        mBuilder.setContent(buildNotificationViews(content, name, uid));
        // The fixed id 144 means each new message replaces the previous notification instead of
        // adding one.
        notificationManager.notify(144, mBuilder.build());
    }

    private RemoteViews buildNotificationViews(final String content, String addName, final String fromUser) {
        // "hh" is a 12-hour field with no AM/PM marker, so 14:05 shows as "02:05".
        SimpleDateFormat format = new SimpleDateFormat("hh:mm");
        final RemoteViews views = new RemoteViews("com.solvabex.besttravel", R.layout.notification_remoteview);
        views.setTextViewText(R.id.item_title, addName);
        views.setTextViewText(R.id.item_des, content);
        views.setTextViewText(R.id.item_time, format.format(new Date()));
        loadAvatar(views, fromUser);
        return views;
    }

    private void loadAvatar(final RemoteViews views, String fromUser) {
        //use Fresco loader image
        Uri uri = Uri.parse("http://www.travelapp.example/avatar.php?uid=" + fromUser);
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(uri)
                .setProgressiveRenderingEnabled(true)
                .build();
        // The request is asynchronous. CallerThreadExecutor runs the callback on whichever thread
        // delivers the result, and the bitmap is written into the same RemoteViews object built
        // above.
        Fresco.getImagePipeline().fetchDecodedImage(imageRequest, context).subscribe(new BaseBitmapDataSubscriber() {
            @Override
            public void onNewResultImpl(@Nullable Bitmap bitmap) {
                views.setImageViewBitmap(R.id.item_header, bitmap);
            }

            @Override
            public void onFailureImpl(DataSource dataSource) {
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * Looks up the sender's display name by uid, and only then calls showNotification with the
     * preview.
     */
    private void fetchUserName(final String content, final String fromUser) {
        HashMap<String, String> params = new HashMap<String, String>(1);
        params.put("uid", fromUser);
        HttpRequestUtils.getWithQuery("http://www.travelapp.example/index.php?m=Api&a=getName", params, new RequestCallBack<NiceNameBean>() {
            @Override
            public void onSuccess(NiceNameBean bean) {
                // The title depends on the outcome. A success status with data uses the returned
                // name, success without data falls back to the uid, and any other status or a null
                // bean gives an empty title. The tap target is always the uid.
                if (bean != null && bean.status == ResultCode.SUCCESS_CODE) {
                    if (bean.data != null) {
                        showNotification(content, bean.data.name, fromUser);
                    } else {
                        showNotification(content, fromUser, fromUser);
                    }
                } else {
                    showNotification(content, "", fromUser);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }
}
