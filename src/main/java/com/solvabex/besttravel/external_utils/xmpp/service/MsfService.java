/*
 * Runs the chat login as an Android service. onStartCommand starts a login on a worker thread only
 * when no shared connection exists. setupConnection creates the connection, loginXMPP connects and
 * authenticates it, and only after success publishes it in AppApplication.connection and adds the
 * connection, packet and roster listeners before sending the stored online status. A failed login
 * broadcasts the result and stops the service, and onDestroy disconnects. The static instance is
 * set in onCreate.
 */
package com.solvabex.besttravel.external_utils.xmpp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import app.core.XmppConstants;
import app.util.PreferenceHelper;
import app.db2.AvatarLoader;
import app.db2.XmppConnector;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.xmpp.listener.FriendsPacketListener;
import com.solvabex.besttravel.external_utils.xmpp.listener.MsgListener;
import com.solvabex.besttravel.external_utils.xmpp.listener.XmppConnectionListener;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.Collection;
import java.util.Iterator;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManagerListener;
import org.jivesoftware.smack.RosterListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.Presence;

public class MsfService extends Service {
    /**
     * Lets components in the same process bind and get this service object directly.
     */
    private final IBinder binder = new LocalBinder();
    /**
     * Assigned in onCreate, so getInstance returns null until the service has been created.
     */
    private static MsfService instance = null;
    private static final String TAG = MsfService.class.getSimpleName();
    /**
     * Replaced with a new socket each time onStartCommand begins a login; it stays null if
     * creating it fails.
     */
    public static DatagramSocket heartbeatSocket = null;
    private XmppConnector loginHelper;
    private XmppConnectionListener connectionListener;
    private FriendsPacketListener friendsListener;
    private String password;
    /**
     * Read from UserUtil in onStartCommand and used by loginXMPP for authentication.
     */
    private String uid;
    private UserUtil userUtil;
    private XMPPConnection connection;

    public static MsfService getInstance() {
        return instance;
    }

    public class LocalBinder extends Binder {

        public MsfService getService() {
            return MsfService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.info(TAG, "onCreate");
        userUtil=UserUtil.getInstance(getApplicationContext());
        instance = this;
        // MsgListener.processMessage sets this same flag back to false whenever a message arrives.
        XmppConstants.initialized = true;
    }

    @Override
    public void onDestroy() {
        // AppApplication.connection is cleared here when it holds this service's connection.
        try {
            if (connection != null) {
                // The shared field is cleared only when it still holds this service's own
                // connection, so a different connection stored there is left in place.
                if (AppApplication.connection == connection) {
                    AppApplication.connection = null;
                }
                connection.disconnect();
                connection = null;
            }
            if (loginHelper != null) {
                loginHelper = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.info(TAG, "onStartCommand() = " + AppApplication.connection);
        // The shared connection is set only after authentication succeeds, so a start that arrives
        // while an earlier login thread is still running passes this check and starts another
        // login.
        if (AppApplication.connection == null) {
            uid = userUtil.getUid();
            password = userUtil.getHxPwd();
            try {
                heartbeatSocket = new DatagramSocket();
            } catch (SocketException e1) {
                e1.printStackTrace();
            }
            loginHelper = XmppConnector.getInstance();
            // Connecting and logging in use the network, which Android does not allow on the main
            // thread where onStartCommand runs.
            startLoginThread();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    private void startLoginThread() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    setupConnection();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    void broadcastLoginResult(boolean success) {
        Intent intent = new Intent("xmpp_action_is_login_success");
        intent.putExtra("xmpp_param_success", success);
        sendBroadcast(intent);
    }

    void setupConnection() {
        // The login runs before the chat listener is attached. Each chat opened by the remote side
        // gets its own MsgListener; chats created locally get theirs from AvatarLoader.sendMessage.
        connection = loginHelper.createConnection();
        // loginXMPP catches every exception, so the chat listener below is added even after a
        // failed login that has already called stopSelf.
        loginXMPP();
        // 添加接收对象
        connection.getChatManager().addChatListener(new ChatManagerListener() {

            @Override
            public void chatCreated(Chat chat, boolean createdLocally) {
                LogUtils.info(TAG, "ChatManagerListener..." + createdLocally);
                // Locally created chats are skipped here because AvatarLoader.sendMessage gives
                // them their own listener.
                if (!createdLocally) {
                    MsgListener msgListener = new MsgListener(MsfService.this);
                    chat.addMessageListener(msgListener);
                }
            }
        });

    }

    void loginXMPP() {
        try {
            connection.connect();
            LogUtils.info(TAG, "XMPPConnection isConnected= " + connection.isConnected());
            // 移除连接异常监听
            try {
                // Removes the listener from any earlier login so the one added after success is
                // the only one registered; on the first login it is still null.
                if (connectionListener != null) {
                    connection.removeConnectionListener(connectionListener);
                    connectionListener = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 验证
            LogUtils.info(TAG, "UID = " + uid);
            // Registers PLAIN at preference index 0, ahead of the other SASL mechanisms.
            SASLAuthentication.supportSASLMechanism("PLAIN", 0);
            connection.login(uid, password, "Android-2.7.0");
            // A login that fails by throwing goes to the catch; this else covers a login that
            // returns without authenticating.
            if (connection.isAuthenticated()) {
                LogUtils.info(TAG, "isAuthenticated success!");
                // Published before the listeners are added, so other code can see the connection
                // slightly before the listeners are in place.
                AppApplication.connection = connection;
                broadcastLoginResult(true);
                connectionListener = new XmppConnectionListener(MsfService.this);
                connection.addConnectionListener(connectionListener);

                // 每次登录成功后都要添加
                friendsListener = new FriendsPacketListener(MsfService.this);
                // A null filter makes Smack deliver every incoming packet to the friends listener.
                connection.addPacketListener(friendsListener, null);

                // 监听好友状态改变的接口
                connection.getRoster().addRosterListener(new RosterListener() {

                    @Override
                    public void entriesAdded(Collection<String> addresses) {
                        LogUtils.info(TAG, "entriesAdded=" + addresses);
                        if (addresses != null && addresses.size() > 0) {
                            for (Iterator<String> i = addresses.iterator(); i.hasNext(); ) {
                                LogUtils.info(TAG, "......" + i.next());
                            }
                        }
                    }

                    @Override
                    public void presenceChanged(Presence presence) {
                        LogUtils.info(TAG, "presenceChanged=" + presence);
                    }

                    @Override
                    public void entriesUpdated(Collection<String> addresses) {
                        LogUtils.info(TAG, "entriesUpdated=" + addresses);
                        if (addresses != null && addresses.size() > 0) {
                            for (Iterator<String> i = addresses.iterator(); i.hasNext(); ) {
                                LogUtils.info(TAG, "......" + i.next());
                            }
                        }
                    }

                    @Override
                    public void entriesDeleted(Collection<String> addresses) {
                        LogUtils.info(TAG, "entriesDeleted=" + addresses);
                        if (addresses != null && addresses.size() > 0) {
                            for (Iterator<String> i = addresses.iterator(); i.hasNext(); ) {
                                LogUtils.info(TAG, "......" + i.next());
                            }
                        }
                    }

                });
                // Sends the presence saved under "xmpp_sp_online_status" once the login has
                // succeeded.
                AvatarLoader.publishOnlineStatus(MsfService.this, connection,
                        PreferenceHelper.getInstance(this).getInt("xmpp_sp_online_status"));
            } else {
                LogUtils.info(TAG, "isAuthenticated failed!");
                broadcastLoginResult(false);
                // stopSelf leads to onDestroy, which disconnects the connection created for this
                // attempt.
                stopSelf();
            }
        } catch (Exception e) {
            LogUtils.info(TAG, "loginXMPP exception = " + e.getMessage());
            e.printStackTrace();
            broadcastLoginResult(false);
            stopSelf();
        }
    }

}
