/*
 * Serializable record of one chosen fee-inclusion entry: a title id and name, a content id and
 * name, an int car key and an int selection flag. It is either built empty and filled through
 * setters, or filled in one step by the six-argument constructor, and toString prints every field
 * for logging.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubcar.bean;

import java.io.Serializable;

/**
 * 描述：选择的费用包含说明
 */

public class CarAddServiceData implements Serializable {

    private int pubCarId;
    private String title_id;
    private String title_name;
    private String content_id;
    private String content_name;
    /**
     * Selection state is a plain int that nothing here limits, and an instance built by the empty
     * constructor holds 0.
     */
    private int isSelect;

    public CarAddServiceData(){
        super();
    }



    /**
     * Arguments map one to one onto the fields in declaration order, with no null or range checks.
     */
    public CarAddServiceData(int pubCarId, String title_id, String title_name, String content_id, String content_name, int isSelect) {
        this.pubCarId = pubCarId;
        this.title_id = title_id;
        this.title_name = title_name;
        this.content_id = content_id;
        this.content_name = content_name;
        this.isSelect = isSelect;
    }

    public String getContent_id() {
        return content_id;
    }

    public String getContent_name() {
        return content_name;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public int getPubCarId() {
        return pubCarId;
    }

    public String getTitle_id() {
        return title_id;
    }

    public String getTitle_name() {
        return title_name;
    }

    public void setContent_id(String content_id) {
        this.content_id = content_id;
    }

    public void setContent_name(String content_name) {
        this.content_name = content_name;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public void setPubCarId(int pubCarId) {
        this.pubCarId = pubCarId;
    }

    public void setTitle_id(String title_id) {
        this.title_id = title_id;
    }

    public void setTitle_name(String title_name) {
        this.title_name = title_name;
    }

    @Override
    public String toString() {
        // Null strings print as the text null, for example title_name=null.
        return "CarAddServiceData [pubCarId=" + pubCarId + ", title_id=" + title_id + ", title_name="
                + title_name + ", content_id=" + content_id + ", content_name=" + content_name
                + ", isSelect=" + isSelect + "]";
    }
}
