/*
 * Robolectric tests with native graphics build the chat's friend screens and list rows, then check
 * their texts, the back icon's position, that swipe rows hide their menus, and that a friend row's
 * click reports the row's current position. shoot draws each whole screen into a PNG under
 * target/screens, and the assert helpers check one view at a time. The first test sets the static
 * AppApplication.connection, and tearDown clears it after every test.
 */
package com.solvabex.besttravel.module.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.callback.xmpp.TabSelectListener;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.module.xmpp.adapter.FriendsAdapter;
import com.solvabex.besttravel.module.xmpp.adapter.RecordAdapter;
import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.util.Arrays;

/** The chat's friend screens show each control with its word or image (screens under target/screens). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class XmppScreensTest {

    @After
    public void tearDown() {
        // Clears the static connection so one set by a test does not carry over into the tests
        // that run after it.
        AppApplication.connection = null;
    }

    @Test
    public void friendSettingsAndLabelScreensShowTheirControls() throws Exception {
        // Not logged in: the roster is the connection's empty one.
        AppApplication.connection = new XMPPConnection(new ConnectionConfiguration("127.0.0.1", 15222));
        // setup() takes the activity through create, start and resume, so its layout exists before
        // it is drawn or searched.
        InformationSetActivity settings = Robolectric.buildActivity(InformationSetActivity.class,
                new Intent().putExtra("uid", "10002@chat.example").putExtra("uname", "Bob")).setup().get();
        // The screen is saved before any assertion runs, so the image is still written when a
        // later check fails.
        shoot(settings, "xmpp-friend-settings");
        assertBackOnTop(settings);
        assertShows(settings, R.id.tv_label, "添加标签");
        assertShows(settings, R.id.tv_send, "发消息");
        assertShows(settings, R.id.tv_delete, "删除好友");

        settings.findViewById(R.id.tv_label).performClick();
        XmppLabelActivity label = Robolectric.buildActivity(XmppLabelActivity.class,
                org.robolectric.Shadows.shadowOf(settings).getNextStartedActivity()).setup().get();
        shoot(label, "xmpp-friend-label");
        assertBackOnTop(label);
        assertShows(label, R.id.rightTag, "保存");
    }

    @Test
    public void friendAndRecordRowsCoverTheirSwipeMenus() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(host);
        FriendsAdapter friends = new FriendsAdapter(host);
        MyFriendData friend = new MyFriendData();
        friend.user = "10002@chat.example";
        friend.nickName = "Bob";
        friend.sortLetter = "B";
        friend.flag = 2; // asked: 已申请 and 删除 on the row
        friends.setFriends(Arrays.asList(friend));
        // The holder is created and bound directly, with no RecyclerView around it, so
        // assertCoversMenu measures and lays it out itself.
        FriendsAdapter.FriendViewHolder friendRow = friends.createFriendHolder(parent, 0);
        friends.bindFriendHolder(friendRow, 0);
        assertCoversMenu(friendRow.itemView, R.id.rl_item_contact);

        RecordAdapter records = new RecordAdapter(host);
        Session session = new Session();
        session.setFrom("10002");
        session.setType("[1]");
        session.setTime("1765843200");
        session.setContent("Hello");
        session.setNotReadCount("3");
        records.setSessions(Arrays.asList(session));
        RecordAdapter.RecordViewHolder recordRow = records.createRecordHolder(parent, 0);
        records.bindRecordHolder(recordRow, 0);
        // The record row is checked through the same item_contact_swipe_root id, so its layout has
        // to use that id for its swipe root.
        assertCoversMenu(recordRow.itemView, R.id.rl_record);
    }

    @Test
    public void aFriendRowActsOnItsPlaceAfterAnEarlierRowIsRemoved() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        list.setLayoutManager(new LinearLayoutManager(host));
        // With no item animator, the removal is applied at the next layout without animated
        // leftover children, so child counts and positions are exact.
        list.setItemAnimator(null);
        FriendsAdapter friends = new FriendsAdapter(host);
        // A one-element array lets the lambda store a value, because a lambda can only capture
        // effectively final locals.
        final int[] chosen = {-1};
        // The proxy handles a call to any listener method by storing the first argument as an
        // Integer, so the listener is expected to be called with the row's position first.
        friends.setListener((TabSelectListener) Proxy.newProxyInstance(TabSelectListener.class.getClassLoader(),
                new Class<?>[] {TabSelectListener.class}, (proxy, method, args) -> {
                    chosen[0] = (Integer) args[0];
                    return null;
                }));
        MyFriendData[] rows = new MyFriendData[3];
        for (int i = 0; i < rows.length; i++) {
            rows[i] = new MyFriendData();
            // Gives the users 10002, 10003 and 10004 at indexes 0 to 2.
            rows[i].user = "1000" + (i + 2) + "@chat.example";
            rows[i].nickName = "Friend" + i;
            rows[i].sortLetter = "F";
            rows[i].flag = 2;
        }
        friends.setFriends(Arrays.asList(rows));
        list.setAdapter(friends);
        layOut(list);
        // All three rows fit in the 480-pixel height, so all three are laid out as children.
        assertEquals(3, list.getChildCount());

        // After row 0 is removed, the row first bound at position 1 sits at position 0. The test
        // expects its delete click to report 0, not the 1 it was bound with.
        friends.removeFriend(0);
        layOut(list);
        ((FriendsAdapter.FriendViewHolder) list.findViewHolderForAdapterPosition(0)).deleteView.performClick();
        assertEquals(0, chosen[0]);
    }

    /**
     * An exact 320 by 480 measure and layout lets the RecyclerView create and bind its children
     * without being attached to a window.
     */
    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 480);
    }

    /** Until swiped, a row shows what its content shows, and nothing of the menu behind it. */
    static void assertCoversMenu(View row, int contentId) {
        View swipe = row.findViewById(R.id.item_contact_swipe_root);
        swipe.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(64, View.MeasureSpec.EXACTLY));
        swipe.layout(0, 0, 320, 64);
        // The whole swipe root and the content view alone are drawn into bitmaps of the same size.
        // sameAs passes only when every pixel matches, meaning no part of the menu shows anywhere
        // outside the content.
        Bitmap drawn = Bitmap.createBitmap(320, 64, Bitmap.Config.ARGB_8888);
        swipe.draw(new Canvas(drawn));
        Bitmap content = Bitmap.createBitmap(320, 64, Bitmap.Config.ARGB_8888);
        swipe.findViewById(contentId).draw(new Canvas(content));
        assertTrue(drawn.sameAs(content));
    }

    public static void assertBackOnTop(Activity a) {
        ImageView back = a.findViewById(R.id.gobackIv);
        assertNotNull(back.getDrawable());
        int[] at = new int[2];
        back.getLocationInWindow(at);
        // A y of 0 in window coordinates puts the back icon's top edge at the very top of the
        // window.
        assertEquals(0, at[1]);
    }

    public static void assertShows(Activity a, int id, String word) {
        TextView view = a.findViewById(id);
        assertEquals(word, view.getText().toString());
        Rect shown = new Rect();
        // A visible rectangle at least as tall as the view means its text is not clipped at the
        // top or bottom.
        assertTrue(view.isShown() && view.getGlobalVisibleRect(shown) && shown.height() >= view.getHeight());
    }

    public static void shoot(Activity activity, String name) throws Exception {
        // Running the main looper's pending tasks lets posted layout and drawing work finish
        // before the capture.
        ShadowLooper.idleMainLooper();
        View root = activity.getWindow().getDecorView();
        // The decor view must already be laid out, because Bitmap.createBitmap throws on a width
        // or height of 0.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // The path is relative to the working directory, and mkdirs' result is ignored, so a
        // failure to create it only shows up when the file is opened.
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        try {
            // PNG is lossless, so the quality value of 100 has no effect. The finally block closes
            // the stream even if compress throws.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
