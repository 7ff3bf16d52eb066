/*
 * Edits five text descriptions of a listing (title, personal description, interior, traffic,
 * surroundings) and hands them back to the calling screen on save. initData picks a mode from the
 * "tag" extra. A positive value fills the fields from a serialized UpdateHotel.Data through
 * buildDesList; otherwise the beans are loaded from the local store by the "pubHouseId" extra.
 * Both paths leave desList holding five beans at fixed indexes 0 to 4, which onClick later reads
 * directly. initData writes into views that initViews looks up, so initViews has to run first.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.house.PubHouseDesBean;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDesImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;

/**
 * 发布房源描述
 */
public class HouseDesActivity extends MyBaseActivity {

	/**
	 * Set only in edit mode. onClick writes the edited text back into this object and returns it
	 * as the result.
	 */
	private UpdateHotel.Data hotelData;
	/**
	 * Stays -1 unless the "pubHouseId" extra is given. Only positive ids are accepted; any other
	 * value ends the screen with an error toast.
	 */
	private int pubHouseId = -1;
	/**
	 * These three DAOs are created only on the publish branch of initData, and onClick uses them
	 * only on the matching publish branch.
	 */
	private PubBaseImpl pubBaseDao;
	private PubHouseDesImpl desDao;
	private PubHouseImpl houseDao;
	/**
	 * Holds the "tag" extra. Above 0 means editing an existing listing; 0 or below, including the
	 * default when the extra is missing, means publishing through the local store.
	 */
	private int editMode;
	/**
	 * Five beans in a fixed order: index 0 title, 1 personal, 2 inner, 3 traffic, 4 around.
	 * initData and onClick both index this list directly.
	 */
	private ArrayList<PubHouseDesBean> desList;
	private TextView titleView;
	private TextView personalView;
	private TextView innerView;
	private TextView trafficView;
	private TextView aroundView;
	private EditText titleEdit;
	private EditText personalEdit;
	private EditText innerEdit;
	private EditText trafficEdit;
	private EditText aroundEdit;

	/**
	 * Caps the title at 30 characters, stops the Enter key in the title field, and lets the four
	 * multi-line fields scroll their own text inside a scrolling parent.
	 */
	private void bindListeners() {
		// 设置房源标题限制不能超过30字
		titleEdit.addTextChangedListener(new TextWatcher() {
			// currentText holds the text from the latest onTextChanged call. That call always comes
			// before afterTextChanged, so currentText is set by the time the length check reads it.
			private int selStart;
			private int selEnd;
			private CharSequence currentText;

			@Override
			public void afterTextChanged(Editable editable) {
				selStart = titleEdit.getSelectionStart();
				selEnd = titleEdit.getSelectionEnd();
				// Example: with 30 characters and the cursor at the end, typing one more gives
				// length 31 and selStart equal to selEnd equal to 31. delete(30, 31) then removes
				// the character just typed.
				if (currentText.length() > 30) {
					ToastUtils.showToast(HouseDesActivity.this, "超过了最大位数");
					editable.delete(selStart - 1, selEnd);
					int tempSel = selEnd;
					titleEdit.setText(editable);
					titleEdit.setSelection(tempSel);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				this.currentText = text;
			}

		});
		// 禁止换行
		titleEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Returning true consumes an Enter key event, so the title never gets a line
				// break. Editor actions that arrive without a KeyEvent (event null) return false
				// and get default handling.
				if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
					return true;
				}
				return false;
			}
		});
		// 解决滚动冲突问题
		personalEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting this gesture, so a drag scrolls the field's
				// text rather than the surrounding container. Returning false leaves the
				// EditText's own touch handling, such as focus and cursor placement, in place.
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Same scroll handling as personalEdit.
		innerEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Same scroll handling as personalEdit.
		trafficEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		// Same scroll handling as personalEdit.
		aroundEdit.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});

	}

	/**
	 * 构建房源描述集合
	 */
	private void buildDesList() {
		// All five blocks follow one rule. An empty server value gives a bean holding the hint
		// string resource with change flag 0; a non-empty value gives a bean holding that text
		// with flag 1. The codes "0" to "4" and the order of the adds put the beans at indexes 0
		// to 4.
		if (TextUtils.isEmpty(hotelData.name)) {
			PubHouseDesBean titleBean = new PubHouseDesBean(9999999, "0", getString(R.string.res_title), getString(R.string.res_title_info), 1, 0);
			desList.add(titleBean);
		} else {
			PubHouseDesBean titleBean = new PubHouseDesBean(9999999, "0", getString(R.string.res_title), hotelData.name, 1, 1);
			desList.add(titleBean);
		}
		if (TextUtils.isEmpty(hotelData.intro)) {
			PubHouseDesBean personalBean = new PubHouseDesBean(9999999, "1", getString(R.string.res_personal), getString(R.string.res_personal_info), 1, 0);
			desList.add(personalBean);
		} else {
			PubHouseDesBean personalBean = new PubHouseDesBean(9999999, "1", getString(R.string.res_personal), hotelData.intro, 1, 1);
			desList.add(personalBean);
		}
		if (TextUtils.isEmpty(hotelData.room_inner_intro)) {
			PubHouseDesBean innerBean = new PubHouseDesBean(9999999, "2", getString(R.string.res_inner), getString(R.string.res_inner_info), 1, 0);
			desList.add(innerBean);
		} else {
			PubHouseDesBean innerBean = new PubHouseDesBean(9999999, "2", getString(R.string.res_inner), hotelData.room_inner_intro, 1, 1);
			desList.add(innerBean);
		}
		if (TextUtils.isEmpty(hotelData.traffic_intro)) {
			PubHouseDesBean trafficBean = new PubHouseDesBean(9999999, "3", getString(R.string.res_traffic), getString(R.string.res_traffic_info), 1, 0);
			desList.add(trafficBean);
		} else {
			PubHouseDesBean trafficBean = new PubHouseDesBean(9999999, "3", getString(R.string.res_traffic), hotelData.traffic_intro, 1, 1);
			desList.add(trafficBean);
		}
		if (TextUtils.isEmpty(hotelData.around_village_intro)) {
			PubHouseDesBean aroundBean = new PubHouseDesBean(9999999, "4", getString(R.string.res_around), getString(R.string.res_around_info), 1, 0);
			desList.add(aroundBean);
		} else {
			PubHouseDesBean aroundBean = new PubHouseDesBean(9999999, "4", getString(R.string.res_around), hotelData.around_village_intro, 1, 1);
			desList.add(aroundBean);
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_pubhouse_des;
	}

	@Override
	protected void initViews() {
		super.initViews();
		titleView = (TextView) findViewById(R.id.tv_title);
		personalView = (TextView) findViewById(R.id.tv_personal);
		innerView = (TextView) findViewById(R.id.tv_inner);
		trafficView = (TextView) findViewById(R.id.tv_traffic);
		aroundView = (TextView) findViewById(R.id.tv_around);
		titleEdit = (EditText) findViewById(R.id.et_title);
		personalEdit = (EditText) findViewById(R.id.et_personal);
		innerEdit = (EditText) findViewById(R.id.et_inner);
		trafficEdit = (EditText) findViewById(R.id.et_traffic);
		aroundEdit = (EditText) findViewById(R.id.et_around);

		setTitleText(R.string.pub_house_des);
		setRightTagText(R.string.save);
		// Must come after the lookups above, because bindListeners attaches listeners to these
		// edit fields.
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		if (getIntent() != null) {
			// Any positive tag selects edit mode. A missing extra reads as 0 and selects publish
			// mode.
			editMode = getIntent().getIntExtra("tag", 0);
			desList = new ArrayList<PubHouseDesBean>();
			if (editMode > 0) {// 编辑状态
				hotelData = (com.solvabex.besttravel.module.bean.UpdateHotel.Data) getIntent().getSerializableExtra("data");
				if (hotelData != null) {
					// buildDesList adds exactly five beans, so indexes 0 to 4 below exist.
					buildDesList();
					if (desList != null) {
						titleView.setText(desList.get(0).getDesTitle());
						personalView.setText(desList.get(1).getDesTitle());
						innerView.setText(desList.get(2).getDesTitle());
						trafficView.setText(desList.get(3).getDesTitle());
						aroundView.setText(desList.get(4).getDesTitle());
						// Flag 0 means the bean holds prompt text, so it is set as a hint and the
						// field stays empty. Flag 1 means it holds real content, which is loaded
						// as editable text.
						if (desList.get(0).getIsChange() == 0) {
							titleEdit.setHint(desList.get(0).getDesHintTitle());
						} else {
							titleEdit.setText(desList.get(0).getDesHintTitle());
						}
						if (desList.get(1).getIsChange() == 0) {
							personalEdit.setHint(desList.get(1).getDesHintTitle());
						} else {
							personalEdit.setText(desList.get(1).getDesHintTitle());
						}
						if (desList.get(2).getIsChange() == 0) {
							innerEdit.setHint(desList.get(2).getDesHintTitle());
						} else {
							innerEdit.setText(desList.get(2).getDesHintTitle());
						}
						if (desList.get(3).getIsChange() == 0) {
							trafficEdit.setHint(desList.get(3).getDesHintTitle());
						} else {
							trafficEdit.setText(desList.get(3).getDesHintTitle());
						}
						if (desList.get(4).getIsChange() == 0) {
							aroundEdit.setHint(desList.get(4).getDesHintTitle());
						} else {
							aroundEdit.setText(desList.get(4).getDesHintTitle());
						}
					}
				}
			} else {// 发布状态
				// A missing extra reads as -1, fails the positive check and closes the screen.
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId > 0) {
					pubBaseDao = new PubBaseImpl(this);
					desDao = new PubHouseDesImpl(this);
					houseDao = new PubHouseImpl(this);
					// The code below reads indexes 0 to 4, so the stored list must contain the
					// five beans in the same order buildDesList uses.
					desList = desDao.queryByPubHouseId(pubHouseId);
					titleView.setText(desList.get(0).getDesTitle());
					personalView.setText(desList.get(1).getDesTitle());
					innerView.setText(desList.get(2).getDesTitle());
					trafficView.setText(desList.get(3).getDesTitle());
					aroundView.setText(desList.get(4).getDesTitle());
					if (desList != null) {
						// Same hint-versus-text rule as the edit branch.
						if (desList.get(0).getIsChange() == 0) {
							titleEdit.setHint(desList.get(0).getDesHintTitle());
						} else {
							titleEdit.setText(desList.get(0).getDesHintTitle());
						}
						if (desList.get(1).getIsChange() == 0) {
							personalEdit.setHint(desList.get(1).getDesHintTitle());
						} else {
							personalEdit.setText(desList.get(1).getDesHintTitle());
						}
						if (desList.get(2).getIsChange() == 0) {
							innerEdit.setHint(desList.get(2).getDesHintTitle());
						} else {
							innerEdit.setText(desList.get(2).getDesHintTitle());
						}
						if (desList.get(3).getIsChange() == 0) {
							trafficEdit.setHint(desList.get(3).getDesHintTitle());
						} else {
							trafficEdit.setText(desList.get(3).getDesHintTitle());
						}
						if (desList.get(4).getIsChange() == 0) {
							aroundEdit.setHint(desList.get(4).getDesHintTitle());
						} else {
							aroundEdit.setText(desList.get(4).getDesHintTitle());
						}
					}
				} else {
					ToastUtils.showToast(this, R.string.exception);
					finish();
				}
			}
		} else {
			// Without an intent neither mode can be chosen, so the screen shows an error and
			// closes.
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.rightTag :
				// 判断是否为空
				if (TextUtils.isEmpty(titleEdit.getText())) {
					ToastUtils.showToast(HouseDesActivity.this, "请填写房源标题");
					break;
				}
				if (TextUtils.isEmpty(personalEdit.getText())) {
					ToastUtils.showToast(HouseDesActivity.this, "请填写个性描述");
					break;
				}
				if (TextUtils.isEmpty(innerEdit.getText())) {
					ToastUtils.showToast(HouseDesActivity.this, "请填写内部情况");
					break;
				}
				// 判断输入字数是否过多
				if (titleEdit.getText().toString().length() > 30) {
					ToastUtils.showToast(HouseDesActivity.this, "房源标题超过30字限制");
					break;
				}
				// Typed text goes into the hint field and every flag is set to 1, so the next load
				// shows these values as text rather than hints. An empty optional field is stored
				// as an empty string with flag 1.
				desList.get(0).setDesHintTitle(titleEdit.getText().toString());
				desList.get(1).setDesHintTitle(personalEdit.getText().toString());
				desList.get(2).setDesHintTitle(innerEdit.getText().toString());
				desList.get(3).setDesHintTitle(trafficEdit.getText().toString());
				desList.get(4).setDesHintTitle(aroundEdit.getText().toString());
				desList.get(0).setIsChange(1);
				desList.get(1).setIsChange(1);
				desList.get(2).setIsChange(1);
				desList.get(3).setIsChange(1);
				desList.get(4).setIsChange(1);
				// Edit mode copies the text into hotelData and returns it under "houseDesResult".
				// It does not touch the local store.
				if (editMode > 0) {
					hotelData.name = titleEdit.getText().toString();
					hotelData.intro = personalEdit.getText().toString();
					hotelData.room_inner_intro = innerEdit.getText().toString();
					hotelData.traffic_intro = trafficEdit.getText().toString();
					hotelData.around_village_intro = aroundEdit.getText().toString();
					Intent intent = new Intent();
					intent.putExtra("houseDesResult", hotelData);
					setResult(Activity.RESULT_OK, intent);
					finish();
				} else {
					// Publish mode deletes and then saves the whole list, replacing the stored
					// descriptions for this id. It calls updateTop and updateStatus with 1 for the
					// same id and returns the beans as a parcelable list under the same result
					// key.
					desDao.deleteByHouseId(pubHouseId);
					desDao.saveAll(desList);
					houseDao.updateTop(pubHouseId, 1);
					pubBaseDao.updateStatus(pubHouseId, 1);
					Intent intent = new Intent();
					intent.putParcelableArrayListExtra("houseDesResult", desList);
					setResult(Activity.RESULT_OK, intent);
					finish();
				}
				break;
		}
	}
}
