/*
 * Serializable holder pairing an int car key with a title id and a content id, set and read
 * through plain accessors with no checks; the key is 0 and the strings are null until set.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

public class CarAddHoseData implements Serializable {

    private int pubCarId;
    private String title_id;
    private String content_id;

    public String getContent_id() {
        return content_id;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public String getTitle_id() {
        return title_id;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }
}
