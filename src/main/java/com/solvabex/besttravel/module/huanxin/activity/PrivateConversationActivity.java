/*
 * Shows the list of chat conversations and keeps it current while the screen is open. It registers
 * with EaseUI, listens for incoming text messages and conversation updates through the chat
 * client, and refreshes the list fragment on the UI thread. Tapping a conversation opens
 * ChatActivity with the conversation's name as the nickname and the peer's user name as userId.
 * onDestroy removes both listeners and unregisters from EaseUI, undoing what initListeners and
 * registerActivity set up.
 */
package com.solvabex.besttravel.module.huanxin.activity;

import android.content.Intent;
import android.view.View;

import app.util.TraceLogger;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.huanxin.bean.ItemEMConversation;
import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;

import conversation.ConversationListFragment;

import java.util.List;

public class PrivateConversationActivity extends BaseMessageActivity implements
		View.OnClickListener {
	private View backView;

	private ConversationListFragment conversationFragment;

	/**
	 * Kept in a field so onDestroy can remove the same instance it added.
	 */
	private EMConversationListener conversationListener;

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_private_conversation;
	}

	@Override
	public void initViews() {
		backView = findViewById(R.id.gobackIv);
		conversationFragment = new ConversationListFragment();
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, conversationFragment).commit();
	}

	@Override
	public void registerActivity() {
		EaseUI.getInstance().pushActivity(this);
	}

	@Override
	public void initListeners() {
		backView.setOnClickListener(this);
		if (conversationFragment != null) {
			// The fragment is created in initViews, which runs before this hook, so the tap
			// listener can be attached here.
			conversationFragment.setItemClickListener(itemClickListener);
		}
		EMClient.getInstance().chatManager().addMessageListener(messageListener);
		EMClient.getInstance().chatManager()
				.addConversationListener(conversationListener = new EMConversationListener() {
					@Override
					public void onCoversationUpdate() {
						if (conversationFragment != null) {
							conversationFragment.reloadConversations();
						}
						TraceLogger.logInfo("onCoversationUpdate");
					}
				});
	}

	/**
	 * Passing the name as NICK_NAME_EXTRA lets ChatActivity skip its nickname lookup whenever the
	 * name is not empty.
	 */
	private ConversationListFragment.ItemClickListener itemClickListener = new ConversationListFragment.ItemClickListener() {

		@Override
		public void onItemClick(ItemEMConversation conversation) {
			TraceLogger.logInfo("conversation.getName():"
					+ conversation.getName());
			TraceLogger.logInfo("conversation.getEmConversation().getUserName()):"
					+ conversation.getEmConversation().getUserName());
			startActivity(new Intent(PrivateConversationActivity.this,
					ChatActivity.class).putExtra(ChatActivity.NICK_NAME_EXTRA,
					conversation.getName()).putExtra(
					"userId", conversation.getEmConversation()
							.getUserName()));
		}
	};

	private EMMessageListener messageListener = new EMMessageListener() {

		@Override
		public void onMessageReceived(List<EMMessage> messages) {
			TraceLogger.logInfo("messages.size" + messages.size());
			if (messages != null && !messages.isEmpty()) {
				for (EMMessage message : messages) {
					TraceLogger.logInfo(message.getTo());
					EMMessageBody body = message.getBody();
					// Only text messages change the list; other body types are skipped.
					if (body != null && (body instanceof EMTextMessageBody)) {
						ItemEMConversation conversation = conversationFragment.findConversation(message.getFrom());
						// A known sender has the message inserted into its conversation and the
						// list redrawn; an unknown sender means a new conversation, so the whole
						// list is reloaded.
						if (conversation != null) {
							conversation.getEmConversation().insertMessage(message);
							// Fragment updates are posted with runOnUiThread, so the list is only
							// touched on the UI thread, whatever thread delivers the messages.
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									conversationFragment.notifyConversationsChanged();
								}
							});
						} else {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									conversationFragment.reloadConversations();
								}
							});
						}
					}
				}
			}
		}

		@Override
		public void onMessageDeliveryAckReceived(List<EMMessage> message) {

		}

		@Override
		public void onMessageChanged(EMMessage message, Object change) {

		}

		@Override
		public void onMessageReadAckReceived(List<EMMessage> messages) {

		}

		@Override
		public void onCmdMessageReceived(List<EMMessage> messages) {

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removing both listeners stops the chat client from calling into this destroyed activity
		// and its fragment.
		if (messageListener != null) {
			EMClient.getInstance().chatManager()
					.removeMessageListener(messageListener);
		}
		if (conversationListener != null) {
			EMClient.getInstance().chatManager()
					.removeConversationListener(conversationListener);
		}
		// Pairs with pushActivity in registerActivity.
		EaseUI.getInstance().popActivity(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		default:
			break;
		}
	}

}
