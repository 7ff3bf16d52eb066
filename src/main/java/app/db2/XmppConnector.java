/*
 * Builds a Smack XMPPConnection for the server named in XmppConstants. createConnection first
 * registers parsers for many IQ and extension elements with the process-wide ProviderManager. It
 * then fills a ConnectionConfiguration with address, login, compression and trust store settings,
 * choosing the trust store by Android API level, and sets manual roster subscription before
 * returning the connection. Access goes through a lazily created singleton, and a static block
 * loads ReconnectionManager by name when this class loads.
 */
package app.db2;

import android.os.Build;

import app.core.XmppConstants;

import org.jivesoftware.smack.provider.PrivacyProvider;
import org.jivesoftware.smack.provider.ProviderManager;

import org.jivesoftware.smackx.packet.SharedGroupsInfo;
import org.jivesoftware.smackx.packet.ChatStateExtension;

import org.jivesoftware.smackx.provider.DiscoverInfoProvider;
import org.jivesoftware.smackx.provider.DiscoverItemsProvider;
import org.jivesoftware.smackx.provider.MUCAdminProvider;
import org.jivesoftware.smackx.provider.MUCOwnerProvider;
import org.jivesoftware.smackx.provider.MUCUserProvider;
import org.jivesoftware.smackx.provider.MessageEventProvider;
import org.jivesoftware.smackx.provider.MultipleAddressesProvider;
import org.jivesoftware.smackx.provider.RosterExchangeProvider;
import org.jivesoftware.smackx.provider.StreamInitiationProvider;
import org.jivesoftware.smackx.provider.VCardProvider;
import org.jivesoftware.smackx.provider.XHTMLExtensionProvider;

import java.io.File;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.Connection;
import org.jivesoftware.smackx.GroupChatInvitation;
import org.jivesoftware.smackx.PrivateDataManager;

public class XmppConnector {
    private static final String TAG = XmppConnector.class.getSimpleName();
    private static XmppConnector instance;
    private XmppConnector() {
    
    }
    /**
     * The constructor is private, so this is the only way to get an instance. The first call
     * creates it, and later calls return that same object.
     */
    public static XmppConnector getInstance() {
        if (instance == null) { instance = new XmppConnector(); }
        return instance;
    }
    
    /**
     * Each entry ties an element name plus namespace to the parser Smack uses for that child in
     * incoming IQs or as a packet extension. Names such as query and x repeat and differ only by
     * namespace. createConnection calls this on every invocation.
     */
    public void registerProviders(ProviderManager pm) {
        pm.addIQProvider("query", "jabber:iq:private", new PrivateDataManager.PrivateDataIQProvider());
        try {
            // The time IQ is registered by class name through reflection. If the class cannot be
            // loaded, the stack trace is printed and the rest of the registrations still run.
            pm.addIQProvider("query", "jabber:iq:time", Class.forName("org.jivesoftware.smackx.packet.Time"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        pm.addExtensionProvider("x", "jabber:x:roster", new RosterExchangeProvider());
        pm.addExtensionProvider("x", "jabber:x:event", new MessageEventProvider());
        // Each of the five chat-state element names needs its own entry under the shared
        // namespace, and each gets a separate provider instance.
        pm.addExtensionProvider("active", "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("composing", "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("paused", "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("inactive", "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("gone", "http://jabber.org/protocol/chatstates", new ChatStateExtension.Provider());
        pm.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", new XHTMLExtensionProvider());
        pm.addExtensionProvider("x", "jabber:x:conference", new GroupChatInvitation.Provider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#items", new DiscoverItemsProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/disco#info", new DiscoverInfoProvider());
        pm.addExtensionProvider("x", "jabber:x:data", new org.jivesoftware.smackx.provider.DataFormProvider());
        pm.addExtensionProvider("x", "http://jabber.org/protocol/muc#user", new MUCUserProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#admin", new MUCAdminProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/muc#owner", new MUCOwnerProvider());
        pm.addExtensionProvider("x", "jabber:x:delay", new org.jivesoftware.smackx.provider.DelayInformationProvider());
        try {
            // This registration uses the same reflection as the time IQ, but catches only
            // ClassNotFoundException and drops it without any output.
            pm.addIQProvider("query", "jabber:iq:version", Class.forName("org.jivesoftware.smackx.packet.Version"));
        } catch (ClassNotFoundException e) {
        }
        pm.addIQProvider("vCard", "vcard-temp", new VCardProvider());
        pm.addIQProvider("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageRequest.Provider());
        pm.addExtensionProvider("offline", "http://jabber.org/protocol/offline", new org.jivesoftware.smackx.packet.OfflineMessageInfo.Provider());
        pm.addIQProvider("query", "jabber:iq:last", new org.jivesoftware.smackx.packet.LastActivity.Provider());
        pm.addIQProvider("query", "jabber:iq:search", new org.jivesoftware.smackx.search.UserSearch.Provider());
        pm.addIQProvider("sharedgroup", "http://www.jivesoftware.org/protocol/sharedgroup", new SharedGroupsInfo.Provider());
        pm.addExtensionProvider("addresses", "http://jabber.org/protocol/address", new MultipleAddressesProvider());
        pm.addIQProvider("si", "http://jabber.org/protocol/si", new StreamInitiationProvider());
        pm.addIQProvider("query", "http://jabber.org/protocol/bytestreams", new org.jivesoftware.smackx.bytestreams.socks5.provider.BytestreamsProvider());
        pm.addIQProvider("query", "jabber:iq:privacy", new PrivacyProvider());
        pm.addIQProvider("command", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider());
        // Each ad-hoc command error condition is its own element in the commands namespace, so
        // each gets its own extension provider beside the command IQ provider.
        pm.addExtensionProvider("malformed-action", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.MalformedActionError());
        pm.addExtensionProvider("bad-locale", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadLocaleError());
        pm.addExtensionProvider("bad-payload", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadPayloadError());
        pm.addExtensionProvider("bad-sessionid", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.BadSessionIDError());
        pm.addExtensionProvider("session-expired", "http://jabber.org/protocol/commands", new org.jivesoftware.smackx.provider.AdHocCommandDataProvider.SessionExpiredError());
    }
    
    public XMPPConnection createConnection() {
        // This is a static flag, so turning debug output off affects every connection in the
        // process, not just this one.
        Connection.DEBUG_ENABLED = false;
        // Providers must be registered before the connection exists so that packets it parses can
        // use them.
        registerProviders(ProviderManager.getInstance());
        ConnectionConfiguration configuration = new ConnectionConfiguration(
                XmppConstants.serverHost, XmppConstants.serverPort,
                XmppConstants.serviceName);
        // Automatic reconnection, initial presence after login, SASL authentication and stream
        // compression are all switched on.
        configuration.setReconnectionAllowed(true);
        configuration.setSendPresence(true);
        configuration.setSASLAuthenticationEnabled(true);
        configuration.setCompressionEnabled(true);
        // Trust store: the system CA store on API 14+, a BKS file on older devices
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // AndroidCAStore is Android's keystore type for system CAs. This branch passes null
            // for both password and path.
            configuration.setTruststoreType("AndroidCAStore");
            // No file path is given here. The other branch passes its file path through the same
            // setTruststorePath call.
            configuration.setTruststorePassword(null);
            configuration.setTruststorePath(null);
        } else {
            configuration.setTruststoreType("BKS");
            // If the javax.net.ssl.trustStore property is set, it wins. Otherwise the path is
            // built under java.home: a java.home of /system gives
            // /system/etc/security/cacerts.bks. This branch sets no password.
            String path = System.getProperty("javax.net.ssl.trustStore");
            if (path == null) {
                path = System.getProperty("java.home") + File.separator + "etc" + File.separator + "security"
                        + File.separator + "cacerts.bks";
            }
            configuration.setTruststorePath(path);
        }
        // This turns off Smack's per-connection debugger, on top of the global DEBUG_ENABLED flag
        // set above.
        configuration.setDebuggerEnabled(false);
        // This sets a static default for rosters created afterwards, so incoming subscription
        // requests wait for the app to accept or reject them. It is set before the connection is
        // built so that this connection's roster gets it.
        Roster.setDefaultSubscriptionMode(Roster.SubscriptionMode.manual);
        // The returned connection has not connected or logged in yet; the caller must do both.
        return new XMPPConnection(configuration);
    }
    
    static {
        try {
            // Loading ReconnectionManager runs its static initializer, which Smack uses to attach
            // reconnection handling to new connections. Because it sits in a static block, it runs
            // before createConnection can be called. A failure is only printed.
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
