/*
 * Hosts a one-to-one chat screen built on the EaseUI chat fragment, with a title bar showing the
 * peer's nickname and an optional product recommendation. The nickname comes from the intent or,
 * failing that, from an HTTP lookup whose result reaches the title through a Handler message. A
 * GoodEntryMsg from the intent is offered in a popup once the window gains focus; sending it
 * serializes it to JSON and attaches it as the "g_info" attribute. The fragment listener stamps
 * outgoing messages with the user's avatar and nickname, draws "g_info" messages as custom rows
 * and opens product detail screens on bubble taps.
 */
package com.solvabex.besttravel.module.huanxin.activity;

import api.ResultCode;
import android.graphics.Color;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.util.TraceLogger;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.badge.BadgeUtil;
import com.solvabex.besttravel.module.huanxin.bean.NiceNameBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.model.GoodEntryMsg;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.chatrow.EaseChatRow;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.hyphenate.easeui.widget.chatrow.GoodChatRow;

import popup.GoodEntryPopup;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatActivity extends BaseChatActivity implements View.OnClickListener {
	/**
	 * Intent key for a ready-made nickname; when it holds text, initData makes no lookup.
	 */
	public static final String NICK_NAME_EXTRA = "NECK_NAME_KEY";
	private static final int MSG_UPDATE_TITLE = 1;
	private GoodEntryMsg goodEntryMsg;
	private View titleBar;
	private View gobackView;
	private EaseChatFragment chatFragment;
	private TextView nicknameView;
	private String chatUserId;
	/**
	 * Built during construction, so it runs on the UI thread; it ignores messages of other kinds
	 * and payloads that are not non-empty strings, leaving the title unchanged.
	 */
	private Handler titleHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == MSG_UPDATE_TITLE) {
				Object payload = msg.obj;
				if (payload != null && payload instanceof String) {
					String nickname = (String) payload;
					if (!TextUtils.isEmpty(nickname)) {
						nicknameView.setText(nickname);
					}
				}
			}
		}
	};
	/**
	 * Once set, onWindowFocusChanged stops offering the popup for this activity instance, even
	 * after it is dismissed.
	 */
	private boolean popupShown;

	private GoodEntryPopup popup;

	private View.OnClickListener popupClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.send:
				sendGoodEntryMessage();
				break;
			case R.id.dismiss:
				dismissGoodEntryPopup();
				break;
			default:
				break;
			}
		}
	};

	private void showGoodEntryPopup(GoodEntryMsg msg) {
		popup = new GoodEntryPopup(this);
		popup.setOnButtonClickListener(popupClickListener);
		popup.setOutsideTouchable(false);
		popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// Anchored below the title bar, so titleBar must already have been found in initViews.
		popup.showAsDropDown(titleBar);
		popup.setAnimationStyle(android.R.style.Animation_Dialog);
		popup.setGoodEntry(msg);
		popupShown = true;
	}

	/**
	 * Dismisses only if still showing and then drops the reference; a second call does nothing.
	 */
	private void dismissGoodEntryPopup() {
		if (popup != null) {
			if (popup.isShowing()) {
				popup.dismiss();
			}
			popup = null;
		}
	}

	private void sendGoodEntryMessage() {
		// Does nothing until the fragment exists and a GoodEntryMsg arrived in the intent.
		if (chatFragment == null || goodEntryMsg == null) {
			return;
		}
		dismissGoodEntryPopup();
		String json = new Gson().toJson(goodEntryMsg);
		String g_type = goodEntryMsg.getG_type();
		// "4" and "2" each select their own prefix and any other g_type, null included, gets the
		// third; for g_type "4", title T and id 7 the content is that prefix followed by T, the
		// separator and 7.
		String prefix = "4".equals(g_type) ? "[民宿商品]——" : "2".equals(g_type) ? "[包车商品]——" : "[管家商品]——";
		String content = prefix + goodEntryMsg.getG_title() + "——"
				+ goodEntryMsg.getG_id();
		try {
			// The Gson output is parsed again into a JSONObject because sendAttrEMMessage takes
			// one; a parse failure shows the failure toast and sends nothing.
			JSONObject extentObj = new JSONObject(json);
			chatFragment.sendAttrEMMessage(content, "g_info", extentObj);
			ToastUtils.showToast(this, "商品推荐已发送!");
		} catch (JSONException e) {
			e.printStackTrace();
			ToastUtils.showToast(this, "商品推荐失败!");
		}
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_chat;
	}

	@Override
	public void initViews() {
		gobackView = findViewById(R.id.gobackIv);
		nicknameView = (TextView) findViewById(R.id.nicknameTv);
		chatFragment = new EaseChatFragment();
		chatFragment.setArguments(getIntent().getExtras());
		titleBar = findViewById(R.id.titleBar);
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();
	}

	@Override
	public void initData() {
		// Any extra that is not a GoodEntryMsg is ignored, leaving the popup and sending disabled.
		Parcelable extra = getIntent().getParcelableExtra("GoodEntryMsg");
		if (extra != null && extra instanceof GoodEntryMsg) {
			goodEntryMsg = (GoodEntryMsg) extra;
		}
		String reply = getIntent().getStringExtra(NICK_NAME_EXTRA);
		chatUserId = getIntent().getStringExtra("userId");
		TraceLogger.logInfo("toChatUsername:" + chatUserId);
		// A nickname in the intent is shown as is; only when it is empty is the name fetched by
		// uid.
		if (!TextUtils.isEmpty(reply)) {
			nicknameView.setText(reply);
		} else {
			chatUserId = getIntent().getStringExtra("userId");
			HashMap<String, String> parameters = new HashMap<String, String>(1);
			parameters.put("uid", chatUserId);
			HttpRequestUtils.getWithQuery("http://www.app.example/index.php?m=Api&a=getName", parameters,
					new RequestCallBack<NiceNameBean>() {
						public void onNiceNameLoaded(NiceNameBean bean) {
							// Only a successful status with data updates the title; other results
							// leave the title as it was.
							if (bean != null && bean.status == ResultCode.SUCCESS_CODE && bean.data != null) {
								// Posting through titleHandler moves the view update onto the UI
								// thread, whatever thread runs this callback.
								Message message = titleHandler.obtainMessage();
								message.what = MSG_UPDATE_TITLE;
								message.obj = bean.data.name;
								titleHandler.sendMessage(message);
							}
						}

						@Override
						public void onSuccess(NiceNameBean result) {
							onNiceNameLoaded(result);
						}

						@Override
						public void onError(Throwable ex, boolean isOnCallback) {
							super.onError(ex, isOnCallback);
						}
					});
		}
	}

	@Override
	public void setListeners() {
		gobackView.setOnClickListener(this);
		if (chatFragment != null) {
			chatFragment.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
				// These fields are read once when the listener is created, so messages sent from
				// this screen carry the avatar and nickname as they were then.
				private UserUtil userUtil = UserUtil
						.getInstance(getApplicationContext());
				private String headImage = userUtil.getHeadImage();
				private String nickName = userUtil.getNiceName();

				@Override
				public void onSetMessageAttributes(EMMessage message) {
					TraceLogger.logInfo("headerPicUrl:" + headImage);
					TraceLogger.logInfo("nickName:" + nickName);
					// Every outgoing message gets the sender's avatar URL and nickname as
					// attributes.
					message.setAttribute("imgUrl", headImage);
					message.setAttribute("nickName", nickName);

				}

				@Override
				public void onEnterToChatDetails() {

				}

				@Override
				public void onAvatarClick(String username) {

				}

				@Override
				public boolean onMessageBubbleClick(EMMessage message) {
					return true;
				}

				@Override
				public void onMessageBubbleLongClick(EMMessage message) {

				}

				@Override
				public boolean onExtendMenuItemClick(int itemId, View view) {
					return false;
				}

				@Override
				public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
					return new EaseCustomChatRowProvider() {

						@Override
						public int getCustomChatRowTypeCount() {
							return 2;
						}

						// 1: received goods message, 2: sent goods message, 0: ordinary message
						@Override
						public int getCustomChatRowType(EMMessage message) {
							String ext = message.getStringAttribute("g_info",
									null);
							if (!TextUtils.isEmpty(ext)) {
								return message.direct() == EMMessage.Direct.RECEIVE ? 1
										: 2;
							}
							return 0;
						}

						@Override
						public EaseChatRow getCustomChatRow(EMMessage message,
								int position, BaseAdapter adapter) {
							String ext = message.getStringAttribute("g_info",
									null);
							TraceLogger.logInfo("ext:" + ext);
							// Every "g_info" message is drawn as a GoodChatRow, which receives the
							// raw JSON string.
							return new GoodChatRow(ChatActivity.this, message,
									ext, position, adapter);
						}
					};
				}

				@Override
				public void onBubbleClickExtendObject(Object extendData) {
					// Opens a detail screen by g_type: "4" passes the id as "hid" to
					// HouseInfoDetailActivity, "2" passes it as "id" to
					// HomeMgnProductDetaillActivity and "5" as "id" to CharteredDetailsActivity;
					// other types do nothing.
					if (extendData != null
							&& extendData instanceof GoodEntryMsg) {
						GoodEntryMsg gMsg = (GoodEntryMsg) extendData;
						String g_type = gMsg.getG_type();
						if ("4".equals(g_type)) {
							startActivity(new Intent(ChatActivity.this,
									HouseInfoDetailActivity.class).putExtra(
									"hid", gMsg.getG_id()));
						} else if ("2".equals(g_type)) {
							startActivity(new Intent(ChatActivity.this,
									HomeMgnProductDetaillActivity.class)
									.putExtra("id", gMsg.getG_id()));
						} else if ("5".equals(g_type)) {
							startActivity(new Intent(ChatActivity.this,
									CharteredDetailsActivity.class).putExtra(
									"id", gMsg.getG_id()));
						}
					}
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the fragment decides what Back does. Any pending
		// title update is removed at the same time.
		if (chatFragment != null && chatFragment.isAdded()) {
			chatFragment.onBackPressed();
			if (titleHandler.hasMessages(MSG_UPDATE_TITLE)) {
				titleHandler.removeMessages(MSG_UPDATE_TITLE);
			}
		}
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

	@Override
	protected void onNewIntent(Intent intent) {
		String newUsername = intent
				.getStringExtra("userId");
		TraceLogger.logInfo("username:" + newUsername);
		// The same peer reuses this screen; a different userId finishes it and starts a fresh one
		// with the new intent, so each screen serves one peer.
		if (chatUserId.equals(newUsername)) {
			super.onNewIntent(intent);
		} else {
			finish();
			startActivity(intent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Map<String, EMConversation> conversationMap = EMClient.getInstance()
				.chatManager().getAllConversations();
		// Counts conversations with unread messages, not the messages themselves: unread counts of
		// 0, 3 and 1 give a badge of 2.
		int unreadCount = 0;
		Iterator<EMConversation> keys = conversationMap.values().iterator();
		while (keys.hasNext()) {
			EMConversation item = keys.next();
			if (item.getUnreadMsgCount() > 0) {
				unreadCount++;
			}
		}
		BadgeUtil.setBadgeCount(this, unreadCount);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The popup waits for window focus rather than initViews, because its title bar anchor has
		// to be attached to a window before showAsDropDown.
		if (goodEntryMsg != null) {
			if (hasFocus) {
				if (!popupShown) {
					if (popup == null) {
						showGoodEntryPopup(goodEntryMsg);
					}
				}
			}
		}
	}
}
