/*
 * Opens a guide's personal page with a uid extra and checks the header, goods rows,
 * self-description and video rows that the stub server's answer fills in. It then follows a goods
 * row to its detail, the second row's bar to the full product list, and a guide service to its
 * detail screen. A video row is also taken into the full-screen player and back. The ListView
 * adapters put a header at position 0, so data rows start at 1 and counts subtract the header. The
 * stub server from guide.json serves as HTTP proxy for each test.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.MgnPersonAdapter;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubs.server.ApiServer;

/** A guide's personal page, as the guide list opens it, and the guide's full product list. */
@RunWith(RobolectricTestRunner.class)
public class GuidePageTest {

    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Finds the view by id anywhere under root; on a ListView this searches its attached child
     * views, such as the header.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void guidePageShowsTheGuideAndLeadsToAllProducts() throws Exception {
        // The guide list's avatar opens the page with the guide's uid under "id".
        final MgnPersonActivity page = Robolectric.buildActivity(MgnPersonActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_mgn_person);
        // Two goods, the "about me" title, the self-description and a video.
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 5);
        assertEquals("王导", text(list, R.id.tv_mgn_person_name));
        assertEquals("金牌管家", text(list, R.id.tv_mgn_person_identity));
        assertEquals("导游  摄影达人  美食家", text(list, R.id.tv_mgn_person_tags));
        assertEquals("12条评价  4.9分", text(list, R.id.tv_mgn_person_comment));
        // Position 1 is the first data row, right after the header.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("湖景民宿", text(first, R.id.id_tv_title));
        assertEquals("368", text(first, R.id.id_tv_price));
        assertEquals("十年杭州导游，熟悉西湖周边。",
                ((TextView) list.getAdapter().getView(4, null, list)).getText().toString());
        // The video row is recognised by its video controller view, not by text.
        assertTrue(list.getAdapter().getView(5, null, list).findViewById(R.id.common_video_controller) != null);

        // Clicking the row view itself, not the list item, opens the house detail with the goods
        // id under hid as a string.
        first.performClick();
        Intent house = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(HouseInfoDetailActivity.class.getName(), house.getComponent().getClassName());
        assertEquals("41", house.getStringExtra("hid"));

        // The second goods row carries the bar to all of the guide's products.
        View second = list.getAdapter().getView(2, null, list);
        assertEquals(View.VISIBLE, second.findViewById(R.id.rl_select).getVisibility());
        second.findViewById(R.id.rl_select).performClick();
        // The bar starts the product list as a plain activity, which is built here from that
        // intent.
        Intent all = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(MgnPersonMyProductActivity.class.getName(), all.getComponent().getClassName());

        final MgnPersonMyProductActivity products = Robolectric.buildActivity(MgnPersonMyProductActivity.class, all).setup().get();
        final ListView productList = ((PullToRefreshListView) products.findViewById(R.id.pull_refresh_scrollview)).getRefreshableView();
        // The product list is a pull-to-refresh list whose adapter also counts header and footer
        // views; three data rows are expected.
        await(() -> productList.getAdapter().getCount() - productList.getHeaderViewsCount() - productList.getFooterViewsCount() == 3);
        // Position 3 is read as a chartered car row priced per day, and the same position is used
        // for the click.
        View car = productList.getAdapter().getView(3, null, productList);
        assertEquals("￥600/天", text(car, R.id.tv_price));
        // The click opens the car detail with id 9 as a string extra.
        productList.performItemClick(car, 3, 0);
        Intent open = Shadows.shadowOf(products).getNextStartedActivity();
        assertEquals(CharteredDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("9", open.getStringExtra("id"));
    }

    @Test
    public void guideServiceShowsItsIntroAndVideos() throws Exception {
        // The guide's service 8 has an intro item and two videos.
        server.answer("/index.php?m=api&c=Keeper&a=detail&id=8", "{\"status\":200,\"info\":\"ok\",\"data\":{"
                + "\"id\":\"8\",\"uid\":\"1001\",\"uname\":\"王导\",\"title\":\"城市漫步\",\"price\":\"300.00\","
                + "\"service_intro\":\"半日城市漫步\",\"introList\":[{\"id\":\"1\",\"intro\":\"从断桥出发\",\"pic_url\":\"\"}],"
                + "\"videoList\":[{\"id\":\"91\",\"path\":\"http://video.tourapp.example/v91.mp4\",\"image\":\"\"},"
                + "{\"id\":\"92\",\"path\":\"http://video.tourapp.example/v92.mp4\",\"image\":\"\"}]}}");
        // The page's own answer is unchanged; only the service detail for id 8 is replaced, which
        // the second goods row opens.
        final MgnPersonActivity page = Robolectric.buildActivity(MgnPersonActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_mgn_person);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 5);
        // The second goods is a guide service.
        list.getAdapter().getView(2, null, list).performClick();
        // The click starts HomeMgnProductDetaillActivity, which is built here from the recorded
        // intent and requests detail 8.
        final HomeMgnProductDetaillActivity detail = Robolectric.buildActivity(HomeMgnProductDetaillActivity.class,
                Shadows.shadowOf(page).getNextStartedActivity()).setup().get();
        final ListView items = (ListView) detail.findViewById(R.id.lv_mgn_video);
        // The title, the intro item, then the two videos.
        await(() -> items.getAdapter().getCount() - items.getHeaderViewsCount() == 4);
        assertEquals("城市漫步", text(items, R.id.tv_mgn_title));
        // Row 2 is the intro item, read from its tv_content.
        assertEquals("从断桥出发", text(items.getAdapter().getView(2, null, items), R.id.tv_content));
        assertNotNull(items.getAdapter().getView(3, null, items).findViewById(R.id.common_video_controller));
        assertNotNull(items.getAdapter().getView(4, null, items).findViewById(R.id.common_video_controller));
    }

    /**
     * The 2000dp-tall screen lets the list lay out all rows at once, so getChildAt can reach the
     * video row.
     */
    @Test
    @Config(qualifiers = "w360dp-h2000dp")
    public void rotatePlaysTheVideoFullScreenAndItsRowGoesOnFromThere() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Registers the video's address with the MediaPlayer shadow as a 30000 ms clip with no
        // preparation delay, so it can prepare and play under the test clock.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse("http://video.tourapp.example/v5.mp4")),
                new ShadowMediaPlayer.MediaInfo(30000, 0));
        final MgnPersonActivity page = Robolectric.buildActivity(MgnPersonActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        final ListView list = (ListView) page.findViewById(R.id.lv_mgn_person);
        await(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() == 5);
        // The wrapped adapter is kept to reach its video view after the player closes.
        MgnPersonAdapter adapter = (MgnPersonAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // The video row starts playing, and its rotate button goes full screen.
        View row = list.getChildAt(5 - list.getFirstVisiblePosition());
        row.performClick();
        row.findViewById(R.id.rotateAct).performClick();
        // Full screen is started for a result, which the page needs back to resume the row.
        ShadowActivity.IntentForResult play = Shadows.shadowOf(page).getNextStartedActivityForResult();
        assertEquals(LandscapePlayActivity.class.getName(), play.intent.getComponent().getClassName());
        LandscapePlayActivity player = Robolectric.buildActivity(LandscapePlayActivity.class, play.intent).setup().get();
        // Two seconds of main-looper time let the full-screen player advance its position before
        // back is pressed.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        player.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(player.isFinishing());
        // The player's own result code and intent are handed back, so the page gets exactly what
        // the player set on finishing.
        Shadows.shadowOf(page).receiveResult(play.intent, Shadows.shadowOf(player).getResultCode(),
                Shadows.shadowOf(player).getResultIntent());

        // Back on the page, the row plays on from where the full-screen player left it.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // The video view is back under the same row child, and its position is at least the 2000
        // ms played full screen; the assertion message prints the actual position.
        assertSame(list.getChildAt(5 - list.getFirstVisiblePosition()), adapter.getVideoView().getParent());
        assertTrue(String.valueOf(adapter.getVideoView().getCurrentPosition()),
                adapter.getVideoView().getCurrentPosition() >= 2000);
    }
}
