/*
 * Plain holder pairing a pubMgnId with three JSON strings named for keys, values and key-value
 * pairs; it only stores and returns them, with no parsing or checks, so callers must keep the
 * strings consistent.
 */
package com.solvabex.besttravel.db.bean.tripservice;

public class TripServiceTypeBean {
    private int pubMgnId;
    private String keyJson;
    private String valueJson;
    private String keyValueJson;

    public int getPubMgnId() {
        return pubMgnId;
    }

    public void setPubMgnId(int pubMgnId) {
        this.pubMgnId = pubMgnId;
    }

    public String getKeyJson() {
        return keyJson;
    }

    public void setKeyJson(String keyJson) {
        this.keyJson = keyJson;
    }

    public String getValueJson() {
        return valueJson;
    }

    public void setValueJson(String valueJson) {
        this.valueJson = valueJson;
    }

    public String getKeyValueJson() {
        return keyValueJson;
    }

    public void setKeyValueJson(String keyValueJson) {
        this.keyValueJson = keyValueJson;
    }
}
