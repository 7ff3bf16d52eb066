/*
 * Carries a goods item's id, type, title, price and image URL as strings, inside the app or across
 * a Parcel. The Parcel constructor reads the five fields back in the same order that writeToParcel
 * writes them, and CREATOR builds instances through that constructor.
 */
package com.hyphenate.easeui.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 商品消息实体类
 */
public class GoodEntryMsg implements Parcelable {

	/** 类标示 */
	public static final String KEY = "GoodEntryMsg";
	
	/** 产品id */
	private String g_id;
	
	/** 产品类型 */
	private String g_type;
	
	/** 产品标题 */
	private String g_title;
	
	/** 产品价格 */
	private String g_price;
	
	/** 产品图片 */
	private String g_imgUrl;

	public GoodEntryMsg(String g_id, String g_type, String g_title, String g_price, String g_imgUrl) {
		this.g_id = g_id;
		this.g_type = g_type;
		this.g_title = g_title;
		this.g_price = g_price;
		this.g_imgUrl = g_imgUrl;
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
	 * swap values, for example the title landing in the price.
	 */
	public GoodEntryMsg(Parcel parcel) {
		g_id = parcel.readString();
		g_type = parcel.readString();
		g_title = parcel.readString();
		g_price = parcel.readString();
		g_imgUrl = parcel.readString();
	}

	public String getG_id() {
		return g_id;
	}

	public void setG_id(String g_id) {
		this.g_id = g_id;
	}

	public String getG_type() {
		return g_type;
	}

	public void setG_type(String g_type) {
		this.g_type = g_type;
	}

	public String getG_title() {
		return g_title;
	}

	public void setG_title(String g_title) {
		this.g_title = g_title;
	}

	public String getG_price() {
		return g_price;
	}

	public void setG_price(String g_price) {
		this.g_price = g_price;
	}

	public String getG_imgUrl() {
		return g_imgUrl;
	}

	public void setG_imgUrl(String g_imgUrl) {
		this.g_imgUrl = g_imgUrl;
	}

	@Override
	public int describeContents() {
		// Zero tells Android the parcel holds no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Each field is written as a nullable string, so null values survive the round trip.
		dest.writeString(g_id);
		dest.writeString(g_type);
		dest.writeString(g_title);
		dest.writeString(g_price);
		dest.writeString(g_imgUrl);
	}

	/**
	 * Android looks up this static field by name to rebuild instances from a Parcel. newArray only
	 * allocates, leaving every slot null.
	 */
	public static final Parcelable.Creator<GoodEntryMsg> CREATOR = new Parcelable.Creator<GoodEntryMsg>() {
		public GoodEntryMsg createFromParcel(Parcel in ) {
			return new GoodEntryMsg(in);
		}

		public GoodEntryMsg[] newArray(int size) {
			return new GoodEntryMsg[size];
		}
	};
}
