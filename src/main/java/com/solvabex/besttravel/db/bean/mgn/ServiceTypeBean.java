/*
 * Serializable holder for one selectable service type of a published service: its id, display
 * name, owning publish id and a selection flag.
 */
package com.solvabex.besttravel.db.bean.mgn;

import java.io.Serializable;

public class ServiceTypeBean implements Serializable {
	/**
	 * Uses the same value as RoomTypeBean. Serialization checks it per class, so the two do not
	 * clash, but changing it breaks reading instances stored earlier.
	 */
	private static final long serialVersionUID = -107966783188042453L;

	private String serviceTypeId;
	private String serviceTypeName;
	private int pubMgnId;
	private int isSelected; //1 表示选中


	public ServiceTypeBean() {
	}

	/**
	 * Parameters run id, name, selection flag and then publish id, which is not the field order.
	 */
	public ServiceTypeBean(String serviceTypeId, String serviceTypeName, int isSelected, int pubMgnId) {
		this.serviceTypeName = serviceTypeName;
		this.serviceTypeId = serviceTypeId;
		this.isSelected = isSelected;
		this.pubMgnId = pubMgnId;
	}

	public int getIsSelected() {
		return isSelected;
	}

	public int getPubMgnId() {
		return pubMgnId;
	}

	public String getServiceTypeId() {
		return serviceTypeId;
	}

	public String getServiceTypeName() {
		return serviceTypeName;
	}

	public void setIsSelected(int isSelected) {
		this.isSelected = isSelected;
	}

	public void setPubMgnId(int pubMgnId) {
		this.pubMgnId = pubMgnId;
	}

	public void setServiceTypeId(String serviceTypeId) {
		this.serviceTypeId = serviceTypeId;
	}

	public void setServiceTypeName(String serviceTypeName) {
		this.serviceTypeName = serviceTypeName;
	}
}
