/*
 * Describes one bookable service date with its price and type, passed between Android components
 * as a Parcelable. The getters for year, month and day split the date string on "-" rather than
 * reading the year, month and day fields. Those fields are only set by their setters and carried
 * through the parcel. toString builds a readable label from the parsed parts and the price.
 */
package com.solvabex.besttravel.module.calendar._bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceDate implements Parcelable {
    private int pubId;
    private int year;
    private int month;
    private int day;
    private String time;
    private String price;
    private String type;

    /**
     * Stores the string that getYear, getMonth and getDay split. It needs at least three
     * "-"-separated integer parts, with year first.
     */
    public void setDate(String date) {
        this.time = date;
    }

    public String getDate() {
        return time;
    }

    public int getPubId() {
        return pubId;
    }

    public void setPubId(int pubId) {
        this.pubId = pubId;
    }

    public int getYear() {
        // Parses part 0 of the date string. A null date throws NullPointerException, and a
        // non-numeric part throws NumberFormatException.
        return Integer.valueOf(time.split("-")[0]);
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return Integer.valueOf(time.split("-")[1]);
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        // Parses part 2. A date with fewer than three parts throws ArrayIndexOutOfBoundsException.
        return Integer.parseInt(time.split("-")[2]);
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Calls the parsing getters, so it throws if the date is unset. A null price prints as
        // "null".
        return getYear() + "年" + getMonth() + "月" + getDay() + "日" + getPrice() + "元";
    }

    /**
     * Rebuilds instances through the Parcel constructor, whose read order must match
     * writeToParcel.
     */
    public static final Parcelable.Creator<ServiceDate> CREATOR = new Parcelable.Creator<ServiceDate>() {
        @Override
        public ServiceDate createFromParcel(Parcel source) {
            return new ServiceDate(source);
        }


        @Override
        public ServiceDate[] newArray(int size) {
            return new ServiceDate[size];
        }
    };

    public ServiceDate() {
    }

    /**
     * Must read in exactly the order writeToParcel writes: year, month, day, time, price, type,
     * pubId.
     */
    protected ServiceDate(Parcel in) {
        this.year = in.readInt();
        this.month = in.readInt();
        this.day = in.readInt();
        this.time = in.readString();
        this.price = in.readString();
        this.type = in.readString();
        this.pubId = in.readInt();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the stored year, month and day fields, not the values parsed from the date
        // string. Their order must stay in step with the Parcel constructor.
        dest.writeInt(this.year);
        dest.writeInt(this.month);
        dest.writeInt(this.day);
        dest.writeString(this.time);
        dest.writeString(this.price);
        dest.writeString(this.type);
        dest.writeInt(this.pubId);
    }
}
