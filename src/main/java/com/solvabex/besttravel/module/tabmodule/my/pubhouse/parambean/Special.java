/*
 * All three values are strings, price included, so they go out as JSON strings, not numbers; none
 * has a getter.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean;

/**
 * One special-price date in a publish request, sent as JSON: time (the date), type and price.
 */
public class Special {

    private String time;
    private String type;
    private String price;

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
