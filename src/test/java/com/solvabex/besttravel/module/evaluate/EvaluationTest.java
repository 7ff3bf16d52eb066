/*
 * Runs the evaluation flow against a stub ApiServer loaded from guide.json, with a phone login
 * stored beforehand. tapEvaluate hosts OrderListFragment in its "beEvaluated" mode inside a bare
 * FragmentActivity and clicks the chosen visible 去评价 button. It returns the Intent started by that
 * click. Each test builds the evaluation activity from that Intent, rates rows through their
 * RatingView, saves, and checks the request recorded in the stub's comments collection.
 */
package com.solvabex.besttravel.module.evaluate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.module.evaluate.activity.HouseEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.ManagerEvaluationActivity;
import com.solvabex.besttravel.module.tabmodule.my.fragment.OrderListFragment;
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
import java.util.concurrent.Callable;

import stubs.server.ApiServer;

/** Evaluating a finished house or guide order from the user's order list. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        // A stored phone login lets the order list and the comment screens run as a signed-in
        // user.
        UserUtil.getInstance(RuntimeEnvironment.getApplication()).saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Polls up to 100 times, 50 ms apart, running main-looper tasks. The final assert fails the
     * test if the condition never became true.
     */
    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Depth-first search in child order. seen[0] counts visible "去评价" buttons, and the counter is
     * only bumped once the other checks pass. With index 1, the first match raises seen to 1 and
     * is skipped, and the second match is returned.
     */
    private static Button evaluateButton(View view, int index, int[] seen) {
        if (view instanceof Button && "去评价".equals(((Button) view).getText().toString())
                && view.getVisibility() == View.VISIBLE && seen[0]++ == index) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = evaluateButton(((ViewGroup) view).getChildAt(i), index, seen);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The user's orders page "待评价" (as my orders shows it; the orders screen's own tests open its tabs)
     * and its order's 去评价 button (index: which finished order).
     */
    private Intent tapEvaluate(final int index) throws Exception {
        // commitNow attaches the fragment synchronously, so it is in place before reloadWithOwner
        // asks it to load.
        final FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderListFragment page = OrderListFragment.newInstance("beEvaluated", false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.reloadWithOwner("beEvaluated", false, "1001");
        final View root = host.getWindow().getDecorView();
        // Rows appear only after the stub's reply, and Robolectric does not lay out by itself.
        // Each poll therefore re-measures and lays out the whole window before searching with a
        // fresh counter.
        await(() -> {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 1920);
            return evaluateButton(root, index, new int[1]) != null;
        });
        evaluateButton(root, index, new int[1]).performClick();
        // The click's startActivity is captured rather than run, so the Intent can be checked and
        // then used to build the next screen.
        return Shadows.shadowOf(host).getNextStartedActivity();
    }

    /**
     * The list is laid out 3000 tall so the rows up to the requested one exist. stars is
     * one-based: it clicks the RatingView child at stars - 1.
     */
    private static void rate(Activity screen, int row, int stars) {
        ListView list = (ListView) screen.findViewById(R.id.listView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 3000);
        ((RatingView) list.getChildAt(row).findViewById(R.id.ratingView)).getChildAt(stars - 1).performClick();
    }

    @Test
    public void houseEvaluationIsPosted() throws Exception {
        Intent open = tapEvaluate(0);
        assertEquals(HouseEvaluationActivity.class.getName(), open.getComponent().getClassName());
        final HouseEvaluationActivity house = Robolectric.buildActivity(HouseEvaluationActivity.class, open).setup().get();

        // Saving before the total score is rated is refused with the "请先点评总分" toast, and nothing
        // is posted.
        house.findViewById(R.id.saveTv).performClick();
        assertEquals("请先点评总分", ShadowToast.getTextOfLatestToast());
        rate(house, 0, 5);   // the header: total score
        rate(house, 1, 4);   // 卫生条件
        ((EditText) house.findViewById(R.id.commentEv)).setText("湖景很美，房间干净");
        house.findViewById(R.id.saveTv).performClick();
        // Waits until the stub has recorded exactly one comment and the screen has finished.
        await(() -> server.collection("comments").size() == 1 && house.isFinishing());

        JsonObject sent = server.collection("comments").get(0);
        // cat 2, hid 41 and order 501 belong to the first finished order in guide.json. safe_score
        // is absent because its row was never rated, and anonymous is sent as "0".
        assertEquals("2", sent.get("cat").getAsString());
        assertEquals("41", sent.get("hid").getAsString());
        assertEquals("501", sent.get("order_id").getAsString());
        assertEquals("5", sent.get("score").getAsString());
        assertEquals("4", sent.get("health_score").getAsString());
        assertNull(sent.get("safe_score"));
        assertEquals("0", sent.get("anonymous").getAsString());
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guideEvaluationIsPosted() throws Exception {
        // Index 1 picks the second visible 去评价 button, a guide order, which opens the manager
        // evaluation screen.
        Intent open = tapEvaluate(1);
        assertEquals(ManagerEvaluationActivity.class.getName(), open.getComponent().getClassName());
        final ManagerEvaluationActivity guide = Robolectric.buildActivity(ManagerEvaluationActivity.class, open).setup().get();
        rate(guide, 0, 4);
        rate(guide, 3, 5);   // 服务态度
        ((EditText) guide.findViewById(R.id.commentEv)).setText("讲解很专业");
        guide.findViewById(R.id.saveTv).performClick();
        await(() -> server.collection("comments").size() == 1 && guide.isFinishing());

        JsonObject sent = server.collection("comments").get(0);
        assertEquals("1", sent.get("cat").getAsString());
        assertEquals("8", sent.get("hid").getAsString());
        assertEquals("502", sent.get("order_id").getAsString());
        // The star rating given in row 3 is sent as service_score.
        assertEquals("5", sent.get("service_score").getAsString());
    }
}
