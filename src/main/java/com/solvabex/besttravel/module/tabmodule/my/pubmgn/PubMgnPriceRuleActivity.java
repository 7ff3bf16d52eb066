/*
 * Price editor for a published service, with two modes chosen in initData from the intent. When an
 * mgnId above 0 arrives, it edits a KeeperEditDetail.Data from the intent and hands it back as the
 * activity result. Otherwise it works on a locally stored record keyed by pubMgnId: it prefills
 * from the saved MgnPriceBean and, on save, replaces that price row and sets the publish and base
 * records' audit and status values to 1. A TextWatcher limits the price format as the user types,
 * and submit requires all three fields to be non-empty.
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
import android.widget.ImageView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.mgn.MgnPriceBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnPriceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;

/**
 * 管家服务发布 服务 价格管理
 */
public class PubMgnPriceRuleActivity extends AppBaseActivity implements View.OnClickListener{

	private EditText priceEdit,containEdit,noContainEdit;
	
	private KeeperEditDetail.Data detailData;
	
	/**
	 * Each entry is "0" followed by one digit. isValidPrice returns true for any price starting
	 * with one of them: "012" matches, while "0.5" and "10" do not.
	 */
	public static String[] pricePrefixes = {"00","01","02","03","04","05",
		"06","07","08","09"};
	
	/**
	 * A value above 0 (read under MgnServiceUpdateActivity.TAG) selects update mode, which edits
	 * detailData and returns it; 0 selects the local database mode keyed by pubMgnId.
	 */
	private int mgnId; //发布的服务ID 
	
	private TextView titleText,rightTagText;
	private ImageView backButton;
	
	/**
	 * -1 means none was supplied; in local mode, initData closes the screen if it is still
	 * negative.
	 */
	private int pubMgnId = -1;//管家发布id
	
	/**
	 * The three DAOs are created only in local mode, and only the local branch of submit uses
	 * them.
	 */
	private MgnPriceImpl mgnPriceDao ;//价格管理表
	private PubServiceImpl serviceDao ;//发布表
	private PubBaseImpl baseDao;
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		case R.id.rightTag:
			//按了保存
			submit();
			break;
		default:
			break;
		}
	}

	private void bindListeners() {
		rightTagText.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Checks each edit to the price and undoes a rule-breaking edit by deleting the character
		// before the cursor. setText re-fires this watcher on the trimmed text, and setSelection
		// puts the cursor back.
		priceEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence temp;// 变化后的文本
			private int editStart;// 光标开始位置
			private int editEnd;// 光标结束位置

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				editStart = priceEdit.getSelectionStart();
				editEnd = priceEdit.getSelectionEnd();
				if (temp != null) {					
					if (temp.toString().contains(".")) {
						// A leading point is reported, but the text is only trimmed when the point
						// is the entire entry.
						if(temp.toString().startsWith(".")){
							ToastUtils.showToast(PubMgnPriceRuleActivity.this, "不能以小数点开头");
							if (temp.length() == 1) {
								s.delete(editStart - 1, editEnd);
								int tempSelection = editEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
						}else {
							int decimal = temp.toString().indexOf(".");
							if(isValidPrice(temp.toString())){
								ToastUtils.showToast(PubMgnPriceRuleActivity.this, "输入正确的格式");
								s.delete(editStart - 1, editEnd);
								int tempSelection = editEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
							// Allows at most two digits after the point: "12.34" gives 5-2=3 and
							// passes, while "12.345" gives 4 and is trimmed. Otherwise the whole
							// entry, point included, may be up to 9 characters.
							if ((temp.length() - decimal) > 3) {
								ToastUtils.showToast(PubMgnPriceRuleActivity.this, "小数点后只能包含两位数字");
								s.delete(editStart - 1, editEnd);
								int tempSelection = editEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}else if(temp.length() > 9){
								ToastUtils.showToast(PubMgnPriceRuleActivity.this, "超过了最大位数");
								s.delete(editStart - 1, editEnd);
								int tempSelection = editEnd;
								priceEdit.setText(s);
								priceEdit.setSelection(tempSelection);
							}
						}						
					} else {
						// Without a point, a leading "0" plus a digit is rejected, and the integer
						// may be up to 6 digits: "999999" passes, "1000000" is trimmed.
						if(isValidPrice(temp.toString())){
							ToastUtils.showToast(PubMgnPriceRuleActivity.this, "输入正确的格式");
							s.delete(editStart - 1, editEnd);
							int tempSelection = editEnd;
							priceEdit.setText(s);
							priceEdit.setSelection(tempSelection);
						}						
						if (temp.length() > 6) {
							ToastUtils.showToast(PubMgnPriceRuleActivity.this, "超过了最大位数");
							s.delete(editStart - 1, editEnd);
							int tempSelection = editEnd;
							priceEdit.setText(s);
							priceEdit.setSelection(tempSelection);
						}
					}
				}
			}
		});
		
		containEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Stops the parent from intercepting the gesture so the field receives all of it,
				// e.g. to scroll its own text. Returning false leaves the EditText's normal touch
				// handling in place.
				v.getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
		noContainEdit.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				v.getParent()
						.requestDisallowInterceptTouchEvent(true);
				return false;
			}
		});
		
	}

	/**
	 * Update mode only: copies the current values from detailData into the three fields.
	 */
	private void fillFields() {
		priceEdit.setText(detailData.price);
		containEdit.setText(detailData.price_in);
		noContainEdit.setText(detailData.price_out);
	}

	/**
	 * Checks the price, the included content and the excluded content in that order; the first
	 * empty field gets a toast and nothing is saved or returned.
	 */
	private void submit(){
		
		
		String price = priceEdit.getText().toString();
		if (TextUtils.isEmpty(price)) {
			ToastUtils.showToast(PubMgnPriceRuleActivity.this, "请输入价格");
		}else{
			String containsPrice = containEdit.getText().toString();
			if (TextUtils.isEmpty(containsPrice)) {
				ToastUtils.showToast(PubMgnPriceRuleActivity.this, "请输入费用包含内容");
			}else{
				String unContainsPrice = noContainEdit.getText().toString();
				if (TextUtils.isEmpty(unContainsPrice)) {
					ToastUtils.showToast(PubMgnPriceRuleActivity.this, "请输入费用不包含内容");
				}else {
					// Update mode writes the values into detailData and returns that object as
					// "mgnPriceResult". Local mode returns a MgnPriceBean under the same key, so
					// the caller must expect the type that matches its mode.
					if(mgnId > 0){//服务更新的返回
						Intent intent = new Intent();
						detailData.price = price;
						detailData.price_in = containsPrice;
						detailData.price_out = unContainsPrice;
						intent.putExtra("mgnPriceResult", detailData);
						setResult(Activity.RESULT_OK,intent);
						finish();
					}else{
						//保存信息 覆盖原有的价格体系
						mgnPriceDao.deleteById(pubMgnId);
						MgnPriceBean priceBean = new MgnPriceBean();
						priceBean.setPriceDay(price);
						priceBean.setContains(containsPrice);
						priceBean.setUnContains(unContainsPrice);
						priceBean.setPubMgnId(pubMgnId);
						mgnPriceDao.save(priceBean);
						//修改服务的状态 发布表和基本信息表都变了
						serviceDao.updateAudit(pubMgnId, 1);
						baseDao.updateStatus(pubMgnId, 1);
						Intent intent = new Intent();
						intent.putExtra("mgnPriceResult", priceBean);
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				}
				
			}
		}		
	}
	
	// 以"0"加一位数字开头时返回true
	public boolean isValidPrice(String priceString){
		boolean isInvalid = false;
		
		for (int i = 0; i < pricePrefixes.length; i++) {
			if(priceString.startsWith(pricePrefixes[i])){
				isInvalid = true;
				break;
			}
		}
		return isInvalid;
		
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pub_mgn_price_rule;
	}

	@Override
	protected void findViews() {
		// Views must be assigned here before bindListeners attaches listeners to them.
		super.findViews();
	    titleText = (TextView) findViewById(R.id.title);
	    rightTagText = (TextView) findViewById(R.id.rightTag);
	    backButton = (ImageView) findViewById(R.id.gobackIv);
		priceEdit = (EditText)findViewById(R.id.mgn_price);
		containEdit = (EditText)findViewById(R.id.mgn_contain_content);
		noContainEdit = (EditText)findViewById(R.id.mgn_no_contain_content);
		bindListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		titleText.setText(R.string.mgn_price_title);
		
		if (getIntent()!=null) {
			
			mgnId = this.getIntent().getIntExtra(MgnServiceUpdateActivity.TAG, 0);
			if(mgnId > 0){
				// Update mode needs the detail under "KEEPER_DETAIL_DATA"; without it, the screen
				// shows an error and closes.
				detailData = (KeeperEditDetail.Data) getIntent().getSerializableExtra("KEEPER_DETAIL_DATA");
				if(detailData !=null){
					fillFields();
				}else{
					ToastUtils.showToast(this, R.string.exception);
					finish();
				}
			}else{
				pubMgnId = this.getIntent().getIntExtra("pubMgnId",-1);
				if(pubMgnId < 0){
					ToastUtils.showToast(this, R.string.exception);
					finish();
				}else{
					baseDao = new PubBaseImpl(this);
					serviceDao = new PubServiceImpl(this);
					mgnPriceDao = new MgnPriceImpl(this);
					// A previously saved price for this pubMgnId prefills the fields; with no
					// saved row, the fields stay empty.
					MgnPriceBean mgnPriceBean = mgnPriceDao.findById(pubMgnId);
					if(mgnPriceBean !=null){
						priceEdit.setText(mgnPriceBean.getPriceDay());
						containEdit.setText(mgnPriceBean.getContains());
						noContainEdit.setText(mgnPriceBean.getUnContains());
					}
				}
			}
			
		}else{
			ToastUtils.showToast(this, R.string.exception);
			finish();
		}
		
	}
}
