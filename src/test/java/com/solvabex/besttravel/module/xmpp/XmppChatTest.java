package com.solvabex.besttravel.module.xmpp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.R;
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

    @Test
    public void textReachesTheFriend() throws Exception {
        PacketCollector inbox = peer.createPacketCollector(new PacketTypeFilter(Message.class));
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("xmpp_param_user", "10002").putExtra("xmpp_param_remark", "Bob")).setup().get();
        ((EditText) chat.findViewById(R.id.input_sms)).setText("hello");
        chat.findViewById(R.id.tv_send).performClick();
        Message m = (Message) inbox.nextResult(5000);
        assertNotNull(m);
        assertTrue(m.getBody(), m.getBody().endsWith("^&&&^hello"));
    }
}
