package com.solvabex.besttravel.db.bean.house;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One price rule of a house draft (house_priceset_rule), passed between screens as a Parcelable.
 */
public class HousePriceRuleBean implements Parcelable {
	private int pubHouseId;
	private String ruleId;
	private String ruleTitle;
	private String ruleInfo;

	public HousePriceRuleBean() {
	}

	public HousePriceRuleBean(int pubHouseId, String ruleId, String ruleTitle, String ruleInfo) {
		this.pubHouseId = pubHouseId;
		this.ruleId = ruleId;
		this.ruleTitle = ruleTitle;
		this.ruleInfo = ruleInfo;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleTitle() {
		return ruleTitle;
	}

	public void setRuleTitle(String ruleTitle) {
		this.ruleTitle = ruleTitle;
	}

	public String getRuleInfo() {
		return ruleInfo;
	}

	public void setRuleInfo(String ruleInfo) {
		this.ruleInfo = ruleInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(this.pubHouseId);
		dest.writeString(this.ruleId);
		dest.writeString(this.ruleTitle);
		dest.writeString(this.ruleInfo);
	}

	protected HousePriceRuleBean(Parcel in) {
		this.pubHouseId = in.readInt();
		this.ruleId = in.readString();
		this.ruleTitle = in.readString();
		this.ruleInfo = in.readString();
	}

	public static final Parcelable.Creator<HousePriceRuleBean> CREATOR = new Parcelable.Creator<HousePriceRuleBean>() {
		@Override
		public HousePriceRuleBean createFromParcel(Parcel source) {
			return new HousePriceRuleBean(source);
		}

		@Override
		public HousePriceRuleBean[] newArray(int size) {
			return new HousePriceRuleBean[size];
		}
	};
}
