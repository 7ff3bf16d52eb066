/*
 * Serializable record of the pricing step for a published service, keyed by pubMgnId, with the
 * price as a string and the included and excluded items as free text.
 */
package com.solvabex.besttravel.db.bean.mgn;

import java.io.Serializable;

public class MgnPriceBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pubMgnId;	//发布服务的Id
	/**
	 * No numeric check or parsing is done on this price here.
	 */
	private String priceDay; //服务定价
	private String contains; //包含内容
	private String unContains; //不包含内容

	public MgnPriceBean() {
	}

	public String getContains() {
		return contains;
	}

	public String getPriceDay() {
		return priceDay;
	}

	public int getPubMgnId() {
		return pubMgnId;
	}

	public String getUnContains() {
		return unContains;
	}

	public void setContains(String contains) {
		this.contains = contains;
	}

	public void setPriceDay(String priceDay) {
		this.priceDay = priceDay;
	}

	public void setPubMgnId(int pubMgnId) {
		this.pubMgnId = pubMgnId;
	}

	public void setUnContains(String unContains) {
		this.unContains = unContains;
	}
}
