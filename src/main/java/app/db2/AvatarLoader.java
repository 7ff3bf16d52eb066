/*
 * Static XMPP helpers built on Smack. They cover presence from a stored status code, plain and
 * custom chat messages, user search through the server's search service, roster entries, remarks
 * and groups, and vCard avatars. Most calls take the Roster or XMPPConnection from the caller;
 * only saveAvatar reads the application's static connection. Avatars kept by saveAvatar live in a
 * static map that loadAvatar checks before asking the server for a vCard. Server failures are
 * caught and printed, becoming false, null or a partial list, except in the two sendMessage
 * methods, which throw XMPPException.
 */
package app.db2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.util.PreferenceHelper;
import app.xmpp.message.ChatMessagePacket;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.external_utils.xmpp.bean.Session;
import com.solvabex.besttravel.external_utils.xmpp.listener.MsgListener;
import com.solvabex.besttravel.module.xmpp.utils.MsgType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smackx.Form;
import org.jivesoftware.smackx.ReportedData;
import org.jivesoftware.smackx.packet.VCard;
import org.jivesoftware.smackx.search.UserSearchManager;

/**
 * XMPP helpers used by the chat screens and the connection service: roster entries, groups and
 * remarks, user search, presence, sending messages and vCard avatars. Roster changes that fail on
 * the server are only printed and reported through the return value.
 */
public class AvatarLoader {

    /**
     * Avatars of new friends kept by saveAvatar, by user name (the part before "@").
     */
    private static final Map<String, Bitmap> savedAvatars = new ConcurrentHashMap<String, Bitmap>();

    /**
     * Only static methods are offered; no instances are made.
     */
    private AvatarLoader() {
    }

    /**
     * Online status codes as stored under "xmpp_sp_online_status": 0 online, 1 free to chat,
     * 2 busy, 3 away, 4 invisible and 5 offline. The code is stored and sent as a presence.
     */
    public static void publishOnlineStatus(Context context, XMPPConnection connection, int status) {
        // The code is saved before the presence goes out, so it stays stored even if sending
        // fails.
        PreferenceHelper.getInstance(context).putInt("xmpp_sp_online_status", status);
        Presence presence;
        // Example: 2 gives available with mode dnd. 4 and 5 both send unavailable, so others
        // cannot tell invisible from offline. 0 and any unknown code send plain available.
        switch (status) {
            case 1:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.chat);
                break;
            case 2:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.dnd);
                break;
            case 3:
                presence = new Presence(Presence.Type.available);
                presence.setMode(Presence.Mode.away);
                break;
            case 4:
            case 5:
                presence = new Presence(Presence.Type.unavailable);
                break;
            default:
                presence = new Presence(Presence.Type.available);
                break;
        }
        connection.sendPacket(presence);
    }

    /**
     * Sends a chat message whose body is the already formatted content (tag, time, separator,
     * text) to the full user id. Replies on the chat this opens reach a MsgListener, as on the
     * chats the other side opens.
     */
    public static void sendMessage(Context context, XMPPConnection connection, String content,
            String toUser) throws XMPPException {
        // Each call opens a new Chat through the ChatManager and attaches a fresh MsgListener with
        // this context.
        connection.getChatManager().createChat(toUser, new MsgListener(context)).sendMessage(content);
    }

    /**
     * Sends a message that carries its type, time stamp and attachment in the custom solvabex
     * element.
     */
    public static void sendMessage(XMPPConnection connection, String toUser, String body,
            String fromUser, MsgType msgType, String timestamp, String attachment)
            throws XMPPException {
        ChatMessagePacket packet = new ChatMessagePacket(toUser, fromUser, msgType, body,
                timestamp, attachment);
        // Sent as a raw packet, so no Chat or MsgListener is opened for it.
        connection.sendPacket(packet);
    }

    /**
     * Asks the server for the roster again.
     */
    public static void refreshRoster(Roster roster) {
        roster.reload();
    }

    /**
     * Users whose user name matches the keyword, searched through the "search." service of the
     * server. Each result is a Session whose from is the user name; an error gives the results
     * found so far (usually none).
     */
    public static List<Session> searchUsers(XMPPConnection connection, String keyword) {
        List<Session> results = new ArrayList<Session>();
        try {
            // The search service is expected at the "search." subdomain of the server. If it is
            // not there, the XMPPException is caught and the list stays empty.
            String service = "search." + connection.getServiceName();
            UserSearchManager searchManager = new UserSearchManager(connection);
            Form searchForm = searchManager.getSearchForm(service);
            Form answerForm = searchForm.createAnswerForm();
            // The field names must match the server's search form: Username turns on matching by
            // user name, and search holds the keyword.
            answerForm.setAnswer("Username", true);
            answerForm.setAnswer("search", keyword);
            ReportedData data = searchManager.getSearchResults(answerForm, service);
            Iterator<ReportedData.Row> rows = data.getRows();
            while (rows.hasNext()) {
                ReportedData.Row row = rows.next();
                // Only the first Username value of a row is used; rows without one are skipped.
                Iterator values = row.getValues("Username");
                if (values != null && values.hasNext()) {
                    Session session = new Session();
                    session.setFrom(String.valueOf(values.next()));
                    results.add(session);
                }
            }
        } catch (XMPPException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Creates the group when the roster has none of that name. Returns false when it exists.
     */
    public static boolean addGroup(Roster roster, String groupName) {
        // A duplicate name is refused without touching the roster.
        if (roster.getGroup(groupName) != null) {
            return false;
        }
        roster.createGroup(groupName);
        return true;
    }

    /**
     * Adds user (full id) to the roster with the name in the group and asks for its presence.
     */
    public static boolean addUser(Roster roster, String user, String name, String groupName) {
        try {
            // Each new entry gets a single group; an XMPPException is printed and gives false.
            roster.createEntry(user, name, new String[] { groupName });
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Same as addUser; used when a friend request is sent.
     */
    public static boolean addEntry(Roster roster, String user, String name, String groupName) {
        return addUser(roster, user, name, groupName);
    }

    /**
     * Keeps the vCard avatar of a new friend (one that added us or accepted us) for loadAvatar;
     * the roster stays as it is. Returns false when the friend has no avatar.
     */
    public static boolean saveAvatar(Roster roster, String user, String name, String groupName) {
        // Reads AppApplication.connection, not a parameter. With no connection, getAvatarBitmap
        // gives null and the method returns false.
        Bitmap avatar = getAvatarBitmap(AppApplication.connection, user);
        if (avatar == null) {
            return false;
        }
        // Keyed by the part before "@", so "user1@host/res" and "user1" share one slot. A later
        // save for the same name replaces the earlier bitmap.
        savedAvatars.put(user.split("@")[0], avatar);
        return true;
    }

    /**
     * Removes user from the roster. Returns false when it is not there or the server refuses.
     */
    public static boolean removeEntry(Roster roster, String user) {
        // A missing entry returns false without a server round trip.
        RosterEntry entry = roster.getEntry(user);
        if (entry == null) {
            return false;
        }
        try {
            roster.removeEntry(entry);
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Removes a friend that was deleted or refused us.
     */
    public static boolean deleteAvatar(Roster roster, String user) {
        // Removes the roster entry only; the map of saved avatars is not touched.
        return removeEntry(roster, user);
    }

    /**
     * Every roster entry, in roster order.
     */
    public static List<RosterEntry> getEntries(Roster roster) {
        // Copied, so the caller may change the list without touching the roster's own collection.
        return new ArrayList<RosterEntry>(roster.getEntries());
    }

    /**
     * The remark (roster name) of user, or null when user is not in the roster.
     */
    public static String getEntryName(Roster roster, String user) {
        RosterEntry entry = roster.getEntry(user);
        // getName may itself be null for an entry with no remark, so null does not always mean the
        // user is absent.
        return entry != null ? entry.getName() : null;
    }

    /**
     * Same lookup as getEntryName under another name.
     */
    public static String getRemark(Roster roster, String user) {
        return getEntryName(roster, user);
    }

    /**
     * Also just the roster entry's name; no cache is kept here.
     */
    public static String getCachedName(Roster roster, String user) {
        return getEntryName(roster, user);
    }

    /**
     * Sets the remark of user; nothing happens when user is not in the roster.
     */
    public static void setEntryName(Roster roster, String user, String name) {
        RosterEntry entry = roster.getEntry(user);
        if (entry != null) {
            entry.setName(name);
        }
    }

    /**
     * Groups user belongs to; empty when user is not in the roster.
     */
    public static Collection<RosterGroup> getGroups(Roster roster, String user) {
        RosterEntry entry = roster.getEntry(user);
        if (entry == null) {
            // The empty list is immutable, so callers must not add to it.
            return Collections.emptyList();
        }
        return entry.getGroups();
    }

    /**
     * Every group of the roster.
     */
    public static List<RosterGroup> getGroups(Roster roster) {
        // A copy of the roster's groups, so the caller's list is independent of the roster's
        // collection.
        return new ArrayList<RosterGroup>(roster.getGroups());
    }

    /**
     * Puts user in the group of that name, creating the group when needed.
     */
    public static boolean updateGroup(String user, String groupName, XMPPConnection connection) {
        // Unlike the other roster helpers, this one takes the Roster from the connection.
        Roster roster = connection.getRoster();
        RosterEntry entry = roster.getEntry(user);
        if (entry == null) {
            return false;
        }
        RosterGroup group = roster.getGroup(groupName);
        if (group == null) {
            // A missing group is created first, so the entry always has a group to join.
            group = roster.createGroup(groupName);
        }
        try {
            group.addEntry(entry);
            return true;
        } catch (XMPPException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The avatar in user's vCard, or null when there is no connection, no vCard or no picture. A
     * bare user id gets the server's domain.
     */
    public static Bitmap getAvatarBitmap(XMPPConnection connection, String user) {
        if (connection == null || user == null) {
            return null;
        }
        // Example: "user1" becomes "user1@" plus the service name; an id that already contains "@"
        // is used as given.
        String jid = user.contains("@") ? user : user + "@" + connection.getServiceName();
        try {
            VCard vCard = new VCard();
            vCard.load(connection, jid);
            byte[] avatar = vCard.getAvatar();
            if (avatar == null || avatar.length == 0) {
                return null;
            }
            // decodeByteArray returns null for bytes it cannot decode, so a broken picture also
            // gives null.
            return BitmapFactory.decodeByteArray(avatar, 0, avatar.length);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The avatar saveAvatar kept for user, else the one in user's vCard.
     */
    public static Bitmap loadAvatar(XMPPConnection connection, String user) {
        // user must not be null, because split runs before getAvatarBitmap's null check could
        // catch it.
        Bitmap saved = savedAvatars.get(user.split("@")[0]);
        return saved != null ? saved : getAvatarBitmap(connection, user);
    }
}
