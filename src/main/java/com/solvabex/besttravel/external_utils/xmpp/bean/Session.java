/*
 * A mutable bean with one getter and setter per field and no logic. All fields are Strings, and
 * all are part of its Serializable form.
 */
package com.solvabex.besttravel.external_utils.xmpp.bean;

import java.io.Serializable;

/**
 * One conversation row of table_session: the latest message summary between from and to.
 * notReadCount is filled by SessionDao.findSessions from table_msg; isdispose is "1" once a
 * friend request session has been handled.
 */
public class Session implements Serializable {

    private String id;
    private String from;
    private String to;
    private String type;
    private String time;
    private String content;
    /**
     * A count kept as a String: it must be parsed before any arithmetic, and it is null until
     * setNotReadCount is called.
     */
    private String notReadCount;
    /**
     * Held as text, so checks compare it with equals against the string "1"; it is null until set.
     */
    private String isdispose;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getNotReadCount() {
        return notReadCount;
    }

    public void setNotReadCount(String notReadCount) {
        this.notReadCount = notReadCount;
    }

    public String getIsdispose() {
        return isdispose;
    }

    public void setIsdispose(String isdispose) {
        this.isdispose = isdispose;
    }
}
