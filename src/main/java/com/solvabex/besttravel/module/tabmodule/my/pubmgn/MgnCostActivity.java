/*
 * Collects a daily price plus what the fee does and does not include, in one of two modes chosen
 * by the "tag" intent extra. With a positive tag it edits a KeeperEditDetail.Data passed in as
 * "data" and returns it. Otherwise it loads and saves a local MgnPriceBean keyed by the "pubMgnId"
 * extra, then flags that id's audit and status. A TextWatcher on the price field rejects each
 * keystroke that breaks the number format. initData writes into the fields that setupViews finds,
 * so setupViews must run first.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 负责人—发布管家—填写费用（编辑界面）
 * 
 */
public class MgnCostActivity extends MyBaseActivity {

	/* 控件 */
	private EditText priceEdit;
	private EditText containsEdit;
	private EditText uncontainsEdit;

	/* 数据 */
	private int editMode;
	/**
	 * -1 means no id was passed; in publish mode initData finishes the screen while it stays
	 * negative.
	 */
	private int pubMgnId = -1;// 当前管家编号
	/**
	 * Two-character starts, a zero followed by any digit, that mark a leading zero. A lone "0" or
	 * "0.5" does not match any of them, so those pass.
	 */
	public static String[] digitPrefixes = new String[] { "00", "01", "02",
			"03", "04", "05", "06", "07", "08", "09" };

	/**
	 * Created only in publish mode with a valid id, so only the publish path of onClick may use
	 * them.
	 */
	private PubBaseImpl pubBaseDao;
	private PubServiceImpl pubServiceDao;

	/* 本地Dao */
	private MgnPriceImpl priceDao;

	/* Data对象 */
	private KeeperEditDetail.Data editData;

	private void bindPriceWatcher() {
		// 监听输入框
		priceEdit.addTextChangedListener(new TextWatcher() {
			// Latest text captured in onTextChanged and read in afterTextChanged.
			private CharSequence text;
			private int selStart;
			private int selEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Each rejection removes the character just before the cursor, which is the one
				// just typed, writes the shorter text back and restores the cursor. setText fires
				// this watcher again, so the shortened text is checked anew.
				selStart = priceEdit.getSelectionStart();
				selEnd = priceEdit.getSelectionEnd();
				if (text != null) {
					if (text.toString().contains(".")) {
						// 第一位输入就是点
						if (text.toString().startsWith(".")) {
							ToastUtils.showToast(MgnCostActivity.this,
									"不能以小数点开头");
							// Only a lone dot is removed; longer text that starts with a dot just
							// gets the toast.
							if (text.length() == 1) {
								s.delete(selStart - 1, selEnd);
								int tempSelection = selEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
						} else {
							int dotIndex = text.toString().indexOf(".");
							// 点不在第一位但是前面是0开头
							if (startsWithDigitPrefix(text.toString())) {
								ToastUtils.showToast(MgnCostActivity.this,
										"输入正确的格式");
								s.delete(selStart - 1, selEnd);
								int tempSelection = selEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
							// 判断小数点3位
							if (text.length() - dotIndex > 3) {
								ToastUtils.showToast(MgnCostActivity.this,
										"小数点后只能包含两位数字");
								s.delete(selStart - 1, selEnd);
								int tempSelection = selEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
								// 判断整数位6位
							} else if (text.length() > 9) {
								ToastUtils.showToast(MgnCostActivity.this,
										"超过了最大位数");
								s.delete(selStart - 1, selEnd);
								int tempSelection = selEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
						}

					} else {
						// 第一个数字为0开头
						if (startsWithDigitPrefix(text.toString())) {
							ToastUtils.showToast(MgnCostActivity.this,
									"输入正确的格式");
							s.delete(selStart - 1, selEnd);
							int tempSelection = selEnd;
							priceEdit.setText(s);
							priceEdit.setSelection(tempSelection);
						}
						// 整数位不应该超过6（最大999999）
						if (text.length() > 6) {
							ToastUtils.showToast(MgnCostActivity.this, "超过了最大位数");
							s.delete(selStart - 1, selEnd);
							int tempSelection = selEnd;
							priceEdit.setText(s);
							priceEdit.setSelection(tempSelection);
						}
					}

				}

			}
		});
		containsEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				// Returning false lets the EditText still handle the touch itself, so it can take
				// focus and scroll its own text.
				return false;
			}
		});
		uncontainsEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Disallow the touch request for parent scroll on touch of
				// child view
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
	}

	// 编辑界面数据填充
	private void fillFields() {
		// Copies the edit-mode values into the three fields; initData calls it only when editData
		// is non-null.
		priceEdit.setText(editData.price);
		containsEdit.setText(editData.price_in);
		uncontainsEdit.setText(editData.price_out);
	}

	/**
	 * Returns true when input begins with any entry of digitPrefixes; "012" matches "01", while
	 * "102" matches none.
	 */
	public boolean startsWithDigitPrefix(String input) {
		boolean matched = false;
		for (int i = 0; i < digitPrefixes.length; i++) {
			if (input.startsWith(digitPrefixes[i])) {
				matched = true;
				break;
			}
		}
		return matched;
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_cost;
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		priceEdit = (EditText) findViewById(R.id.id_et_input);
		containsEdit = (EditText) findViewById(R.id.et_lost_contains);
		uncontainsEdit = (EditText) findViewById(R.id.et_lost_uncontains);

		setTitleText(R.string.price_set);
		setRightTagText(R.string.save);
		bindPriceWatcher();
	}

	@Override
	protected void initData() {
		super.initData();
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
					priceDao = new MgnPriceImpl(this);

					// Prefills the fields from an earlier local save for this id, if one exists.
					MgnPriceBean bean = priceDao.findById(pubMgnId);
					if (bean != null) {
						priceEdit.setText(bean.getPriceDay());
						containsEdit.setText(bean.getContains());
						uncontainsEdit.setText(bean.getUnContains());
					}

				}
			}
		} else {
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rightTag:
			// All three fields must be non-empty; the first empty one stops the save with a toast.
			String price = priceEdit.getText().toString();
			if (TextUtils.isEmpty(price)) {
				ToastUtils.showToast(this, "请输入每日价格");
				return;
			}
			String contains = containsEdit.getText().toString();
			if (TextUtils.isEmpty(contains)) {
				ToastUtils.showToast(this, "请输入费用包含内容");
				return;
			}

			String uncontains = uncontainsEdit.getText().toString();
			if (TextUtils.isEmpty(uncontains)) {
				ToastUtils.showToast(this, "请输入费用不包含内容");
				return;
			}

			if (editMode > 0) {
				// 编辑模式
				Intent intent = new Intent();
				editData.price = price;
				editData.price_in = contains;
				editData.price_out = uncontains;
				// The same result key is used in both modes. Here it carries the updated Data, and
				// in publish mode it carries the new MgnPriceBean.
				intent.putExtra("mgnPriceResult", editData);
				setResult(Activity.RESULT_OK, intent);
				finish();
			} else {
				// 发布模式
				// 本地保存
				priceDao.deleteById(pubMgnId);
				MgnPriceBean priceBean = new MgnPriceBean();
				priceBean.setPriceDay(price);
				priceBean.setContains(contains);
				priceBean.setUnContains(uncontains);
				priceBean.setPubMgnId(pubMgnId);
				priceDao.save(priceBean);
				// 本地标记
				pubServiceDao.updateAudit(pubMgnId, 1);
				pubBaseDao.updateStatus(pubMgnId, 1);

				Intent intent = new Intent();
				intent.putExtra("mgnPriceResult", priceBean);
				setResult(Activity.RESULT_OK, intent);
				finish();
			}

			break;
		default:
			break;
		}
	}

}
