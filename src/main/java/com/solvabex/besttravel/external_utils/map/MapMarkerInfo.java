/*
 * Mutable holder for one map marker's display data: title, snippet, address, an integer type and
 * an icon, accessed only through plain getters and setters.
 */
package com.solvabex.besttravel.external_utils.map;

import android.graphics.drawable.Drawable;

public class MapMarkerInfo {
    /**
     * Text fields default to empty strings, type to 0 and icon to null, so an untouched marker
     * reads empty text. The setters still accept null.
     */
    private String title = "";
    private String snippet = "";
    private String address = "";
    private int type = 0;
    private Drawable icon = null;

    public String getTitle() {
        return title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getType() {
        return type;
    }

    public Drawable getIcon() {
        return icon;
    }

}
