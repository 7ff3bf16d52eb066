/*
 * A mutable bean with one getter and setter per field and no logic of its own. Every field except
 * msgAttr is part of the Serializable form, so a Msg passed as a Serializable extra keeps those
 * fields. msgAttr comes back null and has to be set again.
 */
package com.solvabex.besttravel.external_utils.xmpp.bean;

import java.io.Serializable;

/**
 * One chat message as stored in table_msg. isComing is 0 for a received message and 1 for a sent
 * one; bak1..bak6 hold type specific extras (for example picture width and height, voice length).
 * msgAttr is the parsed attachment model used by the chat list; it is not stored or serialized.
 */
public class Msg implements Serializable {

    private long msgId;
    private String fromUser;
    private String toUser;
    private String type;
    private String content;
    /**
     * Unlike isReaded, this flag is an int, so callers compare it with == rather than equals.
     */
    private int isComing;
    private String date;
    /**
     * A String flag: compare it with equals, since == compares references.
     */
    private String isReaded;
    /**
     * The bakN fields are plain Strings, so a number such as a width has to be parsed by whoever
     * reads it.
     */
    private String bak1;
    private String bak2;
    private String bak3;
    private String bak4;
    private String bak5;
    private String bak6;
    /**
     * transient leaves it out of serialization, so it is null on any copy that was serialized and
     * read back.
     */
    private transient Object msgAttr;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getFromUser() {
        return fromUser;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public String getToUser() {
        return toUser;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIsComing() {
        return isComing;
    }

    public void setIsComing(int isComing) {
        this.isComing = isComing;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getIsReaded() {
        return isReaded;
    }

    public void setIsReaded(String isReaded) {
        this.isReaded = isReaded;
    }

    public String getBak1() {
        return bak1;
    }

    public void setBak1(String bak1) {
        this.bak1 = bak1;
    }

    public String getBak2() {
        return bak2;
    }

    public void setBak2(String bak2) {
        this.bak2 = bak2;
    }

    public String getBak3() {
        return bak3;
    }

    public void setBak3(String bak3) {
        this.bak3 = bak3;
    }

    public String getBak4() {
        return bak4;
    }

    public void setBak4(String bak4) {
        this.bak4 = bak4;
    }

    public String getBak5() {
        return bak5;
    }

    public void setBak5(String bak5) {
        this.bak5 = bak5;
    }

    public String getBak6() {
        return bak6;
    }

    public void setBak6(String bak6) {
        this.bak6 = bak6;
    }

    /**
     * Returns Object; callers must cast it to the type they stored with setMsgAttr.
     */
    public Object getMsgAttr() {
        return msgAttr;
    }

    public void setMsgAttr(Object msgAttr) {
        this.msgAttr = msgAttr;
    }
}
