/*
 * The fields are public, and the constructor sets all three. Every value, price included, is a
 * String, so the caller formats numbers and dates before building one.
 */
package com.solvabex.besttravel.module.calendar.merchants.bean;

/**
 * One changed day sent back to the server in the "special" list. The field names are the JSON
 * keys, the same ones the server uses for its special days (time, type, price).
 */
public class ModifyDate {
    public String time;
    public String type;
    public String price;

    public ModifyDate(String time, String type, String price) {
        this.time = time;
        this.type = type;
        this.price = price;
    }
}
