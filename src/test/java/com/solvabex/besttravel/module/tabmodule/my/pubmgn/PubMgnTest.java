/*
 * Drives the guide-service publishing screens end to end under Robolectric against a local stub
 * API server, then checks what the screens sent. The stub is built from a JSON fixture and routes
 * the app's HTTP traffic, so tests can read its recorded requests and collections. Each test
 * clicks views, answers started activities through their shadows, and polls with
 * PubCarTest.waitFor until uploads or loads settle. Other tests cover the content list's recycled
 * rows, the price field's input rules, the stored price rule per draft id, the preview's video
 * rows and a drafts database upgrade from version 1.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnDateImpl;
import com.solvabex.besttravel.module.calendar.merchants.CarCalendarModifyTest;
import com.solvabex.besttravel.module.calendar.merchants.activity.ManagerUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyProductsActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubcar.PubCarTest;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.service.classes.ClassesActivity;
import com.solvabex.besttravel.module.user.AccountTest;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.db.DbPubHelper;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PubMgnTest {

    /**
     * One stub per test: created and started in startServer and stopped in stopServer. Tests read
     * what the app sent through its requests() and collection(...).
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // Runs before the server starts, so each test begins from whatever draft state
        // PubCarTest.freshDrafts leaves.
        PubCarTest.freshDrafts();
        server = new ApiServer(new File("src/test/resources/api/pubcar.json"));
        server.start();
        // After this call the app's requests go through the stub, which is how server.requests()
        // and server.collection(...) see what the screens send.
        ApiServer.useAsHttpProxy(server);
        // The login is saved before any screen is built, so every activity a test opens finds a
        // logged-in phone user.
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
    }

    @After
    public void stopServer() {
        // The proxy is cleared before the server stops, so nothing is routed to a stub that is
        // already down.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Sets the whole text in one call, unlike typeKeys. It fits fields whose per-keystroke checks
     * are not under test.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void guideServiceWithItsClassAndPriceRuleIsSentForReview() throws Exception {
        // setup() runs the activity up to resumed, so its views exist and can take clicks.
        MyProductsActivity products = Robolectric.buildActivity(MyProductsActivity.class).setup().get();
        products.findViewById(R.id.iv_manager).performClick();
        final MgnServiceActivity pub = PubCarTest.next(products, MgnServiceActivity.class);
        Shadows.shadowOf(products).getNextStartedActivity();

        // 首图: picked from the gallery, cropped, then uploaded with its source
        pub.findViewById(R.id.id_upload_image_rl).performClick();
        // The image area opens a popup window, and tv_select in it is the gallery choice that
        // starts the picker.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select).performClick();
        // The picker intent is answered with a file URI of a test photo, as a gallery would return
        // it.
        Intent pick = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        Shadows.shadowOf(pub).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(PubCarTest.photo("guide")))));
        AccountTest.crop(pub);
        // Polls until the keeper_files collection holds exactly one entry and no dialog is
        // showing, so both the upload and its progress dialog have finished.
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("keeper_files").size() == 1 && !isLoading(pub);
            }
        });
        // the source goes first, as the answer's ids are read in that order
        ApiServer.Recorded upload = server.requests().stream().filter(r -> "keeper".equals(r.param("type"))).findFirst().get();
        // file[] can carry several parts, and index 0 must be the uncropped gallery file, named
        // guide.jpg.
        assertEquals("guide.jpg", upload.files.get("file[]").get(0));

        // 语音介绍: a recording goes up through the media uploader
        pub.findViewById(R.id.iv_mgn_audio_media).performClick();
        Intent record = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        // A 2048-byte file in the cache dir is passed back under AUDIO_DATA_KEY as the recorder's
        // result.
        File audio = new File(RuntimeEnvironment.getApplication().getCacheDir(), "intro.amr");
        Files.write(audio.toPath(), new byte[2048]);
        Shadows.shadowOf(pub).receiveResult(record, Activity.RESULT_OK,
                new Intent().putExtra(MgnServiceActivity.AUDIO_DATA_KEY, audio.getAbsolutePath()));
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "音频上传成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The play button is checked only after the success toast, when the uploaded recording can
        // be played.
        assertEquals(View.VISIBLE, pub.findViewById(R.id.iv_mgn_audio_play).getVisibility());

        // 服务视频: a 3 MB video goes up in two parts, the last once the first is taken
        GridView videos = (GridView) pub.findViewById(R.id.id_mgn_service_video_gv);
        // The grid is never laid out, so the tile is built through its adapter and clicked
        // directly; position 0 is the one that opens the chooser popup.
        videos.getAdapter().getView(0, null, videos).performClick();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select).performClick();
        Intent chooser = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        // 3 * 1024 * 1024 = 3,145,728 bytes, a size that makes the upload go up in parts.
        Files.write(video.toPath(), new byte[3 * 1024 * 1024]);
        Shadows.shadowOf(pub).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(video)));
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return "视频上传成功!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Both checks run after the success toast, so they see the finished upload: one entry in
        // chunks and two grid items.
        assertEquals(1, server.collection("chunks").size());
        assertEquals(2, videos.getAdapter().getCount());

        // 服务类型: the classes page shows both classes; the guide picks 户外向导
        pub.findViewById(R.id.mgn_service_type).performClick();
        final ClassesActivity classes = PubCarTest.next(pub, ClassesActivity.class);
        final RecyclerView list = (RecyclerView) classes.findViewById(R.id.classesServiceRv);
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Five rows: the asserts below put group titles at positions 0 and 3, so rows 1
                // and 2 belong to 向导 and row 4 to 翻译.
                return list.getAdapter().getItemCount() == 5;
            }
        });
        // A RecyclerView has no children until it is measured and laid out. The 1080x1920 area is
        // tall enough that all five rows are children, so child index equals adapter position.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals("向导", ((TextView) list.getChildAt(0).findViewById(R.id.groupTitle)).getText().toString());
        assertEquals("翻译", ((TextView) list.getChildAt(3).findViewById(R.id.groupTitle)).getText().toString());
        // Row 2 is the second child under 向导. It is the choice that yields serviceType "12" in the
        // sent body.
        list.getChildAt(2).performClick();
        classes.findViewById(R.id.sure).performClick();
        // PubCarTest.back hands control from the finished classes screen back to the service
        // screen before the next step.
        PubCarTest.back(pub, classes);

        // 服务介绍
        pub.findViewById(R.id.mgn_service_intro).performClick();
        PubMgnServiceIntroActivity intro = PubCarTest.next(pub, PubMgnServiceIntroActivity.class);
        type(intro, R.id.ed_title_content, "西湖一日游");
        type(intro, R.id.ed_domain_content, "西湖景区");
        type(intro, R.id.ed_explain_content, "带您走遍西湖十景");
        intro.findViewById(R.id.rl_language).performClick();
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item index 1 is the second language in the dialog, and it is sent as language "2".
        Shadows.shadowOf(languages).clickOnItem(1);
        type(intro, R.id.ed_person, "4");
        type(intro, R.id.ed_city, "杭州");
        intro.findViewById(R.id.rl_time).performClick();
        View wheelPopup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheelPopup.findViewById(R.id.id_wv_hour)).setCurrentItem(2);
        wheelPopup.findViewById(R.id.btn_confirmed).performClick();
        intro.findViewById(R.id.rightTag).performClick();
        // The latest toast is the failure message, so a failed save reports which check stopped
        // it.
        assertTrue(ShadowToast.getTextOfLatestToast(), intro.isFinishing());
        PubCarTest.back(pub, intro);

        // 价格规则
        pub.findViewById(R.id.mgn_service_rule).performClick();
        PubMgnPriceRuleActivity price = PubCarTest.next(pub, PubMgnPriceRuleActivity.class);
        type(price, R.id.mgn_price, "300");
        type(price, R.id.mgn_contain_content, "讲解、门票代订");
        type(price, R.id.mgn_no_contain_content, "餐费");
        price.findViewById(R.id.rightTag).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), price.isFinishing());
        PubCarTest.back(pub, price);

        // 日期设置: the last day of this month is not served
        pub.findViewById(R.id.mgn_service_data).performClick();
        ManagerUploadCalendarActivity calendar = PubCarTest.next(pub, ManagerUploadCalendarActivity.class);
        Calendar now = Calendar.getInstance();
        // The month's real length, e.g. 28 in a non-leap February or 31 in March.
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        CarCalendarModifyTest.tapDay((DayPickerView) calendar.findViewById(R.id.pickerView), last);
        // noRentTv marks the tapped day as not served, sureTv confirms it and saveTv stores the
        // schedule before going back.
        calendar.findViewById(R.id.noRentTv).performClick();
        calendar.findViewById(R.id.sureTv).performClick();
        calendar.findViewById(R.id.saveTv).performClick();
        PubCarTest.back(pub, calendar);

        pub.findViewById(R.id.tv_release).performClick();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pub.isFinishing();
            }
        });
        assertEquals("提交审核成功,我们会尽快审核,请耐心等待", ShadowToast.getTextOfLatestToast());
        // the sent draft leaves no schedule behind for a later draft with its id
        assertTrue(new MgnDateImpl(pub).findByServiceId(1000).isEmpty());
        // get(0) is the first service body the stub recorded, the one released above.
        JsonObject sent = server.collection("services").get(0);
        assertEquals("12", sent.get("serviceType").getAsString());
        assertEquals("西湖一日游", sent.get("title").getAsString());
        assertEquals("4小时", sent.get("service_time").getAsString());
        assertEquals("2", sent.get("language").getAsString());
        assertEquals("杭州", sent.get("city_name").getAsString());
        assertEquals("300", sent.get("price").getAsString());
        assertEquals("餐费", sent.get("price_out").getAsString());
        // v1 and v2 are the ids the stub gave the recording and the video. The lists carry ids,
        // not file paths.
        assertEquals("[\"v1\"]", sent.get("voiceList").toString());
        assertEquals("[\"v2\"]", sent.get("videoList").toString());
        // Calendar.MONTH is zero-based, hence the +1. %02d pads the month and day, so January
        // becomes 01.
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        // The not-served day goes out as type "2" with price "0", and it is the only special
        // entry.
        assertEquals("[{\"time\":\"" + lastDay + "\",\"type\":\"2\",\"price\":\"0\"}]", sent.get("special").toString());
        // the cropped first image and its source, by the ids the upload answered
        assertEquals("[{\"imageId\":\"712\",\"imageSourceId\":\"711\"}]", sent.get("introList").toString());
    }

    /**
     * True only while the latest dialog is on screen. Before any dialog has been shown the latest
     * is null, and the result is false.
     */
    static boolean isLoading(Activity a) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing();
    }

    /** Types the text one key at a time, as a keyboard does. */
    private static String typeKeys(EditText edit, String keys) {
        // Clearing first makes every call start from an empty field, whatever an earlier call
        // left.
        edit.setText("");
        // Appending one character at a time runs the field's checks on each keystroke. The
        // returned text is what survived, so callers see which keys were refused.
        for (char c : keys.toCharArray()) {
            edit.append(String.valueOf(c));
        }
        return edit.getText().toString();
    }

    @Test
    public void serviceContentRowsShowTheirOwnBlockAfterScrolling() throws Exception {
        ArrayList<MgnContentBean> blocks = new ArrayList<>();
        // Twenty blocks are more than fit on screen, so scrolling makes the list reuse row views.
        for (int i = 0; i < 20; i++) {
            MgnContentBean block = new MgnContentBean();
            block.setText("第" + i + "段");
            blocks.add(block);
        }
        MgnContentActivity content = Robolectric.buildActivity(MgnContentActivity.class,
                new Intent().putExtra("tag", 1).putParcelableArrayListExtra("data", blocks)).setup().get();
        ListView list = (ListView) content.findViewById(R.id.lv_content);
        // Idling the main looper lets the list lay out its first rows before the scroll.
        ShadowLooper.idleMainLooper();
        // Selecting the last position, 19, scrolls the list to its end.
        list.setSelection(19);
        ShadowLooper.idleMainLooper();
        // Guards that a scroll really happened; otherwise the loop below would only check
        // unrecycled rows.
        assertTrue(list.getFirstVisiblePosition() > 0);
        // Each visible child must show its own position's text. For example, if the first visible
        // position is 12, child 0 must read 第12段 and child 1 第13段.
        for (int i = 0; i < list.getChildCount(); i++) {
            int position = list.getFirstVisiblePosition() + i;
            assertEquals("第" + position + "段", ((EditText) list.getChildAt(i).findViewById(R.id.et_content)).getText().toString());
        }
    }

    @Test
    public void aPictureForAnEarlierBlockStaysWithItsText() throws Exception {
        // The uploader answers with file_id 31, which the first block is expected to carry when
        // saved.
        server.answer("/index.php?m=Api&c=UploadFile&a=uploader", "{\"status\":200,\"data\":{\"file\":{\"file_id\":\"31\"}}}");
        ArrayList<MgnContentBean> blocks = new ArrayList<>();
        for (String text : new String[] {"第一段", "第二段"}) {
            MgnContentBean block = new MgnContentBean();
            block.setText(text);
            blocks.add(block);
        }
        MgnContentActivity content = Robolectric.buildActivity(MgnContentActivity.class,
                new Intent().putExtra("tag", 1).putParcelableArrayListExtra("data", blocks)).setup().get();
        ListView list = (ListView) content.findViewById(R.id.lv_content);
        ShadowLooper.idleMainLooper();
        // The image button of the first row, then dialog item 0, which starts the activity whose
        // result carries the picture path.
        list.getChildAt(0).findViewById(R.id.iv_upload_image).performClick();
        Shadows.shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        Intent pick = Shadows.shadowOf(content).getNextStartedActivityForResult().intent;
        // The chosen picture comes back as a file path under the "titleImage" extra.
        Shadows.shadowOf(content).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("titleImage", PubCarTest.photo("block")));
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests().size() == 1;
            }
        });
        // The wait only sees the request arrive. The pause and the idle let the answer's handling
        // reach the main thread before the blocks are saved.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        content.findViewById(R.id.rightTag).performClick();
        // The saved blocks come back in the result intent under mgnContentResult.
        ArrayList<MgnContentBean> saved = Shadows.shadowOf(content).getResultIntent().getParcelableArrayListExtra("mgnContentResult");
        assertEquals("第一段", saved.get(0).getText());
        // Id 31 lands on the block whose button was clicked, and the second block keeps its own
        // text.
        assertEquals("31", saved.get(0).getImageId());
        assertEquals("第二段", saved.get(1).getText());
    }

    @Test
    public void priceRuleRefusesMalformedPricesAndIsKeptForTheDraft() throws Exception {
        // The draft id 1000 keys the stored price rule, so the second screen opened with the same
        // intent finds it.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PubMgnPriceRuleActivity.class)
                .putExtra(MgnServiceActivity.PUB_MGN_ID_KEY, 1000);
        PubMgnPriceRuleActivity price = Robolectric.buildActivity(PubMgnPriceRuleActivity.class, open).setup().get();
        EditText amount = (EditText) price.findViewById(R.id.mgn_price);
        // 0 goes in, then 5 is refused because a leading zero may only be followed by a point,
        // leaving "0".
        assertEquals("0", typeKeys(amount, "05"));
        assertEquals("输入正确的格式", ShadowToast.getTextOfLatestToast());
        // A point as the first key is refused, so the field stays empty.
        assertEquals("", typeKeys(amount, "."));
        assertEquals("不能以小数点开头", ShadowToast.getTextOfLatestToast());
        // After 12.34 the third decimal digit 5 is refused.
        assertEquals("12.34", typeKeys(amount, "12.345"));
        assertEquals("小数点后只能包含两位数字", ShadowToast.getTextOfLatestToast());
        // The seventh whole digit is refused, so at most six digits stand before any point.
        assertEquals("123456", typeKeys(amount, "1234567"));
        assertEquals("超过了最大位数", ShadowToast.getTextOfLatestToast());

        // 0.5 passes every rule. The save then checks the two content fields in turn.
        typeKeys(amount, "0.5");
        price.findViewById(R.id.rightTag).performClick();
        assertEquals("请输入费用包含内容", ShadowToast.getTextOfLatestToast());
        type(price, R.id.mgn_contain_content, "讲解");
        price.findViewById(R.id.rightTag).performClick();
        assertEquals("请输入费用不包含内容", ShadowToast.getTextOfLatestToast());
        type(price, R.id.mgn_no_contain_content, "餐费");
        price.findViewById(R.id.rightTag).performClick();
        assertTrue(price.isFinishing());

        // A new screen with the same id shows the three saved values, so the rule is kept for
        // draft 1000 and not only in the closed activity.
        PubMgnPriceRuleActivity again = Robolectric.buildActivity(PubMgnPriceRuleActivity.class, open).setup().get();
        assertEquals("0.5", ((EditText) again.findViewById(R.id.mgn_price)).getText().toString());
        assertEquals("讲解", ((EditText) again.findViewById(R.id.mgn_contain_content)).getText().toString());
        assertEquals("餐费", ((EditText) again.findViewById(R.id.mgn_no_contain_content)).getText().toString());
    }

    @Test
    public void previewOfAReturnedServiceListsItsVideos() throws Exception {
        // The returned service has two videos.
        server.answer("/index.php?m=api&c=Keeper&a=editDetail&kid=5", "{\"status\":200,\"info\":\"成功\",\"data\":{"
                + "\"id\":\"5\",\"title\":\"西湖一日游\",\"service_intro\":\"带您走遍西湖十景\",\"service_type\":\"12\","
                + "\"price\":\"300.00\",\"picList\":[],\"voiceList\":[],"
                + "\"videoList\":[{\"id\":\"81\",\"path\":\"http://media.example/81.mp4\",\"image\":\"\"},"
                + "{\"id\":\"82\",\"path\":\"http://media.example/82.mp4\",\"image\":\"\"}]}}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MgnServiceUpdateActivity.class).putExtra("pubMgnId", 5);
        final MgnServiceUpdateActivity edit = Robolectric.buildActivity(MgnServiceUpdateActivity.class, open).setup().get();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.requests().isEmpty() && !isLoading(edit);
            }
        });
        edit.findViewById(R.id.tv_preview).performClick();
        PubMgnPreViewActivity preview = PubCarTest.next(edit, PubMgnPreViewActivity.class);
        assertEquals("带您走遍西湖十景", ((TextView) preview.findViewById(R.id.tv_intro)).getText().toString());
        // The video title, then the two videos.
        ListView list = (ListView) preview.findViewById(R.id.lv_video);
        // Three rows beyond the headers: the video title and the two videos. getView positions
        // also count header views, so positions 2 and 3 are checked as the video rows.
        assertEquals(3, list.getAdapter().getCount() - list.getHeaderViewsCount());
        assertNotNull(list.getAdapter().getView(2, null, list).findViewById(R.id.common_video_controller));
        assertNotNull(list.getAdapter().getView(3, null, list).findViewById(R.id.common_video_controller));
    }

    @Test
    public void aReturnedServiceGetsANewPriceRuleAndIsSentAgain() throws Exception {
        // As the published-products list opens a guide service that was taken off or refused.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MgnServiceUpdateActivity.class).putExtra("pubMgnId", 5);
        final MgnServiceUpdateActivity edit = Robolectric.buildActivity(MgnServiceUpdateActivity.class, open).setup().get();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.requests().isEmpty() && !isLoading(edit);
            }
        });
        edit.findViewById(R.id.mgn_service_rule).performClick();
        PubMgnPriceRuleActivity price = PubCarTest.next(edit, PubMgnPriceRuleActivity.class);
        // The content field is filled from the loaded detail before anything is typed.
        assertEquals("讲解", ((EditText) price.findViewById(R.id.mgn_contain_content)).getText().toString());
        type(price, R.id.mgn_price, "350");
        price.findViewById(R.id.rightTag).performClick();
        PubCarTest.back(edit, price);

        edit.findViewById(R.id.tv_release).performClick();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        JsonObject sent = server.collection("services").get(0);
        // The body carries id 5, the service that was opened, with only the price changed.
        assertEquals("5", sent.get("id").getAsString());
        assertEquals("350", sent.get("price").getAsString());
        assertEquals("12", sent.get("serviceType").getAsString());
        assertEquals("西湖一日游", sent.get("title").getAsString());
        assertEquals("[\"v1\"]", sent.get("voiceList").toString());
        assertEquals("[{\"imageId\":\"712\",\"imageSourceId\":\"711\"}]", sent.get("introList").toString());
    }

    @Test
    public void draftsDatabaseOfTheFirstVersionOpensAfterTheUpdate() {
        // A version-1 file is written at the app's database path before DbPubHelper first opens
        // it.
        File file = RuntimeEnvironment.getApplication().getDatabasePath("solvabex.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old table has only _id and pub_mgn_id, with no image_url column.
        old.execSQL("create table trip_mgn_image(_id integer primary key autoincrement,pub_mgn_id text)");
        old.setVersion(1);
        old.close();

        SQLiteDatabase db = DbPubHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        // Opening through the helper must upgrade the file to the current VERSION.
        assertEquals(DbPubHelper.VERSION, db.getVersion());
        // The query fails if image_url was not added by the upgrade. The cursor is closed at once
        // because only the column's presence matters.
        db.query("trip_mgn_image", new String[] {"image_url"}, null, null, null, null, null).close();
    }

    /**
     * Opens service 5 for editing and waits until at least one request has gone out and no dialog
     * is showing, i.e. the detail has loaded.
     */
    private MgnServiceUpdateActivity openReturnedService() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), MgnServiceUpdateActivity.class).putExtra("pubMgnId", 5);
        final MgnServiceUpdateActivity edit = Robolectric.buildActivity(MgnServiceUpdateActivity.class, open).setup().get();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return !server.requests().isEmpty() && !isLoading(edit);
            }
        });
        return edit;
    }

    /**
     * Releases the opened service, waits until the screen finishes and returns the first service
     * body the stub recorded.
     */
    private JsonObject releaseAndGetSent(final MgnServiceUpdateActivity edit) throws Exception {
        edit.findViewById(R.id.tv_release).performClick();
        PubCarTest.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        return server.collection("services").get(0);
    }

    @Test
    public void aReturnedServiceKeepsItsSpecialDatesWhenTheCalendarIsNotOpened() throws Exception {
        // The detail carries a special-date entry and an intro image pair. The calendar is never
        // opened, so the entry can only come from this detail.
        server.answer("/index.php?m=api&c=Keeper&a=editDetail&kid=5", "{\"status\":200,\"info\":\"成功\",\"data\":{"
                + "\"id\":\"5\",\"title\":\"西湖一日游\",\"service_type\":\"12\",\"price\":\"300.00\","
                + "\"picList\":[{\"fid\":\"712\",\"pic_url\":\"\",\"fid_s\":\"711\",\"pic_s_url\":\"\"}],"
                + "\"videoList\":[],\"voiceList\":[],\"priceList\":{\"special\":"
                + "[{\"time\":\"2026-12-31\",\"price\":\"400\",\"type\":\"1\"}]}}}");
        JsonObject sent = releaseAndGetSent(openReturnedService());
        // The entry is sent back unchanged, with its keys in time, type, price order.
        assertEquals("[{\"time\":\"2026-12-31\",\"type\":\"1\",\"price\":\"400\"}]", sent.get("special").toString());
    }

    @Test
    public void aReturnedServiceKeepsItsDurationWhenTheTimeIsConfirmedUnchanged() throws Exception {
        MgnServiceUpdateActivity edit = openReturnedService();
        edit.findViewById(R.id.mgn_service_intro).performClick();
        PubMgnServiceIntroActivity intro = PubCarTest.next(edit, PubMgnServiceIntroActivity.class);
        intro.findViewById(R.id.rl_time).performClick();
        // Confirms the time popup without turning any wheel.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_confirmed).performClick();
        intro.findViewById(R.id.rightTag).performClick();
        PubCarTest.back(edit, intro);
        // With no wheel turned, the service keeps the duration from the fixture's detail.
        assertEquals("4小时", releaseAndGetSent(edit).get("service_time").getAsString());
    }
}
