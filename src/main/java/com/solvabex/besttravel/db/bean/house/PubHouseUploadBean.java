/*
 * Describes one image picked for a published house: its local path, the file name cut from that
 * path, two ids, and title and selection flags. Setting the path also sets the name. Instances
 * sort by path through compareTo, so sorting a list orders it by path string. The bean travels
 * between Android components as a Parcelable whose read order mirrors its write order.
 */
package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

public class PubHouseUploadBean implements Parcelable, Comparable<PubHouseUploadBean> {
	private int pubHouseId;
	private String imgPath;
	private int imgId;
	private String imageId;
	private String imgName;
	private int isTitle;
	private int isSelected;

	public PubHouseUploadBean() {
	}

	/**
	 * Compares the paths lexicographically, so both beans need a non-null path or a
	 * NullPointerException is thrown.
	 */
	@Override
	public int compareTo (PubHouseUploadBean another) {
		return this.getImgPath().compareTo(another.getImgPath());
	}

	public int getImgId() {
		return imgId;
	}

	public void setImgId(int imgId) {
		this.imgId = imgId;
	}

	public String getImgPath() {
		return imgPath;
	}

	public int getIsTitle() {
		return isTitle;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public int isSelected() {
		return isSelected;
	}

	/**
	 * Takes the text after the last slash as the name, e.g. "/sdcard/a/b.jpg" gives "b.jpg". A
	 * path with no slash keeps the whole path, since lastIndexOf returns -1 and substring(0) is
	 * used. The path must not be null.
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
		int pos = this.imgPath.lastIndexOf("/");
		this.imgName = this.imgPath.substring(pos+1);
	}

	public void setIsTitle(int isTitle) {
		this.isTitle = isTitle;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public void setSelected(int isSelected) {
		this.isSelected = isSelected;
	}


	public String getImgName() {
		return imgName;
	}

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	/**
	 * Overrides the name derived in setImgPath, and a later setImgPath call replaces it again.
	 */
	public void setImgName(String imgName) {
		this.imgName = imgName;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.imgPath);
		dest.writeString(this.imgName);
		dest.writeInt(this.pubHouseId);
		dest.writeInt(this.isSelected);
		dest.writeInt(this.isTitle);
		dest.writeInt(this.imgId);
		dest.writeString(this.imageId);
	}

	/**
	 * Must read in the same order writeToParcel writes, which is not the field declaration order.
	 */
	protected PubHouseUploadBean(Parcel in) {
		this.imgPath = in.readString();
		this.imgName = in.readString();
		this.pubHouseId = in.readInt();
		this.isSelected = in.readInt();
		this.isTitle = in.readInt();
		this.imgId = in.readInt();
		this.imageId = in.readString();
	}

	public static final Parcelable.Creator<PubHouseUploadBean> CREATOR = new Parcelable.Creator<PubHouseUploadBean>() {
		@Override
		public PubHouseUploadBean createFromParcel(Parcel source) {
			return new PubHouseUploadBean(source);
		}

		@Override
		public PubHouseUploadBean[] newArray(int size) {
			return new PubHouseUploadBean[size];
		}
	};
}
