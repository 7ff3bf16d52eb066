/*
 * Runs the screen where a signed-in user edits their profile: avatar, nickname, gender, birthday,
 * and the phone or email that is not their login account. A new avatar comes from the camera or
 * the gallery, is cropped and sometimes compressed into one shared file, uploaded, and then shown
 * and cached through userUtil. Saving checks the fields and posts them to one of two endpoints,
 * chosen by whether a ShopownerVerifyBean came in the launching intent. On success it stores the
 * values locally, sends a head-update broadcast and finishes. Logout ends the chat and server
 * sessions, clears notifications, push registration, the local user and the database, then
 * finishes.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.TraceLogger;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.DatePickerHelper;
import com.solvabex.besttravel.common.utils.ImageUtils;
import com.solvabex.besttravel.common.utils.RequestHeaders;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.imagecrop.ImageCropHelper;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.ProfilePicBean;
import com.solvabex.besttravel.module.bean.SafetyCertificationBean;
import com.solvabex.besttravel.module.tabmodule.my.bean.ShopownerVerifyBean;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.hyphenate.EMCallBack;
import com.hyphenate.easeui.controller.EaseUI;
import com.tencent.android.tpush.XGPushManager;

import app.config.AppConstants;
import app.ui.BitmapUtil;
import app.pageindicator.DbManager2;

import java.io.File;
import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * loadUserInfo reads userUtil, which is only assigned in initListeners, so that must run before
 * initViews reaches loadUserInfo. Clicks on the head views, sex, birthday, logout and the title
 * bar's right tag all come to onClick below.
 */
public class UserInfoEditActivity extends MyBaseActivity {
    private TextView sexText;
    private TextView birthdayText;
    private ImageView headImage;
    private LinearLayout updateHeadLayout;
    private RelativeLayout updateHeadRelativeLayout;
    private LinearLayout editLayout;
    private EditText aliasEdit;
    private EditText phoneEdit;
    private EditText emailEdit;
    private TextView tipText;
    private View phoneRow;
    private View emailRow;

    /**
     * The one file that capture, crop and upload share, always AppConstants.PORTRAIT_DIR plus
     * "head.jpg". Each new pick or photo overwrites it.
     */
    private File headFile;

    private UserUtil userUtil;
    private ImageOptions imageOptions;
    /**
     * Starting date for the birthday picker. It stays null until loadUserInfo finds a stored
     * birthday or the picker is first opened, and it then follows each date the user picks.
     */
    private Calendar calendar;
    /**
     * Filled from R.array.sex in initViews. Index 0 is the default choice and index 1 is the
     * second option.
     */
    private String[] sexOptions = null;
    private int sexIndex = 0;
    /**
     * Set only from the launching intent. When non-null, save submits a shop owner application
     * instead of the plain profile, and the logout row is hidden.
     */
    private ShopownerVerifyBean shopownerVerifyBean;
    private View logoutView;

    /**
     * Handles the result of the ImageCropHelper crop flow. On RESULT_OK the crop has been written
     * to headFile (set in cropHeadImage), so that file is uploaded as is. On the helper's error
     * code its error message is toasted. Any other result code, such as a cancel, does nothing.
     */
    private void handleUploadResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            uploadHeadFile(headFile);
        } else if (resultCode == ImageCropHelper.RESULT_ERROR) {
            Throwable cropError = ImageCropHelper.getCropError(data);
            Toast.makeText(UserInfoEditActivity.this, cropError.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Crops into headFile, so the cropped output replaces any earlier head.jpg. The result comes
     * back to onActivityResult as ImageCropHelper.REQUEST_CROP.
     */
    private void cropHeadImage(Uri resultUri) {
        headFile = new File(AppConstants.PORTRAIT_DIR + "head.jpg");
        Uri destinationUri = Uri.fromFile(headFile);
        ImageCropHelper.of(resultUri, destinationUri).configure().start(UserInfoEditActivity.this);
    }

    /**
     * Uploads the file as a multipart "file" field with a fixed "type". The server's status
     * decides whether the avatar view and the saved head image URL are updated. Any non-success
     * status leaves them unchanged without a message, while a request error shows the
     * upload-failure toast.
     */
    private void uploadHeadFile(File file) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", "ABC");
        params.put("file", file);

        HttpRequestUtils.postWithCommonParams("http://www.tripapp.example/index.php?m=User&c=User&a=profilePic", params, new RequestCallBack<ProfilePicBean>() {

            public void handleProfilePic(ProfilePicBean profilePicBean) {
                dismissLoadingDialog();
                if (profilePicBean.status == ResultCode.SUCCESS_CODE) {
                    if (profilePicBean.data != null) {
                        // The random query makes every uploaded avatar URL distinct, so the image
                        // loader does not reuse a picture cached under an earlier URL. For
                        // example, middle ".../a.jpg" becomes ".../a.jpg?RAND=0.4173...".
                        String avatarUrl = profilePicBean.data.middle + "?RAND=" + Math.random();
                        x.image().bind(headImage, avatarUrl, imageOptions);
                        headImage.invalidate();
                        userUtil.saveHeadImage(avatarUrl);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
                ToastUtils.showToast(UserInfoEditActivity.this, R.string.upload_failure);
            }

            @Override
            public void onSuccess(ProfilePicBean result) {
                handleProfilePic(result);
            }
        });
    }

    /**
     * Same upload as uploadHeadFile, but it takes a path and also the path of the uncompressed
     * source. When they differ, path is a temporary compressed copy, and it is deleted on both
     * success and error. When they are equal, the source file is kept.
     */
    private void uploadHeadPath(final String path, final String originalPath) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", "ABC");
        params.put("file", new File(path));

        HttpRequestUtils.postWithCommonParams("http://www.tripapp.example/index.php?m=User&c=User&a=profilePic", params, new RequestCallBack<ProfilePicBean>() {

            public void handleProfilePic(ProfilePicBean profilePicBean) {
                dismissLoadingDialog();
                if (!path.equals(originalPath)) {
                    ImageUtils.deleteCachedFile(path);
                }
                if (profilePicBean.status == ResultCode.SUCCESS_CODE) {
                    if (profilePicBean.data != null) {
                        String avatarUrl = profilePicBean.data.middle + "?RAND=" + Math.random();
                        x.image().bind(headImage, avatarUrl, imageOptions);
                        headImage.invalidate();
                        userUtil.saveHeadImage(avatarUrl);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
                if (!path.equals(originalPath)) {
                    ImageUtils.deleteCachedFile(path);
                }
                ToastUtils.showToast(UserInfoEditActivity.this, R.string.upload_failure);
            }

            @Override
            public void onSuccess(ProfilePicBean result) {
                handleProfilePic(result);
            }
        });
    }

    /**
     * Builds the request from the bean when one is present: id card number, name, the two id card
     * picture ids and, only for a non-empty enterprise qualification id, is_company=1 with that
     * id. Otherwise it builds a bare map for the plain profile save. The common fields follow in
     * both cases.
     */
    private void saveUserInfo(final String birthday,
                              String phone,
                              String email,
                              final String gender,
                              final String name) {
        Map<String, Object> params;
        String urlString;
        if (shopownerVerifyBean != null) {
            params = new HashMap<>(10);
            urlString = "http://www.tripapp.example/index.php?m=Api&c=shopOwner&a=becomeOwner";
            params.put("id_card", shopownerVerifyBean.getIdentifyCode());
            params.put("card_name", shopownerVerifyBean.getRealName());
            params.put("card_pic_front_id", shopownerVerifyBean.getIdCardPositive());
            params.put("card_pic_back_id", shopownerVerifyBean.getIdCardReverse());
            String enterpriseQualificationId = shopownerVerifyBean.getEnterpriseQualificationId();
            if (enterpriseQualificationId != null && !enterpriseQualificationId.isEmpty()) {
                params.put("is_company", "1");
                params.put("company_pic_id", shopownerVerifyBean.getEnterpriseQualificationId());
            }
        } else {
            params = new HashMap<>(4);
            urlString = "http://www.tripapp.example/index.php?m=Wx&c=Account&a=savebase";
        }
        // Gender is sent as a code: "1" when the text equals the literal above, "2" for any other
        // non-null text, and left out when null.
        if (gender != null) {
            if (gender.equals("男")) {
                params.put("gender", "1");
            } else {
                params.put("gender", "2");
            }
        }
        params.put("name", name);
        params.put("birthday", birthday);
        params.put("email", email);
        params.put("phone", phone);

        HttpRequestUtils.postJson(urlString, params, new RequestCallBack<CommonBean>() {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissLoadingDialog();
            }

            // Only status SUCCESS_CODE saves locally and closes the screen. Statuses 406 and 410
            // show their own messages and keep the screen open. Any other status only dismisses
            // the loading dialog.
            public void handleCommonResult(CommonBean commonBean) {
                super.onSuccess(commonBean);
                dismissLoadingDialog();
                if (commonBean.status == ResultCode.SUCCESS_CODE) {
                    // Saves the avatar as currently drawn in headImage to head.jpg, overwriting
                    // the shared file that the capture and crop flows also use.
                    BitmapUtil.saveViewAsPng(AppConstants.PORTRAIT_DIR, "head.jpg", headImage);
                    userUtil.saveNiceName(name);
                    userUtil.saveBirthday(birthday);
                    userUtil.saveSex(gender);
                    if (shopownerVerifyBean != null) {
                        // Marks the shop as status 2 locally, but only when this save was a shop
                        // owner application.
                        userUtil.saveShopStatus(2);
                    }
                    ToastUtils.showToast(UserInfoEditActivity.this, "信息保存成功");
                    sendHeadUpdateBroadcast();
                    finish();
                } else if (commonBean.status == 406) {
                    ToastUtils.showToast(UserInfoEditActivity.this, "已经提交过 请等待审核");
                } else if (commonBean.status == 410) {
                    ToastUtils.showToast(UserInfoEditActivity.this, "添加失败");
                }
            }

            @Override
            public void onSuccess(CommonBean result) {
                handleCommonResult(result);
            }
        });
    }

    /**
     * Checks name, then birthday, then gender, and shows a toast only for the first one that is
     * null or empty. Returns true only when all three are present.
     */
    private boolean validateUserInfo(String name, String birthday, String gender) {
        boolean valid = false;
        if (name == null || name.isEmpty()) {
            ToastUtils.showToast(this, "昵称不能为空");
        } else {
            if (birthday == null || birthday.isEmpty()) {
                ToastUtils.showToast(this, "请选择出生日期");
            } else {
                if (gender == null || gender.isEmpty()) {
                    ToastUtils.showToast(this, "请选择性别");
                } else {
                    valid = true;
                }
            }
        }
        return valid;
    }

    /**
     * Parses strict "yyyy-MM-dd" text, so "1990-05-15" gives that day at midnight. Unparseable
     * text logs the stack trace and returns null, which callers must handle.
     */
    public static Date parseBirthday(String birthday) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    private void bindClickListeners() {
        sexText.setOnClickListener(this);
        birthdayText.setOnClickListener(this);
        updateHeadLayout.setOnClickListener(this);
        logoutView.setOnClickListener(this);
        headImage.setOnClickListener(this);
        updateHeadRelativeLayout.setOnClickListener(this);
    }

    /**
     * Shows a centred 250 by 135 dp popup with three actions: gallery pick through ImageCropHelper
     * (returning as REQUEST_PICK), camera capture (returning as request 8194), and cancel. Each
     * action dismisses the popup. The popup is focusable, and outside touches do not close it.
     */
    private void showHeadPicker() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.alert_header_change, null);
        final PopupWindow pop = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setHeight(DensityUtil.dip2px(135));
        pop.setWidth(DensityUtil.dip2px(250));
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(false);
        pop.showAtLocation(editLayout, Gravity.CENTER, 0, 0);
        pop.update();

        TextView photo = (TextView) contentView.findViewById(R.id.tv_photo);
        TextView select = (TextView) contentView.findViewById(R.id.tv_select);
        TextView cancel = (TextView) contentView.findViewById(R.id.tv_cancle);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImageCropHelper.pickImage(UserInfoEditActivity.this);
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });

        photo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                takePhoto();
                if (pop != null && pop.isShowing()) {
                    pop.dismiss();
                }
            }
        });
    }

    // 判断路径是否存在，不存在新建
    private void ensureHeadDirectory() {
        // Only creates the folder when external storage is mounted; otherwise nothing is created
        // and the caller still goes on to use the path.
        String status = Environment.getExternalStorageState();
        if (status.equals(Environment.MEDIA_MOUNTED)) {
            File myDir = new File(AppConstants.PORTRAIT_DIR);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
        }
    }

    /**
     * Asks the camera app to write its photo into headFile through the URI from
     * ImageUtils.getShareUri. The result comes back as request 8194, which then starts the crop
     * step.
     */
    private void takePhoto() {

        ensureHeadDirectory();
        headFile = new File(AppConstants.PORTRAIT_DIR + "head.jpg");
        Uri outputFileUri = ImageUtils.getShareUri(this, headFile);
        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        startActivityForResult(intent, 8194);
    }

    private void showSexDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View v = LayoutInflater.from(this).inflate(R.layout.dialog_single_title, null);
        TextView title = (TextView) v.findViewById(R.id.tv_dialog_title);
        title.setText(getString(R.string.select));
        builder.setCustomTitle(v);
        // Opens with sexIndex preselected. Choosing an option updates both the index and the shown
        // text, so the next opening starts from the new choice.
        builder.setSingleChoiceItems(sexOptions, sexIndex, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                sexIndex = which;
                sexText.setText(sexOptions[which]);
                dialog.dismiss();
            }
        });
        builder.show();

    }

    @SuppressLint("SimpleDateFormat")
    private void showBirthdayPicker() {
        // Without a stored birthday from loadUserInfo, the picker opens on today's date.
        if (calendar == null) {
            calendar = Calendar.getInstance();
        }
        DatePickerHelper pickerHelper = new DatePickerHelper(this, new DatePickerHelper.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // The deprecated Date constructor counts years from 1900 and months from 0, like
                // DatePicker. For example, year 1990, month 4, day 15 gives Date(90, 4, 15), shown
                // as "1990-05-15".
                Date date = new Date(year - 1900, monthOfYear, dayOfMonth);
                calendar.setTime(date);
                birthdayText.setText(formatter.format(date));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        pickerHelper.show();
    }

    /**
     * Fills the form from stored user data and the optional launch bean. It reads sexOptions,
     * logoutView and the edit fields, so initViews must have found them first.
     */
    private void loadUserInfo() {

        Serializable serializableExtra = getIntent().getSerializableExtra("ShopownerVerifyBean");
        if (null != serializableExtra && serializableExtra instanceof ShopownerVerifyBean) {
            shopownerVerifyBean = (ShopownerVerifyBean) serializableExtra;
            logoutView.setVisibility(View.GONE);
        }
        tipText.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(userUtil.getHeadImage())) {
            x.image().bind(headImage, userUtil.getHeadImage(), imageOptions);
        } else {
            headImage.setImageResource(R.drawable.icon_user);
        }

        // nick name
        String niceName = userUtil.getNiceName();
        if (niceName != null) {
            aliasEdit.setText(niceName);
        }

        // The field that matches the login method is greyed out and made read-only. The other
        // field is prefilled from the bean, and then overwritten by the stored value if one
        // exists, so the stored value wins.
        String loginAccount = userUtil.getLoginAccount();
        if (loginAccount != null) {
            UserUtil.LoginWay loginWay = userUtil.getLoginWay();
            switch (loginWay) {
                case PHONE:
                    phoneEdit.setTextColor(Color.parseColor("#D6D6D6"));
                    phoneEdit.setKeyListener(null);
                    phoneEdit.setClickable(false);
                    // Masks the middle of the phone number by keeping the first three characters
                    // and everything from index 7 on. For example, "13812345678" becomes
                    // "138****5678". This requires at least seven characters.
                    phoneEdit.setText(loginAccount.substring(0, 3) + "****" + loginAccount.substring(7, loginAccount.length()));
                    if (shopownerVerifyBean != null && !TextUtils.isEmpty(shopownerVerifyBean.getEmail())) {
                        emailEdit.setText(shopownerVerifyBean.getEmail());
                    }
                    if (!TextUtils.isEmpty(userUtil.getEmail())) {
                        emailEdit.setText(userUtil.getEmail());
                    }

                    break;
                case EMAIL:
                    emailEdit.setTextColor(Color.parseColor("#D6D6D6"));
                    emailEdit.setKeyListener(null);
                    emailEdit.setClickable(false);
                    emailEdit.setText(loginAccount);
                    if (shopownerVerifyBean != null && !TextUtils.isEmpty(shopownerVerifyBean.getPhoneNumber())) {
                        phoneEdit.setText(shopownerVerifyBean.getPhoneNumber());
                    }
                    if (!TextUtils.isEmpty(userUtil.getPhone())) {
                        phoneEdit.setText(userUtil.getPhone());
                    }

                    break;
                default:
                    break;
            }
        }
        String sex = userUtil.getSex();
        if (!TextUtils.isEmpty(sex)) {
            // A stored sex is matched against the two options; an unknown or empty value falls
            // back to index 0.
            if (sex.equals(sexOptions[0])) {
                sexIndex = 0;
            } else {
                if (sex.equals(sexOptions[1])) {
                    sexIndex = 1;
                } else {
                    sexIndex = 0;
                }
            }
        } else {
            sexIndex = 0;
        }
        sexText.setText(sexOptions[sexIndex]);
        String birthday = userUtil.getBirthday();
        // An empty stored birthday still sets the text, to empty. A birthday that does not parse
        // leaves calendar at the current date, while its text is still shown.
        if (birthday != null) {
            if (!TextUtils.isEmpty(birthday)) {
                calendar = Calendar.getInstance();
                Date date = UserInfoEditActivity.parseBirthday(birthday);
                if (date != null) {
                    calendar.setTime(date);
                }
            }
            birthdayText.setText(birthday);
        }
    }


    /**
     * Starts the chat logout and the server logout, then clears local state and finishes without
     * waiting for either outcome. Only a successful server logout goes on to call verifyDevice.
     * Failures are at most logged.
     */
    private void performLogout() {

        EaseUI.getInstance().logout(new EMCallBack() {
            @Override
            public void onSuccess() {
                TraceLogger.logInfo("退出成功");
            }

            @Override
            public void onError(int code, String message) {
                TraceLogger.logError("退出失败-code：" + code + "-message:" + message);
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });

        HttpRequestUtils.getWithQuery("http://www.tripapp.example/index.php?m=Wx&c=Login&a=logOut", null, new RequestCallBack<String>() {

            public void handleLogoutResult(String logoutInfo) {
                verifyDevice();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(String result) {
                handleLogoutResult(result);
            }
        });
        clearNotifications();
        XGPushManager.unregisterPush(getApplicationContext());
        UserUtil.getInstance(getApplicationContext()).logout();
        DbManager2.getInstance(getApplicationContext()).clear();
        finish();
    }

    /**
     * Clears notifications from three sources: the push SDK, the chat library's notifier, and
     * every notification this app has posted through NotificationManager.
     */
    private void clearNotifications() {
        XGPushManager.cancelAllNotifaction(getApplicationContext());
        EaseUI.getInstance().getNotifier().reset();

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * Sends the common request headers as the parameters of a device registration request. The
     * outcome is only logged, and a failure does not call the base callback's onError.
     */
    private void verifyDevice() {
        HttpRequestUtils.postWithCommonParams("http://www.tripapp.example/index.php?m=api&c=Start&a=registerDevice", RequestHeaders.getHeaders(getApplicationContext()),
                new RequestCallBack<SafetyCertificationBean>() {

                    public void handleSafetyResult(SafetyCertificationBean verificationBean) {
                        if (verificationBean.status == ResultCode.SUCCESS_CODE) {
                            TraceLogger.logInfo("安全认证通过");
                        }

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        TraceLogger.logError("安全认证失敗");
                    }

                    @Override
                    public void onSuccess(SafetyCertificationBean result) {
                        handleSafetyResult(result);
                    }

                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_info_edit;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.personal_info);
        // right tag show save
        setRightTagText(R.string.save);
        // The views must be looked up before loadUserInfo and bindClickListeners below, because
        // both use these fields directly.
        sexText = (TextView) findViewById(R.id.tv_sex);
        birthdayText = (TextView) findViewById(R.id.tv_birthday);
        headImage = (ImageView) findViewById(R.id.iv_user_head);
        updateHeadLayout = (LinearLayout) findViewById(R.id.ll_update_head);
        editLayout = (LinearLayout) findViewById(R.id.ll_user_edit);

        aliasEdit = (EditText) findViewById(R.id.et_alias);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        emailEdit = (EditText) findViewById(R.id.et_email);
        logoutView = findViewById(R.id.logout);
        phoneRow = findViewById(R.id.phoneRl);
        emailRow = findViewById(R.id.emailRl);

        tipText = (TextView) findViewById(R.id.tv_user_tip);

        // Must be loaded before loadUserInfo, which indexes this array to pick the sex shown.
        sexOptions = getResources().getStringArray(R.array.sex);
        updateHeadRelativeLayout = (RelativeLayout) findViewById(R.id.rl_update_head);
        // Avatars are drawn as 65 dp circles, centre-cropped. The same options are reused for
        // every later avatar bind.
        imageOptions = new ImageOptions.Builder().setIgnoreGif(false).setSize(DensityUtil.dip2px(65), DensityUtil.dip2px(65))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP).setCircular(true).build();
        loadUserInfo();
        bindClickListeners();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    /**
     * Starts a system pick that asks for a square 300 by 300 crop, to be written to headFile and
     * also returned in the result extras. The result comes back as request 8193.
     */
    @SuppressLint("SimpleDateFormat")
    protected void pickImageFromGallery() {

        ensureHeadDirectory();

        headFile = new File(AppConstants.PORTRAIT_DIR + "head.jpg");
        Uri outputFileUri = Uri.fromFile(headFile);

        Intent intent = new Intent(Intent.ACTION_PICK);

        intent.setType("image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);

        intent.putExtra("noFaceDetection", true); // 不需要面部识别
        startActivityForResult(Intent.createChooser(intent, "选择图片"), 8193);
    }

    /**
     * Broadcasts a fixed action so that components registered for it can refresh the avatar after
     * a successful save.
     */
    protected void sendHeadUpdateBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.solvabex.besttravel.update.head.icon");
        sendBroadcast(intent);
    }

    @Override
    protected void initListeners() {
        userUtil = UserUtil.getInstance(getApplicationContext());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 8193: {
                // Uploads only if headFile exists and the result carries extras. The result code
                // itself is not checked. A missing file shows the failure toast.
                if (headFile != null && headFile.exists()) {
                    File head = headFile;
                    try {
                        if (data != null && data.getExtras() != null) {
                            showLoadingNotCancelable();
                            uploadHeadPath(head.getAbsolutePath(), head.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // 设置失败
                    ToastUtils.showToast(this, "头像设置失败,请重新设置");
                }
                break;
            }
            case ImageCropHelper.REQUEST_PICK: {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    cropHeadImage(selectedImage);
                }
                break;
            }
            case ImageCropHelper.REQUEST_CROP: {
                if (data != null) {
                    handleUploadResult(resultCode, data);
                }
                break;
            }
            // After a successful capture, sends the same file to the system crop action with read
            // permission granted on its shared URI. A square 300 by 300 crop is asked for, and it
            // returns as request 8195.
            case 8194: {
                if (resultCode != RESULT_OK) {
                    break;
                }
                headFile = new File(AppConstants.PORTRAIT_DIR + "head.jpg");
                Uri outputFileUri = ImageUtils.getShareUri(this, headFile);
                final Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(outputFileUri, "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra("crop", "true");
                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("outputX", 300);
                intent.putExtra("outputY", 300);
                intent.putExtra("return-data", true);
                startActivityForResult(intent, 8195);
                break;
            }
            case 8195: {
                if (data != null) {
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        // Always uses the fixed head.jpg path, not anything from the returned
                        // extras, so a non-null extras bundle is the only signal that the crop
                        // finished.
                        final String path = new File(AppConstants.PORTRAIT_DIR + "head.jpg").getAbsolutePath();

                        if (!TextUtils.isEmpty(path)) {
                            // Compression runs off the main thread. Passing the original path as
                            // the second argument lets uploadHeadPath delete the compressed copy
                            // afterwards. When no cache path is available, the original is
                            // uploaded and kept.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    String targetPath = ImageUtils.getCachePath(path);
                                    if (!TextUtils.isEmpty(targetPath)) {
                                        String filePath = ImageUtils.compressImageFileSized(path, 300, targetPath, 960, 960);
                                        uploadHeadPath(filePath, path);
                                    } else {
                                        uploadHeadPath(path, path);
                                    }
                                }
                            }).start();
                        }
                    }
                }
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.iv_user_head:
            case R.id.ll_update_head:
            case R.id.rl_update_head:
                showHeadPicker();
                break;
            case R.id.tv_birthday:
                showBirthdayPicker();
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.logout:
                performLogout();
                break;
            // Reads the displayed texts, so the sex sent is the option text from sexOptions and
            // the birthday is the "yyyy-MM-dd" text set by the picker or loaded from storage. The
            // loading dialog is shown only after validation passes.
            case R.id.rightTag:
                String name = aliasEdit.getText().toString();
                String birthday = birthdayText.getText().toString();
                String sex = sexText.getText().toString();
                if (validateUserInfo(name, birthday, sex)) {
                    showLoadingNotCancelable();
                    String email = emailEdit.getText().toString();
                    String phone = phoneEdit.getText().toString();
                    saveUserInfo(birthday, phone, email, sex, name);
                }

                break;

        }

    }

}
