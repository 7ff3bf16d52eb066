package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One facility of a house draft (pub_house_dev). isCommon marks the common facilities, isSelected is 0 or 1.
 */
public class PubHouseDevBean implements Parcelable {
	private int pubHouseId;
	private String devId;
	private String devName;
	private int isCommon;
	private int isSelected;
	private String img;

	public PubHouseDevBean() {
	}

	public PubHouseDevBean(int pubHouseId, String devId, String devName, int isCommon, int isSelected, String img) {
		this.pubHouseId = pubHouseId;
		this.devId = devId;
		this.devName = devName;
		this.isCommon = isCommon;
		this.isSelected = isSelected;
		this.img = img;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getDevId() {
		return devId;
	}

	public void setDevId(String devId) {
		this.devId = devId;
	}

	public String getDevName() {
		return devName;
	}

	public void setDevName(String devName) {
		this.devName = devName;
	}

	public int getIsCommon() {
		return isCommon;
	}

	public void setIsCommon(int isCommon) {
		this.isCommon = isCommon;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pubHouseId);
		dest.writeString(this.devId);
		dest.writeString(this.devName);
		dest.writeInt(this.isCommon);
		dest.writeInt(this.isSelected);
		dest.writeString(this.img);
	}

	protected PubHouseDevBean(Parcel in) {
		this.pubHouseId = in.readInt();
		this.devId = in.readString();
		this.devName = in.readString();
		this.isCommon = in.readInt();
		this.isSelected = in.readInt();
		this.img = in.readString();
	}

	public static final Parcelable.Creator<PubHouseDevBean> CREATOR = new Parcelable.Creator<PubHouseDevBean>() {
		@Override
		public PubHouseDevBean createFromParcel(Parcel source) {
			return new PubHouseDevBean(source);
		}

		@Override
		public PubHouseDevBean[] newArray(int size) {
			return new PubHouseDevBean[size];
		}
	};
}
