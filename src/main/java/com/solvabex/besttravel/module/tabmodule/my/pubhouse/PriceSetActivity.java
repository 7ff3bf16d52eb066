/*
 * Lets the user enter a daily price and a deposit and pick one refund rule, then returns the
 * choice to the caller through setResult. The "tag" extra picks the mode. When it is positive,
 * rules come from base data cached as JSON in the "sp_hotel" preferences, or fetched over HTTP
 * when that cache is empty or does not parse, and the result is the UpdateHotel.Data passed in as
 * "data". Otherwise, rules and any earlier setting are read from local DAOs by pubHouseId, and the
 * result is saved locally. The loaders, the list adapter, the item click handler and the save
 * button all share rules and selectedRuleIndex.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpUtils;
import com.solvabex.besttravel.common.view.ChoiceRuleView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.house.HousePriceRuleBean;
import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;
import com.solvabex.besttravel.db.dao.house.impl.HousePriceRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHousePriceSetImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 价格规划
 */
public class PriceSetActivity extends MyBaseActivity implements
		AdapterView.OnItemClickListener {

	/** 布局View声明 */
	private CustomListView ruleListView;
	/**
	 * Daily price text; the watcher added in addInputWatchers removes keystrokes that break the
	 * number format.
	 */
	private EditText priceInput;
	/**
	 * Deposit text; it uses the same watcher rules as the price field, but save accepts it when
	 * empty.
	 */
	private EditText depositInput;
	/**
	 * The four DAOs are created only on the pubHouseId path, so they are unset in tag mode.
	 */
	private PubHouseImpl pubHouseDao;
	private PreferenceHelper prefs;
	private PubBaseImpl pubBaseDao;
	private PubHousePriceSetImpl priceSetDao;
	private HousePriceRuleImpl priceRuleDao;
	/** 数据源 */
	private List<HousePriceRuleBean> rules;
	/**
	 * Stays -1 until read from the intent; only values above zero reach the DAO path.
	 */
	private int pubHouseId = -1;
	/**
	 * Index into rules of the chosen rule, or -1 when none is chosen; save stops with a toast
	 * while it is negative.
	 */
	private int selectedRuleIndex = -1;
	/**
	 * Value of the "tag" extra; above zero selects the base-data rules and makes save return
	 * hotelData instead of writing to the DAOs.
	 */
	private int tagMode;
	/**
	 * Set from the "data" extra only after rules load on the cache or network path; save in tag
	 * mode writes price, deposit and refund onto it.
	 */
	private UpdateHotel.Data hotelData;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_price_set;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ruleListView = (CustomListView) findViewById(R.id.id_clv_rules);
		priceInput = (EditText) findViewById(R.id.id_et_input);
		depositInput = (EditText) findViewById(R.id.id_et_input1);

		// Single choice lets the list show one checked row; the index itself is tracked separately
		// in selectedRuleIndex.
		ruleListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		ruleListView.setOnItemClickListener(this);

		addInputWatchers();
	}

	/**
	 * 输入监听事件
	 */
	private void addInputWatchers() {

		// onTextChanged keeps the new text, and afterTextChanged checks it. On a rule break it
		// shows a toast and deletes the range from one before the selection start to the selection
		// end, which for a plain cursor is the character just typed. Limits: without a dot, at
		// most 6 characters; with a dot, at most 9 characters and two digits after it; no leading
		// dot; no "0" followed by a digit at the start.
		priceInput.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//输入有小数点和没有小数点
				selectionStart = priceInput.getSelectionStart();
				selectionEnd = priceInput.getSelectionEnd();

				if (lastText != null) {
					if (lastText.toString().contains(".")) {
						//有小数点，又以小数点开头
						if (lastText.toString().startsWith(".")) {
							//不能以小数点开头的
							ToastUtils.showToast(PriceSetActivity.this, "不能以小数点开头");
							// Only a lone "." is deleted; text longer than one character that
							// starts with a dot just gets the toast.
							if (lastText.length() == 1) {
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								// setText runs this watcher again on the shortened text, so the
								// checks repeat until the text passes.
								priceInput.setText(s);
								priceInput.setSelection(tempSelection);

							}
						} else {
							int subIndex = lastText.toString().indexOf(".");
							// A true result means the text starts with "0" and another digit, such
							// as "01.5", so the last typed character is dropped.
							if (isValidPrefix(lastText.toString())) {
								ToastUtils.showToast(PriceSetActivity.this, "输入正确的格式");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								priceInput.setText(s);
								priceInput.setSelection(tempSelection);
							}
							// Length minus dot index above 3 means more than two decimals; for
							// example, "12.345" gives 6 - 2 = 4, so the "5" is removed.
							if (lastText.length() - subIndex > 3) {
								ToastUtils.showToast(PriceSetActivity.this, "小数点后只能包含两位数字");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								priceInput.setText(s);
								priceInput.setSelection(tempSelection);
							} else if (lastText.length() > 9) {
								ToastUtils.showToast(PriceSetActivity.this, "超过了最大位数");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								priceInput.setText(s);
								priceInput.setSelection(tempSelection);
							}
						}
					} else {
						//没有小数点
						if (isValidPrefix(lastText.toString())) {
							ToastUtils.showToast(PriceSetActivity.this, "输入正确的格式");
							// With the cursor at 0, the range falls back to the first character,
							// so typing a digit in front of an existing leading "0" still removes
							// one character.
							s.delete(selectionStart > 0 ? selectionStart - 1 : 0, selectionStart > 0 ? selectionEnd : 1);
							int tempSelection = selectionEnd;
							priceInput.setText(s);
							priceInput.setSelection(tempSelection);
						}

						// Without a dot the cap is 6 characters: "1234567" loses its seventh
						// digit.
						if (lastText.length() > 6) {
							ToastUtils.showToast(PriceSetActivity.this, "超过了最大位数");
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionEnd;
							priceInput.setText(s);
							priceInput.setSelection(tempSelection);
						}
					}
				}

			}
		});

		// Same checks and limits as the price watcher, applied to the deposit field and its own
		// saved text.
		depositInput.addTextChangedListener(new TextWatcher() {
			private CharSequence lastText;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
				lastText = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				//输入有小数点和没有小数点
				selectionStart = depositInput.getSelectionStart();
				selectionEnd = depositInput.getSelectionEnd();

				if (lastText != null) {
					if (lastText.toString().contains(".")) {
						//有小数点，又以小数点开头
						if (lastText.toString().startsWith(".")) {
							//不能以小数点开头的
							ToastUtils.showToast(PriceSetActivity.this, "不能以小数点开头");
							if (lastText.length() == 1) {
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								depositInput.setText(s);
								depositInput.setSelection(tempSelection);

							}
						} else {
							int subIndex = lastText.toString().indexOf(".");
							if (isValidPrefix(lastText.toString())) {
								ToastUtils.showToast(PriceSetActivity.this, "输入正确的格式");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								depositInput.setText(s);
								depositInput.setSelection(tempSelection);
							}
							if (lastText.length() - subIndex > 3) {
								ToastUtils.showToast(PriceSetActivity.this, "小数点后只能包含两位数字");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								depositInput.setText(s);
								depositInput.setSelection(tempSelection);
							} else if (lastText.length() > 9) {
								ToastUtils.showToast(PriceSetActivity.this, "超过了最大位数");
								s.delete(selectionStart - 1, selectionEnd);
								int tempSelection = selectionEnd;
								depositInput.setText(s);
								depositInput.setSelection(tempSelection);
							}
						}
					} else {
						//没有小数点
						if (isValidPrefix(lastText.toString())) {
							ToastUtils.showToast(PriceSetActivity.this, "输入正确的格式");
							s.delete(selectionStart > 0 ? selectionStart - 1 : 0, selectionStart > 0 ? selectionEnd : 1);
							int tempSelection = selectionEnd;
							depositInput.setText(s);
							depositInput.setSelection(tempSelection);
						}

						if (lastText.length() > 6) {
							ToastUtils.showToast(PriceSetActivity.this, "超过了最大位数");
							s.delete(selectionStart - 1, selectionEnd);
							int tempSelection = selectionEnd;
							depositInput.setText(s);
							depositInput.setSelection(tempSelection);
						}
					}
				}

			}
		});

	}

	@Override
	protected void initData() {
		super.initData();
		// Uses the title and right-tag views bound during initViews, so initViews must have run
		// first.
		setTitleText(R.string.price_set);
		setRightTagText(R.string.save);

		if (getIntent() != null) {
			// Starts empty so the tag-mode loaders can append to it; the DAO path replaces it.
			rules = new ArrayList<HousePriceRuleBean>();
			tagMode = getIntent().getIntExtra("tag", 0);
			if (tagMode > 0) {
				loadCachedRules();
			} else {
				pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
				if (pubHouseId > 0) {
					// 初始化Dao
					pubBaseDao = new PubBaseImpl(this);
					pubHouseDao = new PubHouseImpl(this);
					priceRuleDao = new HousePriceRuleImpl(this);
					priceSetDao = new PubHousePriceSetImpl(this);

					// Replaces the empty list with the rules stored for this house; the adapter
					// set next reads this field directly.
					rules = priceRuleDao.findByHouseId(pubHouseId);
					PubHousePriceSetBean priceSetBean = priceSetDao
							.findById(pubHouseId);
					ruleListView.setAdapter(new RuleAdapter());
					// Selects the row whose rule id equals the saved setting's rule id and refills
					// both inputs from that setting; the loop does not break, so with duplicate
					// ids the last match wins.
					if (rules.size() > 0 && priceSetBean != null) {
						for (int i = 0; i < rules.size(); i++) {
							if (rules.get(i).getRuleId()
									.equals(priceSetBean.getRule().getRuleId())) {
								ruleListView.setItemChecked(i, true);
								selectedRuleIndex = i;
								priceInput.setText(priceSetBean.getPriceDay());
								depositInput.setText(priceSetBean.getPriceSec());
							}
						}
					}

				} else {
					// A missing or non-positive pubHouseId shows an error toast and closes the
					// screen.
					ToastUtils.showToast(this, R.string.exception);
					finish();
				}
			}

		} else {
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
	}

	/**
	 * Parses the JSON cached under "sp_hotel_result" and finds the group whose title equals the
	 * system_house_rule string. Each child of that group becomes a rule with its id, title and
	 * description. An empty cache, a null parse result or null data falls back to fetchBaseData.
	 * Cached data that lacks the group leaves the list empty without fetching.
	 */
	private void loadCachedRules() {
		Gson gson = new Gson();
		prefs = PreferenceHelper.getInstance(this, "sp_hotel");
		String json = prefs.getString("sp_hotel_result");

		if (!TextUtils.isEmpty(json)) {
			HotelBaseData data = gson.fromJson(json, HotelBaseData.class);

			if (data != null) {
				if (data.data != null) {
					ArrayList<BaseDataSimpleBean> baseDataLists = data.data.data;

					if (baseDataLists != null && baseDataLists.size() > 0) {

						for (int i = 0; i < baseDataLists.size(); i++) {
							// Groups are matched by their title text against the localized string,
							// not by id.
							if (baseDataLists.get(i).title.equals(getString(R.string.system_house_rule))) {
								ArrayList<BaseDataSimpleBean> subBaseDataLists = baseDataLists
										.get(i).data;
								if (subBaseDataLists != null
										&& subBaseDataLists.size() > 0) {
									for (int j = 0; j < subBaseDataLists.size(); j++) {
										rules.add(new HousePriceRuleBean(9999999,
												subBaseDataLists.get(j).id,
												subBaseDataLists.get(j).title,
												subBaseDataLists.get(j).description));
									}
									ruleListView.setAdapter(new RuleAdapter());

									// Read only once rules exist; the price, deposit and refund id
									// from it restore the earlier entry.
									hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");

									if (rules.size() > 0 && hotelData != null) {

										priceInput.setText(hotelData.price);
										depositInput.setText(hotelData.deposit);

										for (int k = 0; k < rules.size(); k++) {
											if (rules.get(k).getRuleId()
													.equals(hotelData.refund)) {
												ruleListView.setItemChecked(k, true);
												selectedRuleIndex = k;
												// Stops at the first rule whose id equals the stored
												// refund value.
												break;
											}
										}
									}

								}
							}
						}
					}
				} else {
					fetchBaseData();
				}
			} else {
				fetchBaseData();
			}
		} else {
			fetchBaseData();
		}
	}


	/**
	 * Requests base data and sends the stored update time as "update_time". A stored 1 is sent as
	 * "2", values above 1 are sent unchanged, and 0 sends no parameter. Only a reply with a newer
	 * update_time is cached and turned into rules, the same way loadCachedRules does it; otherwise
	 * the list stays as it was.
	 */
	private void fetchBaseData() {
		prefs = PreferenceHelper.getInstance(this, "sp_hotel");
		HashMap<String, String> params = new HashMap<String, String>(1);
		// Final so the callback can compare the reply's update_time against it.
		final int updateTime = prefs.getInt("sp_hotel_update_time");
		if (updateTime == 1) {
			params.put("update_time", "2");
		}
		if (updateTime > 1) {
			params.put("update_time", updateTime + "");
		}

		HttpUtils.getWithQuery("http://api.example/index.php?m=api&c=Hotel&a=baseData", params,
				new RequestCallBack<HotelBaseData>() {
					// Called only from onSuccess below; it also calls the callback's base
					// onSuccess first.
					public void onBaseDataReceived(HotelBaseData data) {
						super.onSuccess(data);
						//数据有更新时才缓存并刷新
						if (data.data != null
								&& data.data.update_time > updateTime) {
							Gson gson = new Gson();
							// Stores both the time and the JSON, the two keys that this method and
							// loadCachedRules read back.
							prefs.putInt("sp_hotel_update_time", data.data.update_time);
							String cachedJson = gson.toJson(data);
							prefs.putString("sp_hotel_result", cachedJson);
							ArrayList<BaseDataSimpleBean> baseDataLists = data.data.data;

							if (baseDataLists != null
									&& baseDataLists.size() > 0) {
								for (int i = 0; i < baseDataLists.size(); i++) {
									if (baseDataLists.get(i).title.equals(getString(R.string.system_house_rule))) {
										ArrayList<BaseDataSimpleBean> subBaseDataLists = baseDataLists
												.get(i).data;
										if (subBaseDataLists != null
												&& subBaseDataLists.size() > 0) {
											for (int j = 0; j < subBaseDataLists
													.size(); j++) {
												rules.add(new HousePriceRuleBean(9999999, subBaseDataLists.get(j).id,
														subBaseDataLists.get(j).title,
														subBaseDataLists.get(j).description));
											}
											ruleListView
													.setAdapter(new RuleAdapter());

											hotelData = (UpdateHotel.Data) getIntent()
													.getSerializableExtra("data");

											if (rules.size() > 0
													&& hotelData != null) {

												priceInput
														.setText(hotelData.price
																+ "");
												depositInput
														.setText(hotelData.deposit);

												for (int k = 0; k < rules.size(); k++) {
													if (rules.get(k).getRuleId()
															.equals(hotelData.refund)) {
														ruleListView
																.setItemChecked(
																		k,
																		true);
														selectedRuleIndex = k;
														break;
													}
												}

											}

										}
									}
								}
							}
						}
					}

					@Override
					public void onSuccess(HotelBaseData object) {
						onBaseDataReceived(object);
					}
				});
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
		// Only records the tapped position; save later reads rules at this index.
		selectedRuleIndex = position;
	}

	/**
	 * Calls the base handler first. The right tag then validates the inputs, in order: price, then
	 * rule. A failed check leaves the screen open with a toast.
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
			case R.id.rightTag:
				String priceStr = priceInput.getText().toString();
				// Price is required, while the deposit is passed on as typed, even when empty.
				if (TextUtils.isEmpty(priceStr)) {
					ToastUtils.showToast(this, "请输入价格规划");
					break;
				}

				String deposit = depositInput.getText().toString();

				if (selectedRuleIndex < 0) {
					ToastUtils.showToast(this, "请选择退款政策");
					break;
				}

				if (tagMode > 0) {
					// Tag mode edits the hotelData from the intent in place and returns it as
					// "priceSetResult".
					Intent data = new Intent();
					hotelData.price = priceStr;
					hotelData.deposit = deposit;
					hotelData.refund = rules.get(selectedRuleIndex).getRuleId();

					data.putExtra("priceSetResult", hotelData);

					setResult(RESULT_OK, data);
					finish();

				} else {
					// Deleting the old setting for this house before saving the new one leaves one
					// setting per save.
					priceSetDao.deleteById(pubHouseId);// 先删除
					PubHousePriceSetBean priceSetBean = new PubHousePriceSetBean();

					priceSetBean.setPriceDay(priceStr);
					priceSetBean.setPriceSec(deposit);
					priceSetBean.setPubHouseId(pubHouseId);

					// Copies id, title and info into a new rule bean instead of storing the list
					// entry itself.
					HousePriceRuleBean selectedRule = new HousePriceRuleBean();
					selectedRule.setRuleId(rules.get(selectedRuleIndex)
							.getRuleId());
					selectedRule.setRuleTitle(rules.get(selectedRuleIndex)
							.getRuleTitle());
					selectedRule.setRuleInfo(rules.get(selectedRuleIndex)
							.getRuleInfo());

					priceSetBean.setRule(selectedRule);

					priceSetDao.save(priceSetBean);// 然后保存
					// Both records for this house get the value 1 once its price setting is saved.
					pubHouseDao.updateHot(pubHouseId, 1);
					pubBaseDao.updateStatus(pubHouseId, 1);

					Intent data = new Intent();
					data.putExtra("priceSetResult", priceSetBean);

					setResult(RESULT_OK, data);
					finish();
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Backs the list with the activity's rules field and reuses ChoiceRuleView rows when
	 * convertView is given. getItem returns null and getItemId returns 0, so rows are looked up by
	 * position in rules.
	 */
	public class RuleAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return rules.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ChoiceRuleView ruleView = null;

			if (convertView == null) {
				ruleView = new ChoiceRuleView(PriceSetActivity.this);
			} else {
				ruleView = (ChoiceRuleView) convertView;
			}

			ruleView.setTitleAndInfo(rules.get(position).getRuleTitle(), rules
					.get(position).getRuleInfo());

			return ruleView;
		}
	}

	//把需要匹配的前缀开头的写成常量数组
	public static String[] validPrefixes = {"00", "01", "02", "03", "04",
			"05", "06", "07", "08", "09"};

	/**
	 * Returns true when the text begins with "0" followed by any digit, such as "05" or "007". An
	 * empty string or a lone "0" returns false. The watchers treat true as a format break.
	 */
	public boolean isValidPrefix(String address) {
		boolean blnReturn = false;
		for (int i = 0; i < validPrefixes.length; i++) {
			String prefix = validPrefixes[i];
			if (address.startsWith(prefix)) {
				blnReturn = true;
				break;
			}
		}
		return blnReturn;
	}
}
