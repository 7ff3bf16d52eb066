/*
 * Stand-in for the EaseUI kit of the Hyphenate chat SDK (com.hyphenate.easeui.ui.EaseChatFragment,
 * in the build the app used, which adds messages with a JSON attribute), which no registry serves. A plain chat
 * screen built in code: the list of the conversation with the "userId" argument, and a text box
 * with a send button. Messages go through the in-memory EMClient stand-in. Rows come from the
 * listener's EaseCustomChatRowProvider for its own message kinds, and otherwise show the text.
 */
package com.hyphenate.easeui.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.utils.EaseSmileUtils;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EaseChatFragment extends Fragment {

    /** Argument with the other user's id. */
    public static final String EXTRA_USER_ID = "userId";

    public interface EaseChatFragmentListener {
        /** Lets the app add attributes to each message before it is sent. */
        void onSetMessageAttributes(EMMessage message);

        /**
         * This stub never calls onEnterToChatDetails, onAvatarClick or onExtendMenuItemClick,
         * since it has no title bar, avatars or extend menu; EaseUI's fragment calls them from
         * those views.
         */
        void onEnterToChatDetails();

        void onAvatarClick(String username);

        /** true when the app handled the bubble click itself. */
        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();

        /** Gets what a custom row hands over on a bubble click. */
        void onBubbleClickExtendObject(Object extendData);
    }

    protected String toChatUsername;
    private EaseChatFragmentListener chatFragmentListener;
    private ListView listView;
    private EditText inputView;
    private MessageAdapter messageAdapter;

    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            refreshOnUiThread();
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
            refreshOnUiThread();
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
            refreshOnUiThread();
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        toChatUsername = args != null ? args.getString(EXTRA_USER_ID) : null;
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        listView = new ListView(context);
        listView.setDivider(null);
        listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout inputBar = new LinearLayout(context);
        inputBar.setOrientation(LinearLayout.HORIZONTAL);
        inputView = new EditText(context);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                if (!TextUtils.isEmpty(text)) {
                    sendTextMessage(text);
                    inputView.setText("");
                }
            }
        });
        inputBar.addView(sendButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(inputBar, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The provider is asked for here, once the host has set the listener: the list fixes its
        // row types when the adapter is set.
        EaseCustomChatRowProvider provider = chatFragmentListener != null
                ? chatFragmentListener.onSetCustomChatRowProvider() : null;
        messageAdapter = new MessageAdapter(provider);
        listView.setAdapter(messageAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /** Closes the chat screen. */
    public void onBackPressed() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    protected void sendTextMessage(String content) {
        sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
    }

    /** Sends a text message that carries attr under attrName. */
    public void sendAttrEMMessage(String content, String attrName, JSONObject attr) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        message.setAttribute(attrName, attr);
        sendMessage(message);
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentListener != null) {
            chatFragmentListener.onSetMessageAttributes(message);
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        refresh();
    }

    /** Reloads the conversation into the list and marks it read. */
    private void refresh() {
        if (messageAdapter == null) {
            return;
        }
        EMConversation conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername);
        List<EMMessage> messages;
        if (conversation != null) {
            conversation.markAllMessagesAsRead();
            messages = conversation.getAllMessages();
        } else {
            messages = Collections.emptyList();
        }
        messageAdapter.setMessages(messages);
        if (!messages.isEmpty()) {
            listView.setSelection(messages.size() - 1);
        }
    }

    private void refreshOnUiThread() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    refresh();
                }
            });
        }
    }

    private class MessageAdapter extends BaseAdapter {

        private static final int TYPE_SENT_TEXT = 0;
        private static final int TYPE_RECEIVED_TEXT = 1;
        private static final int BUILT_IN_TYPES = 2;

        private final EaseCustomChatRowProvider provider;
        private List<EMMessage> messages = new ArrayList<>();

        MessageAdapter(EaseCustomChatRowProvider provider) {
            this.provider = provider;
        }

        void setMessages(List<EMMessage> messages) {
            this.messages = messages;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return BUILT_IN_TYPES + (provider != null ? provider.getCustomChatRowTypeCount() : 0);
        }

        @Override
        public int getItemViewType(int position) {
            EMMessage message = getItem(position);
            if (provider != null) {
                int type = provider.getCustomChatRowType(message);
                if (type > 0) {
                    return BUILT_IN_TYPES + type - 1;
                }
            }
            return message.direct() == EMMessage.Direct.SEND ? TYPE_SENT_TEXT : TYPE_RECEIVED_TEXT;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row each time: custom rows read their message's data when built.
            EMMessage message = getItem(position);
            EaseChatRow row = null;
            if (provider != null && provider.getCustomChatRowType(message) > 0) {
                row = provider.getCustomChatRow(message, position, this);
            }
            if (row == null) {
                row = new TextChatRow(parent.getContext(), message, position, this);
            }
            row.setUpView(message, position, chatFragmentListener);
            return row;
        }
    }

    /** The row of an ordinary text message, built in code. */
    private static class TextChatRow extends EaseChatRow {

        private TextView contentView;

        TextChatRow(Context context, EMMessage message, int position, BaseAdapter adapter) {
            super(context, message, position, adapter);
        }

        @Override
        protected void onInflatView() {
            contentView = new TextView(getContext());
            int padding = (int) (10 * getResources().getDisplayMetrics().density);
            contentView.setPadding(padding, padding, padding, padding);
            addView(contentView);
        }

        @Override
        protected void onFindViewById() {
        }

        @Override
        protected void onUpdateView() {
            adapter.notifyDataSetChanged();
        }

        @Override
        protected void onSetUpView() {
            setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            EMMessageBody body = message.getBody();
            String text = body instanceof EMTextMessageBody ? ((EMTextMessageBody) body).getMessage() : "";
            contentView.setText(EaseSmileUtils.getSmiledText(getContext(), text));
        }

        @Override
        protected void onBubbleClick() {
        }
    }
}
