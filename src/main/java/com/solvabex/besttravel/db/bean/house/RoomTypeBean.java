/*
 * Serializable holder for one room type choice of a published house: its id, display name, owning
 * house id and selection flag.
 */
package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;

public class RoomTypeBean implements Serializable {
	/**
	 * Changing this value makes instances serialized before the change fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -107966783188042453L;

	private String roomTypeId;
	private String roomTypeName;
	private int pubHouseId;
	private int isSelected; //0未选中 1 选中


	public RoomTypeBean() {
	}

	/**
	 * Parameters run id, name, selection flag and then house id, which is not the field order.
	 */
	public RoomTypeBean(String roomTypeId, String roomTypeName, int isSelected, int pubHouseId) {
		this.roomTypeName = roomTypeName;
		this.roomTypeId = roomTypeId;
		this.isSelected = isSelected;
		this.pubHouseId = pubHouseId;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public String getRoomTypeName() {
		return roomTypeName;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public void setRoomTypeName(String roomTypeName) {
		this.roomTypeName = roomTypeName;
	}
}
