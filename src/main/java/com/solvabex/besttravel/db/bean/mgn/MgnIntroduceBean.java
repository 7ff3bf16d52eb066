/*
 * Serializable record of the introduction step for a published service, keyed by pubMgnId. It
 * holds title, intro, notice, domain and city strings plus language, time and person-count
 * integers. It has no logic, and every field stays null or 0 from the empty constructor until its
 * setter runs.
 */
package com.solvabex.besttravel.db.bean.mgn;

import java.io.Serializable;

public class MgnIntroduceBean implements Serializable {
	/**
	 * A fixed version id, so a stored form stays readable only while the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int pubMgnId;	//发布服务的Id
	private String title;	//服务标题
	private String serIntro;	//服务简介
	private String serNotice;	//服务须知
	private String serDomain; //擅长主题
	private String serCity; //城市ID
	private int serLanguage; //语言
	/**
	 * These are plain ints with no range check, so 0 also stands for a value never set.
	 */
	private int serTime;  //服务时间
	private int serPersons; //接待人数

	public MgnIntroduceBean() {
	}

	public int getPubMgnId() {
		return pubMgnId;
	}

	public String getSerCity() {
		return serCity;
	}

	public String getSerDomain() {
		return serDomain;
	}

	public String getSerIntro() {
		return serIntro;
	}

	public int getSerLanguage() {
		return serLanguage;
	}

	public String getSerNotice() {
		return serNotice;
	}

	public int getSerPersons() {
		return serPersons;
	}

	public int getSerTime() {
		return serTime;
	}

	public String getTitle() {
		return title;
	}

	public void setPubMgnId(int pubMgnId) {
		this.pubMgnId = pubMgnId;
	}

	public void setSerCity(String serCity) {
		this.serCity = serCity;
	}

	public void setSerDomain(String serDomain) {
		this.serDomain = serDomain;
	}

	public void setSerIntro(String serIntro) {
		this.serIntro = serIntro;
	}

	public void setSerLanguage(int serLanguage) {
		this.serLanguage = serLanguage;
	}

	public void setSerNotice(String serNotice) {
		this.serNotice = serNotice;
	}

	public void setSerPersons(int serPersons) {
		this.serPersons = serPersons;
	}

	public void setSerTime(int serTime) {
		this.serTime = serTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
