/*
 * Serializable holder for one space type option of a published house, carrying its id, main and
 * secondary titles, an icon value and a selection flag. Instances are filled through the full
 * constructor or the setters, and the class does nothing beyond storing these values.
 */
package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;

public class SpaceTypeBean implements Serializable {
	/**
	 * Serialization checks this version, so altering it breaks reading instances written before
	 * the change.
	 */
	private static final long serialVersionUID = 1L;

	private int pubHouseId;	//发布房源的ID
	private String spaceId; //空间类型Id
	private String spaceTitle; //空间类型标题
	private String secSpaceTitle; //次空间类型标题
	/**
	 * Kept as a string rather than an int resource id, and no resource lookup happens in this
	 * class.
	 */
	private String iConRes; //点击选择的icon
	private int isSelected; //0未选中 1 选中

	public SpaceTypeBean() {
	}

	/**
	 * Arguments follow the field declaration order, and the explicit super() only runs Object's
	 * constructor.
	 */
	public SpaceTypeBean(int pubHouseId, String spaceId, String spaceTitle,
			String secSpaceTitle, String iConRes, int isSelected) {
		super();
		this.pubHouseId = pubHouseId;
		this.spaceId = spaceId;
		this.spaceTitle = spaceTitle;
		this.secSpaceTitle = secSpaceTitle;
		this.iConRes = iConRes;
		this.isSelected = isSelected;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public String getSecSpaceTitle() {
		return secSpaceTitle;
	}

	public String getSpaceId() {
		return spaceId;
	}

	public String getSpaceTitle() {
		return spaceTitle;
	}

	public String getiConRes() {
		return iConRes;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public void setSecSpaceTitle(String secSpaceTitle) {
		this.secSpaceTitle = secSpaceTitle;
	}

	public void setSpaceId(String spaceId) {
		this.spaceId = spaceId;
	}

	public void setSpaceTitle(String spaceTitle) {
		this.spaceTitle = spaceTitle;
	}

	public void setiConRes(String iConRes) {
		this.iConRes = iConRes;
	}

}
