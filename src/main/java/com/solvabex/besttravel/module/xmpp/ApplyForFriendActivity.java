/*
 * Sends a friend request over XMPP to the uid passed in the launching intent, with an optional
 * message. On send it turns the uid into a full address with XmppConstants.domainSuffix and
 * refuses if that address is already in the session's friend list. Otherwise it adds the address
 * to the roster in the "Friends" group, sends the message on a background thread when one was
 * typed, and closes the screen.
 */
package com.solvabex.besttravel.module.xmpp;

import app.core.XmppConstants;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.db2.AvatarLoader;
import session.AppSessionManager;
import app.util.ToastUtils;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;

import java.text.SimpleDateFormat;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPException;

/**
 * @Description 向好友发送好友申请
 */
public class ApplyForFriendActivity extends AppBaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView rightLabel;
	private EditText contentInput;// 留言内容输入框
	private TextView sendButton;// 发送按钮
	private String targetUid;// 需要向其申请加好友的uid

	private SimpleDateFormat dateFormat = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm");

	private void sendMessageAsync(final String content, final String target) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// The message is the "[7]" tag, then the send time in whole seconds, then the
					// "^&&&^" separator, then the text. At 5000 ms with text "hi" it becomes
					// "[7]5^&&&^hi".
					final String msgSend = "[7]"
							+ System.currentTimeMillis() / 1000 + "^&&&^"
							+ content;// 标签+时间戳+^&&&^+正文
					// 发送消息
					AvatarLoader.sendMessage(ApplyForFriendActivity.this,
							AppApplication.connection, msgSend, target);
				} catch (XMPPException e) {
					e.printStackTrace();
					ToastUtils.showToast(ApplyForFriendActivity.this, "发送失败");
				}
			}

		}).start();
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_apply_for_friend;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.gobackIv);
		titleView = (TextView) findViewById(R.id.title);
		rightLabel = (TextView) findViewById(R.id.rightTag);
		sendButton = (TextView) findViewById(R.id.tv_send);
		contentInput = (EditText) findViewById(R.id.ed_content);
	}

	@Override
	protected void initData() {
		super.initData();
		titleView.setText("好友申请");
		rightLabel.setVisibility(View.GONE);
		if (getIntent() != null) {
			targetUid = getIntent().getStringExtra("uid");
		}
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			this.finish();
			break;
		case R.id.tv_send:// 发送申请
			Roster _roster = AppApplication.connection.getRoster();
			String content = contentInput.getText().toString();
			// Relies on targetUid having been read from the "uid" extra in initData. The suffix is
			// appended only when it is missing, so it is never added twice.
			if(!targetUid.endsWith(XmppConstants.domainSuffix)){
				targetUid=targetUid+XmppConstants.domainSuffix;
			}
			List<MyFriendData> friendsList = AppSessionManager.getInstance()
					.getFriendList();
			if (friendsList.size() > 0) {
				for (int i = 0; i < friendsList.size(); i++) {
					// The comparison uses the suffixed address, so a friend-list user only matches
					// when stored in that same full form.
					if (friendsList.get(i).getUser().equals(targetUid)) {
						ToastUtils.showToast(ApplyForFriendActivity.this,
								"已提交申请该用户为好友");
						return;
					}
				}				
			}
			AvatarLoader.addEntry(_roster, targetUid,
					"", "Friends");
			// finish() below does not wait for this thread, so the message may be sent after the
			// screen has closed.
			if (!TextUtils.isEmpty(content)) {// 留言不为空再发消息
				sendMessageAsync(content,targetUid);
			}
			this.finish();
			break;

		default:
			break;
		}
	}

}
