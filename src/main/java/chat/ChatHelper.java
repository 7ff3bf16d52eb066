package chat;

import android.app.Activity;
import android.view.View;

import app.util.PreferenceHelper;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.module.tabmodule.MainActivity;

import java.util.List;

/**
 * Glue between the app and the Hyphenate private chat: the client options EaseUI is set up with,
 * and the listeners that mark the "my" tab when a private message or a new conversation leaves
 * unread messages (the same "point_tab_my" flag TabMyFragment keeps in the "uesrSp"
 * preferences).
 */
public class ChatHelper {

    private static ChatHelper instance;

    private EMOptions options;
    private boolean receiverRegistered;
    private boolean chatRoomRegistered;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            showUnreadPoint();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    private final EMConversationListener conversationListener = new EMConversationListener() {
        @Override
        public void onCoversationUpdate() {
            showUnreadPoint();
        }
    };

    private ChatHelper() {
    }

    public static synchronized ChatHelper getInstance() {
        if (instance == null) {
            instance = new ChatHelper();
        }
        return instance;
    }

    /**
     * The options EaseUI.init is given; built once.
     */
    public synchronized EMOptions getOptions() {
        if (options == null) {
            options = new EMOptions();
        }
        return options;
    }

    /**
     * Listens for private messages; registered once however often MainActivity is created.
     */
    public synchronized void initMessageReceiver() {
        if (!receiverRegistered) {
            EMClient.getInstance().chatManager().addMessageListener(messageListener);
            receiverRegistered = true;
        }
    }

    /**
     * Listens for new conversations; registered once.
     */
    public synchronized void initChatRoom() {
        if (!chatRoomRegistered) {
            EMClient.getInstance().chatManager().addConversationListener(conversationListener);
            chatRoomRegistered = true;
        }
    }

    /**
     * When some conversation has unread messages, stores the flag and shows the dot on
     * MainActivity's "my" tab, on the main thread. The dot is never hidden here: it also stands
     * for order notices.
     */
    private void showUnreadPoint() {
        AppApplication app = AppApplication.getInstance();
        if (app == null || !hasUnreadMessages()) {
            return;
        }
        PreferenceHelper.getInstance(app, "uesrSp").putBoolean2("point_tab_my", true);
        final Activity activity = app.getMainActivity();
        if (activity instanceof MainActivity) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    View pointView = ((MainActivity) activity).getPointView();
                    if (pointView != null) {
                        pointView.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    private boolean hasUnreadMessages() {
        for (EMConversation conversation : EMClient.getInstance().chatManager()
                .getAllConversations().values()) {
            if (conversation.getUnreadMsgCount() > 0) {
                return true;
            }
        }
        return false;
    }
}
