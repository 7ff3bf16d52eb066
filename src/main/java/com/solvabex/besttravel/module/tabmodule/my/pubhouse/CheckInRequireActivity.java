/*
 * Lets a user edit a house's check-in requirements (check-in and check-out hour, minimum and
 * maximum stay, a free-text rule and multi-select special rules) and returns the result to the
 * calling screen. An intent extra "tag" above zero picks a mode that fills the form from a passed
 * hotel object and from rules cached as JSON in preferences, and returns the edited object without
 * database writes. Otherwise the form loads from and saves to local tables keyed by "pubHouseId".
 * Hours are indices into CHECK_TIMES: checkInHour/checkOutHour follow the picker wheel, while
 * originalCheckIn/originalCheckOut hold the last confirmed index, which cancel or dismiss copies
 * back.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.wheelview.OnWheelChangedListener;
import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelAdapter;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.PubCheckInBean;
import com.solvabex.besttravel.db.dao.house.impl.CheckInRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubCheckInImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.bean.BaseDataSimpleBean;
import com.solvabex.besttravel.module.bean.HotelBaseData;
import com.solvabex.besttravel.module.bean.UpdateHotel;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 入住要求
 */
public class CheckInRequireActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {
    // 可选的入住退房时间
    public static String[] CHECK_TIMES = {"1:00", "2:00", "3:00", "4:00", "5:00", "6:00", "7:00",
        "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00", "15:00", "16:00", "17:00",
        "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};
    // 布局容器
    private LinearLayout containerLayout;
    // 入住时间
    private TextView checkInTimeView;
    // 退房时间
    private TextView checkOutTimeView;
    // 最少入住天数
    private EditText minDayEdit;
    // 最多入住天数
    private EditText maxDayEdit;
    // 入住规则
    private EditText ruleEdit;
    // 布局装载器
    private LayoutInflater inflater;
    // 特殊要求列表
    private CustomListView specialListView;
    // 入住特殊要求选择
    private ArrayList<CheckInRuleBean> rules;
    // 入住特殊要求选择
    private List<CheckInRuleBean> mandates;
    // 加载数据库处理类
    private CheckInRuleImpl checkInRuleImpl;
    // 酒店基础信息表处理类
    private PubBaseImpl pubBaseImpl;
    // 酒店表处理类
    private PubHouseImpl pubHouseImpl;
    // 酒店入住要求表处理类
    private PubCheckInImpl pubCheckInImpl;
    // 源入运时间的位置
    private int originalCheckIn = -1;
    // 源出运时间的位置
    private int originalCheckOut = -1;
    // 入住时间的位置
    private int checkInHour = -1;
    // 退房时间的位置
    private int checkOutHour = -1;
    /**
     * True while the check-in index is only the default used for a house with no saved record;
     * save refuses until the user confirms a time in the picker, which clears it.
     */
    private boolean checkInUnset = false;
    /**
     * Same as checkInUnset, for the check-out time.
     */
    private boolean checkOutUnset = false;
    // 酒店主键ID
    private int pubHouseId = -1;

    // 标记，>0：使用传入的酒店数据
    private int tag;

    /**
     * Hotel object passed in when tag > 0; save writes the times as CHECK_TIMES strings, the stay
     * limits and the rule text into it and returns it to the caller.
     */
    private UpdateHotel.Data hotelData;

    /**
     * Preference store "sp_hotel", read only when tag > 0, for the cached base-data JSON that
     * lists the available special rules.
     */
    private PreferenceHelper preferenceHelper;
    /**
     * Ids of the passed mandates whose isChecked is 1; initSpecialRules uses them to set the flag
     * of each cached rule it turns into a bean.
     */
    private List<String> checkedRuleIds;






    /**
     * The layout must contain every view id that findViews looks up.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_checkin_require;
    }

    @Override
    protected void findViews() {
        super.findViews();
        containerLayout = (LinearLayout) findViewById(R.id.id_checkin_require_contains);
        checkInTimeView = (TextView) findViewById(R.id.id_tv_checkin_time);
        checkOutTimeView = (TextView) findViewById(R.id.id_tv_checkout_time);
        minDayEdit = (EditText) findViewById(R.id.id_et_day_min);
        maxDayEdit = (EditText) findViewById(R.id.id_et_day_max);
        ruleEdit = (EditText) findViewById(R.id.id_et_input);
        specialListView = (CustomListView) findViewById(R.id.id_clv_special);
        // Multiple-choice mode makes the list keep its own checked state per row; the rules'
        // isChecked flags are toggled separately in onItemClick, and both are set from the data at
        // load time.
        specialListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Listeners are attached only after every view above is found, because bindListeners
        // dereferences each of them.
        bindListeners();
    }

    /**
     * 初始化监听器
     */
    private void bindListeners() {
        specialListView.setOnItemClickListener(this);
        // These clicks reach this class's onClick, which also handles the title-bar save tag after
        // calling through to the base class.
        checkInTimeView.setOnClickListener(this);
        checkOutTimeView.setOnClickListener(this);

        // Caps the minimum-day field at three characters. When an edit makes it four long, a toast
        // is shown and the character just before the cursor is removed, e.g. typing 5 after "120"
        // gives "1205" and the delete turns it back into "120".
        minDayEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selStart, selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = minDayEdit.getSelectionStart();
                selEnd = minDayEdit.getSelectionEnd();
                // text is the sequence captured in onTextChanged, so its length is the field's
                // length after the change.
                if (text.length() > 3) {
                    ToastUtils.showToast(CheckInRequireActivity.this, "超过了最大位数");
                    s.delete(selStart - 1, selEnd);
                    int tempSelection = selEnd;
                    // setText re-enters this watcher, but the text is now short enough that the
                    // branch is skipped; setText also moves the cursor, so the saved position is
                    // applied afterwards.
                    minDayEdit.setText(s);
                    minDayEdit.setSelection(tempSelection);

                }
            }
        });

        // Same three-character cap as the minimum-day watcher, applied to the maximum-day field.
        maxDayEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence text;
            private int selStart, selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                text = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = maxDayEdit.getSelectionStart();
                selEnd = maxDayEdit.getSelectionEnd();
                if (text.length() > 3) {
                    ToastUtils.showToast(CheckInRequireActivity.this, "超过了最大位数");
                    s.delete(selStart - 1, selEnd);
                    int tempSelection = selEnd;
                    maxDayEdit.setText(s);
                    maxDayEdit.setSelection(tempSelection);
                }
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // 设置基本UI
        setTitleText(R.string.pub_house_checkin_require);
        setRightTagText(R.string.save);
        // 解析数据
        if (getIntent() != null) {
            // 获取布局装载器
            inflater = getLayoutInflater();
            // 入住特殊要求选择
            rules = new ArrayList<CheckInRuleBean>();

            // tag > 0 selects the mode that uses the passed "data" and "mandates" extras; any
            // other value requires a positive pubHouseId so the form can be loaded from the
            // database.
            tag = getIntent().getIntExtra("tag", 0);
            if(tag > 0) {
                hotelData = (UpdateHotel.Data) getIntent().getSerializableExtra("data");
                mandates = (List<CheckInRuleBean>) getIntent().getSerializableExtra("mandates");
                // Without hotelData the form stays empty and both hours stay at -1, so save stops
                // at the check-in time check.
                if(hotelData != null) {
                    // 填充数据
                    ruleEdit.setText(hotelData.use_rule);
                    minDayEdit.setText(hotelData.min_book_days);
                    maxDayEdit.setText(hotelData.max_book_days);
                    // Maps the passed time string to its CHECK_TIMES index; for example, "14:00"
                    // matches index 13. A string not in the array leaves -1, so the label keeps
                    // its layout text and save demands a pick.
                    for(int i=0; i<CHECK_TIMES.length; i++) {
                        if(CHECK_TIMES[i].equals(hotelData.check_time)) {
                            originalCheckIn = i;
                            break;
                        }
                    }
                    for(int i=0; i<CHECK_TIMES.length; i++) {
                        if(CHECK_TIMES[i].equals(hotelData.out_time)) {
                            originalCheckOut = i;
                            break;
                        }
                    }
                    // Working and confirmed indices start equal, so the picker opens on the loaded
                    // time and cancelling restores it.
                    checkInHour = originalCheckIn;
                    checkOutHour = originalCheckOut;
                    if (checkInHour >= 0) {
                        checkInTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkInHour]);
                        checkInTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                    }
                    if (checkOutHour >= 0) {
                        checkOutTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkOutHour]);
                        checkOutTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                    }
                    preferenceHelper = PreferenceHelper.getInstance(this, "sp_hotel");
                    checkedRuleIds = new ArrayList<String>();
                    // Only the ids of checked mandates are kept, and the visible list is rebuilt
                    // from the cache rather than from the passed beans. With null or empty
                    // mandates, initSpecialRules is not called and the special-rule list gets no
                    // adapter.
                    if(mandates != null && mandates.size() > 0) {
                        for(int i=0; i<mandates.size(); i++) {
                            if(mandates.get(i).getIsChecked() == 1) {
                                checkedRuleIds.add(mandates.get(i).getRuleId());
                            }
                        }
                        initSpecialRules();
                    }
                }
            } else {
                // 酒店主键ID
                pubHouseId = getIntent().getIntExtra("pubHouseId", -1);
                // Database mode: a missing or non-positive id ends the screen with an error toast.
                if (pubHouseId > 0) {
                    // 酒店基础信息表处理类
                    pubBaseImpl = new PubBaseImpl(this);
                    // 加载数据库处理类
                    checkInRuleImpl = new CheckInRuleImpl(this);
                    // 加载酒店信息表处理类
                    pubHouseImpl = new PubHouseImpl(this);
                    // 加载酒店入住要求处理类
                    pubCheckInImpl = new PubCheckInImpl(this);
                    // 获取入住要求信息
                    PubCheckInBean checkInBean = pubCheckInImpl.findById(pubHouseId);
                    // 填充信息
                    if (checkInBean != null) {
                        ruleEdit.setText(checkInBean.getCustomerRule());
                        minDayEdit.setText(checkInBean.getMinDay());
                        maxDayEdit.setText(checkInBean.getMaxDay());
                        // The stored values are the CHECK_TIMES indices that save writes with
                        // setCheckIn/setCheckOut, so they are parsed back to integers and used as
                        // indices directly.
                        originalCheckIn = Integer.valueOf(checkInBean.getCheckIn());
                        originalCheckOut = Integer.valueOf(checkInBean.getCheckOut());
                        checkInHour = originalCheckIn;
                        checkOutHour = originalCheckOut;
                        if (checkInHour >= 0) {
                            checkInTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkInHour]);
                            checkInTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                        }
                        if (checkOutHour >= 0) {
                            checkOutTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkOutHour]);
                            checkOutTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                        }
                    } else {
                        // 默认时间，尚未选择
                        originalCheckIn = 8;
                        originalCheckOut = 8;
                        checkInHour = originalCheckIn;
                        checkOutHour = originalCheckOut;
                        checkInUnset = true;
                        checkOutUnset = true;
                    }
                    // 获取入住特殊要求列表
                    rules = checkInRuleImpl.findByHouseId(pubHouseId);
                    // The adapter reads the rules field on every call, so it is set only after
                    // rules has been replaced by the loaded list.
                    specialListView.setAdapter(new CheckInRuleAdapter());
                    // 选中已勾选的特殊要求
                    for (int i = 0; i < rules.size(); i++) {
                        // Rows whose stored flag is 1 are checked in the list view, so its own
                        // state matches the beans.
                        if (rules.get(i).getIsChecked() == 1) {
                            specialListView.setItemChecked(i, true);
                        }
                    }
                } else {
                    ToastUtils.showToast(this, R.string.exception);
                    finish();
                }
            }
        } else {
            // Without a launching intent there is nothing to load, so the screen closes.
            ToastUtils.showToast(this, R.string.exception);
            finish();
        }
    }

    /**
     * Builds the special-rule list for tag > 0 from the base-data JSON cached under
     * "sp_hotel_result". Only entries of a group whose title equals the checkin_special string are
     * used. Each entry becomes a bean with that entry's id and title, flagged 1 when its id is in
     * checkedRuleIds and 0 otherwise. The null and size checks leave the list empty when the cache
     * or the group is missing.
     */
    private void initSpecialRules() {
        // 解析缓存数据，生成bean
        HotelBaseData hotelResult = new Gson().fromJson(preferenceHelper.getString("sp_hotel_result"),HotelBaseData.class);
        if(hotelResult != null && hotelResult.data != null) {
            ArrayList<BaseDataSimpleBean> list = hotelResult.data.data;
            if(list != null && list.size() > 0) {
                for(int i=0; i< list.size(); i++) {
                    if(list.get(i).title.equals(getString(R.string.checkin_special))) {
                        ArrayList<BaseDataSimpleBean> rulesList = list.get(i).data;
                        if(rulesList != null && rulesList.size() > 0) {
                            for(int j=0; j<rulesList.size(); j++) {
                                if(checkedRuleIds.contains(rulesList.get(j).id)) {
                                    rules.add(new CheckInRuleBean(9999999, rulesList.get(j).id, rulesList.get(j).title, 1));
                                } else {
                                    rules.add(new CheckInRuleBean(9999999, rulesList.get(j).id, rulesList.get(j).title, 0));
                                }
                            }
                            // The adapter is set only after the beans are appended; the checked
                            // flags are then mirrored onto the list rows, as in the database path.
                            specialListView.setAdapter(new CheckInRuleAdapter());
                            // 选中已勾选的特殊要求
                            for (int k = 0; k < rules.size(); k++) {
                                if (rules.get(k).getIsChecked() == 1) {
                                    specialListView.setItemChecked(k, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Handles the save tag and the two time labels; other ids get only the base-class handling.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag:// 保存设置
                // 获取最少入住天数
                String minDayStr = minDayEdit.getText().toString();
                // 获取最多入住天数
                String maxDayStr = maxDayEdit.getText().toString();
                // The limits are compared only when both fields are filled, so either may be left
                // empty. For example, min "5" with max "3" stops here with a toast, while min "3"
                // with max "5" goes on.
                if (!TextUtils.isEmpty(minDayStr) && !TextUtils.isEmpty(maxDayStr)) {
                    if (Integer.valueOf(maxDayStr) < Integer.valueOf(minDayStr)) {
                        ToastUtils.showToast(this, "最多入住天数不能小于最少入住天数");
                        return;
                    }
                }
                // 校验入住时间和退房时间合理性
                if (checkInHour < 0 || checkInUnset) {
                    // -1 means no time was loaded or chosen; the unset flag means only the
                    // database-mode default is in place.
                    ToastUtils.showToast(this, "请选择入住时间");
                    return;
                }
                if (checkOutHour < 0 || checkOutUnset) {
                    ToastUtils.showToast(this, "请选择退房时间");
                    return;
                }
                // 获取特殊要求
                String ruleStr = ruleEdit.getText().toString();
                // With tag > 0 the hotel object is updated in place and returned with the rules
                // list, whose isChecked flags carry the user's toggles; nothing is written to the
                // database.
                if(tag > 0) {
                    // 返回页面
                    Intent intent = new Intent();
                    // The hotel object holds times as strings, e.g. index 13 becomes "14:00",
                    // while the database path below stores the index itself.
                    hotelData.check_time = CHECK_TIMES[checkInHour];
                    hotelData.out_time = CHECK_TIMES[checkOutHour];
                    hotelData.use_rule = ruleStr;
                    hotelData.min_book_days = minDayStr;
                    hotelData.max_book_days = maxDayStr;
                    intent.putExtra("pubCheckInResult", hotelData);
                    intent.putExtra("mandates", rules);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // 保存数据
                    // 先清除原有的设置
                    pubCheckInImpl.deleteById(pubHouseId);
                    // 生成入住要求对象
                    PubCheckInBean checkInBean = new PubCheckInBean();
                    // 入住时间
                    checkInBean.setCheckIn(checkInHour);
                    // 退房时间
                    checkInBean.setCheckOut(checkOutHour);
                    // 入住规则
                    checkInBean.setCustomerRule(ruleStr);
                    // 酒店ID
                    checkInBean.setPubHouseId(pubHouseId);
                    // 最少入住天数
                    checkInBean.setMinDay(minDayStr);
                    // 最多入住天数
                    checkInBean.setMaxDay(maxDayStr);
                    // 特殊要求
                    checkInBean.setRules(rules);
                    // 保存数据
                    pubCheckInImpl.save(checkInBean);
                    // The house's old special-rule rows are removed before saveAll, so a new save
                    // replaces earlier rows instead of adding to them; deleteById above does the
                    // same for the check-in record.
                    checkInRuleImpl.deleteByHouseId(pubHouseId);
                    // 保存特殊要求
                    checkInRuleImpl.saveAll(rules);
                    // 更新该酒店入住要求的状态
                    pubHouseImpl.updateOwner(pubHouseId, 1);
                    // After a save, both the house row and the base-info row are given flag 1.
                    pubBaseImpl.updateStatus(pubHouseId, 1);

                    // 返回页面
                    Intent intent = new Intent();
                    // The caller gets the saved bean under the same "pubCheckInResult" key as in
                    // the tag > 0 path, but the value has a different type.
                    intent.putExtra("pubCheckInResult", checkInBean);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            case R.id.id_tv_checkin_time:// 入住时间
                // The soft keyboard is hidden first, so it does not cover the picker popup while a
                // day or rule field still has focus.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view = getWindow().peekDecorView();
                if (view != null) {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

                }
                // true makes the popup read and write the check-in fields; the check-out case
                // below passes false.
                showTimePopup(true);
                break;
            case R.id.id_tv_checkout_time:// 退房时间
                InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View view1 = getWindow().peekDecorView();
                if (view1 != null) {
                    imm1.hideSoftInputFromWindow(view1.getWindowToken(), 0);
                }
                showTimePopup(false);
                break;
            default:
                break;
        }
    }

    /**
     * 创建并弹出时间选择器
     *
     * @param isCheckIn 是否是选择入住时间，true：入住，false：退房
     */
    private void showTimePopup(final boolean isCheckIn) {
        // Inflated with no parent because the view becomes the popup's content rather than part of
        // the activity layout.
        final View view = inflater.inflate(R.layout.pop_time_select, null);
        Button cancelBtn = (Button) view.findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) view.findViewById(R.id.btn_confirmed);
        final WheelView hourWv = (WheelView) view.findViewById(R.id.id_wv_hour);

        // A full-screen, focusable popup. The background drawable lets the back key close it.
        // Closing it that way runs neither button handler, so the dismiss listener puts back the
        // last confirmed hour.
        final PopupWindow popup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (isCheckIn) {
                    checkInHour = originalCheckIn;
                } else {
                    checkOutHour = originalCheckOut;
                }
            }
        });
        // Touches outside the content do not close the popup; only the buttons or the back key do.
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        // containerLayout supplies the window to show in; the bottom gravity and full-size layout
        // params decide the placement.
        popup.showAtLocation(containerLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // Cancel restores the confirmed index before dismissing; the dismiss listener then
        // restores the same value again.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckIn) {
                    checkInHour = originalCheckIn;
                } else {
                    checkOutHour = originalCheckOut;
                }
                popup.dismiss();
            }
        });
        // Confirm takes the wheel's current item as the new confirmed index, shows it on the label
        // and clears the unset flag. Because originalCheckIn/originalCheckOut is updated first,
        // the dismiss listener that runs afterwards keeps this choice instead of reverting it.
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isCheckIn) {
                    checkInHour = hourWv.getCurrentItem();
                    originalCheckIn = checkInHour;
                    checkInTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkInHour]);
                    checkInTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                    checkInUnset = false;
                } else {
                    checkOutHour = hourWv.getCurrentItem();
                    originalCheckOut = checkOutHour;
                    checkOutTimeView.setText(getString(R.string.every_day) + CHECK_TIMES[checkOutHour]);
                    checkOutTimeView.setTextColor(getResources().getColorStateList(R.color.c_999999));
                    checkOutUnset = false;
                }
                popup.dismiss();
            }
        });

        // Slides the content from an offset equal to the view's height up to its resting place
        // over 500 ms; fill-after keeps the end position.
        TranslateAnimation alphaAnimation = new TranslateAnimation(0, 0, view.getHeight(), 0);
        alphaAnimation.setDuration(500);
        view.setAnimation(alphaAnimation);
        alphaAnimation.start();
        alphaAnimation.setFillAfter(true);
        // The wheel opens on the working index, which at this point always equals the confirmed
        // one, because every earlier popup ended in a dismiss that copied the confirmed value
        // back.
        setupWheel(hourWv, isCheckIn);
    }

    /**
     * 设置时间滚轮
     *
     * @param hourWheel 时间滚轮控件
     * @param isCheckIn 是否是入住时间，true：入住，false：退房
     */
    private void setupWheel(WheelView hourWheel, boolean isCheckIn) {
        // Each call builds a fresh adapter marked with the current index, so the currently
        // confirmed hour is highlighted.
        if (isCheckIn) {
            hourWheel.setViewAdapter(new TimeWheelAdapter(this, CHECK_TIMES, checkInHour));
            hourWheel.setCurrentItem(checkInHour);
            // Every wheel move writes the working index at once; cancel or dismiss undo it, and
            // only confirm makes it the confirmed value.
            hourWheel.addChangeListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    checkInHour = wheel.getCurrentItem();
                }
            });
        } else {
            hourWheel.setViewAdapter(new TimeWheelAdapter(this, CHECK_TIMES, checkOutHour));
            hourWheel.setCurrentItem(checkOutHour);
            hourWheel.addChangeListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    checkOutHour = wheel.getCurrentItem();
                }
            });
        }
    }

    /**
     * Flips the clicked rule's isChecked between 1 and 0. Save passes this same rules list on, so
     * this flag, not the list view's checked state, is what gets stored or returned.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (rules.get(position).getIsChecked() == 1) {
            rules.get(position).setIsChecked(0);
        } else {
            rules.get(position).setIsChecked(1);
        }
    }

    /**
     * Wheel adapter over CHECK_TIMES that draws the item at selectedIndex in a highlight colour,
     * and every item in a sans-serif face at text size 20.
     */
    private class TimeWheelAdapter extends AbstractWheelAdapter<String> {
        // 当前位置
        int position;
        // 获取已选择的位置
        int selectedIndex;

        public TimeWheelAdapter(Context context, String[] items, int i) {
            super(context, items);
            selectedIndex = i;
            setTextSize(20);
        }

        @Override
        public View getItem(int i, View convertView, ViewGroup parent) {
            // Records which index is being built, so configureTextView, which receives only the
            // view, can tell whether to highlight it.
            position = i;
            return super.getItem(i, convertView, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            // Only the selected row's colour is changed; the other rows keep whatever colour the
            // superclass gave them.
            if (position == selectedIndex) {
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * List adapter over the activity's rules field; each row is a multi-choice ChoiceItemView
     * showing the rule's name.
     */
    public class CheckInRuleAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count follows rules directly, so the adapter has to be set again after the
            // list is replaced or extended, as both load paths do.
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
            ChoiceItemView itemView;
            // Recycled rows are reused, and only their text is updated.
            if (convertView == null) {
                itemView = new ChoiceItemView(CheckInRequireActivity.this, true, false,
                        R.drawable.drawable_mul_choice);
            } else {
                itemView = (ChoiceItemView) convertView;
            }
            itemView.setText(rules.get(position).getRuleName());
            return itemView;
        }
    }
}
