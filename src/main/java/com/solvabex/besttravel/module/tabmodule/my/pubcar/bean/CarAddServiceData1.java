/*
 * Serializable pair of a free-text content string and an int car key, read and written only
 * through plain accessors with no validation.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

public class CarAddServiceData1 implements Serializable{

    private String content;
    private int pubCarId;

    public String getContent() {
        return content;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }
}
