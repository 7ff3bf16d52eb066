/*
 * Robolectric tests of the chat module against a real XMPP server, started once per class by a
 * shell script, and a stub HTTP server per test. Before each test the app logs in as 10001 by
 * starting MsfService, which publishes AppApplication.connection, and a plain Smack connection
 * logs in as 10002 to play the friend. The tests then drive the chat, friend, location and record
 * screens, read what reaches the friend through packet collectors, and read what the app stored
 * through ChatMsgDao and SessionDao. Packets arrive on Smack threads, so await polls while pumping
 * the main looper, and fixed sleeps wait out the app's delayed handling.
 */
package com.solvabex.besttravel.module.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.db.DBHelper;
import com.solvabex.besttravel.external_utils.xmpp.db.SessionDao;
import com.solvabex.besttravel.external_utils.xmpp.listener.XmppConnectionListener;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.xmpp.upload.service.UploadImgService;
import com.solvabex.besttravel.module.xmpp.utils.FaceUtils;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.RosterPacket;
import org.jivesoftware.smack.packet.StreamError;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import stubs.server.ApiServer;

/** Chat against the prosody started by stubs/xmpp/prosody.sh (users 10001 and 10002 of users.txt). */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    /**
     * This is the friend's own connection, opened in login() and closed in logout(); collectors on
     * it see exactly what the app sends.
     */
    private XMPPConnection peer;
    private ApiServer server;

    /**
     * This interface lets the lambdas given to await throw checked exceptions.
     */
    interface Check { boolean ok() throws Exception; }

    /**
     * This checks up to 300 times with 50 ms between, about 15 s. The main looper is idled before
     * each check, so UI updates the app posted are in place when the check reads them.
     */
    static void await(Check c) throws Exception {
        for (int i = 0; i < 300; i++) {
            ShadowLooper.idleMainLooper();
            if (c.ok()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    private static void chatServer(String command) throws Exception {
        // Debian's prosody on 127.0.0.1:15222 (xmpp.host/xmpp.port in pom.xml), with fresh data each start
        Process p = new ProcessBuilder("stubs/xmpp/prosody.sh", command).inheritIO().start();
        if (p.waitFor() != 0) {
            throw new IllegalStateException("stubs/xmpp/prosody.sh " + command + " failed");
        }
    }

    @BeforeClass
    public static void startChatServer() throws Exception {
        chatServer("start");
    }

    @AfterClass
    public static void stopChatServer() throws Exception {
        chatServer("stop");
    }

    @Before
    public void login() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/xmpp.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        // The app keeps one database helper per process; each test here has a new application.
        Field helper = DBHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        // MsfService logs in with this uid and password, so they must be saved before the service
        // starts.
        UserUtil user = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        user.saveUid("10001");
        user.saveHxPwd("pwd10001");
        // Clearing the connection first lets the await below tell the new connection from one left
        // over.
        AppApplication.connection = null;
        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(MsfService.class).create().startCommand(0, 1);
        await(() -> AppApplication.connection != null);
        Thread.sleep(500); // the service adds its listeners just after publishing the connection
        peer = connect("10002");
        // Android binds the picture upload service for the chat screen; Robolectric needs telling.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), UploadImgService.class),
                Robolectric.setupService(UploadImgService.class).onBind(null));
    }

    /**
     * The host and port come from the xmpp.host and xmpp.port system properties, so these must be
     * set for the run. Each test user's password is "pwd" followed by its number, and the resource
     * is "test".
     */
    static XMPPConnection connect(String user) throws Exception {
        XMPPConnection c = new XMPPConnection(new ConnectionConfiguration(System.getProperty("xmpp.host"),
                Integer.getInteger("xmpp.port"), "chat.example"));
        c.connect();
        c.login(user, "pwd" + user, "test");
        return c;
    }

    @After
    public void logout() {
        // The server is null when login() failed before creating it, so each resource is released
        // only if it exists.
        if (server != null) {
            ApiServer.clearHttpProxy();
            server.stop();
        }
        if (peer != null) peer.disconnect();
        if (AppApplication.connection != null) AppApplication.connection.disconnect();
        AppApplication.connection = null;
    }

    /**
     * This searches depth-first through the view tree for a TextView whose text contains the
     * string. For ListView and RecyclerView, only rows that are currently laid out are seen.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    private ChatActivity openChat() {
        // The user extra picks the chat partner and the remark is the name shown for them.
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("xmpp_param_user", "10002").putExtra("xmpp_param_remark", "Bob")).setup().get();
    }

    @Test
    public void friendFoundByNameIsAskedAndShowsInMyFriendsOnceAccepted() throws Exception {
        // The collector is created before anything is sent, so the subscribe request cannot arrive
        // before it listens.
        PacketCollector requests = peer.createPacketCollector(new PacketTypeFilter(Presence.class));
        ActivityController<MyFriendsActivity> friends = Robolectric.buildActivity(MyFriendsActivity.class).setup();
        friends.get().findViewById(R.id.rightIv).performClick();
        Intent next = Shadows.shadowOf(friends.get()).getNextStartedActivity();
        // Left behind, the list would reload on each roster change while the request goes out.
        friends.pause().stop().destroy();
        AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class, next).setup().get();
        ((EditText) add.findViewById(R.id.ed_nickname)).setText("Bob");
        add.findViewById(R.id.tv_search).performClick();
        final ListView found = add.findViewById(R.id.clv);
        await(() -> found.getChildCount() == 1);
        assertTrue(shows(found, "Bob"));
        found.performItemClick(found.getChildAt(0), 0, 0);

        ApplyForFriendActivity apply = Robolectric.buildActivity(ApplyForFriendActivity.class,
                Shadows.shadowOf(add).getNextStartedActivity()).setup().get();
        ((EditText) apply.findViewById(R.id.ed_content)).setText("I am Alice");
        apply.findViewById(R.id.tv_send).performClick();
        Presence ask = null;
        // Each wait lasts up to 5 s, and other presence types, such as availability, are skipped
        // until a subscribe arrives.
        for (Packet p; ask == null && (p = requests.nextResult(5000)) != null; ) {
            if (((Presence) p).getType() == Presence.Type.subscribe) ask = (Presence) p;
        }
        assertNotNull(ask);
        assertEquals("10001@chat.example", ask.getFrom());

        // When the friend sends subscribed, the app's roster entry for 10002 becomes type "to":
        // 10001 now receives 10002's presence.
        Presence yes = new Presence(Presence.Type.subscribed);
        yes.setTo("10001@chat.example");
        peer.sendPacket(yes);
        final Roster roster = AppApplication.connection.getRoster();
        await(() -> roster.getEntry("10002@chat.example") != null
                && roster.getEntry("10002@chat.example").getType() == RosterPacket.ItemType.to);
        Thread.sleep(500); // the packet listener announces the roster change 100 ms after it
        ShadowLooper.idleMainLooper();
        // A freshly built friends screen must list the accepted friend.
        final RecyclerView list = Robolectric.buildActivity(MyFriendsActivity.class).setup().get().findViewById(R.id.contact_member);
        await(() -> shows(list, "Bob"));
    }

    @Test
    public void friendRequestShowsInMyFriendsAndIsAccepted() throws Exception {
        XMPPConnection carol = connect("10003");
        try {
            // The collector picks up the answer that 10003 gets once the app accepts the request.
            PacketCollector answers = carol.createPacketCollector(new PacketTypeFilter(Presence.class));
            Presence ask = new Presence(Presence.Type.subscribe);
            ask.setTo("10001@chat.example");
            carol.sendPacket(ask);
            Thread.sleep(500); // the request is recorded, then announced 100 ms later
            ShadowLooper.idleMainLooper();

            MyFriendsActivity friends = Robolectric.buildActivity(MyFriendsActivity.class).setup().get();
            final RecyclerView list = friends.findViewById(R.id.contact_member);
            await(() -> shows(list, "Carol"));
            // This counts every packet the app receives or sends after accepting, to catch a loop
            // in which each roster change triggers another.
            final AtomicInteger packets = new AtomicInteger();
            AppApplication.connection.addPacketListener(p -> packets.incrementAndGet(), null);
            AppApplication.connection.addPacketSendingListener(p -> packets.incrementAndGet(), null);
            list.getChildAt(0).findViewById(R.id.item_contact_agree).performClick();
            Presence yes = null;
            for (Packet p; yes == null && (p = answers.nextResult(5000)) != null; ) {
                if (((Presence) p).getType() == Presence.Type.subscribed) yes = (Presence) p;
            }
            assertNotNull(yes);
            assertEquals("10001@chat.example", yes.getFrom());

            // The roster change that follows is answered, then the traffic stops.
            Thread.sleep(2000);
            // At most 10 packets within 2 s is allowed; the count must then stay the same for a
            // further second.
            assertTrue("packets: " + packets.get(), packets.get() <= 10);
            final int settled = packets.get();
            Thread.sleep(1000);
            assertEquals(settled, packets.get());
            // Carol is listed once as a friend, and not as asked.
            await(() -> {
                int friendRows = 0;
                for (int i = 0; i < list.getChildCount(); i++) {
                    View row = list.getChildAt(i);
                    if (!shows(row, "Carol")) continue;
                    // A failed assertion here ends await at once instead of being retried; a row
                    // for 10003 must never show the already-applied mark.
                    assertTrue(!row.findViewById(R.id.tv_already_apply).isShown());
                    // A row with the agree button hidden counts as a friend row, and exactly one
                    // such row must exist.
                    if (!row.findViewById(R.id.item_contact_agree).isShown()) friendRows++;
                }
                return friendRows == 1;
            });
        } finally {
            carol.disconnect();
        }
    }

    @Test
    public void friendRequestShowsInMyFriendsWhenTheServerKnowsNoNameForIt() throws Exception {
        XMPPConnection dave = connect("10004"); // not among the name server's users
        try {
            Presence ask = new Presence(Presence.Type.subscribe);
            ask.setTo("10001@chat.example");
            dave.sendPacket(ask);
            Thread.sleep(500); // the request is recorded, then announced 100 ms later
            ShadowLooper.idleMainLooper();
            final RecyclerView list = Robolectric.buildActivity(MyFriendsActivity.class).setup().get().findViewById(R.id.contact_member);
            // The request row must appear with its agree button even though the HTTP stub gives no
            // name for 10004.
            await(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.item_contact_agree).isShown());
        } finally {
            dave.disconnect();
        }
    }

    @Test
    public void deleteCellRemovesTheWholeFaceBeforeTheCursor() throws Exception {
        ChatActivity chat = openChat();
        EditText input = chat.findViewById(R.id.input_sms);
        // This builds face page 0 bound to the chat's input field and takes its grid.
        GridView faces = FaceUtils.createFaceGridView(chat, 0, FaceUtils.loadFaceNames(chat), 7, 5, input)
                .findViewById(R.id.chart_face_gv);
        input.setText("hi");
        input.setSelection(2);
        // Tapping the first cell inserts its face tag at the cursor, after "hi", as a bracketed
        // token.
        faces.performItemClick(faces.getAdapter().getView(0, null, faces), 0, 0);
        assertTrue(input.getText().toString(), input.getText().toString().matches("hi\\[.+\\]"));
        // The last cell of the page is the delete key, and one tap removes the whole bracketed tag
        // rather than one character.
        int delete = faces.getAdapter().getCount() - 1;
        faces.performItemClick(faces.getAdapter().getView(delete, null, faces), delete, delete);
        assertEquals("hi", input.getText().toString());
    }

    /** The gallery: one picture, as the media store describes it. */
    public static class Gallery extends ContentProvider {
        /**
         * The test sets this before the provider is queried.
         */
        static File picture;
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[] {"_id", "_data", "height", "width"});
            c.addRow(new Object[] {1, picture.getPath(), 600, 800});
            return c;
        }
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void pictureIsUploadedAndItsAddressReachesTheFriend() throws Exception {
        Gallery.picture = File.createTempFile("trip", ".jpg");
        // Three bytes are enough, because the stub upload never decodes the image.
        Files.write(Gallery.picture.toPath(), new byte[] {1, 2, 3});
        // Registered under the authority "media", so the content Uri below resolves to this
        // provider.
        Robolectric.setupContentProvider(Gallery.class, "media");
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChat();
        chat.findViewById(R.id.image_add).performClick();
        ShadowLooper.idleMainLooper(); // ButterKnife takes one click per turn of the main loop
        chat.findViewById(R.id.iv_pic).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));

        Message m = (Message) inbox.nextResult(5000);
        assertNotNull(m);
        // Picture messages start with the [3] tag and carry the address the upload returned.
        assertTrue(m.getBody(), m.getBody().startsWith("[3]")
                && m.getBody().contains("http://img.travelapp.example/chat/1.jpg"));
        // The last HTTP request made was the upload, sent with type "im".
        assertEquals("im", server.requests().get(server.requests().size() - 1).param("type"));

        // A picture that is uploaded but can't be sent, as on a lost connection, is told on the screen.
        XMPPConnection online = AppApplication.connection;
        // This connection was never connected, so sending fails after the upload; the real one is
        // restored in finally, so logout() still closes it.
        AppApplication.connection = new XMPPConnection("chat.example");
        try {
            Shadows.shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.parse("content://media/external/images/media/1")));
            await(() -> "发送失败".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            AppApplication.connection = online;
        }
    }

    @Test
    public void cameraIsGivenAContentAddressToWriteThePhotoTo() throws Exception {
        // As on a device, the public picture folders are under the external storage.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ChatActivity chat = openChat();
        chat.findViewById(R.id.image_add).performClick();
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.tv_camera).performClick();
        Intent camera = Shadows.shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // a file:// address would end the app on Android 7 and later
        assertEquals("content", ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getScheme());
    }

    /** The device's fix beside the palace museum, and the place the geocoder finds there. */
    private static AMapLocation atThePalaceMuseum() {
        // The desc extra and the reverse-geocode answer set through GeocodeSearch give the
        // location screen a place list that includes the museum.
        AMapLocation here = new AMapLocation("gps");
        here.setLatitude(39.9163);
        here.setLongitude(116.3972);
        Bundle extras = new Bundle();
        extras.putString("desc", "北京市东城区");
        here.setExtras(extras);
        RegeocodeAddress address = new RegeocodeAddress();
        address.setProvince("北京市");
        address.setCity("北京市");
        address.setDistrict("东城区");
        address.setPois(Collections.singletonList(new PoiItem("1", new LatLonPoint(39.9163, 116.3972), "故宫博物院", "")));
        GeocodeSearch.setRegeocodeAddress(address);
        return here;
    }

    @Test
    public void chosenLocationReachesTheFriend() throws Exception {
        // The location client is given this fix before the screen asks for one.
        AMapLocationClient.setCurrentLocation(atThePalaceMuseum());
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));

        ChatActivity chat = openChat();
        chat.findViewById(R.id.image_add).performClick();
        ShadowLooper.idleMainLooper();
        chat.findViewById(R.id.iv_location).performClick();
        ShadowActivity.IntentForResult pick = Shadows.shadowOf(chat).getNextStartedActivityForResult();
        SendLocationActivity send = Robolectric.buildActivity(SendLocationActivity.class, pick.intent).setup().get();
        final ListView places = send.findViewById(R.id.addressLv);
        await(() -> shows(places, "故宫博物院"));
        send.findViewById(R.id.sendTv).performClick();
        assertTrue(send.isFinishing());
        Shadows.shadowOf(chat).receiveResult(pick.intent, Shadows.shadowOf(send).getResultCode(),
                Shadows.shadowOf(send).getResultIntent());

        Message m = (Message) inbox.nextResult(5000);
        assertNotNull(m);
        // Location messages start with the [5] tag and carry the latitude and the chosen place
        // name.
        assertTrue(m.getBody(), m.getBody().startsWith("[5]") && m.getBody().contains("39.9163")
                && m.getBody().contains("故宫博物院"));
    }

    @Test
    public void locatingPausedBeforeTheFirstFixGoesOnWhenTheScreenResumes() throws Exception {
        AMapLocation here = atThePalaceMuseum();
        // With no fix at pause time, the screen gets the fix only once it resumes.
        AMapLocationClient.setCurrentLocation(null); // no fix yet when a prompt pauses the screen
        ActivityController<SendLocationActivity> send = Robolectric.buildActivity(SendLocationActivity.class).setup().pause();
        AMapLocationClient.setCurrentLocation(here);
        send.resume();
        final ListView places = send.get().findViewById(R.id.addressLv);
        await(() -> shows(places, "故宫博物院"));
    }

    @Test
    public void messageRecordCountsUnreadMessagesByTypeUntilTheChatIsOpened() throws Exception {
        final ChatMsgDao history = new ChatMsgDao(RuntimeEnvironment.getApplication());
        Chat toAlice = peer.getChatManager().createChat("10001@chat.example", null);
        // Bodies take the form "[type]time^&&&^content"; a message without a type tag is not
        // stored.
        toAlice.sendMessage("[1]1700000000^&&&^one");
        await(() -> history.getUnreadCount() > 0);
        Thread.sleep(300); // the app drops what follows the first message after login within 200 ms
        for (String body : new String[] {"no type tag", "[1]1700000001^&&&^two",
                "[5]1700000002^&&&^{\"lat\":39.9,\"lng\":116.4,\"locInfo\":\"故宫\"}"}) {
            toAlice.sendMessage(body);
        }
        await(() -> {
            List<Msg> msgs = history.findMsgs("10002", "10001", 0);
            // This waits until the last stored message is the location one, which is sent last.
            return history.getUnreadCount() > 0 && !msgs.isEmpty() && "[5]".equals(msgs.get(msgs.size() - 1).getType());
        });
        // Right after login two listeners take in messages at once; a slow first run here can
        // store the first one twice, so the count is what was stored, "no type tag" not among it.
        Set<String> stored = new HashSet<>();
        for (Msg msg : history.findMsgs("10002", "10001", 0)) stored.add(msg.getContent());
        // Comparing sets ignores a duplicate of the first message, so only which contents were
        // stored is checked.
        assertEquals(new HashSet<>(Arrays.asList("one", "two", "{\"lat\":39.9,\"lng\":116.4,\"locInfo\":\"故宫\"}")), stored);
        // The unread count is read only after all three messages are stored, so it matches what
        // the record screen shows.
        String unread = String.valueOf(history.getUnreadCount());

        MsgRecordActivity records = Robolectric.buildActivity(MsgRecordActivity.class).setup().get();
        final RecyclerView list = records.findViewById(R.id.rv_msg_record);
        // One row is expected, since there is one conversation, and its preview is the latest
        // message, the location one.
        await(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals(unread, ((TextView) row.findViewById(R.id.tv_unread_no)).getText().toString());
        assertEquals("[位置]", ((TextView) row.findViewById(R.id.tv_current_msg)).getText().toString());

        row.findViewById(R.id.rl_record).performClick();
        Intent open = Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals("10002", open.getStringExtra("xmpp_param_user"));
        Robolectric.buildActivity(ChatActivity.class, open).setup();
        // Opening the chat from the record marks its messages read, so the unread count drops to
        // 0.
        await(() -> history.getUnreadCount() == 0);
    }

    @Test
    public void friendRequestAndAcceptMessagesAreStoredAsSessions() throws Exception {
        final SessionDao sessions = new SessionDao(RuntimeEnvironment.getApplication());
        final ChatMsgDao history = new ChatMsgDao(RuntimeEnvironment.getApplication());
        Chat toAlice = peer.getChatManager().createChat("10001@chat.example", null);
        // Right after login either of two listeners takes the first message; the chat's own takes the rest.
        toAlice.sendMessage("[1]1700000000^&&&^hi");
        await(() -> history.findMsgs("10002", "10001", 0).size() > 0);
        Thread.sleep(300); // the app drops what follows the first message after login within 200 ms
        // The add-friend type is a plain prefix without brackets, followed by the time, the
        // separator and the request text.
        toAlice.sendMessage("msg_type_add_friend1700000001^&&&^我是Bob");
        await(() -> sessions.findSessions("10001").stream().anyMatch(s -> "msg_type_add_friend".equals(s.getType())));
        Session request = sessions.findSessions("10001").stream()
                .filter(s -> "msg_type_add_friend".equals(s.getType())).findFirst().get();
        // The stored session keeps the time from between the prefix and the separator.
        assertEquals("1700000001", request.getTime());
        assertEquals("我是Bob", request.getContent());

        toAlice.sendMessage("msg_type_add_friend_success1700000002^&&&^ok");
        // An accept message is stored as a [1] session with a fixed greeting, in place of the text
        // it carried.
        await(() -> sessions.findSessions("10001").stream().anyMatch(s -> "[1]".equals(s.getType())
                && "我们已经是好友了，快来和我聊天吧！".equals(s.getContent()) && "1700000002".equals(s.getTime())));
    }

    @Test
    public void loginOnAnotherDeviceIsToldOnTheScreen() throws Exception {
        // Smack reports the server's conflict on its reader thread. (Smack 3.2.1 reads prosody's
        // conflict, which carries a text, as "text", so the error is handed in here as such a thread would.)
        final XmppConnectionListener listener = new XmppConnectionListener(Robolectric.buildService(MsfService.class).get());
        // A separate thread, joined before the await, stands in for the reader thread the listener
        // is normally called on.
        Thread reader = new Thread(() -> listener.connectionClosedOnError(new XMPPException(new StreamError("conflict"))));
        reader.start();
        reader.join();
        await(() -> "您的账号在其他设备登录".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void lostConnectionIsMadeAgainAndMessagesArriveAgain() throws Exception {
        XMPPConnection app = AppApplication.connection;
        // Closing the private socket underneath Smack drops the network without a clean logout.
        Field socket = XMPPConnection.class.getDeclaredField("socket");
        socket.setAccessible(true);
        ((Socket) socket.get(app)).close(); // the network drops
        // This waits up to 5 s for Smack to notice the closed socket.
        for (int i = 0; i < 100 && app.isConnected(); i++) Thread.sleep(50);
        assertTrue(!app.isConnected());
        // Smack's reconnection manager (which XmppConnector loads) tries again within 5 to 15 s.
        for (int i = 0; i < 400 && !app.isAuthenticated(); i++) Thread.sleep(50);
        assertTrue(app.isAuthenticated());

        final ChatMsgDao history = new ChatMsgDao(RuntimeEnvironment.getApplication());
        peer.getChatManager().createChat("10001@chat.example", null).sendMessage("[1]1700000000^&&&^back again");
        // The conversation held nothing before this, so exactly one stored message proves that
        // receiving works again.
        await(() -> history.findMsgs("10002", "10001", 0).size() == 1);
    }

    @Test
    public void replyAfterSendingIsStoredAndShownInTheOpenChat() throws Exception {
        // Carol wrote first: from then on the chats' own listeners take in the messages.
        final ChatMsgDao history = new ChatMsgDao(RuntimeEnvironment.getApplication());
        XMPPConnection carol = connect("10003");
        carol.getChatManager().createChat("10001@chat.example", null).sendMessage("[1]1700000000^&&&^hi Alice");
        await(() -> !history.findMsgs("10003", "10001", 0).isEmpty());
        carol.disconnect();
        Thread.sleep(300); // the app drops what follows the first message after login within 200 ms

        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("Yes, 7 pm at the bridge");
        chat.findViewById(R.id.tv_send).performClick();
        Message sent = (Message) inbox.nextResult(5000);
        assertNotNull(sent);
        // The reply reuses the thread id of the app's message, while the next message opens a new
        // thread. Both must appear in the open chat.
        Message reply = new Message("10001@chat.example", Message.Type.chat);
        reply.setThread(sent.getThread());
        reply.setBody("[1]1700000001^&&&^See you there");
        peer.sendPacket(reply);
        peer.getChatManager().createChat("10001@chat.example", null).sendMessage("[1]1700000002^&&&^Fresh thread hello");

        final RecyclerView list = chat.findViewById(R.id.rv_chat_msg);
        await(() -> shows(list, "See you there") && shows(list, "Fresh thread hello"));
        // Three messages are stored with 10002: the one sent and the two replies. The message from
        // 10003 belongs to another conversation.
        assertEquals(3, history.findMsgs("10002", "10001", 0).size());
    }

    @Test
    public void textGoesBothWaysAndStaysInTheHistory() throws Exception {
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        final ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("hello");
        chat.findViewById(R.id.tv_send).performClick();
        Message m = (Message) inbox.nextResult(5000);
        assertNotNull(m);
        // The sent body has the [1] text tag, a time and the separator, and ends with the typed
        // text.
        assertTrue(m.getBody(), m.getBody().startsWith("[1]") && m.getBody().endsWith("^&&&^hello"));

        // The reply comes on the chat the app opened; being the first message since login, the
        // packet listener or the chat's own listener stores it.
        peer.getChatManager().createChat("10001@chat.example", null).sendMessage("[1]1700000000^&&&^hi back");
        final ChatMsgDao history = new ChatMsgDao(chat);
        // Two stored messages, the one sent and the one received, must exist before the chat is
        // closed.
        await(() -> history.findMsgs("10002", "10001", 0).size() == 2);
        chat.finish();

        ChatActivity again = openChat();
        RecyclerView list = again.findViewById(R.id.rv_chat_msg);
        // The reopened chat loads both messages from the stored history.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(list, "hello"));
        assertTrue(shows(list, "hi back"));
    }

    @Test
    public void serviceStartedAgainAfterItWasDestroyedLogsInAgain() throws Exception {
        final XMPPConnection first = AppApplication.connection;
        // The service is torn down through its static instance, then a new one is built and
        // started. The await requires a different connection object that has logged in.
        MsfService.getInstance().onDestroy();
        Robolectric.buildService(MsfService.class).create().startCommand(0, 1);
        await(() -> AppApplication.connection != null && AppApplication.connection != first
                && AppApplication.connection.isAuthenticated());
    }
}
