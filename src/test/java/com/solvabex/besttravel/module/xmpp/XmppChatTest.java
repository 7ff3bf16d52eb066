package com.solvabex.besttravel.module.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;
import com.solvabex.besttravel.external_utils.xmpp.service.MsfService;
import com.solvabex.besttravel.module.user.util.UserUtil;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketCollector;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Chat against the prosody started by stubs/xmpp/prosody.sh (users 10001 and 10002 of users.txt). */
@RunWith(RobolectricTestRunner.class)
public class XmppChatTest {

    private XMPPConnection peer;

    interface Check { boolean ok() throws Exception; }

    static void await(Check c) throws Exception {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper();
            if (c.ok()) return;
            Thread.sleep(50);
        }
        throw new AssertionError("timed out");
    }

    @Before
    public void login() throws Exception {
        Assume.assumeNotNull(System.getProperty("xmpp.host"));
        UserUtil user = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        user.saveUid("10001");
        user.saveHxPwd("pwd10001");
        AppApplication.connection = null;
        Robolectric.buildService(MsfService.class).create().startCommand(0, 1);
        await(() -> AppApplication.connection != null);
        peer = new XMPPConnection(new ConnectionConfiguration(System.getProperty("xmpp.host"),
                Integer.getInteger("xmpp.port"), "chat.example"));
        peer.connect();
        peer.login("10002", "pwd10002", "test");
    }

    @After
    public void logout() {
        if (peer != null) peer.disconnect();
        if (AppApplication.connection != null) AppApplication.connection.disconnect();
        AppApplication.connection = null;
    }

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
        return Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("xmpp_param_user", "10002").putExtra("xmpp_param_remark", "Bob")).setup().get();
    }

    @Test
    public void textGoesBothWaysAndStaysInTheHistory() throws Exception {
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        final ChatActivity chat = openChat();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("hello");
        chat.findViewById(R.id.tv_send).performClick();
        Message m = (Message) inbox.nextResult(5000);
        assertNotNull(m);
        assertTrue(m.getBody(), m.getBody().startsWith("[1]") && m.getBody().endsWith("^&&&^hello"));

        // The reply comes on the chat the app opened, which the packet listener stores.
        peer.getChatManager().createChat("10001@chat.example", null).sendMessage("[1]1700000000^&&&^hi back");
        final ChatMsgDao history = new ChatMsgDao(chat);
        await(() -> history.findMsgs("10002", "10001", 0).size() == 2);
        chat.finish();

        ChatActivity again = openChat();
        RecyclerView list = again.findViewById(R.id.rv_chat_msg);
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(shows(list, "hello"));
        assertTrue(shows(list, "hi back"));
    }
}
