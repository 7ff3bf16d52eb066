/*
 * Robolectric tests that drive the account screens: login, registration, password recovery,
 * profile and avatar editing, identity verification, country code choice, the licence page and
 * logout. Each test runs against a stub ApiServer loaded from account.json and set as the HTTP
 * proxy, so the app's requests are recorded and answered there. Screens are chained by building
 * each one from the intent the previous screen started, and server answers arrive off the main
 * thread, so waitFor polls while pumping the main looper. Assertions read the recorded requests,
 * the server's stored collections and UserUtil's saved state. UserUtil's singleton is cleared both
 * before and after each test, so tests do not depend on their order.
 */
package com.solvabex.besttravel.module.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.imagecrop.CropImageActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.my.ShopownerVerifyActivity;
import com.solvabex.besttravel.module.tabmodule.my.SolvabexLicenseActivity;
import com.solvabex.besttravel.module.tabmodule.my.UserInfoEditActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.ManagerAliasActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.UserInfoEditManagerActivity;
import com.solvabex.besttravel.module.user.countryCode.CountryAreaChoiceActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A fresh stub for each test, started in setUp and stopped in tearDown; request() and the
     * collection checks read what it recorded.
     */
    private ApiServer server;

    /**
     * UserUtil keeps one instance (and the preferences of the application it first saw) for the
     * whole JVM; each test starts with a fresh application, so with a fresh instance too, and
     * leaves none behind for the next test.
     */
    private static void forgetUserUtil() throws Exception {
        Field instance = UserUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The field is static, so the receiver is null; the next getInstance call builds a new
        // instance bound to the current application.
        instance.set(null, null);
    }

    @Before
    public void setUp() throws Exception {
        // This is cleared first, so the test's first user() call binds UserUtil to this test's
        // application and its preferences.
        forgetUserUtil();
        server = new ApiServer(new File("src/test/resources/api/account.json"));
        server.start();
        // From here on the app's HTTP calls go through the stub, which is why the tests can
        // inspect their parameters.
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void tearDown() throws Exception {
        // The proxy is cleared before the server stops, so nothing is left routed to a closed
        // port.
        ApiServer.clearHttpProxy();
        server.stop();
        forgetUserUtil();
    }

    /**
     * This tries up to 200 rounds of idling and a 50 ms sleep, about 10 s, to match the failure
     * text. A last idle and a last check follow the loop, so a condition met during the final
     * sleep still passes. On failure the message carries the latest toast, which usually names the
     * error the app showed.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        ShadowLooper.idleMainLooper();
        assertTrue("condition not met in 10 s; toast " + ShadowToast.getTextOfLatestToast(), condition.call());
    }

    private static void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // showedToast looks at every toast shown so far in the test, not only the latest,
                // so a toast that has already been replaced still counts.
                return ShadowToast.showedToast(text);
            }
        });
    }

    /**
     * This waits until at least one recorded request carries the given "a" parameter.
     */
    private void waitForRequest(final String action) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return request(action) != null;
            }
        });
    }

    /**
     * This scans every recorded request and keeps the last one whose "a" parameter equals action,
     * so after two getVerifyCode calls it returns the second. It returns null when no such request
     * was made, which the tests use to prove a call never went out.
     */
    private ApiServer.Recorded request(String action) {
        ApiServer.Recorded last = null;
        for (ApiServer.Recorded r : server.requests()) {
            if (action.equals(r.param("a"))) {
                last = r;
            }
        }
        return last;
    }

    private static UserUtil user() {
        // Each call asks for the instance again with the current application; after forgetUserUtil
        // the first call creates it.
        return UserUtil.getInstance(RuntimeEnvironment.getApplication());
    }

    private static void logIn() {
        // This writes a logged-in phone user straight into UserUtil, with no server round trip.
        // Uid "7" and the nickname are the values that wrongPasswordIsRefusedAndTheRightOneLogsIn
        // expects after a real login.
        user().saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
        user().saveUid("7");
        user().saveNiceName("旅行者");
        user().saveBirthday("1990-01-01");
        user().saveSex("男");
        user().saveEmail("me@example.com");
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // A null intent means the previous screen opened nothing, and the class check catches a
        // screen that opened a different one. Both fail here, before setup() runs.
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the given intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // getNextStartedActivity takes the intent off the queue, so a second call returns the
        // screen started after it, or null.
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs any work the click handler posted, so the next step sees its
        // effects.
        ShadowLooper.idleMainLooper();
    }

    private static MainActivity myTab() {
        // The main screen is fully set up first, then switched to the my tab, where the header,
        // logout and verification entries live.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main, R.id.my_Button);
        return main;
    }

    /** A picture on the device's storage, as a gallery hands it back. */
    private static Intent picture(String name) throws Exception {
        // The file goes under the app's external files directory, and the returned intent carries
        // its file Uri as a gallery result would.
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
        writePicture(file);
        return new Intent().setData(Uri.fromFile(file));
    }

    private static void writePicture(File file) throws Exception {
        // The directory may not exist yet in a fresh Robolectric application.
        file.getParentFile().mkdirs();
        // A 40 by 30 bitmap is compressed at quality 90 so the file holds real JPEG data that the
        // crop screen can decode.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    /**
     * Opens the crop screen the caller started, taps 确定 on it and hands its answer back to the
     * caller; the crop's file, where the caller asked for it.
     */
    public static Uri crop(Activity caller) {
        // The crop screen is expected as the caller's latest screen started for a result; start()
        // asserts that.
        Intent request = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
        CropImageActivity crop = start(CropImageActivity.class, request);
        // The button is found by position: the content view's first child, then its second child,
        // then that child's second child. The text check below catches a layout change that would
        // make this pick the wrong view.
        ViewGroup bar = (ViewGroup) ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        bar = (ViewGroup) bar.getChildAt(1);
        Button done = (Button) bar.getChildAt(1);
        assertEquals("确定", done.getText().toString());
        done.performClick();
        assertTrue(crop.isFinishing());
        // Robolectric does not pass results between activities by itself; receiveResult hands the
        // crop's result code and data to the caller's onActivityResult.
        Shadows.shadowOf(caller).receiveResult(request, Shadows.shadowOf(crop).getResultCode(),
                Shadows.shadowOf(crop).getResultIntent());
        // This is the output Uri the caller put in its crop request, so the test can match the
        // uploaded file name against it.
        return request.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
    }

    private static void choosePictureFromGallery() {
        // Tapping a picture slot opens a popup to choose the picture source; the latest popup is
        // that one, and tv_select picks the gallery.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.tv_select).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void registerWithVerifyCodeThenLogIn() throws Exception {
        // The account starts logged out, so tapping the header leads to the login screen.
        MainActivity main = myTab();
        main.findViewById(R.id.ll_header).performClick();
        LoginActivity login = start(LoginActivity.class, next(main));
        tap(login, R.id.registerNowTv);
        RegisterActivity register = start(RegisterActivity.class, next(login));

        type(register, R.id.inputResigerAccountEt, "13900000000");
        tap(register, R.id.obtainCheckCodeTv);
        waitForToast("验证码发送成功");
        // With no country chosen, the verify-code request carries "86".
        assertEquals("86", request("getVerifyCode").param("country_code"));

        type(register, R.id.registerCheckCodeEt, "4321");
        type(register, R.id.inputPasswordEt, "newpass1");
        tap(register, R.id.registerBtn);
        waitForToast("注册成功!");
        // Index 1 is the second user the stub holds; the registration stores its mobile number and
        // password there.
        JsonObject registered = server.collection("users").get(1);
        assertEquals("13900000000", registered.get("mobile").getAsString());
        assertEquals("newpass1", registered.get("password").getAsString());
        // A successful registration also leaves the user logged in and opens the main screen.
        assertTrue(user().isLogin());
        assertEquals("13900000000", user().getLoginAccount());
        assertEquals(MainActivity.class.getName(), next(register).getComponent().getClassName());
        assertTrue(register.isFinishing());
    }

    @Test
    public void refusedVerifyCodeRequestCanBeMadeAgain() throws Exception {
        // For this number the stub answers with the daily sending limit, and the test checks that
        // the code button is enabled again so the user can retry.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.inputResigerAccountEt, "13700000000");
        tap(register, R.id.obtainCheckCodeTv);
        waitForToast("已经达到今日发送上线");
        assertTrue(register.findViewById(R.id.obtainCheckCodeTv).isEnabled());
    }

    @Test
    public void wrongPasswordIsRefusedAndTheRightOneLogsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputResigerAccountEt, "13800000000");
        type(login, R.id.inputPasswordEt, "wrong");
        tap(login, R.id.loginBtn);
        waitForToast("账号或者密码错误");
        // A refused login leaves UserUtil logged out and the screen open with its button enabled.
        assertFalse(user().isLogin());
        assertTrue(login.findViewById(R.id.loginBtn).isEnabled());
        assertFalse(login.isFinishing());

        type(login, R.id.inputPasswordEt, "secret1");
        tap(login, R.id.loginBtn);
        waitForToast("登录成功!");
        assertTrue(user().isLogin());
        assertEquals(UserUtil.LoginWay.PHONE, user().getLoginWay());
        // The nickname is saved by a later step than the success toast, so it is awaited
        // separately.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "旅行者".equals(user().getNiceName());
            }
        });
        assertEquals("7", user().getUid());
        assertTrue(login.isFinishing());
    }

    @Test
    public void findPasswordWithVerifyCodeAndSetANewOne() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.forgetPasswordTv);
        FindPasswordActivity find = start(FindPasswordActivity.class, next(login));
        type(find, R.id.inputAccountEt, "13800000000");
        tap(find, R.id.obtainCheckCodeTv);
        waitForToast("验证码发送成功");
        type(find, R.id.inputCheckCodeEt, "8765");
        tap(find, R.id.findNowBtn);
        // The next screen opens only after the server accepts the code. peekNextStartedActivity
        // does not consume the intent, so next() can still take it afterwards.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Shadows.shadowOf(find).peekNextStartedActivity() != null;
            }
        });
        SetPasswordActivity set = start(SetPasswordActivity.class, next(find));

        type(set, R.id.inputPasswordEt, "fresh22");
        type(set, R.id.inputPasswordAgainEt, "fresh22");
        tap(set, R.id.setNewPassword);
        waitForToast("修改成功!");
        ApiServer.Recorded sent = request("setNewPass");
        // The phone number typed on the recovery screen is carried to the set-password screen and
        // sent as reg_key.
        assertEquals("13800000000", sent.param("reg_key"));
        assertEquals("fresh22", sent.param("password"));
        assertEquals("86", sent.param("country_code"));
        assertEquals(LoginActivity.class.getName(), next(set).getComponent().getClassName());
    }

    @Test
    public void wrongVerifyCodeIsRefused() throws Exception {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.inputResigerAccountEt, "13900000000");
        type(register, R.id.registerCheckCodeEt, "0000");
        type(register, R.id.inputPasswordEt, "newpass1");
        tap(register, R.id.registerBtn);
        waitForToast("验证码错误");
        // No setField request means that nothing was written for the refused registration.
        assertEquals(null, request("setField"));
        assertFalse(user().isLogin());
    }

    @Test
    public void emptyOrMalformedFieldsAreRefusedBeforeAnyRequest() throws Exception {
        // Each check below runs synchronously on the click, so the toasts are asserted without
        // waiting.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.inputResigerAccountEt, "13800000000");
        tap(login, R.id.loginBtn);
        assertTrue(ShadowToast.showedToast("请输入密码,密码不能为空!"));

        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.inputResigerAccountEt, "13900000000");
        type(register, R.id.inputPasswordEt, "newpass1");
        tap(register, R.id.registerBtn);
        assertTrue(ShadowToast.showedToast(register.getString(R.string.module_user_checkcode_empty)));

        FindPasswordActivity find = Robolectric.buildActivity(FindPasswordActivity.class).setup().get();
        // A number with a hyphen and only 7 digits is refused as malformed before any code request
        // is made.
        type(find, R.id.inputAccountEt, "138-0000");
        tap(find, R.id.obtainCheckCodeTv);
        assertTrue(ShadowToast.showedToast(find.getString(R.string.module_user_phone_number_error)));

        SetPasswordActivity set = Robolectric.buildActivity(SetPasswordActivity.class).setup().get();
        type(set, R.id.inputPasswordEt, "fresh22");
        type(set, R.id.inputPasswordAgainEt, "fresh23");
        tap(set, R.id.setNewPassword);
        assertTrue(ShadowToast.showedToast("两次密码不一致!"));

        // The pause gives any stray asynchronous request time to reach the stub before all
        // recorded requests are scanned for a c=Login call.
        Thread.sleep(200);
        for (ApiServer.Recorded r : server.requests()) {
            assertFalse(r.toString(), "Login".equals(r.param("c")));
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void changeNicknameAndAvatar() throws Exception {
        logIn();
        MainActivity main = myTab();
        main.findViewById(R.id.ll_header).performClick();
        final UserInfoEditManagerActivity edit = start(UserInfoEditManagerActivity.class, next(main));
        // The profile values load asynchronously, so the alias field fills in after the screen
        // opens.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "旅行者".equals(((TextView) edit.findViewById(R.id.tv_alias)).getText().toString());
            }
        });

        tap(edit, R.id.rl_alias);
        // The alias editor is opened for a result; its answer must be handed back by hand, as
        // crop() does.
        ShadowActivity.IntentForResult aliasRequest = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        ManagerAliasActivity alias = start(ManagerAliasActivity.class, aliasRequest.intent);
        type(alias, R.id.et_alias, "小明");
        tap(alias, R.id.rightTag);
        assertTrue(alias.isFinishing());
        Shadows.shadowOf(edit).receiveResult(aliasRequest.intent, Shadows.shadowOf(alias).getResultCode(),
                Shadows.shadowOf(alias).getResultIntent());
        assertEquals("小明", ((TextView) edit.findViewById(R.id.tv_alias)).getText().toString());

        tap(edit, R.id.iv_user_head);
        choosePictureFromGallery();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // Returning a file Uri as the gallery result makes the editor start the crop screen, which
        // crop() then completes.
        Shadows.shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, picture("me.jpg"));
        Uri cropped = crop(edit);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return String.valueOf(user().getHeadImage()).startsWith("http://www.app-server.example/avatar/1.jpg");
            }
        });
        // The multipart file sent with profilePic has the name of the crop's output file, not
        // me.jpg, which shows that the cropped copy is uploaded.
        assertEquals(new File(cropped.getPath()).getName(), request("profilePic").files.get("file").get(0));

        tap(edit, R.id.tv_save);
        waitForToast("个人资料编辑成功!");
        // The picture and the personal data go out over TLS only.
        assertTrue(request("profilePic").url.startsWith("https://"));
        assertTrue(request("upUserInfo").url.startsWith("https://"));
        // Saving writes the new name to the first stored profile, and UserUtil keeps it too.
        assertEquals("小明", server.collection("profiles").get(0).get("name").getAsString());
        assertEquals("小明", user().getNiceName());
        assertTrue(edit.isFinishing());
    }

    @Test
    public void submitIdentityVerificationWithTwoPhotos() throws Exception {
        logIn();
        MainActivity main = myTab();
        main.findViewById(R.id.sv_user_shopowner).performClick();
        final ShopownerVerifyActivity verify = start(ShopownerVerifyActivity.class, next(main));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The phone saved by logIn() is shown masked as its first three and last four
                // digits around four asterisks.
                return "138****0000".equals(((TextView) verify.findViewById(R.id.et_phone)).getText().toString());
            }
        });
        type(verify, R.id.et_real_name, "张三");
        type(verify, R.id.et_identify_code, "110101199001010011");

        tap(verify, R.id.rightTag);
        // Submitting with no photos yet is refused with a prompt for the front of the ID card.
        assertTrue(ShadowToast.showedToast(verify.getString(R.string.please_upload_idcard_positive)));

        // Left is the front slot and right is the back slot; each picture is uploaded as soon as
        // it is chosen.
        int[] slots = {R.id.rl_left_upload, R.id.rl_right_upload};
        for (int i = 0; i < slots.length; i++) {
            tap(verify, slots[i]);
            choosePictureFromGallery();
            ShadowActivity.IntentForResult pick = Shadows.shadowOf(verify).getNextStartedActivityForResult();
            Shadows.shadowOf(verify).receiveResult(pick.intent, Activity.RESULT_OK, picture("card" + i + ".jpg"));
            final int uploads = i + 1;
            // This waits until the uploads collection holds i + 1 entries, so the second upload
            // does not begin until the first is stored and the ids follow slot order.
            waitFor(new Callable<Boolean>() {
                public Boolean call() {
                    return server.collection("uploads").size() == uploads;
                }
            });
            assertEquals("card", server.collection("uploads").get(i).get("type").getAsString());
        }
        // The title's progress bar stays visible while an upload runs; submitting before it hides
        // could send without the photo ids.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return verify.findViewById(R.id.pbRightTitle).getVisibility() != android.view.View.VISIBLE;
            }
        });

        tap(verify, R.id.rightTag);
        UserInfoEditActivity info = start(UserInfoEditActivity.class, next(verify));
        tap(info, R.id.rightTag);
        waitForToast("信息保存成功");
        JsonObject owner = server.collection("owners").get(0);
        assertEquals("张三", owner.get("card_name").getAsString());
        assertEquals("110101199001010011", owner.get("id_card").getAsString());
        // Ids 1 and 2 are the order of the two uploads: the left slot first, then the right.
        assertEquals("1", owner.get("card_pic_front_id").getAsString());
        assertEquals("2", owner.get("card_pic_back_id").getAsString());
        // After the owner data is saved, UserUtil holds shop status 2.
        assertEquals(2, user().getShopStatus());
    }

    @Test
    public void chooseTheCountryCodeTheLoginSends() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        tap(login, R.id.countryCodeLl);
        ShadowActivity.IntentForResult choose = Shadows.shadowOf(login).getNextStartedActivityForResult();
        CountryAreaChoiceActivity countries = start(CountryAreaChoiceActivity.class, choose.intent);
        RecyclerView list = (RecyclerView) countries.findViewById(R.id.countryCodeRv);
        // Before searching, the list shows the full country table, more than 20 rows.
        assertTrue(list.getAdapter().getItemCount() > 20);

        tap(countries, R.id.searchBtn);
        type(countries, R.id.countryCodeSearchEt, "日本");
        ShadowLooper.idleMainLooper();
        assertEquals(1, list.getAdapter().getItemCount());
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt(0)
        // would be null without these calls.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).findViewById(R.id.countryTv).performClick();
        assertTrue(countries.isFinishing());
        Shadows.shadowOf(login).receiveResult(choose.intent, Shadows.shadowOf(countries).getResultCode(),
                Shadows.shadowOf(countries).getResultIntent());
        // The chosen code is shown with a plus sign, but it is sent without one, as "81".
        assertEquals("+81", ((TextView) login.findViewById(R.id.areaCodeTv)).getText().toString());

        type(login, R.id.inputResigerAccountEt, "9012345678");
        type(login, R.id.inputPasswordEt, "secret1");
        tap(login, R.id.loginBtn);
        waitForToast("账号或者密码错误");
        assertEquals("81", request("doLogin").param("country_code"));
    }

    @Test
    public void registrationShowsTheLicenceText() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        tap(register, R.id.tv_user_agreement2);
        // The licence link opens the licence screen, whose title is the solvabex_licenses string.
        SolvabexLicenseActivity licence = start(SolvabexLicenseActivity.class, next(register));
        assertEquals(licence.getString(R.string.solvabex_licenses),
                ((TextView) licence.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) licence.findViewById(R.id.tv_content)).getText().toString().startsWith("用户许可协议"));
    }

    @Test
    public void logOutFromTheMyTab() throws Exception {
        logIn();
        // the chat connection MsfService keeps after a login (not connected here)
        AppApplication.connection = new XMPPConnection("chat.example");
        MainActivity main = myTab();
        TextView name = (TextView) main.findViewById(R.id.tv_user_name);
        assertEquals("旅行者", name.getText().toString());
        main.findViewById(R.id.tv_logout).performClick();
        // Logout is awaited by its request; after it, UserUtil is logged out and the header shows
        // the login prompt again.
        waitForRequest("logOut");
        assertFalse(user().isLogin());
        assertEquals(main.getString(R.string.my_login), name.getText().toString());
    }
}
