/*
 * Collects a car service offer in a form (title, daily price, invoice switch, service hours,
 * mileage, extra-fee note, included and excluded costs, passengers and luggage) and hands it back
 * to the caller as an activity result. initData picks one of two paths from the intent. When the
 * "tag" extra is positive, it fills the form from a serialized CarUpdataData.Data. Otherwise it
 * reads a publication id and, if that id is positive, loads any stored ServiceMessageData for it
 * through CarServiceImpl. Text watchers keep the title within 30 characters and the price within a
 * fixed numeric format, and an hour wheel in a popup writes the chosen hours into the time field.
 * Tapping the save tag checks every field in a fixed order, then either writes the values back
 * into the same Data object or replaces the stored record and updates three DAOs for that id, and
 * finishes with RESULT_OK.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.SlideSwitch;
import com.solvabex.besttravel.common.view.SlideSwitch.SlideListener;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelAdapter;
import com.solvabex.besttravel.common.view.wheelview.OnWheelChangedListener;
import com.solvabex.besttravel.db.dao.car.CarServiceImpl;
import com.solvabex.besttravel.db.dao.car.PubCarBase;
import com.solvabex.besttravel.db.dao.car.PubCarHomePage;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.CharteredPopuWindow;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.view.PopupItem;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.ServiceMessageData;

/**
 * The activity is its own click listener (for the service time field and the save tag), the text
 * watcher for the title field, and the slide listener for the invoice switch.
 */
@SuppressLint("ResourceAsColor")
public class CarServiceMessAgeActivity extends MyBaseActivity implements View.OnClickListener,
        TextWatcher, SlideListener {
    /** 要编辑的内容 */
    private EditText inputEdit;
    /** 剩余字数 */
    private TextView wordCountView;

    /** 每日价格 */
    private EditText priceEdit;
    /** 是否开发票 */
    private SlideSwitch invoiceSwitch;
    /** 服务时间 */
    private TextView serviceTimeView;
    /** 服务里程数 */
    private EditText distanceEdit;
    /** 超时超公里费用说明 */
    private EditText overtimeEdit;
    /** 费用包含 */
    private EditText priceIncludeEdit;
    /** 费用不包含 */
    private EditText priceExcludeEdit;
    /** 可乘坐人数 */
    private EditText passengerEdit;
    /** 可载行李数 */
    private EditText luggageEdit;
    /**
     * Obtained in initData and used to inflate a fresh hour-picker layout each time the popup
     * opens.
     */
    private LayoutInflater inflater;
    /**
     * Anchor view the hour popup is shown against.
     */
    private LinearLayout serviceTimeLayout;
    private CharteredPopuWindow distancePopup;
    /**
     * Publication id read from the "pubserviceMessageId" extra, defaulting to -1; it is the key
     * for loading, deleting and inserting the record and for the three DAO updates on save.
     */
    private int serviceMessageId;
    /**
     * Title limit used both for the remaining-count label and for trimming input in
     * afterTextChanged.
     */
    private final int maxLength = 30;
    private CharSequence lastSequence;
    /**
     * Cursor bounds captured by the title watcher, so the character just typed in front of the
     * cursor can be removed.
     */
    private int selectionStart;
    private int selectionEnd;
    /**
     * Record built on save in non-edit mode; it is inserted and also returned under the
     * "serviceMessage" extra.
     */
    private ServiceMessageData newMessage;
    /**
     * Stored record found for serviceMessageId, or null; on save it decides between a plain insert
     * and a delete-then-insert.
     */
    private ServiceMessageData existingMessage;
    /**
     * Invoice value written into a new record: "1" when the switch was last opened, "0" when
     * closed.
     */
    private String invoiceFlag;
    /**
     * The four DAOs are created in initData only when serviceMessageId is positive, and the save
     * branch of onClick calls them again.
     */
    private CarServiceImpl carService;
    private PubCarBase carBaseDao;
    private PubCarHomePage homePageDao;
    private PubBaseImpl pubBaseDao;
    /**
     * Entry i means i + 1 hours. On save the unit suffix is stripped, so "8小时" is stored as "8".
     */
    private String[] hourOptions = {"1小时", "2小时", "3小时", "4小时", "5小时", "6小时", "7小时",
            "8小时", "9小时", "10小时", "11小时", "12小时", "13小时", "14小时", "15小时", "16小时",
            "17小时", "18小时", "19小时", "20小时", "21小时", "22小时", "23小时", "24小时"};
    private int selectedDistanceIndex = -1;
    private int selectedPriceIndex = -1;
    /**
     * Stays -1 until the wheel moves. Because it is a field, the choice carries over to the next
     * time the popup opens.
     */
    private int selectedHourIndex = -1;
    private int selectedInvoiceIndex = -1;
    /** 编辑模式 */
    private int editMode;
    /**
     * Object received in edit mode; save changes it in place and returns it under the
     * "serviceData" extra.
     */
    private CarUpdataData.Data serviceData;
    // 判断开关是开是关
    private boolean invoiceChecked = true;

    /** 价格编辑框中如果以00、01等之类的数字开头，需要判断 */
    public static String[] paddedDigits =
            {"00", "01", "02", "03", "04", "05", "06", "07", "08", "09"};

    /**
     * 设置Wheel的值
     * 
     * @param wheel 要设置的控件
     */
    private void setupHourWheel(final WheelView wheel) {
        // The adapter gets the selected index when it is built, so the highlighted row marks the
        // choice as it stood when the popup opened, not the row under the wheel now.
        wheel.setViewAdapter(new DistanceOptionAdapter(this, hourOptions, selectedHourIndex));
        wheel.setCurrentItem(selectedHourIndex);
        // Keeps selectedHourIndex in step with the wheel; the confirm button reads that field
        // rather than the wheel.
        wheel.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                selectedHourIndex = wheel.getCurrentItem();
            }
        });
    }

    /**
     * Wheel adapter over plain strings that draws the row matching selectedPosition in blue, in a
     * sans-serif face, at text size 20.
     */
    private class DistanceOptionAdapter extends AbstractWheelAdapter<String> {
        /**
         * Index of the row most recently requested through getItem; configureTextView compares it
         * with selectedPosition to decide on the highlight colour.
         */
        int currentPosition;
        int selectedPosition;

        /**
         * Constructor
         */
        public DistanceOptionAdapter(Context context, String[] itemArray, int selectedPosition) {
            super(context, itemArray);
            this.selectedPosition = selectedPosition;
            setTextSize(20);
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            // Records the index before delegating, so the styling hook sees which row it is
            // styling.
            currentPosition = index;
            return super.getItem(index, cachedView, parent);
        }

        @Override
        protected void configureTextView(TextView textView) {
            super.configureTextView(textView);
            // Only the row equal to selectedPosition is recoloured. A selectedPosition of -1
            // matches no row, so nothing is highlighted.
            if (currentPosition == selectedPosition) {
                textView.setTextColor(0xFF0000F0);
            }
            textView.setTypeface(Typeface.SANS_SERIF);
        }
    }

    /**
     * 编辑框监听事件初始化
     */
    private void bindInputListeners() {
        // Title changes go to this activity's own TextWatcher methods, which update the
        // remaining-count label and enforce maxLength.
        inputEdit.addTextChangedListener(this);
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports Enter key events as handled. Any other editor action, or a null event,
                // returns false and falls through to default handling.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        serviceTimeView.setOnClickListener(this);
        invoiceSwitch.setSlideListener(this);
        // Price watcher. Whenever the text breaks a rule, it shows a toast, deletes the character
        // in front of the cursor, re-sets the text and restores the cursor. Re-setting the text
        // runs this watcher again on the shortened value.
        priceEdit.addTextChangedListener(new TextWatcher() {

            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full current text for afterTextChanged, which does all the checking.
                temp = s;
            }

            @Override
            public void afterTextChanged(Editable s) {
                selectionStart = priceEdit.getSelectionStart();
                selectionEnd = priceEdit.getSelectionEnd();
                // temp stays null only until the first onTextChanged call.
                if (temp == null) {
                    return;
                } else if (temp.toString().contains(".")) { // 包含小数点 123456.12
                    // A leading point always triggers the toast, but the character is deleted only
                    // when the whole text is the lone ".". Text such as ".5" is kept.
                    if (temp.toString().startsWith(".")) {
                        ToastUtils.showToast(CarServiceMessAgeActivity.this, "不能以小数点开头");
                        if (temp.length() == 1) {
                            s.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = selectionEnd;
                            priceEdit.setText(s);
                            priceEdit.setSelection(tempSelection);
                        }
                    } else {
                        int index = temp.toString().indexOf(".");
                        // A value such as "05.5" starts with a padded digit pair and loses the
                        // character just typed.
                        if (isPaddedDigitPrefix(temp.toString())) {
                            ToastUtils.showToast(CarServiceMessAgeActivity.this, "输入正确的格式");
                            s.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = selectionEnd;
                            priceEdit.setText(s);
                            priceEdit.setSelection(tempSelection);
                        }
                        // More than two digits after the point fails: for "12.345" the length is 6
                        // and the index is 2, and 6 - 2 = 4 > 3.
                        if (temp.length() - index > 3) {
                            ToastUtils.showToast(CarServiceMessAgeActivity.this, "小数点后只能包含两位数字");
                            s.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = selectionEnd;
                            priceEdit.setText(s);
                            priceEdit.setSelection(tempSelection);
                        } else if (temp.length() > 9) {
                            ToastUtils.showToast(CarServiceMessAgeActivity.this, "超过了最大位数");
                            s.delete(selectionStart - 1, selectionEnd);
                            int tempSelection = selectionEnd;
                            priceEdit.setText(s);
                            priceEdit.setSelection(tempSelection);
                        }
                    }
                } else {
                    // Without a point, "0" alone passes, but typing a second digit such as "07" is
                    // rejected.
                    if (isPaddedDigitPrefix(temp.toString())) {
                        ToastUtils.showToast(CarServiceMessAgeActivity.this, "输入正确的格式");
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        priceEdit.setText(s);
                        priceEdit.setSelection(tempSelection);
                    }
                    // Whole numbers are capped at six digits, so typing "1234567" removes the
                    // digit just entered.
                    if (temp.length() > 6) {
                        ToastUtils.showToast(CarServiceMessAgeActivity.this, "超过了最大位数");
                        s.delete(selectionStart - 1, selectionEnd);
                        int tempSelection = selectionEnd;
                        priceEdit.setText(s);
                        priceEdit.setSelection(tempSelection);
                    }
                }
            }
        });
    }

    private void fillFromServiceData() {
        inputEdit.setText(serviceData.title);
        priceEdit.setText(serviceData.price);
        // Only "0" and "1" move the switch; any other value leaves it as laid out.
        if (serviceData.invoice.equals("0")) {
            invoiceSwitch.setState(false);
        } else if (serviceData.invoice.equals("1")) {
            invoiceSwitch.setState(true);
        }
        // Hours come back in the stored form, which was saved without the unit suffix.
        serviceTimeView.setText(serviceData.long_service);
        distanceEdit.setText(serviceData.service_mileage);
        overtimeEdit.setText(serviceData.exceed_intro);
        priceIncludeEdit.setText(serviceData.price_involve);
        priceExcludeEdit.setText(serviceData.price_noinvolve);
        passengerEdit.setText(serviceData.people_num);
        luggageEdit.setText(serviceData.baggage_num);
    }

    /**
     * 显示时间选择框
     */
    private void showTimePopup() {
        // The picker layout, buttons and wheel are rebuilt on every opening, so no state is kept
        // in views between openings; only selectedHourIndex carries over.
        View serviceTimeSelectView = inflater.inflate(R.layout.pop_car_time_select, null);
        Button cancelBtn = (Button) serviceTimeSelectView.findViewById(R.id.btn_cancel);
        Button confirmBtn = (Button) serviceTimeSelectView.findViewById(R.id.btn_confirmed);
        WheelView hourWheel = (WheelView) serviceTimeSelectView.findViewById(R.id.id_wv_hour);
        // The popup covers the whole window at match-parent size.
        final PopupWindow popupWindow =
                new PopupWindow(serviceTimeSelectView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setOutsideTouchable(false);
        // A background drawable is set together with focusable so the popup takes focus and key
        // input while it is shown.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        // Shown at the bottom centre of the window, with serviceTimeLayout supplying the window
        // token.
        popupWindow.showAtLocation(serviceTimeLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no wheel movement yet, confirming falls back to the first option, "1小时".
                if (selectedHourIndex < 0) {
                    serviceTimeView.setText(hourOptions[0]);
                    serviceTimeView.setTextColor(getResources().getColorStateList(R.color.c_dcdcdc));
                } else {
                    serviceTimeView.setText(hourOptions[selectedHourIndex]);
                    serviceTimeView.setTextColor(getResources()
                            .getColorStateList(R.color.c_dcdcdc));
                }
                popupWindow.dismiss();
            }
        });
        // 显示弹出框的动画效果
        TranslateAnimation animation =
                new TranslateAnimation(0, 0, serviceTimeSelectView.getHeight(), 0);
        // The picker slides up from its own height to its resting place over 500 ms.
        animation.setDuration(500);
        serviceTimeSelectView.setAnimation(animation);
        animation.start();
        // fillAfter keeps the view at the animation's final position once it ends.
        animation.setFillAfter(true);
        // 设置wheelView 上显示的值
        setupHourWheel(hourWheel);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Shows how many characters are left, e.g. 25 characters gives "还能输入5字". When the text is
        // trimmed and re-set, the count is worked out again.
        wordCountView.setText("还能输入" + (maxLength - s.length()) + "字");
    }

    @Override
    public void afterTextChanged(Editable s) {
        selectionStart = inputEdit.getSelectionStart();
        selectionEnd = inputEdit.getSelectionEnd();

        // The over-limit check runs after each edit, so text that goes past 30 characters loses
        // the character in front of the cursor.
        if (inputEdit.getText().length() > maxLength) {
            Toast.makeText(getApplicationContext(), "你输入的字数已经超过了限制！", Toast.LENGTH_SHORT)
                    .show();
            // 删除光标前边这一位输入
            s.delete(selectionStart - 1, selectionEnd);
            // The cursor position is saved before setText, because setText moves the cursor.
            int tempSelection = selectionStart;
            inputEdit.setText(s);
            inputEdit.setSelection(tempSelection);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_car_service_mess_age;
    }

    @Override
    protected void initViews() {
        // The base setup runs first, then this class looks up its own form views.
        super.initViews();
        inputEdit = (EditText) findViewById(R.id.id_et_input);
        wordCountView = (TextView) findViewById(R.id.tv_surplus_word);
        priceEdit = (EditText) findViewById(R.id.ed_money);
        invoiceSwitch = (SlideSwitch) findViewById(R.id.swit);
        serviceTimeView = (TextView) findViewById(R.id.tv_service_time);
        distanceEdit = (EditText) findViewById(R.id.tv_service_distance);
        overtimeEdit = (EditText) findViewById(R.id.id_et_kilometre);
        priceIncludeEdit = (EditText) findViewById(R.id.id_et_price_contain);
        priceExcludeEdit = (EditText) findViewById(R.id.id_et_price_no_contain);
        passengerEdit = (EditText) findViewById(R.id.tv_ride_numbers);
        luggageEdit = (EditText) findViewById(R.id.tv_luggage_number);
        serviceTimeLayout = (LinearLayout) findViewById(R.id.ll_car_service_time);
        // Title and right-hand "save" tag; onClick treats R.id.rightTag as the save action.
        setTitleText(R.string.car_service_title);
        setRightTagText(R.string.save);
    }

    @Override
    protected void initData() {
        super.initData();
        // The listeners are attached before any field is filled, so loaded title and price text
        // also pass through the watchers and the word count shows the loaded length.
        bindInputListeners();
        inflater = getLayoutInflater();
        // 服务里程
        distancePopup = new CharteredPopuWindow(this, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Four mileage choices are added in display order, the last one meaning unlimited.
        distancePopup.addItem(new PopupItem(this, "100km"));
        distancePopup.addItem(new PopupItem(this, "200km"));
        distancePopup.addItem(new PopupItem(this, "300km"));
        distancePopup.addItem(new PopupItem(this, "不限"));
        if (getIntent() != null) {
            // A positive "tag" extra selects edit mode. A missing extra gives 0, which selects the
            // publication-id path.
            editMode = getIntent().getIntExtra("tag", 0);
            if (editMode > 0) {
                serviceData =
                        (com.solvabex.besttravel.module.tabmodule.my.pubcar.bean.CarUpdataData.Data) getIntent()
                                .getSerializableExtra("serviceData");
                // In edit mode without serialized data there is nothing to edit, so the screen
                // shows an error toast and closes.
                if (serviceData == null) {
                    ToastUtils.showToast(this, R.string.exception);
                    finish();
                } else {
                    fillFromServiceData();
                }
            } else {
                // If the id extra is missing it stays -1, and nothing is loaded or created here.
                serviceMessageId = getIntent().getIntExtra("pubserviceMessageId", -1);
                if (serviceMessageId > 0) {
                    carService = new CarServiceImpl(this);
                    carBaseDao = new PubCarBase(this);
                    homePageDao = new PubCarHomePage(this);
                    pubBaseDao = new PubBaseImpl(this);
                    // A null result means no record has been stored yet for this id; save will
                    // then insert rather than replace.
                    existingMessage = carService.findByPubId(serviceMessageId);
                    if (existingMessage != null) {
                        inputEdit.setText(existingMessage.getService_content());
                        priceEdit.setText(existingMessage.getDay_price());
                        // The invoice mapping matches fillFromServiceData: "0" turns the switch
                        // off, "1" turns it on, and other values leave it alone.
                        if (existingMessage.getInvoice().equals("0")) {
                            invoiceSwitch.setState(false);
                        } else if (existingMessage.getInvoice().equals("1")) {
                            invoiceSwitch.setState(true);
                        }
                        serviceTimeView.setText(existingMessage.getService_time());
                        distanceEdit.setText(existingMessage.getService_mileage());
                        overtimeEdit.setText(existingMessage.getOvertime_content());
                        priceIncludeEdit.setText(existingMessage.getPrice_contain());
                        priceExcludeEdit.setText(existingMessage.getPrice_no_contain());
                        passengerEdit.setText(existingMessage.getPerson_number());
                        luggageEdit.setText(existingMessage.getLuggage_number());

                    }
                }
            }
        }
    }

    /**
     * Setting开关按钮右滑被打开后的回调
     */
    @Override
    public void open() {
        // invoiceChecked starts true and changes only through this callback and close(); save
        // reads it to choose the invoice value.
        invoiceChecked = true;
    }

    /**
     * Setting开关按钮左滑被关闭后的回调
     */
    @Override
    public void close() {
        // The switch was slid off, so the next save stores "0" for the invoice.
        invoiceChecked = false;

    }

    /**
     * 判断价格编辑框中是否输入了以00、01等开头的数字
     */
    public boolean isPaddedDigitPrefix(String price) {
        // Checks the ten two-character prefixes "00" to "09": "05.5" returns true, while "0.5",
        // "0" and "50" return false.
        boolean paddedDigit = false;
        for (int i = 0; i < paddedDigits.length; i++) {
            if (price.startsWith(paddedDigits[i])) {
                paddedDigit = true;
                break;
            }
        }
        return paddedDigit;
    }

    @Override
    public void onClick(View view) {
        // The base class handles its own clicks first; the switch then adds the time field and the
        // save tag.
        super.onClick(view);
        switch (view.getId()) {
        // 服务时间
            case R.id.tv_service_time:
                showTimePopup();
                break;
            // 编辑成功，提交
            case R.id.rightTag:
                String title = inputEdit.getText().toString();
                String dayAmount = priceEdit.getText().toString();
                // The unit suffix is removed, so "8小时" becomes "8"; an empty time field stays
                // empty and fails the check below.
                String carServiceTime =
                        serviceTimeView.getText().toString().replaceAll("小时", "");
                String unitDistance = distanceEdit.getText().toString();
                String overTime = overtimeEdit.getText().toString();
                String priceContain = priceIncludeEdit.getText().toString();
                String priceNoContain = priceExcludeEdit.getText().toString();
                String personNumber = passengerEdit.getText().toString();
                String luggageNumber = luggageEdit.getText().toString();
                // Fields are checked in form order. Only the first empty one gets a toast, and
                // nothing is saved until all of them are filled.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写服务标题");
                } else if (TextUtils.isEmpty(dayAmount)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写每日价格");
                } else if (TextUtils.isEmpty(carServiceTime)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请选择服务时间");
                } else if (TextUtils.isEmpty(unitDistance)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请选择服务里程");
                } else if (TextUtils.isEmpty(overTime)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写超时超公里费用说明");
                } else if (TextUtils.isEmpty(priceContain)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写价格包含");
                } else if (TextUtils.isEmpty(priceNoContain)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写价钱不包含");
                } else if (TextUtils.isEmpty(personNumber)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写可乘人数");
                } else if (TextUtils.isEmpty(luggageNumber)) {
                    ToastUtils.showToast(CarServiceMessAgeActivity.this, "请填写可载行李数");
                } else {
                    // The flag is worked out once here but used only by the record built in the
                    // non-edit path.
                    if (invoiceChecked) {
                        invoiceFlag = "1";
                    } else {
                        invoiceFlag = "0";
                    }
                    // 编辑模式
                    if (editMode > 0) {
                        // Edit mode changes the received object in place and returns it; nothing
                        // is written through the DAOs.
                        serviceData.title = title;
                        serviceData.price = dayAmount;
                        if (invoiceChecked) {
                            serviceData.invoice = "1";
                        } else {
                            serviceData.invoice = "0";
                        }
                        serviceData.long_service = carServiceTime;
                        serviceData.service_mileage = unitDistance;
                        serviceData.exceed_intro = overTime;
                        serviceData.price_involve = priceContain;
                        serviceData.price_noinvolve = priceNoContain;
                        serviceData.people_num = personNumber;
                        serviceData.baggage_num = luggageNumber;

                        Intent intent = new Intent();
                        // Callers in edit mode read the result from the "serviceData" extra.
                        intent.putExtra("serviceData", serviceData);
                        setResult(RESULT_OK, intent);
                        finish();

                    } else {
                        // With no stored record a plain insert is enough. Otherwise the old row
                        // for this id is deleted first, so the id keeps a single record.
                        if (existingMessage == null) {
                            newMessage =
                                    new ServiceMessageData(serviceMessageId, title, dayAmount,
                                            invoiceFlag, carServiceTime, unitDistance, overTime,
                                            priceContain, priceNoContain, personNumber,
                                            luggageNumber);
                            carService.insert(newMessage);
                        } else {
                            // Deleting before inserting replaces the stored record instead of
                            // adding a second one under the same publication id.
                            carService.deleteByPubId(serviceMessageId);
                            newMessage =
                                    new ServiceMessageData(serviceMessageId, title, dayAmount,
                                            invoiceFlag, carServiceTime, unitDistance, overTime,
                                            priceContain, priceNoContain, personNumber,
                                            luggageNumber);
                            carService.insert(newMessage);
                        }
                        // After the record is written, each of the three DAOs is updated for this
                        // id with the value 1.
                        homePageDao.updateServiceMessage(serviceMessageId, 1);
                        carBaseDao.saveBaseFlag(serviceMessageId, 1);
                        pubBaseDao.updateStatus(serviceMessageId, 1);
                        Intent intent = new Intent();
                        // Callers on this path read the saved record from the "serviceMessage"
                        // extra.
                        intent.putExtra("serviceMessage", newMessage);
                        setResult(RESULT_OK, intent);
                        finish();

                    }
                }
                break;
            // Clicks on any other view need nothing beyond the base class handling above.
            default:
                break;
        }
    }

}
