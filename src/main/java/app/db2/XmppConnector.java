package app.db2;

import android.os.Build;

import app.core.XmppConstants;

import hf.d_2;
import hf.e_2;

import hu.aa_2;
import hu.c_2;

import hy.f_2;
import hy.g_2;
import hy.k_2;
import hy.l_2;
import hy.m_2;
import hy.n_2;
import hy.o_2;
import hy.r_2;
import hy.s_2;
import hy.t_2;
import hy.u_2;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.ah_2;
import org.jivesoftware.smack.j_2;
import org.jivesoftware.smackx.i_2;
import org.jivesoftware.smackx.v_2;

public class XmppConnector {
    private static final String TAG = XmppConnector.class.getSimpleName();
    private static XmppConnector instance;
    private XmppConnector() {
    
    }
    /**
     * Created on the first call and reused after that.
     */
    public static XmppConnector getInstance() {
        if (instance == null) { instance = new XmppConnector(); }
        return instance;
    }
    
    /**
     * Registers one handler per element name and namespace pair, through two separate calls.
     * "offline" is registered with both.
     */
    public void registerProviders(e_2 pm) {
        pm.a("query", "jabber:iq:private", new v_2.a_2());
        try {
            // Looked up by name at runtime. A missing class is printed and skipped, so the
            // remaining providers still get registered.
            pm.a("query", "jabber:iq:time", Class.forName("hu.ac"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pm.b("x", "jabber:x:roster", new r_2());
        pm.b("x", "jabber:x:event", new n_2());
        // All five chat-state elements share one namespace, and each needs its own registration.
        pm.b("active", "http://jabber.org/protocol/chatstates", new c_2.a_2());
        pm.b("composing", "http://jabber.org/protocol/chatstates", new c_2.a_2());
        pm.b("paused", "http://jabber.org/protocol/chatstates", new c_2.a_2());
        pm.b("inactive", "http://jabber.org/protocol/chatstates", new c_2.a_2());
        pm.b("gone", "http://jabber.org/protocol/chatstates", new c_2.a_2());
        pm.b("html", "http://jabber.org/protocol/xhtml-im", new u_2());
        pm.b("x", "jabber:x:conference", new i_2.a_2());
        pm.a("query", "http://jabber.org/protocol/disco#items", new g_2());
        pm.a("query", "http://jabber.org/protocol/disco#info", new f_2());
        pm.b("x", "jabber:x:data", new hy.c_2());
        pm.b("x", "http://jabber.org/protocol/muc#user", new m_2());
        pm.a("query", "http://jabber.org/protocol/muc#admin", new k_2());
        pm.a("query", "http://jabber.org/protocol/muc#owner", new l_2());
        pm.b("x", "jabber:x:delay", new hy.e_2());
        try {
            // Unlike the time lookup, a missing class here is ignored silently.
            pm.a("query", "jabber:iq:version", Class.forName("hu.ae"));
        } catch (ClassNotFoundException e) {
        }
        pm.a("vCard", "vcard-temp", new t_2());
        pm.a("offline", "http://jabber.org/protocol/offline", new hu.u_2.b_2());
        pm.b("offline", "http://jabber.org/protocol/offline", new hu.t_2.a_2());
        pm.a("query", "jabber:iq:last", new hu.l_2.a_2());
        pm.a("query", "jabber:iq:search", new id.b_2.a_2());
        pm.a("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new aa_2.a_2());
        pm.b("addresses", "http://jabber.org/protocol/address", new o_2());
        pm.a("si", "http://jabber.org/protocol/si", new s_2());
        pm.a("query", "http://jabber.org/protocol/bytestreams", new hn.a_2());
        pm.a("query", "jabber:iq:privacy", new d_2());
        pm.a("command", "http://jabber.org/protocol/commands", new hy.a_2());
        pm.b("malformed-action", "http://jabber.org/protocol/commands", new hy.a_2.e_2());
        pm.b("bad-locale", "http://jabber.org/protocol/commands", new hy.a_2.b_2());
        pm.b("bad-payload", "http://jabber.org/protocol/commands", new hy.a_2.c_2());
        pm.b("bad-sessionid", "http://jabber.org/protocol/commands", new hy.a_2.d_2());
        pm.b("session-expired", "http://jabber.org/protocol/commands", new hy.a_2.f_2());
    }
    
    public ah_2 createConnection() {
        j_2.f = false;
        registerProviders(e_2.a());
        ConnectionConfiguration configuration = new ConnectionConfiguration(
                XmppConstants.serverHost, XmppConstants.serverPort,
                XmppConstants.serviceName);
        configuration.i(true);
        configuration.j(true);
        configuration.g(true);
        configuration.f(true);
        // Trust store: the system CA store on API 14+, a BKS file on older devices
        if (Build.VERSION.SDK_INT >= 14) {
            configuration.c("AndroidCAStore");
            // No file path is given here. The other branch passes its file path through the same b
            // call.
            configuration.d(null);
            configuration.b(null);
        } else {
            configuration.c("BKS");
            // The javax.net.ssl.trustStore property wins if set. Otherwise, with java.home
            // "/system", the path is "/system/etc/security/cacerts.bks".
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null) {
                path = System.getProperty("java.home") + File.separator + "etc" + File.separator + "security"
                        + File.separator + "cacerts.bks";
            }
            configuration.b(path);
        }
        configuration.h(true);
        // Static setting, applied before the connection object is built.
        Roster.a(Roster.SubscriptionMode.manual);
        ah_2 conn = new ah_2(configuration);
        return conn;
    }
    
    static {
        // Loads and initializes this class once, before any connector is used. Failure is only
        // printed.
        try {
            Class.forName("org.jivesoftware.smack.x");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
