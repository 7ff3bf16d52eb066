/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMChatManager), which no
 * registry serves. There is no chat server: every user's conversations are kept in memory in this
 * process. Sending puts the message in the sender's conversation with the receiver and a
 * received, unread copy in the receiver's conversation with the sender. As with offline messages
 * on the real server, the receiver's message listeners get those copies when the receiver next
 * logs in. Calls and callbacks run on the caller's thread.
 */
package com.hyphenate.chat;

import com.hyphenate.EMConversationListener;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    /** Error code of a call made while nobody is logged in. */
    private static final int USER_NOT_LOGIN = 201;

    private final EMClient client;
    /** Owner's user id to that owner's conversations by the other user's id. */
    private final Map<String, Hashtable<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();
    private final List<EMConversationListener> conversationListeners = new CopyOnWriteArrayList<>();
    /** Received copies not yet handed to the listeners, by receiver. */
    private final Map<String, List<EMMessage>> undelivered = new HashMap<>();

    EMChatManager(EMClient client) {
        this.client = client;
    }

    /** The logged-in user's conversations by the other user's id; empty when nobody is. */
    public Map<String, EMConversation> getAllConversations() {
        String user = client.getCurrentUser();
        return user != null ? conversationsOf(user) : new Hashtable<String, EMConversation>();
    }

    /** The logged-in user's conversation with username, or null when there is none yet. */
    public EMConversation getConversation(String username) {
        String user = client.getCurrentUser();
        return user != null && username != null ? conversationsOf(user).get(username) : null;
    }

    public void sendMessage(EMMessage message) {
        String user = client.getCurrentUser();
        if (user == null) {
            message.setStatus(EMMessage.Status.FAIL, USER_NOT_LOGIN, "User is not logged in");
            return;
        }
        message.setFrom(user);
        message.setStatus(EMMessage.Status.INPROGRESS, 0, null);
        boolean newConversation;
        synchronized (this) {
            newConversation = add(user, message.getTo(), message);
            if (!user.equals(message.getTo())) {
                EMMessage received = message.copyForReceiver();
                add(message.getTo(), user, received);
                List<EMMessage> waiting = undelivered.get(message.getTo());
                if (waiting == null) {
                    waiting = new ArrayList<>();
                    undelivered.put(message.getTo(), waiting);
                }
                waiting.add(received);
            }
        }
        // Status is SUCCESS before sendMessage returns; in the Hyphenate SDK sending is
        // asynchronous and the status changes later, as the server answers.
        message.setStatus(EMMessage.Status.SUCCESS, 0, null);
        if (newConversation) {
            for (EMConversationListener listener : conversationListeners) {
                listener.onCoversationUpdate();
            }
        }
    }

    /** Hands the messages sent to user while logged out to the message listeners; on login. */
    void deliverUndelivered(String user) {
        List<EMMessage> messages;
        synchronized (this) {
            messages = undelivered.remove(user);
        }
        if (messages != null && !messages.isEmpty()) {
            for (EMMessageListener listener : messageListeners) {
                listener.onMessageReceived(Collections.unmodifiableList(messages));
            }
        }
    }

    /** Marks the message from that user as acked, in the logged-in user's copy and the sender's. */
    public void ackMessageRead(String from, String msgId) throws HyphenateException {
        String user = client.getCurrentUser();
        if (user == null) {
            throw new HyphenateException(USER_NOT_LOGIN, "User is not logged in");
        }
        // Acked is set straight on both copies and no listener hears of it; in the Hyphenate SDK
        // the read ack goes through the server and the sender's listeners get
        // onMessageReadAckReceived.
        ack(user, from, msgId);
        ack(from, user, msgId);
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    public void addConversationListener(EMConversationListener listener) {
        if (!conversationListeners.contains(listener)) {
            conversationListeners.add(listener);
        }
    }

    public void removeConversationListener(EMConversationListener listener) {
        conversationListeners.remove(listener);
    }

    private synchronized Hashtable<String, EMConversation> conversationsOf(String owner) {
        Hashtable<String, EMConversation> conversations = store.get(owner);
        if (conversations == null) {
            conversations = new Hashtable<>();
            store.put(owner, conversations);
        }
        return conversations;
    }

    /** Adds to owner's conversation with peer; true if that conversation was new. */
    private boolean add(String owner, String peer, EMMessage message) {
        Hashtable<String, EMConversation> conversations = conversationsOf(owner);
        EMConversation conversation = conversations.get(peer);
        boolean created = conversation == null;
        if (created) {
            conversation = new EMConversation(peer);
            conversations.put(peer, conversation);
        }
        conversation.insertMessage(message);
        return created;
    }

    private void ack(String owner, String peer, String msgId) {
        EMConversation conversation = conversationsOf(owner).get(peer);
        EMMessage message = conversation != null ? conversation.getMessage(msgId) : null;
        if (message != null) {
            message.setAcked(true);
        }
    }
}
