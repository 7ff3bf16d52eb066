/*
 * Checks the food review screen, reached the way a user reaches it: shop 11's detail screen loads
 * from browse.json through a local ApiServer, and its critique button's intent is used to build
 * FoodCritiqueActivity. The checks click RatingView stars, type a comment, hand back a result from
 * the photo picker and press save. Assertions read the server's "food_comments" collection, its
 * recorded uploader requests and the latest toast. The detail controller is kept, so after a post
 * its lifecycle can be cycled to show that the new review is listed.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.critique;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.RatingView;
import com.solvabex.besttravel.module.camera.ThumbnailActivity;
import com.solvabex.besttravel.module.camera.bean.ThumbnailEntry;
import com.solvabex.besttravel.module.tabmodule.homepage.critique.activity.FoodCritiqueActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.FoodDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class FoodCritiqueActivityTest {

    /**
     * A new server per check, started before and stopped after each one.
     */
    private ApiServer server;

    @Before
    public void startServer() throws Exception {
        // browse.json supplies the shop detail, its one existing review and the replies for
        // uploading and posting.
        server = new ApiServer(new File("src/test/resources/api/browse.json"));
        server.start();
        // Must follow start(), so the app's HTTP calls reach this server.
        ApiServer.useAsHttpProxy(server);
    }

    @After
    public void stopServer() {
        // The proxy is cleared first, so nothing is routed to the server once it has stopped.
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /**
     * Up to 100 rounds of idling the main looper and sleeping 50 ms, about 5 seconds, then one
     * last check that fails without a message.
     */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertTrue(condition.call());
    }

    /**
     * Kept after openCritiqueFromDetail returns, so a check can pause and restart the detail
     * screen later.
     */
    private ActivityController<FoodDetailsActivity> detailController;

    private FoodCritiqueActivity openCritiqueFromDetail() throws Exception {
        detailController = Robolectric.buildActivity(FoodDetailsActivity.class,
                new Intent().putExtra("id", "11").putExtra("food", "1")).setup();
        final FoodDetailsActivity detail = detailController.get();
        // Waiting for the single existing review confirms the detail has loaded before its
        // critique button is clicked.
        await(() -> ((ListView) detail.findViewById(R.id.lv_comment)).getCount() == 1);
        detail.findViewById(R.id.tv_critique).performClick();
        // The critique screen is built from the exact intent the detail screen started, with the
        // extras it chose.
        Intent open = Shadows.shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(FoodCritiqueActivity.class, open).setup().get();
    }

    /**
     * Writes five bytes to a new temp file and points both the file path and the thumbnail path of
     * the entry at it. The file is not deleted afterwards.
     */
    private static ThumbnailEntry photo(String name) throws Exception {
        File file = File.createTempFile(name, ".jpg");
        FileOutputStream out = new FileOutputStream(file);
        out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        out.close();
        ThumbnailEntry entry = new ThumbnailEntry();
        entry.setFilePath(file.getPath());
        entry.setThumbnailPath(file.getPath());
        return entry;
    }

    @Test
    public void reviewWithTwoPhotosIsPosted() throws Exception {
        final FoodCritiqueActivity critique = openCritiqueFromDetail();
        ListView list = (ListView) critique.findViewById(R.id.foodLv);
        RatingView total = (RatingView) list.findViewById(R.id.ratingView);
        // Child 3 is the fourth star, so the total score is 4, with the label 较好.
        total.getChildAt(3).performClick();
        assertEquals("较好", ((TextView) list.findViewById(R.id.scoreResultTv)).getText().toString());
        ((EditText) list.findViewById(R.id.commentEv)).setText("锅底很香，服务周到");
        // The 口味 row (the list's first row after the header) gets five stars; the others stay unrated.
        ((RatingView) list.getChildAt(1).findViewById(R.id.ratingView)).getChildAt(4).performClick();

        // The add tile opens the picker; two photos come back from it.
        list.findViewById(R.id.commentPhotoRiv).performClick();
        // This consumes the picker request; receiveResult must get that same intent so the result
        // matches its request code.
        Intent pick = Shadows.shadowOf(critique).getNextStartedActivityForResult().intent;
        assertEquals(ThumbnailActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<ThumbnailEntry> photos = new ArrayList<>();
        photos.add(photo("photo1"));
        photos.add(photo("photo2"));
        // The two entries come back under the extra key "99".
        Shadows.shadowOf(critique).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("99", photos));

        critique.findViewById(R.id.saveTv).performClick();
        // The collection already holds the review from browse.json, so a size of 2 means exactly
        // one new post, and that post finishes the screen.
        await(() -> server.collection("food_comments").size() == 2 && critique.isFinishing());

        // Index 1 is the new entry; index 0 is the existing review.
        JsonObject sent = server.collection("food_comments").get(1);
        assertEquals("11", sent.get("hid").getAsString());
        assertEquals("4", sent.get("score").getAsString());
        assertEquals("锅底很香，服务周到", sent.get("comment").getAsString());
        // The pic_ids are the ids the server's uploader reply gave the two files, in upload order.
        assertEquals("[\"501\",\"502\"]", sent.get("pic_ids").toString());
        assertEquals("5", sent.get("flavor_score").getAsString());
        // Unrated rows are left out of the post, so env_score is absent rather than 0.
        assertNull(sent.get("env_score"));
        // Keeps the file count of the last uploader request, which must hold both photos under
        // "file[]".
        int files = 0;
        for (ApiServer.Recorded r : server.requests()) {
            if ("uploader".equals(r.param("a"))) {
                files = r.files.get("file[]").size();
            }
        }
        assertEquals(2, files);
        assertEquals("点评成功", ShadowToast.getTextOfLatestToast());

        // Back on the detail screen the new review is listed.
        detailController.pause().stop().restart().start().resume();
        final ListView comments = (ListView) detailController.get().findViewById(R.id.lv_comment);
        await(() -> comments.getCount() == 2);
        assertEquals("锅底很香，服务周到",
                ((TextView) comments.getAdapter().getView(1, null, comments).findViewById(R.id.tv_message)).getText().toString());
    }

    @Test
    public void ratingRunsFromOneToFiveStars() throws Exception {
        FoodCritiqueActivity critique = openCritiqueFromDetail();
        ListView list = (ListView) critique.findViewById(R.id.foodLv);
        RatingView total = (RatingView) list.findViewById(R.id.ratingView);
        TextView label = (TextView) list.findViewById(R.id.scoreResultTv);
        // One child per star.
        assertEquals(5, total.getChildCount());
        total.getChildAt(4).performClick();
        assertEquals(5, total.getRating());
        assertEquals("非常好", label.getText().toString());
        // A lower star can lower a rating that was given before: from 5 down to 1, labelled 差.
        total.getChildAt(0).performClick();
        assertEquals(1, total.getRating());
        assertEquals("差", label.getText().toString());
        // Only the stars up to the rating are selected; with rating 1 the second star is not.
        assertTrue(total.getChildAt(0).isSelected());
        assertTrue(!total.getChildAt(1).isSelected());
        // Setting no rating keeps the one given.
        total.setRating(0);
        assertEquals(1, total.getRating());
    }

    @Test
    public void reviewWithoutScoreOrTextIsRefused() throws Exception {
        FoodCritiqueActivity critique = openCritiqueFromDetail();
        ListView list = (ListView) critique.findViewById(R.id.foodLv);
        // Saving with no total score is refused first, before the text is looked at.
        critique.findViewById(R.id.saveTv).performClick();
        assertEquals("请先点评总分", ShadowToast.getTextOfLatestToast());

        ((RatingView) list.findViewById(R.id.ratingView)).getChildAt(0).performClick();
        ((EditText) list.findViewById(R.id.commentEv)).setText("   ");
        // A comment of only spaces counts as empty once a score is given.
        critique.findViewById(R.id.saveTv).performClick();
        assertEquals("评价内容不能为空", ShadowToast.getTextOfLatestToast());
        Thread.sleep(200);
        assertTrue(server.collection("comments").isEmpty());
    }
}
