package com.solvabex.besttravel.db.bean;

/**
 * One row of pub_base: a publishing draft, its type and its completion flag.
 */
public class PubBaseBean {
	private int pubId;
	private int pubTypeId;
	private int flag;

	public int getPubId() {
		return pubId;
	}

	public void setPubId(int pubId) {
		this.pubId = pubId;
	}

	public int getPubTypeId() {
		return pubTypeId;
	}

	public void setPubTypeId(int pubTypeId) {
		this.pubTypeId = pubTypeId;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}
}
