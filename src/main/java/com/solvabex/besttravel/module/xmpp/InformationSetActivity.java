/*
 * Shows and edits a roster contact's settings: the remark name and group labels, plus buttons to
 * chat with or delete the contact. initData reads "uid" and "uname" from the intent, loads the
 * remark name and groups from the XMPP roster, and binds the avatar image. Labels are edited in
 * XmppLabelActivity, and the "group" it returns is appended as a new label chip. Clicking the
 * remark field reveals a 完成 button that writes the name back to the roster, while deleting removes
 * the entry and returns the uid to the caller.
 */
package com.solvabex.besttravel.module.xmpp;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.db2.AvatarLoader;
import app.util.ToastUtils;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.MyLabel;
import com.solvabex.besttravel.common.view.RoundImageView;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterGroup;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * @Description 信息设置界面
 */
public class InformationSetActivity extends AppBaseActivity implements View.OnClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView rightLabel;
	private RoundImageView avatar;// 头像
	private TextView nameView;// 用户名
	private EditText remarkInput;// 备注名输入框
	private TextView labelHint;// 标签提示语
	private TextView sendButton;// 发消息按钮
	private TextView deleteButton;// 删除好友按钮
	private Roster roster;
	private String uid;
	private String userName = null;
	private MyLabel labelLayout;// 标签layout
	private ViewGroup.MarginLayoutParams labelParams;// 标签布局参数
	/**
	 * Both label entry points use this same request code, so onActivityResult handles them the
	 * same way.
	 */
	private static final int REQUEST_LABEL = 111;

	private void hideKeyboard(IBinder token) {
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 判断点击事件在EditView范围之外的方法
	private boolean isOutsideEditText(View editText, MotionEvent event) {
		// Returns false unless the view is an EditText, so the keyboard is hidden only while an
		// EditText has focus. The bounds use strict comparisons: with the field at left 100, top
		// 200 and size 300x50, a press at (250, 220) is inside, while one at (50, 220) or exactly
		// (100, 220) is outside.
		if (editText != null && (editText instanceof EditText)) {
			int[] l = { 0, 0 };
			editText.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + editText.getHeight(), right = left
					+ editText.getWidth();
			boolean isInEt = event.getX() > left && event.getX() < right && event.getY() > top
					&& event.getY() < bottom;
			return !isInEt;
		}
		return false;
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		labelHint.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		remarkInput.setOnClickListener(this);
		rightLabel.setOnClickListener(this);
		labelLayout.setOnClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_information_set;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.gobackIv);
		titleView = (TextView) findViewById(R.id.title);
		rightLabel = (TextView) findViewById(R.id.rightTag);
		avatar = (RoundImageView) findViewById(R.id.iv_img);
		nameView = (TextView) findViewById(R.id.tv_name);
		remarkInput = (EditText) findViewById(R.id.ed_remark_name);
		labelHint = (TextView) findViewById(R.id.tv_label);
		labelLayout = (MyLabel) findViewById(R.id.label_layout);
		sendButton = (TextView) findViewById(R.id.tv_send);
		deleteButton = (TextView) findViewById(R.id.tv_delete);
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event still continues to super, so hiding the
		// keyboard does not consume the touch.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isOutsideEditText(v, ev)) {
				hideKeyboard(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void initData() {
		super.initData();
		titleView.setText("资料设置");
		rightLabel.setVisibility(View.GONE);
		// The 完成 text is set now but stays hidden until the remark field is clicked.
		rightLabel.setText("完成");
		// The roster comes from the shared connection before the intent is read, so that
		// connection must exist when this screen opens.
		roster = AppApplication.connection.getRoster();
		if (getIntent() != null) {
			uid = getIntent().getStringExtra("uid");
			userName = getIntent().getStringExtra("uname");
			// Returning here skips bindListeners, so with an empty uid none of the click handlers
			// are attached.
			if (TextUtils.isEmpty(uid)) {
				ToastUtils.showToast(this, "数据异常");
				return;
			}
			// 获取备注信息
			String nickname = AvatarLoader.getEntryName(roster, uid);
			if (nickname != null && nickname != "")
				remarkInput.setText(nickname);
			// 获取用户名
			if (userName != null && userName != "")
				nameView.setText(userName);
			// 显示头像
			x.image().bind(avatar,
					"http://www.travel.example/avatar.php?uid=" + uid);
			// 获取组
			Collection<RosterGroup> groups = AvatarLoader.getGroups(roster, uid);
			// The groups are copied into a list so they can be read by index, and each group name
			// becomes one chip.
			List<RosterGroup> groupsL = new ArrayList<RosterGroup>();
			List<String> groupNames = new ArrayList<String>();
			groupsL.addAll(groups);
			// Chips are wrap_content wide and 20 dp tall. The params are kept in a field so chips
			// added in onActivityResult get the same size.
			labelParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(20));// 标签布局参数
			// 显示组
			if (groupsL.size() > 0) {
				for (int i = 0; i < groupsL.size(); i++) {
					groupNames.add(groupsL.get(i).getName());
				}
				// 创建并添加标签layout
				labelLayout.setVisibility(View.VISIBLE);
				// With at least one group, the chip layout replaces the add-label hint. With none,
				// the hint stays as laid out.
				labelHint.setVisibility(View.GONE);
				for (int i = 0; i < groupNames.size(); i++) {
					TextView textView = new TextView(this);
					// Each chip gets 15 dp of horizontal padding, 10sp text, centred, on a rounded
					// background. onActivityResult builds its chips the same way.
					textView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
					textView.setTextSize(10);
					textView.setGravity(Gravity.CENTER);
					textView.setText(groupNames.get(i));
					textView.setBackgroundResource(R.drawable.bg_mgn_list_gv_rounded);
					labelLayout.addView(textView, labelParams);
				}

			}
		}
		bindListeners();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_LABEL:
			// Any returned intent switches to the chip layout, even one without a group. A new
			// group is only appended and is not compared with the existing chips, so a group
			// returned twice shows twice.
			if (data != null) {
				// 创建并添加标签
				if (labelLayout.getVisibility() == View.GONE)
					labelLayout.setVisibility(View.VISIBLE);
				if (labelHint.getVisibility() == View.VISIBLE)
					labelHint.setVisibility(View.GONE);
				String group = data.getStringExtra("group");
				if (!TextUtils.isEmpty(group)) {
					TextView textView = new TextView(this);
					textView.setPadding(DensityUtil.dip2px(15), 0, DensityUtil.dip2px(15), 0);
					textView.setTextSize(10);
					textView.setGravity(Gravity.CENTER);
					textView.setText(group);
					textView.setBackgroundResource(R.drawable.bg_mgn_list_gv_rounded);
					labelLayout.addView(textView, labelParams);
				}
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.tv_send://发消息
			Intent chatIntent = new Intent(this, ChatActivity.class);
			// Passes the uid to ChatActivity under "xmpp_param_user" and closes this screen, so
			// going back skips it.
			chatIntent.putExtra("xmpp_param_user", uid);
			startActivity(chatIntent);
			finish();
			break;
		case R.id.ed_remark_name://名字输入框
			// Clicking the remark field is what reveals the 完成 button; typing alone does not.
			if (rightLabel.getVisibility() == View.GONE)
				rightLabel.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_label://添加标签
			Intent in = new Intent(this, XmppLabelActivity.class);
			in.putExtra("id", uid);
			startActivityForResult(in, REQUEST_LABEL);
			break;
		case R.id.label_layout://修改标签
			Intent labelIntent = new Intent(this, XmppLabelActivity.class);
			labelIntent.putExtra("id", uid);
			startActivityForResult(labelIntent, REQUEST_LABEL);
			break;
		case R.id.tv_delete://删除好友
			 // After the roster entry is removed, the uid goes back to the caller under
			 // "xmpp_param_user" with RESULT_OK. setResult only delivers this intent's extras; the
			 // named class plays no part in navigation.
			 AvatarLoader.removeEntry(roster, uid);
			 Intent resultIntent=new Intent(this,MyFriendsActivity.class);
			 resultIntent.putExtra("xmpp_param_user", uid);
			 setResult(RESULT_OK, resultIntent);
			 finish();
			break;
		case R.id.rightTag:
			// Hides 完成 again and stores the field's current text as the roster entry name, so an
			// empty field stores an empty name.
			rightLabel.setVisibility(View.GONE);
			// 修改备注名
			AvatarLoader.setEntryName(roster, uid, remarkInput
					.getText().toString());
			break;
		default:
			break;
		}
	}

}
