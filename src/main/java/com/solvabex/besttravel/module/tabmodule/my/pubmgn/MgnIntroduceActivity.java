/*
 * Collects a title, service range, city and service duration, split by the "tag" extra. A positive
 * tag edits a passed KeeperEditDetail.Data and returns it. Otherwise a local MgnIntroduceBean
 * keyed by "pubMgnId" is loaded, replaced on save, and the id's level and status are flagged. The
 * duration comes from a bottom PopupWindow holding a WheelView over hourLabels: selectedHourIndex
 * follows the wheel, confirmedHourIndex changes only on OK, and each dismissal copies the
 * confirmed value back so an unconfirmed scroll is dropped. Edit mode keeps the shown label text,
 * while publish mode stores the index.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.MySettingView;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelAdapter;
import com.solvabex.besttravel.common.view.wheelview.OnWheelChangedListener;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 负责人—发布管家—服务介绍/设置服务时长（编辑界面）
 * 
 */
public class MgnIntroduceActivity extends MyBaseActivity {
	/* 控件 */
	private EditText titleEdit;
	private EditText domainEdit;
	private EditText cityEdit;
	private MySettingView serviceTimeView;
	/* 数据 */
	private int editMode;
	private LayoutInflater inflater;// 有关滚轮的
	/**
	 * Index into hourLabels that the wheel points at; it may hold an unconfirmed choice while the
	 * popup is open.
	 */
	private int selectedHourIndex = -1;// 选中的小时的下标
	/**
	 * Last index accepted with OK, or the loaded or default value. It is restored into
	 * selectedHourIndex whenever the popup closes.
	 */
	private int confirmedHourIndex = -1;// 最终确认选中的小时的下标

	/**
	 * Set in publish mode when no saved record exists. Saving is then refused until OK is pressed
	 * at least once, even though index 8 is preselected.
	 */
	private boolean needsTimeSelection = false;//是否需要选择
	
	// 小时对应下标(0代表2小时，22代表24小时)
	public static String[] hourLabels = new String[] { "2小时", "3小时", "4小时",
			"5小时", "6小时", "7小时", "8小时", "9小时", "10小时", "11小时", "12小时",
			"13小时", "14小时", "15小时", "16小时", "17小时", "18小时", "19小时", "20小时",
			"21小时", "22小时", "23小时", "24小时" };

	private PubServiceImpl pubServiceDao;
	private PubBaseImpl pubBaseDao;

	/* 本地Dao */
	private MgnIntroduceImpl introduceDao;

	
	private int pubMgnId = -1;// 当前管家编号
	/* Data对象 */
	private KeeperEditDetail.Data editData;

	private void bindListeners() {
		// Routes taps on the duration row to the activity's own onClick, which opens the picker.
		serviceTimeView.setOnClickListener(this);
	}

	// 防止回车键影响布局
	private void setEnterKeyListener() {
		titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Swallows Enter key events so pressing Enter in the title triggers nothing
				// further. Other actions return false and keep their default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {

					return true;
				}
				return false;
			}
		});
	}
	

	// 编辑界面数据填充
	@SuppressLint("ResourceAsColor")
	private void fillFields() {
		// Edit mode shows the stored service_time text as it is, without mapping it to a wheel
		// index.
		titleEdit.setText(editData.title);
		domainEdit.setText(editData.address);
		cityEdit.setText(editData.city_name);
		serviceTimeView.setRightText(editData.service_time);
		serviceTimeView.setRightTextColor(R.color.c_999999);
	}

	// 小时的单独适配器
	private class HourWheelAdapter extends AbstractWheelAdapter<String> {
		/**
		 * getItem sets this just before delegating, so configureTextView can tell which row it is
		 * styling.
		 */
		int currentPosition;// 当前下标
		/**
		 * Taken from selectedHourIndex when the adapter is built; only that row gets the highlight
		 * colour.
		 */
		int selectedHour;// 选中的小时，被设置成高亮

		public HourWheelAdapter(Context context, String[] items, int selectedHour) {
			super(context, items);
			this.selectedHour = selectedHour;
			setTextSize(20);// 设置文字的大小
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// 得到当前下标
			currentPosition = index;
			return super.getItem(index, cachedView, parent);
		}

		@Override
		protected void configureTextView(TextView textView) {
			super.configureTextView(textView);
			if (currentPosition == selectedHour) {
				// 设置被选中的
				textView.setTextColor(0xFF0000F0);
			}
			textView.setTypeface(Typeface.SANS_SERIF);
		}

	}

	private void showTimePicker() {
		// A fresh popup and wheel are built on every open, so nothing from a previous open is
		// reused.
		View view = inflater.inflate(R.layout.pop_time_select, null);
		// 关于滚轮的控件
		Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
		Button okBtn = (Button) view.findViewById(R.id.btn_confirmed);
		final WheelView wv_hour = (WheelView) view.findViewById(R.id.id_wv_hour);
		// 把布局放在pop上
		final PopupWindow mPopup = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		// Outside taps do not close the popup. Cancel and OK call dismiss, which also runs the
		// dismiss listener that restores the confirmed index.
		mPopup.setOutsideTouchable(false);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setFocusable(true);
		mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// 未确认的滚轮选择不保留
				selectedHourIndex = confirmedHourIndex;
			}
		});
		// 设置在整个屏幕底部居中
		mPopup.showAtLocation(
				(View) findViewById(R.id.ll_service_introduce_contains),
				Gravity.BOTTOM | Gravity.CENTER, 0, 0);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedHourIndex = confirmedHourIndex;
				// 取消-不是已经确认的时间
				mPopup.dismiss();
			}
		});
		okBtn.setOnClickListener(new View.OnClickListener() {
			@SuppressLint("ResourceAsColor")
			@Override
			public void onClick(View v) {
				// OK reads the wheel's position directly, confirms it and clears
				// needsTimeSelection so a publish save is allowed afterwards. For example, index 8
				// shows "10小时".
				selectedHourIndex = wv_hour.getCurrentItem();
				confirmedHourIndex = selectedHourIndex;
				serviceTimeView.setRightText(hourLabels[selectedHourIndex]);
				serviceTimeView.setRightTextColor(R.color.c_999999);
				needsTimeSelection=false;
				mPopup.dismiss();
			}
		});
		// Slides the popup content up into place over half a second and keeps the final frame.
		TranslateAnimation animation = new TranslateAnimation(0, 0, view
				.getHeight(), 0);
		animation.setDuration(500);// 设置动画时间
		view.setAnimation(animation);
		animation.start();
		// 设置消失时保持在最后一帧
		animation.setFillAfter(true);
		// 设置状态
		setupHourWheel(wv_hour);

	}

	// 设置小时
	private void setupHourWheel(WheelView wv_hour) {
		// Builds the adapter with the current selectedHourIndex highlighted and moves the wheel
		// there. It then keeps selectedHourIndex in step with every scroll, so OK or a dismissal
		// can read or reset it.
		HourWheelAdapter hourWheelAdapter = new HourWheelAdapter(this,
				hourLabels, selectedHourIndex);
		wv_hour.setViewAdapter(hourWheelAdapter);
		// 设置当前选中的下标
		wv_hour.setCurrentItem(selectedHourIndex);
		wv_hour.addChangingListener(new OnWheelChangedListener() {

			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Only records the pending index; nothing is shown or saved until OK.
				selectedHourIndex = wheel.getCurrentItem();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_introduce;
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		titleEdit = (EditText) findViewById(R.id.et_title);
		domainEdit = (EditText) findViewById(R.id.et_domain);
		cityEdit = (EditText) findViewById(R.id.et_city);
		serviceTimeView = (MySettingView) findViewById(R.id.msv_service_lost);

		// 服务时长是不需要图标的
		serviceTimeView.getUisettingIcon().setVisibility(View.GONE);
		setTitleText(R.string.service_introduce);
		setRightTagText(R.string.save);
		bindListeners();

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initData() {
		super.initData();
		setEnterKeyListener();
		// Starts the duration row with the select prompt. Later code overwrites the row's right
		// text and colour when a value is loaded or picked.
		serviceTimeView.setItem(0, R.string.service_time_lost, true,
				R.string.select, R.color.orange);

		inflater = getLayoutInflater();
		if (getIntent() != null) {
			// A missing extra yields 0, which selects publish mode.
			editMode = getIntent().getIntExtra("tag", 0);
			// 编辑模式
			if (editMode > 0) {
				editData = (KeeperEditDetail.Data) getIntent()
						.getSerializableExtra("data");
				if (editData == null) {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				} else {
					// 填充
					fillFields();
				}
			} else {
				// 发布模式
				// 判断传递过来的数据
				pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
				if (pubMgnId < 0) {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				} else {
					pubBaseDao = new PubBaseImpl(this);
					pubServiceDao = new PubServiceImpl(this);
					introduceDao = new MgnIntroduceImpl(this);

					// An earlier local save restores both indices from its stored hour index and
					// shows the matching label.
					MgnIntroduceBean bean = introduceDao.findById(pubMgnId);
					if (bean != null) {
						// 服务介绍
						titleEdit.setText(bean.getTitle());
						domainEdit.setText(bean.getSerDomain());
						cityEdit.setText(bean.getSerCity());
						// 选择的小时
						selectedHourIndex = bean.getSerTime();
						confirmedHourIndex=bean.getSerTime();
						serviceTimeView.setRightText(hourLabels[bean
								.getSerTime()]);
						serviceTimeView.setRightTextColor(R.color.c_999999);
					}else {
						//默认值--需选择一次
						confirmedHourIndex=8;
						selectedHourIndex=confirmedHourIndex;
						needsTimeSelection=true;
					}

				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 选择服务时长的按钮
		case R.id.msv_service_lost:
			// 如果键盘打开的情况下，要隐藏键盘
			View view = getWindow().peekDecorView();
			if (view != null) {
				InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			showTimePicker();
			break;
		// 确定
		case R.id.rightTag:
			// Title, range and city must all be non-empty, and the first empty one stops the save
			// with a toast. The duration is not checked in edit mode.
			String title = titleEdit.getText().toString();
			String domain = domainEdit.getText().toString();
			String city = cityEdit.getText().toString();

			if (TextUtils.isEmpty(title)) {
				ToastUtils.showToast(this, "请输入标题");
				return;
			}

			if (TextUtils.isEmpty(domain)) {
				ToastUtils.showToast(this, "请输入服务范围");
				return;
			}

			if (TextUtils.isEmpty(city)) {
				ToastUtils.showToast(this, "请输入服务城市");
				return;
			}

			if (editMode > 0) {
				// 编辑模式
				editData.title = title;
				editData.address = domain;
				editData.city_name = city;
				// Takes whatever label the duration row shows, whether it was filled from editData
				// or picked with OK.
				editData.service_time =serviceTimeView.getRightText();
				// 返回数据
				Intent intent = new Intent();
				intent.putExtra("pubIntroduceResult", editData);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// 发布模式
				// 1、判断服务时长是否被修改
				if (selectedHourIndex >= 0) {
					// 本地保存
					if (!needsTimeSelection) {
						// Reached only with a non-negative index and a choice that was confirmed
						// by OK or loaded from a saved record. The stored time is that index, not
						// its label.
						MgnIntroduceBean introduceBean = new MgnIntroduceBean();
						introduceBean.setTitle(title);
						introduceBean.setSerDomain(domain);
						introduceBean.setSerCity(city);
						introduceBean.setPubMgnId(pubMgnId);
						introduceBean.setSerTime(selectedHourIndex);
						// Deleting before saving keeps one introduce record per pubMgnId.
						introduceDao.deleteById(pubMgnId);
						introduceDao.save(introduceBean);
						// 本地标记
						pubServiceDao.updateLevel(pubMgnId, 1);
						pubBaseDao.updateStatus(pubMgnId, 1);
						// 返回数据
						Intent intent = new Intent();
						// The result key is shared with edit mode, but here it holds a
						// MgnIntroduceBean instead of Data.
						intent.putExtra("pubIntroduceResult", introduceBean);

						setResult(Activity.RESULT_OK, intent);
						finish();
					}else {
						ToastUtils.showToast(this, "请选择服务时长");
					}
				} else {
					ToastUtils.showToast(this, "请选择服务时长");
				}

			}
			break;
		default:
			break;
		}
	}
}
