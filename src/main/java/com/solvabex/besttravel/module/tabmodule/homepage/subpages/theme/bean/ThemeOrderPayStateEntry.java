/*
 * Carries an order's display and payment state between Android components as a Parcelable: theme
 * id, header picture, title, content, address, pay state and way, price, service date, passenger
 * count, order number, pay date and note, all strings set through setters. writeToParcel and the
 * Parcel constructor handle the thirteen strings in one shared order that differs from the
 * declaration order, and CREATOR rebuilds instances through that constructor. performOrderBean is
 * not written, so it is null in any copy recreated from a Parcel.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ThemeOrderPayStateEntry implements Parcelable {

    /**
     * Also returned by getKey, giving callers one shared name under which to store this entry.
     */
    public static final String KEY="ThemeOrderPayStateEntry";

    private String themeId;
    private String orderHeaderPicUrl;
    private String orderTitle;
    private String orderContent;
    private String orderAddr;

    private String orderPayState;
    private String orderPayWay;
    private String orderPrice;
    private String orderServiceDate;
    private String orderPassengerCount;
    private String orderNumber;
    private String orderPayDate;
    private String orderNote;

    /**
     * Not parcelled, so this reference does not survive a round trip through CREATOR.
     */
    private PerformOrderBean performOrderBean;
    /**
     * Leaves every field null until the setters run.
     */
    public ThemeOrderPayStateEntry(){

    }
    /**
     * Reads in exactly the order writeToParcel writes; Parcel strings are positional, so changing
     * one side alone would shift values into the wrong fields, for instance the pay state into the
     * header picture URL.
     */
    public ThemeOrderPayStateEntry(Parcel parcel){
        this.themeId=parcel.readString();
        this.orderPayState=parcel.readString();
        this.orderHeaderPicUrl=parcel.readString();
        this.orderTitle=parcel.readString();
        this.orderContent=parcel.readString();
        this.orderAddr=parcel.readString();
        this.orderServiceDate=parcel.readString();
        this.orderPassengerCount=parcel.readString();
        this.orderNumber=parcel.readString();
        this.orderPrice=parcel.readString();
        this.orderPayDate=parcel.readString();
        this.orderPayWay=parcel.readString();
        this.orderNote=parcel.readString();
    }

    public static Creator<ThemeOrderPayStateEntry> getCreator() {
        return CREATOR;
    }

    public static String getKey() {
        return KEY;
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcelled form holds no file descriptors or other special objects.
        return 0;
    }

    public String getOrderAddr() {
        return orderAddr;
    }

    public String getOrderContent() {
        return orderContent;
    }

    public String getOrderHeaderPicUrl() {
        return orderHeaderPicUrl;
    }

    public String getOrderNote() {
        return orderNote;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getOrderPassengerCount() {
        return orderPassengerCount;
    }

    public String getOrderPayDate() {
        return orderPayDate;
    }

    public String getOrderPayState() {
        return orderPayState;
    }

    public String getOrderPayWay() {
        return orderPayWay;
    }

    public String getOrderPrice() {
        return orderPrice;
    }

    public String getOrderServiceDate() {
        return orderServiceDate;
    }

    public String getOrderTitle() {
        return orderTitle;
    }

    public PerformOrderBean getPerformOrderBean() {
        return performOrderBean;
    }

    public String getThemeId() {
        return themeId;
    }

    public void setOrderAddr(String orderAddr) {
        this.orderAddr = orderAddr;
    }

    public void setOrderContent(String orderContent) {
        this.orderContent = orderContent;
    }

    public void setOrderHeaderPicUrl(String orderHeaderPicUrl) {
        this.orderHeaderPicUrl = orderHeaderPicUrl;
    }

    public void setOrderNote(String orderNote) {
        this.orderNote = orderNote;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    public void setOrderPassengerCount(String orderPassengerCount) {
        this.orderPassengerCount = orderPassengerCount;
    }

    public void setOrderPayDate(String orderPayDate) {
        this.orderPayDate = orderPayDate;
    }

    public void setOrderPayState(String orderPayState) {
        this.orderPayState = orderPayState;
    }

    public void setOrderPayWay(String orderPayWay) {
        this.orderPayWay = orderPayWay;
    }

    public void setOrderPrice(String orderPrice) {
        this.orderPrice = orderPrice;
    }

    public void setOrderServiceDate(String orderServiceDate) {
        this.orderServiceDate = orderServiceDate;
    }

    public void setOrderTitle(String orderTitle) {
        this.orderTitle = orderTitle;
    }

    public void setPerformOrderBean(PerformOrderBean performOrderBean) {
        this.performOrderBean = performOrderBean;
    }

    public void setThemeId(String themeId) {
        this.themeId = themeId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is theme id, pay state, picture, title, content, address, service date, passenger
        // count, order number, price, pay date, pay way, note; the Parcel constructor must read in
        // the same sequence.
        dest.writeString(this.themeId);
        dest.writeString(this.orderPayState);
        dest.writeString(this.orderHeaderPicUrl);
        dest.writeString(this.orderTitle);
        dest.writeString(this.orderContent);
        dest.writeString(this.orderAddr);
        dest.writeString(this.orderServiceDate);
        dest.writeString(this.orderPassengerCount);
        dest.writeString(this.orderNumber);
        dest.writeString(this.orderPrice);
        dest.writeString(this.orderPayDate);
        dest.writeString(this.orderPayWay);
        dest.writeString(this.orderNote);
    }
    /**
     * Android looks up this public static CREATOR field to unparcel instances; createFromParcel
     * delegates to the Parcel constructor and newArray gives a typed array of the requested size.
     */
    public static final Parcelable.Creator<ThemeOrderPayStateEntry> CREATOR =new Parcelable.Creator<ThemeOrderPayStateEntry>(){
        @Override
        public ThemeOrderPayStateEntry createFromParcel(Parcel source) {
            return new ThemeOrderPayStateEntry(source);
        }

        @Override
        public ThemeOrderPayStateEntry[] newArray(int size) {
            return new ThemeOrderPayStateEntry[size];
        }
    };
}
