/*
 * Renders the house draft's location, calendar and preview screens under Robolectric's native
 * graphics, takes a picture of each with shoot, and checks that each screen shows its back control
 * and the expected labels. The app start and the navigation helpers come from PubHouseFlowTest.
 * Each test therefore begins with the stub API server acting as HTTP proxy, a new draft database
 * and the house base data already cached. The calendar is opened after a price and refund rule are
 * saved into the draft. The preview is scrolled link by link before its last picture and the
 * refund dialog check.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse;

import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.open;
import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.openNewDraft;
import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.save;
import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.tapItem;
import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.type;
import static com.solvabex.besttravel.module.tabmodule.my.pubhouse.PubHouseFlowTest.waitFor;
import static com.solvabex.besttravel.module.xmpp.XmppScreensTest.assertBackOnTop;
import static com.solvabex.besttravel.module.xmpp.XmppScreensTest.assertShows;
import static com.solvabex.besttravel.module.xmpp.XmppScreensTest.shoot;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.utils.DialogTextViewFragment;
import com.solvabex.besttravel.common.view.calendarview.DayPickerView;
import com.solvabex.besttravel.module.calendar.merchants.activity.HouseUploadCalendarActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import stubs.server.ApiServer;

/** The house draft's screens show each control with its word or image (screens under target/screens). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HouseScreensTest {

    /**
     * Stub API server returned by startApp; held so tearDown can stop it.
     */
    ApiServer server;

    @Before
    public void setUp() throws Exception {
        // startApp resets the draft database and runs the splash screen until the house base data
        // is cached, which openNewDraft needs to seed a draft.
        server = PubHouseFlowTest.startApp();
    }

    @After
    public void tearDown() {
        // The proxy is cleared before the server stops, so no request is routed to a server that
        // is no longer listening.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    @Test
    public void locationCalendarAndPreviewShowTheirControls() throws Exception {
        // openNewDraft returns only once the new draft's house info row, under house id 1000, has
        // been written.
        PubHouseActivity pub = openNewDraft();
        HouseLocationActivity location = open(pub, R.id.id_house_position, HouseLocationActivity.class);
        shoot(location, "house-location");
        assertBackOnTop(location);
        assertShows(location, R.id.saveTv, "保存");

        // A day price of 300 and the first refund rule are entered, then the step's result is
        // handed back to pub before the calendar row is tapped.
        Activity step = open(pub, R.id.id_house_price_set, PriceSetActivity.class);
        type(step, R.id.id_et_input, "300");
        tapItem(step, R.id.id_clv_rules, 0);
        save(pub, step);
        HouseUploadCalendarActivity calendar = open(pub, R.id.id_house_date_set, HouseUploadCalendarActivity.class);
        final DayPickerView picker = (DayPickerView) calendar.findViewById(R.id.pickerView);
        // The day picker's adapter is set later than the activity's setup, so a picture taken
        // before this point would show an empty calendar.
        waitFor(() -> picker.getAdapter() != null);
        shoot(calendar, "house-calendar");
        assertBackOnTop(calendar);

        // rightTag on the draft screen starts the preview; Robolectric only records that start, so
        // the activity is built by hand from the recorded intent.
        pub.findViewById(R.id.rightTag).performClick();
        PreHouseDetailActivity preview = Robolectric.buildActivity(PreHouseDetailActivity.class,
                shadowOf(pub).getNextStartedActivity()).setup().get();
        shoot(preview, "house-preview");
        assertBackOnTop(preview);
        assertEquals("预览", ((TextView) preview.findViewById(R.id.title)).getText().toString());
        // The preview scrolls under its title bar to each link.
        int[] words = {R.id.tv_select_date, R.string.select_date, R.id.tv_rent_detail, R.string.see_detail,
                R.id.tv_refund_detail, R.string.see_detail};
        // words holds pairs of view id and expected string id, so the index steps by 2: i = 0
        // checks tv_select_date against select_date, i = 2 checks tv_rent_detail against
        // see_detail, and i = 4 checks tv_refund_detail.
        for (int i = 0; i < words.length; i += 2) {
            TextView link = preview.findViewById(words[i]);
            // Requesting the link's full rectangle with immediate set asks the enclosing scroll
            // view to bring it into view; idling the main looper lets that scroll finish before
            // the label is checked.
            link.requestRectangleOnScreen(new Rect(0, 0, link.getWidth(), link.getHeight()), true);
            ShadowLooper.idleMainLooper();
            assertShows(preview, words[i], preview.getString(words[i + 1]));
        }
        shoot(preview, "house-preview-end");
        // The refund link opens the rule's description.
        preview.findViewById(R.id.tv_refund_detail).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog is found by its fragment tag; if the click shows no fragment under that tag,
        // the lookup gives null and the next line fails the test.
        DialogTextViewFragment refund = (DialogTextViewFragment) preview.getFragmentManager().findFragmentByTag("pubRefundDetail");
        assertTrue(refund.getDialog().isShowing());
    }
}
