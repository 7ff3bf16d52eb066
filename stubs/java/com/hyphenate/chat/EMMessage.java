/*
 * Stand-in for the Hyphenate (Easemob) chat SDK (com.hyphenate.chat.EMMessage), which no registry serves: one chat
 * message with its direction, send status, read state and string attributes.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EMMessage {

    public enum Direct {
        SEND,
        RECEIVE
    }

    public enum Status {
        SUCCESS,
        FAIL,
        INPROGRESS,
        CREATE
    }

    public enum ChatType {
        Chat,
        GroupChat,
        ChatRoom
    }

    private static final AtomicLong SEQUENCE = new AtomicLong();

    private String msgId;
    private String from;
    private String to;
    private Direct direct;
    private volatile Status status = Status.CREATE;
    private ChatType chatType = ChatType.Chat;
    private long msgTime;
    private volatile boolean acked;
    private volatile boolean unread;
    private EMMessageBody body;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile EMCallBack statusCallback;

    private EMMessage() {
    }

    /** A text message from the logged-in user to username, not yet sent. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        EMMessage message = new EMMessage();
        message.msgId = System.currentTimeMillis() + "-" + SEQUENCE.incrementAndGet();
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = username;
        message.direct = Direct.SEND;
        message.msgTime = System.currentTimeMillis();
        message.body = new EMTextMessageBody(content);
        return message;
    }

    /** The copy that lands in the receiver's conversation: received, unread, not acked. */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.from = from;
        copy.to = to;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.chatType = chatType;
        copy.msgTime = msgTime;
        copy.unread = true;
        copy.body = body;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    /** Sets the status and tells the status callback when the send is over. */
    void setStatus(Status status, int errorCode, String error) {
        this.status = status;
        EMCallBack callback = statusCallback;
        if (callback != null) {
            if (status == Status.SUCCESS) {
                callback.onSuccess();
            } else if (status == Status.FAIL) {
                callback.onError(errorCode, error);
            }
        }
    }

    public ChatType getChatType() {
        return chatType;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    public boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public void setAttribute(String attribute, String value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    public void setAttribute(String attribute, JSONObject value) {
        synchronized (attributes) {
            attributes.put(attribute, value);
        }
    }

    /** The attribute as text (a JSON attribute as its JSON text), or defaultValue if unset. */
    public String getStringAttribute(String attribute, String defaultValue) {
        Object value;
        synchronized (attributes) {
            value = attributes.get(attribute);
        }
        return value != null ? value.toString() : defaultValue;
    }

    /** Told when a send of this message succeeds or fails. */
    public void setMessageStatusCallback(EMCallBack callback) {
        statusCallback = callback;
    }
}
