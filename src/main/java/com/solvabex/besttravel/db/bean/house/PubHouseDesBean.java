package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One description entry of a house draft (pub_house_des). notNull and isChange are 0 or 1.
 */
public class PubHouseDesBean implements Parcelable {
	private int pubHouseId;
	private String desId;
	private String desTitle;
	private String desHintTitle;
	private int notNull;
	private int isChange;

	public PubHouseDesBean() {
	}

	public PubHouseDesBean(int pubHouseId, String desId, String desTitle, String desHintTitle, int notNull, int isChange) {
		this.pubHouseId = pubHouseId;
		this.desId = desId;
		this.desTitle = desTitle;
		this.desHintTitle = desHintTitle;
		this.notNull = notNull;
		this.isChange = isChange;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getDesId() {
		return desId;
	}

	public void setDesId(String desId) {
		this.desId = desId;
	}

	public String getDesTitle() {
		return desTitle;
	}

	public void setDesTitle(String desTitle) {
		this.desTitle = desTitle;
	}

	public String getDesHintTitle() {
		return desHintTitle;
	}

	public void setDesHintTitle(String desHintTitle) {
		this.desHintTitle = desHintTitle;
	}

	public int getNotNull() {
		return notNull;
	}

	public void setNotNull(int notNull) {
		this.notNull = notNull;
	}

	public int getIsChange() {
		return isChange;
	}

	public void setIsChange(int isChange) {
		this.isChange = isChange;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pubHouseId);
		dest.writeString(this.desId);
		dest.writeString(this.desTitle);
		dest.writeString(this.desHintTitle);
		dest.writeInt(this.notNull);
		dest.writeInt(this.isChange);
	}

	protected PubHouseDesBean(Parcel in) {
		this.pubHouseId = in.readInt();
		this.desId = in.readString();
		this.desTitle = in.readString();
		this.desHintTitle = in.readString();
		this.notNull = in.readInt();
		this.isChange = in.readInt();
	}

	public static final Parcelable.Creator<PubHouseDesBean> CREATOR = new Parcelable.Creator<PubHouseDesBean>() {
		@Override
		public PubHouseDesBean createFromParcel(Parcel source) {
			return new PubHouseDesBean(source);
		}

		@Override
		public PubHouseDesBean[] newArray(int size) {
			return new PubHouseDesBean[size];
		}
	};
}
