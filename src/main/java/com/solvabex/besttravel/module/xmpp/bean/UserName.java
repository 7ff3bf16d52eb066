/*
 * Plain pair of a user id and a nickname with getters and setters; both start null, and nothing
 * here checks or links them.
 */
package com.solvabex.besttravel.module.xmpp.bean;

/**
 * A friend's user id with the nickname the server gave for it.
 */
public class UserName {

    private String user;
    private String name;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
