/*
 * Holds the price settings of one published house, namely a day price string, a second price
 * string and a nested price rule, and carries them between Android components as a Parcelable.
 * Fields are filled through the setters after the empty constructor, and CREATOR rebuilds an
 * instance by reading the parcel in the order writeToParcel wrote it.
 */
package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

public class PubHousePriceSetBean implements Parcelable {
	private int pubHouseId;
	/**
	 * Prices stay as strings, and no parsing or number check is done on them here.
	 */
	private String priceDay;
	private String priceSec;
	private HousePriceRuleBean rule;


	public PubHousePriceSetBean() {
	}

	public String getPriceDay() {
		return priceDay;
	}

	public String getPriceSec() {
		return priceSec;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public HousePriceRuleBean getRule() {
		return rule;
	}

	public void setPriceDay(String priceDay) {
		this.priceDay = priceDay;
	}

	public void setPriceSec(String priceSec) {
		this.priceSec = priceSec;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public void setRule(HousePriceRuleBean rule) {
		this.rule = rule;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pubHouseId);
		dest.writeString(this.priceDay);
		dest.writeString(this.priceSec);
		// The rule is written with flags 0 and may be null; Parcel writes a null marker that
		// readParcelable turns back into null.
		dest.writeParcelable(this.rule, 0);
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them, so reordering one side
	 * without the other shifts every later value.
	 */
	protected PubHousePriceSetBean(Parcel in) {
		this.pubHouseId = in.readInt();
		this.priceDay = in.readString();
		this.priceSec = in.readString();
		this.rule = in.readParcelable(HousePriceRuleBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<PubHousePriceSetBean> CREATOR = new Parcelable.Creator<PubHousePriceSetBean>() {
		@Override
		public PubHousePriceSetBean createFromParcel(Parcel source) {
			return new PubHousePriceSetBean(source);
		}

		@Override
		public PubHousePriceSetBean[] newArray(int size) {
			return new PubHousePriceSetBean[size];
		}
	};
}
