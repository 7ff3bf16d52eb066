/*
 * Shows a form for a service introduction (title, explanation, scope, notices, head count, city,
 * language and duration) and saves it in one of two modes chosen from the launching Intent. With a
 * positive service id it edits a KeeperEditDetail.Data passed in the Intent and hands the changed
 * object back as the result, with no database access. Otherwise it loads any MgnIntroduceBean
 * stored under pubMgnId, replaces it through the DAOs, and returns the new bean. initData picks
 * the mode and fills the fields, the language dialog and hour wheel popup write shared index
 * fields, and onClick validates and saves.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.wheelview.OnWheelChangedListener;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.wheelview.adapter.AbstractWheelAdapter;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.db.dao.mgn.impl.PubServiceImpl;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 发布管家服务介绍
 */

public class PubMgnServiceIntroActivity extends MyBaseActivity {
    // 控件
    private EditText titleInput, introInput, domainInput, noticeInput, personInput, cityInput;
    private RelativeLayout timeLayout, languageLayout;
    private TextView timeText, languageText;
    /**
     * Wheel choices indexed by timeIndex; index 0 is "2小时" and index i is i+2 hours, so the
     * default index 8 shows "10小时". New-mode saves store this index, not the text.
     */
    public static String[] hourOptions = {"2小时", "3小时", "4小时", "5小时", "6小时", "7小时", "8小时",
            "9小时", "10小时", "11小时", "12小时", "13小时", "14小时", "15小时", "16小时", "17小时", "18小时",
            "19小时", "20小时", "21小时", "22小时", "23小时", "24小时",};
    /**
     * Indexed 0-based by languageIndex; edit-mode data stores the same choice 1-based.
     */
    public static String[] languageOptions = {"中文", "英文", "日语"};
    private LayoutInflater inflater;
    /**
     * timeIndex is the live wheel position, while pendingTimeIndex holds the last confirmed one so
     * Cancel can roll back; pubMgnId stays -1 in edit mode.
     */
    private int timeIndex = -1, pendingTimeIndex = -1, pubMgnId = -1;
    /**
     * True until the user confirms a time in the popup; in new mode it blocks saving even though
     * timeIndex already has a default.
     */
    private boolean timeUnset = false;
    /**
     * -1 means no language chosen yet, which save rejects.
     */
    private int languageIndex = -1;
    // 数据
    private PubServiceImpl pubServiceDao;
    private PubBaseImpl pubBaseDao;
    private MgnIntroduceImpl mgnIntroduceDao;
    private KeeperEditDetail.Data detailData;
    /**
     * Read from the extra keyed MgnServiceUpdateActivity.TAG with default 0; any value above 0
     * selects edit mode.
     */
    private int serviceId;

    /**
     * Creates a fresh adapter per popup, so the highlighted row is whatever timeIndex was when the
     * popup opened; scrolling then updates timeIndex directly, and Cancel undoes that.
     */
    private void setupHourWheel(WheelView wheel) {
        wheel.setViewAdapter(new HourAdapter(this, hourOptions, timeIndex));
        wheel.setCurrentItem(timeIndex);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                timeIndex = wheel.getCurrentItem();
            }
        });
    }

    /**
     * Linear scan by exact text match; the options are distinct, so at most one index can match.
     */
    private int indexOfHour(String hourText) {
        int found = 0;
        for (int i = 0; i < hourOptions.length; i++) {
            if (hourOptions[i].equals(hourText)) {
                found = i;
            }
        }
        return found;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_mgn_service_intro;
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleInput = (EditText) findViewById(R.id.ed_title_content);
        introInput = (EditText) findViewById(R.id.ed_explain_content);
        personInput = (EditText) findViewById(R.id.ed_person);
        noticeInput = (EditText) findViewById(R.id.ed_notice_content);
        domainInput = (EditText) findViewById(R.id.ed_domain_content);
        cityInput = (EditText) findViewById(R.id.ed_city);
        timeLayout = (RelativeLayout) findViewById(R.id.rl_time);
        languageLayout = (RelativeLayout) findViewById(R.id.rl_language);
        languageText = (TextView) findViewById(R.id.tv_language);
        timeText = (TextView) findViewById(R.id.tv_time);
        setTitleText(R.string.service_introduce);
        setRightTagText(R.string.save);


        bindListeners();
    }

    @Override
    protected void initData() {
        super.initData();

        // Must run after initViews, which sets titleInput.
        bindEditorListener();

        inflater = getLayoutInflater();
        if (getIntent() != null) {
            // A missing Intent leaves both serviceId and pubMgnId at their defaults, so the form
            // opens empty and save proceeds down the new-mode path.
            serviceId = getIntent().getIntExtra(MgnServiceUpdateActivity.TAG, 0);
            if (serviceId > 0) {
                // 修改服务
                detailData = (KeeperEditDetail.Data) getIntent().getSerializableExtra("KEEPER_DETAIL_DATA");
                if (detailData == null) {
                    ToastUtils.showToast(PubMgnServiceIntroActivity.this, R.string.exception);
                    finish();
                    return;
                }
                fillFromDetail();
            } else {
                // A negative id, including the -1 default, closes the screen before any DAO is
                // created.
                pubMgnId = getIntent().getIntExtra("pubMgnId", -1);
                if (pubMgnId < 0) {
                    // 没id，不能编辑
                    ToastUtils.showToast(PubMgnServiceIntroActivity.this, R.string.exception);
                    finish();
                    return;
                }
                pubBaseDao = new PubBaseImpl(this);
                pubServiceDao = new PubServiceImpl(this);
                mgnIntroduceDao = new MgnIntroduceImpl(this);
                MgnIntroduceBean data = mgnIntroduceDao.findById(pubMgnId);
                if (data != null) {
                    // 以前保存的
                    titleInput.setText(data.getTitle());
                    introInput.setText(data.getSerIntro());
                    noticeInput.setText(data.getSerNotice());
                    domainInput.setText(data.getSerDomain());
                    personInput.setText(data.getSerPersons() + "");
                    cityInput.setText(data.getSerCity());
                    // The stored language and time are 0-based indices into the option arrays,
                    // written by the new-mode save path.
                    languageIndex = data.getSerLanguage();
                    languageText.setText(languageOptions[languageIndex]);
                    timeIndex = data.getSerTime();
                    // Marking the saved time as confirmed lets Cancel return to it and keeps
                    // timeUnset false, so a re-save needs no new pick.
                    pendingTimeIndex = timeIndex;
                    timeText.setText(hourOptions[data.getSerTime()]);
                } else {
                    // 没保存过
                    pendingTimeIndex = 8;
                    timeIndex = 8;
                    timeUnset = true;
                }
            }
        }
    }

    private void bindListeners() {
        timeLayout.setOnClickListener(this);
        languageLayout.setOnClickListener(this);
    }

    private void bindEditorListener() {
        titleInput.setOnEditorActionListener(new TextView
                .OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // 软键盘动作键不带按键事件
                if (event == null) {
                    return false;
                }
                switch (event.getKeyCode()) {
                    case KeyEvent.KEYCODE_ENTER:// 回车键
                        // Returning true marks the Enter key event on the title field as handled,
                        // so default handling does not run; other keys return false.
                        return true;

                }
                return false;
            }
        });

    }

    // 用已有服务数据填充界面
    private void fillFromDetail() {
        titleInput.setText(detailData.title);
        introInput.setText(detailData.service_intro);
        domainInput.setText(detailData.address);
        noticeInput.setText(detailData.attentions);
        personInput.setText(detailData.service_num);
        cityInput.setText(detailData.city_name);
        timeText.setText(detailData.service_time);
        // language is 1-based here; for example 2 gives index 1, "英文". The same offset is undone
        // on save.
        languageText.setText(languageOptions[detailData.language - 1]);
        // timeIndex starts at -1, so it changes here only when service_time equals an option's
        // full text, such as "5小时".
        for (int i = 0; i < hourOptions.length; i++) {
            if (hourOptions[i].equals(detailData.service_time)) {
                timeIndex = i;
                break;
            }
        }
        languageIndex = detailData.language - 1;
        // Unless service_time already matched an option above, the lookup appends the unit "小时"
        // to it. An unmatched value gives index 0.
        pendingTimeIndex = timeIndex >= 0 ? timeIndex : indexOfHour(detailData.service_time + "小时");
        timeIndex = pendingTimeIndex;
        // Edit mode never reads this flag, because its save branch returns before the duration
        // check.
        timeUnset = true;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.rightTag:// 保存
                String title = titleInput.getText().toString();
                String explain = introInput.getText().toString();
                String domain = domainInput.getText().toString();
                String notice = noticeInput.getText().toString();
                String person = personInput.getText().toString();
                String city = cityInput.getText().toString();

                // Checks run in this order and stop at the first failure with a toast; notice may
                // be empty.
                if (TextUtils.isEmpty(title)) {
                    ToastUtils.showToast(this, "请输入标题");
                    break;
                }
                if (TextUtils.isEmpty(domain)) {
                    ToastUtils.showToast(this, "请输入服务范围");
                    break;
                }
                if (TextUtils.isEmpty(explain)) {
                    ToastUtils.showToast(this, "请输入服务说明");
                    break;
                }
                if (languageIndex < 0) {
                    ToastUtils.showToast(this, "请选择服务语言");
                    break;
                }
                if (TextUtils.isEmpty(person)) {
                    ToastUtils.showToast(this, "请输入服务人数");
                    break;
                }
                if (TextUtils.isEmpty(city)) {
                    ToastUtils.showToast(this, "请输入服务城市");
                    break;
                }
                // 编辑服务
                if (serviceId > 0) {
                    detailData.title = title;
                    detailData.address = domain;
                    detailData.attentions = notice;
                    detailData.service_intro = explain;
                    detailData.service_num = person;
                    detailData.city_name = city;
                    detailData.language = languageIndex + 1;
                    // Edit mode saves the duration as the displayed text, not as an index, so it
                    // keeps whatever fillFromDetail or the last confirm put there.
                    detailData.service_time = timeText.getText().toString();
                    Intent data = new Intent();
                    data.putExtra("pubIntroduceResult", detailData);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
                // Only new mode requires a confirmed duration.
                if (timeIndex < 0 || timeUnset) {
                    ToastUtils.showToast(this, "请选择服务时长");
                    break;
                }
                MgnIntroduceBean introduce = new MgnIntroduceBean();
                introduce.setTitle(title);
                introduce.setSerDomain(domain);
                introduce.setSerNotice(notice);
                introduce.setSerIntro(explain);
                introduce.setSerCity(city);
                introduce.setPubMgnId(pubMgnId);
                introduce.setSerTime(timeIndex);
                introduce.setSerLanguage(languageIndex);
                // The head count must parse as a decimal integer; Integer.valueOf throws
                // NumberFormatException for any other text.
                introduce.setSerPersons(Integer.valueOf(person));
                // Deleting first makes the save a replacement, leaving only the latest record for
                // this pubMgnId.
                mgnIntroduceDao.deleteById(pubMgnId);
                mgnIntroduceDao.save(introduce);
                // Both tables are updated with the same pubMgnId and the value 1 after the
                // introduction is stored.
                pubServiceDao.updateLevel(pubMgnId, 1);
                pubBaseDao.updateStatus(pubMgnId, 1);
                Intent data = new Intent();
                data.putExtra("pubIntroduceResult", introduce);
                setResult(RESULT_OK, data);
                finish();
                break;
            case R.id.rl_time:
                // Uses the decor view's window token to hide the soft keyboard, so it does not
                // cover the popup.
                View currentFocus = getWindow().peekDecorView();
                if (null != currentFocus) {
                    InputMethodManager inputMethodManager = (InputMethodManager) getSystemService
                            (Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
                }
                showTimePopup();
                break;
            case R.id.rl_language:
                showLanguageDialog();
                break;

        }
    }

    private void showLanguageDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // languageIndex of -1 opens the list with nothing checked; a tap applies the choice right
        // away and closes the dialog.
        builder.setSingleChoiceItems(languageOptions, languageIndex, new DialogInterface
                .OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                languageText.setText(languageOptions[which]);
                languageIndex = which;
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    private void showTimePopup() {
        View popupWindow_view = inflater.inflate(R.layout.pop_time_select, null);
        Button btnCancel = (Button) popupWindow_view.findViewById(R.id.btn_cancel);
        Button btnConfirmed = (Button) popupWindow_view.findViewById(R.id.btn_confirmed);
        WheelView wvHour = (WheelView) popupWindow_view.findViewById(R.id.id_wv_hour);
        // The popup fills the window and takes focus, and it does not close on outside touches, so
        // it closes through Cancel or Confirm.
        final PopupWindow popup = new PopupWindow(popupWindow_view, ViewGroup.LayoutParams
                .MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setOutsideTouchable(false);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setFocusable(true);
        popup.showAtLocation((View) findViewById(R.id.ll_mgn_serviceintro), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the wheel position saved at the last confirm; the shown text and
                // timeUnset stay as they were.
                timeIndex = pendingTimeIndex;
                popup.dismiss();
            }
        });
        btnConfirmed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commits the current wheel position as the confirmed duration, updates the label
                // and allows a new-mode save.
                pendingTimeIndex = timeIndex;
                timeText.setText(hourOptions[timeIndex]);
                timeUnset = false;
                popup.dismiss();
            }
        });
        // Slides the content up from below, starting at an offset equal to the view's current
        // height.
        TranslateAnimation animation = new TranslateAnimation(0, 0, popupWindow_view.getHeight(),
                0);
        animation.setDuration(500);
        popupWindow_view.setAnimation(animation);
        animation.start();
        animation.setFillAfter(true);
        // Runs after the listeners are attached, so the wheel starts at the timeIndex in effect
        // when the popup opened.
        setupHourWheel(wvHour);
    }

    private class HourAdapter extends AbstractWheelAdapter<String> {

        /**
         * Fixed at construction, so the highlight does not follow the wheel while it scrolls.
         */
        int selectedPosition;
        /**
         * Set by each getItem call; configureTextView reads it to decide whether to highlight the
         * view it is configuring.
         */
        int position;

        public HourAdapter(Context context, String[] values, int selected) {
            super(context, values);
            this.selectedPosition = selected;
            setTextSize(20);
        }

        @Override
        public View getItem(int index, View view, ViewGroup parent) {
            position = index;
            return super.getItem(index, view, parent);
        }

        @Override
        protected void configureTextView(TextView view) {
            super.configureTextView(view);
            if (position == selectedPosition) {
                // Opaque ARGB colour used to mark the row that was selected when the popup opened.
                view.setTextColor(0xFF0000F0);
            }
            view.setTypeface(Typeface.SANS_SERIF);
        }
    }
}
