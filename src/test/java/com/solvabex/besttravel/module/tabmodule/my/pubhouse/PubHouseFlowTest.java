/*
 * Walks the house-publishing flow under Robolectric against an ApiServer loaded with canned house
 * data. Each test starts the splash screen first, so the house base data is cached before any
 * draft opens. Static helpers chain the screens: open drains the opener's requests until it finds
 * the wanted screen and keeps that request in lastRequest, save taps the step's save action, and
 * back answers lastRequest with the step's result. Each step must therefore be returned before the
 * next one is opened. The tests check the draft tables, the calendars, validation toasts, and what
 * the server recorded for new, edited and repriced houses.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.StreetNumber;
import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthTemplate;
import com.solvabex.besttravel.common.view.calendarview.SimpleMonthView;
import com.solvabex.besttravel.db.bean.house.CheckInRuleBean;
import com.solvabex.besttravel.db.bean.house.HousePositionBean;
import com.solvabex.besttravel.db.bean.house.PubHouseDevBean;
import com.solvabex.besttravel.db.bean.house.PubHouseInfoBean;
import com.solvabex.besttravel.db.bean.house.PubHousePriceSetBean;
import com.solvabex.besttravel.db.bean.house.PubHouseUploadBean;
import com.solvabex.besttravel.db.dao.house.impl.CheckInRuleImpl;
import com.solvabex.besttravel.db.dao.house.impl.HouseDateImpl;
import com.solvabex.besttravel.db.dao.house.impl.HousePositionImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubCheckInImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseDevImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHouseInfoImpl;
import com.solvabex.besttravel.db.dao.house.impl.PubHousePriceSetImpl;
import com.solvabex.besttravel.db.dao.impl.PubBaseImpl;
import com.solvabex.besttravel.module.calendar._bean.BaseSimpleMonthTemplate;
import com.solvabex.besttravel.module.calendar._bean.CalendarBean;
import com.solvabex.besttravel.module.calendar._bean.ServiceDate;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseCalendarModifyActivity;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseUploadCalendarActivity;
import com.solvabex.besttravel.module.calendar.merchants.generator.HouseEditCalendarDataGenerator;
import com.solvabex.besttravel.module.splash.SplashActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyProductsActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyPubProductsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.db.DbPubHelper;
import app.util.PreferenceHelper;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PubHouseFlowTest {

    /**
     * Set up per test by startApp and stopped in tearDown; the assertions read back its
     * collections and recorded requests.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = startApp();
    }

    /** The API replacement on the house data, and the app started once as far as its house base data. */
    static ApiServer startApp() throws Exception {
        // Loads the house fixture; the path is relative to the working directory.
        ApiServer server = new ApiServer(new File("src/test/resources/api/pubhouse.json"));
        server.start();
        // HTTP requests from the app go to this server until tearDown clears the proxy.
        ApiServer.useAsHttpProxy(server);
        // Drafts live in the app's database, whose helper outlives a test; each test starts with a new one.
        Field helper = DbPubHelper.class.getDeclaredField("instance");
        // setAccessible opens the static field to reflection, and set(null, null) writes null to
        // it, since a static field has no owning object.
        helper.setAccessible(true);
        helper.set(null, null);
        // The app starts at the splash screen, which (once the first-run guide has been seen) caches
        // the house base data the flow is built from.
        PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).putBoolean2("home_guide_first", true);
        // The first-run flag is stored before the splash screen is built, so the splash already
        // takes the path past the guide.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs the main-looper tasks due within the next two seconds, so the splash's delayed work
        // takes place.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Pops whatever screen the splash started, so it does not linger in the queue.
        shadowOf(splash).getNextStartedActivity();
        // The base data lands in the sp_hotel preferences once fetched; waiting for it means every
        // flow can be built from it.
        waitFor(() -> PreferenceHelper.getInstance(RuntimeEnvironment.getApplication(), "sp_hotel") .getString("sp_hotel_result") != null);
        return server;
    }

    @After
    public void tearDown() {
        // The location and reverse-geocode stubs hold static answers, and clearing them keeps one
        // test's located house out of the next.
        AMapLocationClient.setCurrentLocation(null);
        GeocodeSearch.setRegeocodeAddress(null);
        ApiServer.clearHttpProxy();
        server.stop();
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 s, stopping as
        // soon as the condition holds. The final check fails the test with no message.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /** The my tab's product screen opens a new house draft. */
    static PubHouseActivity openNewDraft() throws Exception {
        MyProductsActivity products = Robolectric.buildActivity(MyProductsActivity.class).setup().get();
        products.findViewById(R.id.iv_house).performClick();
        // The tap starts the publishing screen without asking for a result, so the intent comes
        // from getNextStartedActivity.
        Intent intent = shadowOf(products).getNextStartedActivity();
        assertEquals(PubHouseActivity.class.getName(), intent.getComponent().getClassName());
        // Built from that intent, so the screen receives the extras the products screen set.
        final PubHouseActivity pub = Robolectric.buildActivity(PubHouseActivity.class, intent).setup().get();
        // A new draft is seeded from the base data; the house info row is written last.
        waitFor(() -> new PubHouseInfoImpl(pub).findByHouseId(1000) != null);
        return pub;
    }

    /**
     * Shared by open and back: open stores the request it built a step from, and back answers that
     * request, so only one step can be pending at a time.
     */
    private static Intent lastRequest;

    /** Taps a row of the step list and starts the screen it asks for. */
    static <T extends Activity> T open(Activity from, int rowId, Class<T> type) {
        // A row tap may queue requests for other screens first. The loop pops and drops each one
        // until the wanted class comes up, so the wanted screen must have been requested.
        from.findViewById(rowId).performClick();
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(from).getNextStartedActivityForResult();
        } while (!type.getName().equals(started.intent.getComponent().getClassName()));
        lastRequest = started.intent;
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Saves a step and hands its result back to the screen that started it. */
    static void save(Activity from, Activity step) {
        // rightTag is each step's save action; back then asserts that the step finished, so a save
        // refused by validation fails there.
        step.findViewById(R.id.rightTag).performClick();
        back(from, step);
    }

    /** Hands the finished step's result back to the screen that started it. */
    static void back(Activity from, Activity step) {
        // A step that has not finished has no final result to hand back.
        assertTrue(step.isFinishing());
        // receiveResult passes the stored request together with the step's result code and intent,
        // reaching the opener's onActivityResult.
        shadowOf(from).receiveResult(lastRequest, shadowOf(step).getResultCode(), shadowOf(step).getResultIntent());
    }

    static void tapItem(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        // The row view comes straight from the adapter, unattached, so this works before the list
        // is laid out; the id passed is 0.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Opens a time popup and confirms its preset choice, which later shows as 9:00.
     */
    static void pickTime(Activity a, int id) {
        a.findViewById(id).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.btn_confirmed).performClick();
    }

    static String rightText(Activity a, int rowId) {
        // Reads a step row's status text, which the tests compare with the finished and unfinish
        // strings.
        return ((TextView) a.findViewById(rowId).findViewById(R.id.id_uisetting_right_text)).getText().toString();
    }

    @Test
    public void fillEveryStepPreviewAndSubmit() throws Exception {
        PubHouseActivity pub = openNewDraft();

        Activity step = open(pub, R.id.id_house_space_type, SpaceTypeActivity.class);
        tapItem(step, R.id.id_lv_space, 0);
        save(pub, step);

        step = open(pub, R.id.id_house_room_type, RoomTypeActivity.class);
        tapItem(step, R.id.id_lv_room, 1);
        save(pub, step);

        // The house is located, its address looked up and shown for the host to confirm.
        AMapLocation here = new AMapLocation("gps");
        // Both stubs are set before the location screen is opened, and the screen then fills its
        // fields from them.
        here.setLatitude(24.45);
        here.setLongitude(118.08);
        here.setCountry("中国");
        AMapLocationClient.setCurrentLocation(here);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setFormatAddress("福建省厦门市思明区中山路8号");
        address.setProvince("福建省");
        address.setDistrict("思明区");
        address.setBuilding("海景公寓");
        StreetNumber number = new StreetNumber();
        number.setStreet("中山路");
        number.setNumber("8号");
        address.setStreetNumber(number);
        GeocodeSearch.setRegeocodeAddress(address);
        step = open(pub, R.id.id_house_position, HouseLocationActivity.class);
        final Activity location = step;
        // The street field joins street and number with a space, and the same text is later sent
        // as address_level4.
        waitFor(() -> ((EditText) location.findViewById(R.id.streetEt)).getText().toString().equals("中山路 8号"));
        // The location screen saves with saveTv instead of rightTag, so it is returned with back
        // alone.
        step.findViewById(R.id.saveTv).performClick();
        back(pub, step);

        step = open(pub, R.id.id_house_dev, HouseDevActivity.class);
        // Two facilities are ticked, and the submission is expected to hold exactly two entries
        // with status 1.
        tapItem(step, R.id.id_lv_common, 0);
        tapItem(step, R.id.id_lv_common, 1);
        save(pub, step);

        step = open(pub, R.id.id_house_info, HouseInfoActivity.class);
        // One tap on the add control of the room counter; the submission expects bedroom_num 2.
        step.findViewById(R.id.id_room).findViewById(R.id.id_rl_add).performClick();
        save(pub, step);

        step = open(pub, R.id.id_house_des, HouseDesActivity.class);
        type(step, R.id.et_title, "海边两居室");
        type(step, R.id.et_personal, "推窗见海");
        type(step, R.id.et_inner, "两间卧室一个客厅");
        type(step, R.id.et_traffic, "地铁站步行五分钟");
        type(step, R.id.et_around, "旁边有菜市场");
        save(pub, step);

        step = open(pub, R.id.id_house_checkin_require, CheckInRequireActivity.class);
        pickTime(step, R.id.id_tv_checkin_time);
        pickTime(step, R.id.id_tv_checkout_time);
        type(step, R.id.id_et_day_min, "1");
        type(step, R.id.id_et_day_max, "30");
        tapItem(step, R.id.id_clv_special, 0);
        save(pub, step);

        step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        type(step, R.id.id_et_input, "300");
        type(step, R.id.id_et_input1, "500");
        // Row 0 of the refund rules, which the submission is expected to carry as refund 51.
        tapItem(step, R.id.id_clv_rules, 0);
        save(pub, step);

        // All eight steps must now read finished on the publishing screen.
        for (int row : new int[]{R.id.id_house_space_type, R.id.id_house_room_type, R.id.id_house_position,
                R.id.id_house_dev, R.id.id_house_info, R.id.id_house_des, R.id.id_house_checkin_require,
                R.id.id_house_price_set}) {
            assertEquals(pub.getString(R.string.finished), rightText(pub, row));
        }

        // The cover photo: the picker hands back a file, which is uploaded to the server.
        final UploadHouseImageActivity upload = open(pub, R.id.id_upload_image_rl, UploadHouseImageActivity.class);
        upload.findViewById(R.id.id_upload_image_rl).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
        // The image tap must start the app's own picker, not a system one.
        assertEquals(ImageSelectedActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The faked pick returns the file path in the titleImage extra.
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putExtra("titleImage", photo("cover.png")));
        // The cover's progress bar hides once its upload is done.
        waitFor(() -> upload.findViewById(R.id.pbTitle).getVisibility() == View.GONE);
        ApiServer.Recorded uploaded = null;
        // Keeps the last recorded request whose a parameter is uploader, so uploaded is the most
        // recent upload, and stays null if there was none.
        for (ApiServer.Recorded r : server.requests()) {
            uploaded = "uploader".equals(r.param("a")) ? r : uploaded;
        }
        assertEquals("hotel", uploaded.param("type"));
        // A room photo: the grid's add tile opens the picker, and the picked photo is uploaded as it is shown.
        GridView grid = (GridView) upload.findViewById(R.id.id_pubhouse_uploadimage);
        // Tile 0 is the add tile while no room photo exists; clicking the detached view starts the
        // picker.
        grid.getAdapter().getView(0, null, grid).performClick();
        pick = shadowOf(upload).getNextStartedActivityForResult();
        // The picker answers with a list of upload beans under selectedList, here a single bean
        // holding the room photo's path.
        PubHouseUploadBean room = new PubHouseUploadBean();
        room.setImgPath(photo("room.png"));
        shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("selectedList", new ArrayList<>(Arrays.asList(room))));
        // Measuring and laying out the whole window at 720 × 1280 makes the grid create its
        // children, so the room photo's tile can be fetched.
        View screen = upload.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 720, 1280);
        // After the pick, the room photo occupies tile 0 and shows its own progress bar until it
        // is uploaded.
        final View roomTile = grid.getChildAt(0);
        waitFor(() -> roomTile.findViewById(R.id.id_pb).getVisibility() == View.GONE);
        save(pub, upload);

        // Preview shows the draft as a guest would see it.
        pub.findViewById(R.id.rightTag).performClick();
        // The preview starts without a result request, so its intent is popped with
        // getNextStartedActivity.
        Intent preview = shadowOf(pub).getNextStartedActivity();
        PreHouseDetailActivity detail = Robolectric.buildActivity(PreHouseDetailActivity.class, preview).setup().get();
        assertEquals("海边两居室", ((TextView) detail.findViewById(R.id.id_tv_title)).getText().toString());

        pub.findViewById(R.id.id_submit_verify).performClick();
        final PubHouseActivity submitted = pub;
        waitFor(() -> submitted.isFinishing());
        assertEquals("提交审核成功,我们会尽快审核,请耐心等待", ShadowToast.getTextOfLatestToast());
        // Three entries are expected after this one submission, and the new house is read at index
        // 2.
        assertEquals(3, server.collection("houses").size());
        JsonObject house = server.collection("houses").get(2);
        assertEquals("海边两居室", house.get("name").getAsString());
        assertEquals("11", house.get("room_type").getAsString());
        assertEquals("22", house.get("hotel_type").getAsString());
        assertEquals("中山路 8号", house.get("address_level4").getAsString());
        assertEquals("24.45", house.get("lat").getAsString());
        assertEquals(2, house.get("bedroom_num").getAsInt());
        // Splitting on the "status":1 text gives one more piece than there are occurrences, so
        // length - 1 counts ticked facilities: two ticks give three pieces.
        assertEquals(2, house.get("facility").toString().split("\"status\":1").length - 1);
        // The untouched time popups give 9:00.
        assertEquals("9:00", house.get("check_time").getAsString());
        assertEquals("300", house.get("price").getAsString());
        assertEquals("51", house.get("refund").getAsString());
        // The cover first, then the room photo, each with the id the upload answered.
        assertEquals(2, house.getAsJsonArray("picList").size());
        // The cover's id is expected to be 1 and the room photo's id larger, in that order.
        assertEquals("1", house.getAsJsonArray("picList").get(0).getAsString());
        assertTrue(house.getAsJsonArray("picList").get(1).getAsInt() > 1);
        // A submitted house leaves no draft behind and is listed among the host's products, awaiting review.
        assertNull(new PubHouseImpl(pub).findById(1000));
        MyPubProductsActivity products = Robolectric.buildActivity(MyPubProductsActivity.class).setup().get();
        final ListView submittedList = (ListView) products.findViewById(R.id.clv_submit);
        // The adapters are set once the products request has been answered.
        waitFor(() -> submittedList.getAdapter() != null);
        // The three houses now on the server are listed as submitted, and no drafts remain.
        assertEquals(3, submittedList.getAdapter().getCount());
        assertEquals(0, ((ListView) products.findViewById(R.id.clv_unsubmit)).getCount());
    }

    /** A picture file as the picker would return it. */
    static String photo(String name) throws Exception {
        // The name is used as given, extension included. PNG is lossless, so the quality argument
        // of 100 has no effect.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file.getPath();
    }

    @Test
    public void draftReopensFromMyProductsWithItsFinishedSteps() throws Exception {
        PubHouseActivity pub = openNewDraft();
        Activity step = open(pub, R.id.id_house_des, HouseDesActivity.class);
        type(step, R.id.et_title, "山间小屋");
        type(step, R.id.et_personal, "安静");
        type(step, R.id.et_inner, "一间卧室");
        save(pub, step);
        step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        type(step, R.id.id_et_input, "180");
        tapItem(step, R.id.id_clv_rules, 1);
        save(pub, step);
        // Leaving with the back arrow keeps the half-filled draft in the draft store.
        pub.findViewById(R.id.gobackIv).performClick();

        MyPubProductsActivity products = Robolectric.buildActivity(MyPubProductsActivity.class).setup().get();
        final ListView drafts = (ListView) products.findViewById(R.id.clv_unsubmit);
        waitFor(() -> drafts.getAdapter() != null);
        // Only this draft is listed as unsubmitted, since the store started empty.
        assertEquals(1, drafts.getAdapter().getCount());
        // The edit button on a row built straight from the adapter starts the publishing screen
        // for that draft.
        drafts.getAdapter().getView(0, null, drafts).findViewById(R.id.tv_update).performClick();
        Intent reopen = shadowOf(products).getNextStartedActivity();
        pub = Robolectric.buildActivity(PubHouseActivity.class, reopen).setup().get();

        assertEquals(pub.getString(R.string.finished), rightText(pub, R.id.id_house_des));
        assertEquals(pub.getString(R.string.finished), rightText(pub, R.id.id_house_price_set));
        // House info was never saved, so it still reads unfinished.
        assertEquals(pub.getString(R.string.unfinish), rightText(pub, R.id.id_house_info));
        step = open(pub, R.id.id_house_des, HouseDesActivity.class);
        assertEquals("山间小屋", ((EditText) step.findViewById(R.id.et_title)).getText().toString());
        step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        assertEquals("180", ((EditText) step.findViewById(R.id.id_et_input)).getText().toString());

        // Submitting stops at the first step still empty.
        pub.findViewById(R.id.id_submit_verify).performClick();
        // Space type is the first step in the list and the first one still empty.
        assertEquals("请填写空间类型", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pricesSetOnTheHouseCalendarAreKeptWithTheDraft() throws Exception {
        PubHouseActivity pub = openNewDraft();
        Activity step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        type(step, R.id.id_et_input, "300");
        tapItem(step, R.id.id_clv_rules, 0);
        save(pub, step);

        final HouseUploadCalendarActivity calendar = open(pub, R.id.id_house_date_set, HouseUploadCalendarActivity.class);
        final DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // The picker has no adapter right after setup; the months appear once the looper has run.
        waitFor(() -> picker.getAdapter() != null);
        // Two days of next month are tapped.
        SimpleMonthView month = monthView(picker, 1);
        tapDay(month, 1, 1);
        tapDay(month, 1, 3);
        // Tapping days shows the rent settings panel, where the price is typed.
        assertEquals(View.VISIBLE, calendar.findViewById(R.id.rentServiceRl).getVisibility());
        type(calendar, R.id.priceEt, "260");
        calendar.findViewById(R.id.sureTv).performClick();
        calendar.findViewById(R.id.saveTv).performClick();
        back(pub, calendar);

        assertEquals(pub.getString(R.string.finished), rightText(pub, R.id.id_house_date_set));
        // Both tapped days are stored for draft 1000 with the typed price and type 1.
        List<ServiceDate> dates = new HouseDateImpl(pub).findByHouseId(1000);
        assertEquals(2, dates.size());
        for (ServiceDate date : dates) {
            assertEquals("260", date.getPrice());
            assertEquals("1", date.getType());
        }
    }

    @Test
    public void rejectedHouseIsEditedFromMyProductsAndSentAgain() throws Exception {
        MyPubProductsActivity products = Robolectric.buildActivity(MyPubProductsActivity.class).setup().get();
        final ListView submitted = (ListView) products.findViewById(R.id.clv_submit);
        waitFor(() -> submitted.getAdapter() != null);
        // Row 0 of the submitted list is edited; the final assertion expects hid 7 for it.
        submitted.getAdapter().getView(0, null, submitted).findViewById(R.id.tv_update).performClick();
        final PubHouseUpdateActivity update = Robolectric.buildActivity(PubHouseUpdateActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        // Waits for the loading dialog to close, so the steps hold the fetched house data before
        // they are opened.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        Activity step = open(update, R.id.id_house_price_set, PriceSetActivity.class);
        EditText price = (EditText) step.findViewById(R.id.id_et_input);
        // The stored price 300 comes from the server and is changed to 350.
        assertEquals("300", price.getText().toString());
        price.setText("350");
        save(update, step);
        // rightTag on the update screen starts a preview of the edited house.
        update.findViewById(R.id.rightTag).performClick();
        PreHouseDetailUpdateActivity preview = Robolectric.buildActivity(PreHouseDetailUpdateActivity.class,
                shadowOf(update).getNextStartedActivity()).setup().get();
        assertEquals("海边两居室", ((TextView) preview.findViewById(R.id.id_tv_title)).getText().toString());
        // the house's one picture is in the first thumbnail
        final ImageView thumbnail = (ImageView) preview.findViewById(R.id.iv_room_first);
        // Waits until the thumbnail is shown and its image has loaded.
        waitFor(() -> thumbnail.isShown() && thumbnail.getDrawable() != null);
        update.findViewById(R.id.id_submit_verify).performClick();
        waitFor(() -> update.isFinishing());
        // Edits land in the updates collection with the house id, the new price, the unchanged
        // name and both stored facilities.
        JsonObject sent = server.collection("updates").get(0);
        assertEquals(7, sent.get("hid").getAsInt());
        assertEquals("350", sent.get("price").getAsString());
        assertEquals("海边两居室", sent.get("name").getAsString());
        assertEquals(2, sent.getAsJsonArray("facility").size());
        // The special price the house has, untouched on its calendar, is sent again.
        assertEquals("520", sent.getAsJsonArray("special").get(0).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void editCalendarLeavesOutDatesBeforeOrPastItsMonths() {
        CalendarBean bean = new CalendarBean();
        // The calendar is built around this current time, and months.get(1) below is the month
        // after it.
        bean.currentTime = new GregorianCalendar(2027, Calendar.JUNE, 15).getTimeInMillis();
        ArrayList<ServiceDate> rented = new ArrayList<>();
        // One date falls before the current month, one far past the months the calendar covers,
        // and one in the next month; only the last is looked at.
        for (String time : new String[] {"2027-03-10", "2028-09-10", "2027-07-10"}) {
            ServiceDate date = new ServiceDate();
            date.setDate(time);
            rented.add(date);
        }
        ArrayList<? extends BaseSimpleMonthTemplate> months = new HouseEditCalendarDataGenerator(RuntimeEnvironment.getApplication())
                .buildHouseEditCalendar(bean, rented, null, null, "300");
        BaseSimpleMonthTemplate july = months.get(1);
        // Entries start after the placeholder cells for the weekdays before day 1, so offset + 9
        // is day 10, the rented day.
        assertEquals("已租", july.getGridEntryList().get(july.getPlaceholderOffset() + 9).getSubline());
    }

    @Test
    public void pricesOfAHouseOnSaleAreChangedOnItsCalendar() throws Exception {
        MyPubProductsActivity products = Robolectric.buildActivity(MyPubProductsActivity.class).setup().get();
        final ListView submitted = (ListView) products.findViewById(R.id.clv_submit);
        waitFor(() -> submitted.getAdapter() != null);
        // The calendar button of the second submitted house opens its price calendar.
        submitted.getAdapter().getView(1, null, submitted).findViewById(R.id.tv_update_date).performClick();
        final HouseCalendarModifyActivity calendar = Robolectric.buildActivity(HouseCalendarModifyActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        // Waits out the loading dialog while the house's dates are fetched.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        SimpleMonthView month = monthView((DayPickerView) calendar.findViewById(R.id.pickerView), 1);
        // Row 2, columns 0 and 6, are the two ends of a week that always lies inside the month,
        // since rows 1 and 2 end by day 21 at the latest.
        tapDay(month, 2, 0);
        tapDay(month, 2, 6);
        type(calendar, R.id.priceEt, "280");
        calendar.findViewById(R.id.sureTv).performClick();
        calendar.findViewById(R.id.saveTv).performClick();
        // The screen finishes once the save has been answered.
        waitFor(() -> calendar.isFinishing());
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The first price save names house 8 and lists both days at the new price.
        JsonObject saved = server.collection("prices").get(0);
        assertEquals("8", saved.get("hid").getAsString());
        assertEquals(2, saved.getAsJsonArray("special").size());
        assertEquals("280", saved.getAsJsonArray("special").get(0).getAsJsonObject().get("price").getAsString());
    }

    @Test
    public void checkInNeedsPickedTimesAndMaxDaysNotBelowMin() throws Exception {
        PubHouseActivity pub = openNewDraft();
        Activity step = open(pub, R.id.id_house_checkin_require, CheckInRequireActivity.class);
        // Saving with nothing picked stops at the check-in time, then at the check-out time, then
        // at a maximum below the minimum.
        step.findViewById(R.id.rightTag).performClick();
        assertEquals("请选择入住时间", ShadowToast.getTextOfLatestToast());
        pickTime(step, R.id.id_tv_checkin_time);
        step.findViewById(R.id.rightTag).performClick();
        assertEquals("请选择退房时间", ShadowToast.getTextOfLatestToast());
        pickTime(step, R.id.id_tv_checkout_time);
        type(step, R.id.id_et_day_min, "5");
        type(step, R.id.id_et_day_max, "3");
        step.findViewById(R.id.rightTag).performClick();
        assertEquals("最多入住天数不能小于最少入住天数", ShadowToast.getTextOfLatestToast());
        // A refused save keeps the step open.
        assertFalse(step.isFinishing());
        // Rules come checked from the base data; a tap unchecks one.
        type(step, R.id.id_et_day_max, "9");
        // So row 1 becomes unchecked while row 0 keeps its check, as the stored rules show.
        tapItem(step, R.id.id_clv_special, 1);
        save(pub, step);
        // The picked time is shown after the every_day prefix.
        assertEquals(pub.getString(R.string.every_day) + "9:00",
                ((TextView) step.findViewById(R.id.id_tv_checkin_time)).getText().toString());
        List<CheckInRuleBean> rules = new CheckInRuleImpl(pub).findByHouseId(1000);
        assertEquals(1, rules.get(0).getIsChecked());
        assertEquals(0, rules.get(1).getIsChecked());
        // The maximum day count is stored as text.
        assertEquals("9", new PubCheckInImpl(pub).findById(1000).getMaxDay());
    }

    @Test
    public void priceSetRejectsMalformedAmountsAndNeedsARefundRule() throws Exception {
        PubHouseActivity pub = openNewDraft();
        Activity step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        EditText price = (EditText) step.findViewById(R.id.id_et_input);
        // Saving an empty price stops with the price prompt.
        step.findViewById(R.id.rightTag).performClick();
        assertEquals("请输入价格规划", ShadowToast.getTextOfLatestToast());
        // The price field checks each append: 0 followed by 1 is refused with a format toast, and
        // the text stays 0.
        price.append("0");
        price.append("1");
        assertEquals("输入正确的格式", ShadowToast.getTextOfLatestToast());
        assertEquals("0", price.getText().toString());
        price.setText("");
        // Typed one character at a time so the filter sees each one; the third decimal digit is
        // refused, which leaves 12.34.
        for (char c : "12.345".toCharArray()) {
            price.append(String.valueOf(c));
        }
        assertEquals("小数点后只能包含两位数字", ShadowToast.getTextOfLatestToast());
        assertEquals("12.34", price.getText().toString());
        step.findViewById(R.id.rightTag).performClick();
        // A valid price still needs a refund rule.
        assertEquals("请选择退款政策", ShadowToast.getTextOfLatestToast());
        // Row 1 of the rules is stored as rule 52 with its title.
        tapItem(step, R.id.id_clv_rules, 1);
        save(pub, step);
        PubHousePriceSetBean saved = new PubHousePriceSetImpl(pub).findById(1000);
        assertEquals("12.34", saved.getPriceDay());
        assertEquals("52", saved.getRule().getRuleId());
        assertEquals("严格", saved.getRule().getRuleTitle());
    }

    @Test
    public void draftTablesGiveBackWhatWasStored() {
        // The activity is only built, not set up; it serves as the DAOs' context.
        Activity app = Robolectric.buildActivity(Activity.class).get();
        HousePositionImpl positions = new HousePositionImpl(app);
        // getTown returns the fifth argument, and getLon and getLat return the seventh and eighth,
        // as given.
        positions.save(new HousePositionBean(7, "中国", "福建省", "思明区", "海景公寓", "中山路 8号", "118.08", "24.45", null));
        HousePositionBean position = positions.findById(7);
        assertEquals("24.45", position.getLat());
        assertEquals("118.08", position.getLon());
        assertEquals("海景公寓", position.getTown());
        // After deleteById the lookup returns null.
        positions.deleteById(7);
        assertNull(positions.findById(7));

        PubHouseDevImpl devs = new PubHouseDevImpl(app);
        // Only 311 has 1 in both the fourth and fifth arguments, matching the range query for 1
        // and 1. 311 and 312 share 1 in the fourth, matching the two rows page 1 returns.
        devs.saveAll(Arrays.asList(new PubHouseDevBean(7, "311", "无线网络", 1, 1, null),
                new PubHouseDevBean(7, "312", "空调", 1, 0, null), new PubHouseDevBean(7, "321", "停车位", 0, 1, null)));
        assertEquals("311", devs.findByHouseAndRange(7, 1, 1).get(0).getDevId());
        assertEquals(2, devs.findByHouseAndPage(7, 1).size());
        assertEquals(3, devs.findByHouseId(7).size());

        PubHouseInfoImpl infos = new PubHouseInfoImpl(app);
        infos.save(new PubHouseInfoBean(7, 4, 10, 1, 2, 5, 1, 3, 6, 1, 1, 2, 1));
        PubHouseInfoBean info = infos.findByHouseId(7);
        assertEquals(4, info.getDefaultPersons());
        assertEquals(5, info.getMaxRooms());
        assertEquals(3, info.getDefaultBeds());
        assertEquals(2, info.getMaxWcs());

        // The picture DAO queries and deletes by house id and title flag, so the cover is found
        // with flag 1 and is gone after the delete.
        house.PubHouseUploadDao pictures = new house.PubHouseUploadDao(app);
        PubHouseUploadBean cover = new PubHouseUploadBean();
        cover.setPubHouseId(7);
        cover.setIsTitle(1);
        cover.setImgId(5);
        cover.setImgPath("/pics/cover.png");
        pictures.insert(cover);
        assertEquals(5, pictures.query(7, 1).get(0).getImgId());
        pictures.delete(7, 1);
        assertEquals(0, pictures.query(7, 1).size());

        PubBaseImpl base = new PubBaseImpl(app);
        base.updateRange(1000, 1, 0);
        base.updateRange(1001, 1, 0);
        base.updateStatus(1001, 1);
        assertEquals(1001, base.getCount());
        assertEquals(1000, base.getByType(0).get(0).getPubId());
        assertTrue(base.hasItem(1));
    }

    /** Lays the calendar out and draws it, as the screen would, and returns one month's view. */
    static SimpleMonthView monthView(DayPickerView picker, int position) {
        // findViewHolderForAdapterPosition finds only months that were laid out, so the picker
        // gets 2400 px of height to fit the month at position; an offscreen bitmap serves as the
        // drawing target.
        picker.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        picker.layout(0, 0, 720, 2400);
        picker.draw(new Canvas(Bitmap.createBitmap(720, 2400, Bitmap.Config.ARGB_8888)));
        return (SimpleMonthView) picker.findViewHolderForAdapterPosition(position).itemView;
    }

    static void tapDay(SimpleMonthView month, int row, int column) throws Exception {
        // template is read through reflection, and its grid coordinates give one float array per
        // cell.
        Field field = SimpleMonthView.class.getDeclaredField("template");
        field.setAccessible(true);
        // Indexes 0 and 2 serve as the x bounds and 1 and 3 as the y bounds, so a cell of 0, 100,
        // 80, 180 is tapped at 40, 140.
        float[] cell = ((SimpleMonthTemplate) field.get(month)).getGridCoordinates()[row][column];
        // Only an ACTION_UP event is sent, at the cell's centre, with down time and event time
        // both 0.
        month.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP,
                (cell[0] + cell[2]) / 2, (cell[1] + cell[3]) / 2, 0));
    }
}
