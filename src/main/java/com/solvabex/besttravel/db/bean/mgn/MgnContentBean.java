/*
 * Carries one text and image entry keyed by pubMgnId across Android components as a Parcelable.
 * The four fields are written and read back in one fixed order.
 */
package com.solvabex.besttravel.db.bean.mgn;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 保存导游发布(Publish)的类型内容
 */
public class MgnContentBean implements Parcelable {
	private int pubMgnId; //对象的Id
	private String text;	//输入的文字
	private String imagePath; //选择上传的图片
	private String imageId; //图片的Id

	public MgnContentBean() {
	}

	public String getImageId() {
		return imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public int getPubMgnId() {
		return pubMgnId;
	}

	public String getText() {
		return text;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setPubMgnId(int pubMgnId) {
		this.pubMgnId = pubMgnId;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Returns 0 because no field holds a file descriptor.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel (Parcel dest, int flags) {
		dest.writeInt(this.pubMgnId);
		dest.writeString(this.text);
		dest.writeString(this.imagePath);
		dest.writeString(this.imageId);
	}

	/**
	 * Reads in the exact order written above, so a new field must be added at the same position on
	 * both sides.
	 */
	protected MgnContentBean (Parcel in) {
		this.pubMgnId = in.readInt();
		this.text = in.readString();
		this.imagePath = in.readString();
		this.imageId = in.readString();
	}

	public static final Parcelable.Creator<MgnContentBean> CREATOR = new Parcelable.Creator<MgnContentBean>() {
		@Override
		public MgnContentBean createFromParcel (Parcel source) {
			return new MgnContentBean(source);
		}

		@Override
		public MgnContentBean[] newArray (int size) {
			return new MgnContentBean[size];
		}
	};
}
