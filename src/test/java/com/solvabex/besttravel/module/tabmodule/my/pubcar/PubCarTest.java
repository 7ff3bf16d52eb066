/*
 * Drives the car-publishing screens end to end under Robolectric, with an ApiServer built from
 * canned JSON acting as the app's HTTP proxy. Each test fills sections by tapping real views, and
 * static helpers chain the screens: next builds the activity a screen asked to start, back hands
 * that screen's result to its opener, and waitFor idles the main looper until background work
 * settles. The tests cover a new car sent for review, a draft reopened with its saved section, and
 * a stored car edited and resent. Each ends by reading what the server recorded. Setup resets the
 * draft database helper and the proxy for every test.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.wheelview.WheelView;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.calendar.merchants.CarCalendarModifyTest;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarEditCalendarActivity;
import com.solvabex.besttravel.module.calendar.merchants.activity.CarUploadCalendarActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyProductsActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubhouse.UploadHouseImageActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.concurrent.Callable;

import app.db.DbPubHelper;
import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class PubCarTest {

    /**
     * Started before and stopped after each test; its collections record what the screens posted,
     * and the tests read them back as JSON objects.
     */
    private ApiServer server;

    /** Drafts live in the app's database, whose helper outlives a test; each test starts with a new one. */
    public static void freshDrafts() throws Exception {
        // setAccessible lets the reflective write reach the field whatever its modifier, and
        // set(null, null) writes null to it, since a static field needs no owning object.
        Field helper = DbPubHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Before
    public void startServer() throws Exception {
        // Runs before the server starts, so each test's first screen opens on an empty draft
        // store.
        freshDrafts();
        // The relative path resolves against the working directory, so the tests expect to run
        // from the module root that holds src/test/resources.
        server = new ApiServer(new File("src/test/resources/api/pubcar.json"));
        server.start();
        // Routes the app's HTTP traffic to this server; stopServer undoes the steps in reverse
        // order.
        ApiServer.useAsHttpProxy(server);
        // A phone login is stored for the application before any screen is built, so every screen
        // starts with it in place.
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
    }

    @After
    public void stopServer() {
        // The proxy is cleared first, so nothing is routed to a server that is shutting down.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /** Up to 10 s: in a full run, requests other tests' screens left behind may still hold the HTTP threads. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // At most 200 rounds of idling the main looper and sleeping 50 ms, 10 000 ms in all; the
        // loop stops as soon as the condition holds.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop. On failure the message is the latest
        // toast, or "null" through String.valueOf when no toast was shown.
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), condition.call());
    }

    /** Starts the screen the activity asked for (for a result) and returns it with its request. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        // peekNextStartedActivity leaves the intent in the queue, so a later back(from, ...) can
        // still pop it as the request being answered.
        Intent intent = Shadows.shadowOf(from).peekNextStartedActivity();
        assertNotNull(intent);
        // Fails at once if the tap started some screen other than the expected one.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the exact intent the opener produced, so it sees the same
        // extras; setup runs it through to its visible state.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Hands what the opened screen set as its result back to the screen that opened it. */
    public static void back(Activity from, Activity opened) {
        // getNextStartedActivityForResult pops the opener's oldest pending request, so each back
        // must follow its matching next before another screen is opened from the same opener. The
        // result code and intent are whatever the opened screen set before finishing.
        Shadows.shadowOf(from).receiveResult(Shadows.shadowOf(from).getNextStartedActivityForResult().intent,
                Shadows.shadowOf(opened).getResultCode(), Shadows.shadowOf(opened).getResultIntent());
    }

    /**
     * Selects a row in the latest popup window shown anywhere in the app, so it must run right
     * after the tap that shows the popup; the position also serves as the item id.
     */
    public static void pickInPopup(int listId, final int position) throws Exception {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView list = (ListView) popup.getContentView().findViewById(listId);
        // the car types may still be on their way from the server
        waitFor(() -> list.getChildCount() > position);
        // getChildAt returns the laid-out row at that position, which is what a real tap would
        // hit.
        list.performItemClick(list.getChildAt(position), position, position);
    }

    /**
     * Writes a 40 × 30 JPEG at quality 90 into the app cache as name.jpg and returns its absolute
     * path; FileOutputStream truncates, so reusing a name overwrites the file.
     */
    public static String photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file.getAbsolutePath();
    }

    /**
     * setText on an EditText notifies its text watchers once with the whole new text.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Picks a photo for one licence slot and waits for its upload. uploads is the total file count
     * the server should hold afterwards, so the three calls pass 1, 2 and 3 in order, and
     * progressId names the slot's progress bar, which must be gone too.
     */
    private void uploadLicence(final PubCarMessAgeActivity screen, int imageId, final int progressId, String name, final int uploads) throws Exception {
        screen.findViewById(imageId).performClick();
        // The popup shown by the image tap offers a select entry, which starts a content picker
        // for a result.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.tv_select).performClick();
        Intent pick = Shadows.shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // The picker's answer is faked as a file Uri to a freshly written photo; receiveResult
        // delivers it to the screen's onActivityResult.
        Shadows.shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(photo(name)))));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.collection("files").size() == uploads
                        && screen.findViewById(progressId).getVisibility() == View.GONE;
            }
        });
    }

    @Test
    public void carWithItsAdditionalServicesIsSentForReview() throws Exception {
        // The flow starts where a user would: the products screen of the my tab.
        MyProductsActivity products = Robolectric.buildActivity(MyProductsActivity.class).setup().get();
        products.findViewById(R.id.iv_car).performClick();
        final PubCarActivity pub = next(products, PubCarActivity.class);
        // next only peeked the request; popping it here leaves the products screen's queue empty.
        Shadows.shadowOf(products).getNextStartedActivity();

        // 车辆信息
        pub.findViewById(R.id.id_car_message).performClick();
        final PubCarMessAgeActivity car = next(pub, PubCarMessAgeActivity.class);
        type(car, R.id.ed_city_content, "北京");
        car.findViewById(R.id.rl_car_type).performClick();
        // Row 1 of the car type list; the final assertions expect vehicle_type 2 for it.
        pickInPopup(R.id.title_list, 1);
        type(car, R.id.ed_brand_content, "别克");
        type(car, R.id.ed_model_content, "GL8");
        type(car, R.id.ed_flapper_content, "京A12345");
        // Typed with a unit, yet the submission is expected to carry only 12000 as
        // driven_distance.
        type(car, R.id.ed_mileage_content, "12000km");
        car.findViewById(R.id.rl_car_age).performClick();
        // Row 2 of the car age list, expected back as vehicle_years 3.
        pickInPopup(R.id.title_list, 2);
        // The three licence photos upload one after another, and the server's file count rises to
        // 1, 2 and 3.
        uploadLicence(car, R.id.iv_driving, R.id.pbLeftTitle, "driving", 1);
        uploadLicence(car, R.id.iv_travel, R.id.pbLeftTitle1, "travel", 2);
        uploadLicence(car, R.id.iv_travel1, R.id.pbLeftTitle2, "travel1", 3);
        car.findViewById(R.id.rl_car_driver_deiving).performClick();
        // Row 3 of this list is expected as driven_years 5 in the submission.
        pickInPopup(R.id.title_list, 3);
        type(car, R.id.id_et_kilometre, "老司机，熟悉京城");
        // rightTag is the save action. A screen that accepts its input finishes, and when it does
        // not, the assertion reports the latest toast.
        car.findViewById(R.id.rightTag).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), car.isFinishing());
        back(pub, car);

        // 服务信息
        pub.findViewById(R.id.id_service_message).performClick();
        CarServiceMessAgeActivity service = next(pub, CarServiceMessAgeActivity.class);
        type(service, R.id.id_et_input, "北京一日包车");
        type(service, R.id.ed_money, "600");
        service.findViewById(R.id.tv_service_time).performClick();
        // The hour wheel is set to item 7 before confirming; the submission expects long_service
        // 8.
        View wheelPopup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ((WheelView) wheelPopup.findViewById(R.id.id_wv_hour)).setCurrentItem(7);
        wheelPopup.findViewById(R.id.btn_confirmed).performClick();
        type(service, R.id.tv_service_distance, "200");
        type(service, R.id.id_et_kilometre, "超时每小时50元");
        type(service, R.id.id_et_price_contain, "油费、过路费");
        type(service, R.id.id_et_price_no_contain, "餐费");
        type(service, R.id.tv_ride_numbers, "6");
        type(service, R.id.tv_luggage_number, "4");
        service.findViewById(R.id.rightTag).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), service.isFinishing());
        back(pub, service);

        // 服务日历: the last day of this month is not served
        pub.findViewById(R.id.id_data_setting).performClick();
        CarUploadCalendarActivity calendar = next(pub, CarUploadCalendarActivity.class);
        Calendar now = Calendar.getInstance();
        // getActualMaximum gives the current month's length, 28 to 31, so the tapped day is always
        // this month's last.
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The touch on the picker view is made by the car calendar test's tapDay helper.
        CarCalendarModifyTest.tapDay((DayPickerView) calendar.findViewById(R.id.pickerView), last);
        // Marks the picked day as not rented before confirming and saving; it comes back in
        // special with type 2 and price 0.
        calendar.findViewById(R.id.noRentTv).performClick();
        calendar.findViewById(R.id.sureTv).performClick();
        calendar.findViewById(R.id.saveTv).performClick();
        back(pub, calendar);

        // 附加服务: a guide and English translation, no child seat
        pub.findViewById(R.id.id_add_service).performClick();
        CarAdditionalServiceActivity extras = next(pub, CarAdditionalServiceActivity.class);
        // Row 0 of the first extras list and row 1 of the other two; the assertions pair them with
        // service_guide 1, service_translate 2 and child_seats 0.
        tapRow(extras, R.id.id_lv_common, 0);
        tapRow(extras, R.id.id_lv_common1, 1);
        tapRow(extras, R.id.id_lv_common2, 1);
        // Free text that is expected back as service_other.
        type(extras, R.id.id_et_kilometre, "接送机");
        extras.findViewById(R.id.rightTag).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast(), extras.isFinishing());
        back(pub, extras);

        // 封面照片
        pub.findViewById(R.id.id_upload_image_iv).performClick();
        final UploadHouseImageActivity cover = next(pub, UploadHouseImageActivity.class);
        // The image tap asks for a picker result. The faked answer carries the photo path in the
        // titleImage extra rather than as a Uri.
        cover.findViewById(R.id.id_upload_image_rl).performClick();
        Shadows.shadowOf(cover).receiveResult(Shadows.shadowOf(cover).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().putExtra("titleImage", photo("cover")));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Three licence files were already sent, so the cover makes four.
                return server.collection("files").size() == 4
                        && cover.findViewById(R.id.pbTitle).getVisibility() == View.GONE;
            }
        });
        // Saving the cover screen sets the result that back then hands to the publishing screen.
        cover.findViewById(R.id.rightTag).performClick();
        back(pub, cover);

        pub.findViewById(R.id.id_submit_verify).performClick();
        // The publishing screen is expected to finish once the submission is answered, so the wait
        // covers the request.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return pub.isFinishing();
            }
        });
        assertEquals("提交审核成功,我们会尽快审核,请耐心等待", ShadowToast.getTextOfLatestToast());
        // The first car the server recorded; each field below checks one of the values entered
        // above.
        JsonObject sent = server.collection("cars").get(0);
        assertEquals("北京", sent.get("city").getAsString());
        assertEquals("2", sent.get("vehicle_type").getAsString());
        assertEquals("京A12345", sent.get("vehicle_no").getAsString());
        assertEquals("12000", sent.get("driven_distance").getAsString());
        assertEquals("3", sent.get("vehicle_years").getAsString());
        assertEquals("1", sent.get("driven_zheng_id").getAsString());
        assertEquals("5", sent.get("driven_years").getAsString());
        assertEquals("600", sent.get("price").getAsString());
        assertEquals("8", sent.get("long_service").getAsString());
        assertEquals("1", sent.get("invoice").getAsString());
        assertEquals("1", sent.get("service_guide").getAsString());
        assertEquals("2", sent.get("service_translate").getAsString());
        assertEquals("0", sent.get("child_seats").getAsString());
        assertEquals("接送机", sent.get("service_other").getAsString());
        // The cover was the fourth file the server received, and picList holds "4" as its only
        // entry.
        assertEquals("[\"4\"]", sent.get("picList").toString());
        // Calendar.MONTH counts from 0, hence the + 1, and %02d pads, so month index 3 becomes 04
        // and day 9 becomes 09.
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        assertEquals("[{\"time\":\"" + lastDay + "\",\"type\":\"2\",\"price\":\"0\"}]", sent.get("special").toString());
    }

    /**
     * Builds a fresh row view from the adapter instead of using a laid-out child, so it works even
     * if the list was never measured; the position doubles as the id.
     */
    private static void tapRow(Activity a, int listId, int position) {
        ListView list = (ListView) a.findViewById(listId);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Reads the right-hand status text inside a section row of the publishing screen.
     */
    private static String state(Activity a, int sectionId) {
        return ((TextView) a.findViewById(sectionId).findViewById(R.id.id_uisetting_right_text)).getText().toString();
    }

    @Test
    public void aDraftKeepsItsSectionsAndSubmitStopsAtTheFirstMissingOne() throws Exception {
        PubCarActivity pub = Robolectric.buildActivity(PubCarActivity.class).setup().get();
        // On an empty draft, submitting stops at car info first.
        pub.findViewById(R.id.id_submit_verify).performClick();
        assertEquals("请填写车辆信息", ShadowToast.getTextOfLatestToast());
        // The calendar section will not open until the service section has a daily price.
        pub.findViewById(R.id.id_data_setting).performClick();
        assertEquals("请先进行编写服务信息中的每日价格", ShadowToast.getTextOfLatestToast());

        pub.findViewById(R.id.id_service_message).performClick();
        // The request is popped rather than peeked, because the service screen is built by hand
        // from it. Its extra holds the draft's id, or -1 if absent.
        Intent open = Shadows.shadowOf(pub).getNextStartedActivityForResult().intent;
        int draftId = open.getIntExtra("pubserviceMessageId", -1);
        CarServiceMessAgeActivity service = Robolectric.buildActivity(CarServiceMessAgeActivity.class, open).setup().get();
        type(service, R.id.id_et_input, "机场接送");
        // A title alone is not enough; saving asks for the daily price.
        service.findViewById(R.id.rightTag).performClick();
        assertEquals("请填写每日价格", ShadowToast.getTextOfLatestToast());
        type(service, R.id.ed_money, "350");
        service.findViewById(R.id.tv_service_time).performClick();
        // The time popup is confirmed without moving the wheel, and the reopened draft later shows
        // 1 as the service time.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.btn_confirmed).performClick();
        // Every remaining field gets 1, so the section can save.
        for (int id : new int[]{R.id.tv_service_distance, R.id.id_et_kilometre, R.id.id_et_price_contain,
                R.id.id_et_price_no_contain, R.id.tv_ride_numbers, R.id.tv_luggage_number}) {
            type(service, id, "1");
        }
        service.findViewById(R.id.rightTag).performClick();
        assertTrue(service.isFinishing());

        // Reopened from the drafts list, the saved section shows as done and holds its values.
        Intent draft = new Intent(RuntimeEnvironment.getApplication(), PubCarActivity.class).putExtra("pubCarId", draftId);
        // The draft id taken from the service request reopens the same draft through the pubCarId
        // extra.
        PubCarActivity again = Robolectric.buildActivity(PubCarActivity.class, draft).setup().get();
        assertEquals("已完成", state(again, R.id.id_service_message));
        assertEquals("未完成", state(again, R.id.id_car_message));
        again.findViewById(R.id.id_service_message).performClick();
        CarServiceMessAgeActivity reopened = next(again, CarServiceMessAgeActivity.class);
        assertEquals("350", ((EditText) reopened.findViewById(R.id.ed_money)).getText().toString());
        assertEquals("1", ((TextView) reopened.findViewById(R.id.tv_service_time)).getText().toString());
        again.findViewById(R.id.id_data_setting).performClick();
        // The saved daily price travels to the calendar screen as its PRICE_KEY extra.
        Intent calendar = Shadows.shadowOf(again).getNextStartedActivityForResult().intent;
        assertEquals("350", calendar.getStringExtra("PRICE_KEY"));
        // Submission still stops at car info, the first section left empty.
        again.findViewById(R.id.id_submit_verify).performClick();
        assertEquals("请填写车辆信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReturnedCarIsEditedAndSentAgain() throws Exception {
        // As the published-products list opens a car that was taken off or refused.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PubCarUpdataActivity.class).putExtra("carId", 9);
        // Car 9 must exist in the canned data; the edit keeps its stored values and resends them.
        final PubCarUpdataActivity edit = Robolectric.buildActivity(PubCarUpdataActivity.class, open).setup().get();
        // The sections open once the car has loaded.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // The tap is retried each round until it starts a screen, because the section does
                // nothing until the car has loaded. The request is only peeked, so next can still
                // use it.
                edit.findViewById(R.id.id_service_message).performClick();
                return Shadows.shadowOf(edit).peekNextStartedActivity() != null;
            }
        });
        CarServiceMessAgeActivity service = next(edit, CarServiceMessAgeActivity.class);
        // The loaded title fills the service screen.
        assertEquals("北京一日包车", ((EditText) service.findViewById(R.id.id_et_input)).getText().toString());
        type(service, R.id.ed_money, "650");
        service.findViewById(R.id.rightTag).performClick();
        back(edit, service);

        // Its calendar gets one more day off; the day already set stays, once.
        edit.findViewById(R.id.id_data_setting).performClick();
        // An existing car opens the edit calendar, not the upload one.
        CarEditCalendarActivity calendar = next(edit, CarEditCalendarActivity.class);
        Calendar now = Calendar.getInstance();
        int last = now.getActualMaximum(Calendar.DAY_OF_MONTH);
        CarCalendarModifyTest.tapDay((DayPickerView) calendar.findViewById(R.id.pickerView), last);
        calendar.findViewById(R.id.noRentTv).performClick();
        calendar.findViewById(R.id.sureTv).performClick();
        calendar.findViewById(R.id.saveTv).performClick();
        back(edit, calendar);

        edit.findViewById(R.id.id_submit_verify).performClick();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return edit.isFinishing();
            }
        });
        // Edits go to their own collection. id 9 ties the edit to the loaded car, and untouched
        // fields are resent as loaded.
        JsonObject sent = server.collection("car_edits").get(0);
        assertEquals("9", sent.get("id").getAsString());
        assertEquals("650", sent.get("price").getAsString());
        assertEquals("北京一日包车", sent.get("title").getAsString());
        assertEquals("京A12345", sent.get("vehicle_no").getAsString());
        assertEquals("[\"4\"]", sent.get("picList").toString());
        String lastDay = String.format("%d-%02d-%02d", now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, last);
        // The day already stored stays ahead of the newly marked last day, and each appears once.
        assertEquals("[{\"time\":\"2099-01-01\",\"type\":\"2\",\"price\":\"0\"},{\"time\":\"" + lastDay
                + "\",\"type\":\"2\",\"price\":\"0\"}]", sent.get("special").toString());
    }
}
