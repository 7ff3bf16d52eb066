/*
 * Drives the chat screens end to end under Robolectric, with a stub API server answering from
 * huanxin.json. Each test switches between a buyer login and a seller login on the same chat
 * client to check what each side sees. A test logs in with the same steps the login screen takes,
 * then opens a chat or the conversation list the way the app does and sends through the real
 * views. It then logs in as the other user and reads that client's stored conversation. The client
 * keeps conversations from one test to the next, so a static counter gives every test new user
 * ids. Screens fill in some text from server answers later, so helpers poll the main looper with
 * short sleeps up to a fixed limit.
 */
package com.solvabex.besttravel.module.huanxin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.easeui.controller.EaseUI;
import com.hyphenate.easeui.model.GoodEntryMsg;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.huanxin.activity.ChatActivity;
import com.solvabex.besttravel.module.huanxin.activity.PrivateConversationActivity;
import com.solvabex.besttravel.module.tabmodule.MainActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class HuanxinChatTest {

    /**
     * A new server is started before each test and set as the HTTP proxy, so the app's requests
     * reach it. stopServer undoes this in reverse order.
     */
    private ApiServer server;
    /** The chat client keeps its conversations for the whole run, so each test uses its own users. */
    private static int run;
    private String buyer;
    private String seller;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/huanxin.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        run++;
        // On the first test the ids become "b101" and "s201", on the second "b102" and "s202", so
        // no test sees messages left by another.
        buyer = "b10" + run;
        seller = "s20" + run;
    }

    @After
    public void stopServer() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    /** What LoginActivity stores and does on a successful login. */
    private void loginAs(String uid, String nickName) {
        UserUtil user = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        // The phone login is built from the uid; for example, uid "b101" is stored as
        // "1380000b101".
        user.saveLogin(UserUtil.LoginWay.PHONE, "1380000" + uid);
        user.saveUid(uid);
        user.saveNiceName(nickName);
        user.saveHxPwd("pw");
        // No callback is passed, so nothing here waits for or checks the login result. Later
        // assertions depend only on the client's state.
        EaseUI.getInstance().login(uid, "pw", null);
    }

    /** Opens the chat as a product screen would, without a nickname, so the screen asks the server for it. */
    private ActivityController<ChatActivity> openChat(String with, GoodEntryMsg good) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class)
                .putExtra("userId", with);
        if (good != null) {
            intent.putExtra(GoodEntryMsg.KEY, good);
        }
        // setup() runs the activity through resume. Window focus and the idle that follows let
        // work the screen posts after starting run before the caller asserts.
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        ShadowLooper.idleMainLooper();
        return controller;
    }

    /**
     * Depth-first search that checks the root first and returns the first view of the type in
     * child order. Returns null if the tree has none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void sendText(ChatActivity chat, String text) {
        // Takes the first EditText and the first Button under the fragment container, so this
        // depends on the send button being the first Button in that tree.
        View fragmentView = chat.findViewById(R.id.container);
        find(fragmentView, EditText.class).setText(text);
        find(fragmentView, android.widget.Button.class).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void buyerSendsProductCardAndTextThatReachTheSeller() throws Exception {
        loginAs(buyer, "Buyer Bob");
        // The getters checked in the parcel test show the argument order: id, type, title, price,
        // image URL.
        ChatActivity chat = openChat(seller, new GoodEntryMsg("12", "4", "Sea House", "300", "http://img.example/1.jpg")).get();

        // The nickname stays empty until the server answers, so the test waits for it before
        // comparing.
        assertEquals("User " + seller, awaitText((TextView) chat.findViewById(R.id.nicknameTv)));
        // The product card offer is the most recent popup the app showed. Clicking its send view
        // sends the card as the first message.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("Sea House", ((TextView) popup.getContentView().findViewById(R.id.goodTitleTv)).getText().toString());
        popup.getContentView().findViewById(R.id.send).performClick();
        ShadowLooper.idleMainLooper();
        sendText(chat, "Is it free on Friday?");

        ListView list = find(chat.findViewById(R.id.container), ListView.class);
        // Exactly two rows are expected: the card at position 0 and the text after it.
        assertEquals(2, list.getAdapter().getCount());
        View card = list.getAdapter().getView(0, null, list);
        assertEquals("Sea House", ((TextView) card.findViewById(R.id.goodTitleTv)).getText().toString());
        // A card row shows the product title view and hides the plain text content view.
        assertEquals(View.GONE, card.findViewById(R.id.tv_chatcontent).getVisibility());

        // The seller logs in on the same client, and the buyer's messages are read from the
        // seller's conversation, which is keyed by the buyer's id.
        loginAs(seller, "Seller Sam");
        List<EMMessage> received = EMClient.getInstance().chatManager().getConversation(buyer).getAllMessages();
        assertEquals(2, received.size());
        // The card's text body joins a prefix, the title and the good id, in that order, with
        // "——".
        assertEquals("[民宿商品]——Sea House——12", ((EMTextMessageBody) received.get(0).getBody()).getMessage());
        // The full good is also attached as JSON in the "g_info" attribute. Here only its price
        // field is checked.
        assertTrue(received.get(0).getStringAttribute("g_info", "").contains("\"g_price\":\"300\""));
        // A text message carries the sender's nickname as a "nickName" attribute.
        assertEquals("Buyer Bob", received.get(1).getStringAttribute("nickName", null));
        assertEquals("Is it free on Friday?", ((EMTextMessageBody) received.get(1).getBody()).getMessage());
    }

    /** Opens the "my" tab as the logged-in user and checks the unread dot of its private message entry. */
    private PrivateConversationActivity openConversationList(boolean unread) throws Exception {
        // Builds a new MainActivity each time, so the dot reflects whoever is logged in at that
        // moment.
        return openConversationList(Robolectric.buildActivity(MainActivity.class).setup().get(), unread);
    }

    private PrivateConversationActivity openConversationList(MainActivity main, boolean unread) throws Exception {
        main.findViewById(R.id.my_Button).performClick();
        ShadowLooper.idleMainLooper();
        View item = main.findViewById(R.id.sv_personal_msg);
        View dot = item.findViewById(R.id.id_uisetting_point);
        int expected = unread ? View.VISIBLE : View.GONE;
        // Polls up to 100 rounds of 50 ms, about five seconds, until the dot matches. If it never
        // does, the next assertion fails.
        for (int i = 0; i < 100 && dot.getVisibility() != expected; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        assertEquals(expected, dot.getVisibility());
        item.performClick();
        // Robolectric records the started intent but does not launch the activity, so the list
        // activity is built from that intent here.
        Intent next = Shadows.shadowOf(main).getNextStartedActivity();
        PrivateConversationActivity list = Robolectric.buildActivity(PrivateConversationActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return list;
    }

    private static String[] row(PrivateConversationActivity activity, int position) throws Exception {
        ListView list = find(activity.findViewById(R.id.container), ListView.class);
        View row = list.getAdapter().getView(position, null, list);
        // The nickname is filled in from a server answer and needs waiting for. The last message
        // text is read straight away.
        return new String[] {awaitText((TextView) row.findViewById(R.id.nickname)),
                ((TextView) row.findViewById(R.id.message)).getText().toString()};
    }

    /** The text once the server's answer has filled it in. */
    private static String awaitText(TextView view) throws InterruptedException {
        // Gives up after about five seconds (100 rounds of 50 ms) and returns whatever text is
        // there, even if empty, so the caller's assertion reports the failure.
        for (int i = 0; i < 100 && view.getText().length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        return view.getText().toString();
    }

    @Test
    public void conversationListsShowTheOtherUsersNameLastMessageAndUnreadDot() throws Exception {
        loginAs(buyer, "Buyer Bob");
        ActivityController<ChatActivity> buyerChat = openChat(seller, null);
        sendText(buyerChat.get(), "Is it free on Friday?");
        // The chat is destroyed before the main screen is built, so the buyer has no chat open
        // when the seller logs in.
        buyerChat.pause().stop().destroy();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The dot is hidden while the buyer is logged in. It becomes visible after the seller logs
        // in, because the seller has an unread message from the buyer.
        assertEquals(View.GONE, main.getPointView().getVisibility());
        loginAs(seller, "Seller Sam");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, main.getPointView().getVisibility());
        PrivateConversationActivity list = openConversationList(main, true);
        assertEquals("User " + buyer, row(list, 0)[0]);
        assertEquals("Is it free on Friday?", row(list, 0)[1]);
        // Tapping the first row opens the chat with the buyer's id as "userId".
        find(list.findViewById(R.id.container), ListView.class).performItemClick(null, 0, 0);
        Intent chatIntent = Shadows.shadowOf(list).getNextStartedActivity();
        assertEquals(buyer, chatIntent.getStringExtra("userId"));
        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, chatIntent).setup();
        assertEquals("User " + buyer, ((TextView) chat.get().findViewById(R.id.nicknameTv)).getText().toString());
        sendText(chat.get(), "Yes, it is.");
        chat.pause().stop().destroy();
        // Opening the chat marks the buyer's messages read, so the seller's unread count drops to
        // zero.
        assertEquals(0, EMClient.getInstance().chatManager().getConversation(buyer).getUnreadMsgCount());
        // A new main screen now shows no dot, and the row's last message is the seller's reply.
        assertEquals("Yes, it is.", row(openConversationList(false), 0)[1]);

        loginAs(buyer, "Buyer Bob");
        // The buyer has not read the seller's reply yet, so the dot shows for the buyer.
        list = openConversationList(true);
        assertEquals("User " + seller, row(list, 0)[0]);
        assertEquals("Yes, it is.", row(list, 0)[1]);
    }

    @Test
    public void productMessageCarriesTheGoodAndIsReadBackByType() throws Exception {
        Parcel parcel = Parcel.obtain();
        new GoodEntryMsg("7", "5", "City Guide", "80", "http://img.example/7.jpg").writeToParcel(parcel, 0);
        // Writing leaves the parcel positioned at the end, so it is rewound before the good is
        // read back.
        parcel.setDataPosition(0);
        GoodEntryMsg good = GoodEntryMsg.CREATOR.createFromParcel(parcel);
        assertEquals("7|5|City Guide|80|http://img.example/7.jpg", good.getG_id() + "|" + good.getG_type() + "|"
                + good.getG_title() + "|" + good.getG_price() + "|" + good.getG_imgUrl());

        loginAs(buyer, "Buyer Bob");
        ActivityController<ChatActivity> chat = openChat(seller, good);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.send).performClick();
        ListView messages = find(chat.get().findViewById(R.id.container), ListView.class);
        // Tapping the card's bubble starts the detail screen. For a card of type "5" that is
        // CharteredDetailsActivity, with the good's id passed as "id".
        messages.getAdapter().getView(0, null, messages).findViewById(R.id.bubble).performClick();
        Intent detail = Shadows.shadowOf(chat.get()).getNextStartedActivity();
        assertEquals(CharteredDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("7", detail.getStringExtra("id"));
        chat.pause().stop().destroy();

        // For this type, the conversation list shows the card text ending with the title only,
        // with no id after it as in the first test's card.
        assertEquals("[管家商品]——City Guide", row(openConversationList(false), 0)[1]);
    }
}
