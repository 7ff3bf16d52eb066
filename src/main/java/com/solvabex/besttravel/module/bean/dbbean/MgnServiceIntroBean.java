/*
 * Holds the text of a service introduction as seven plain strings. They are filled either all at
 * once through the seven-argument constructor or one by one through the setters, and read back
 * through the getters. No value is checked or converted. Serializable lets an instance travel
 * through Java serialization as it is.
 */
package com.solvabex.besttravel.module.bean.dbbean;

import java.io.Serializable;

/**
 * 服务介绍远程数据Bean
 * 
 */
public class MgnServiceIntroBean implements Serializable {
	private String mgnId;
	private String title;
	private String explain;
	private String time;
	private String language;
	private String notice;
	private String person;

	public MgnServiceIntroBean() {

	}

	/**
	 * Assigns each argument to the field of the same name. Null or empty arguments are stored
	 * unchanged.
	 */
	public MgnServiceIntroBean(String mgnId, String title, String explain,
			String time, String language, String notice, String person) {
		this.mgnId = mgnId;
		this.title = title;
		this.explain = explain;
		this.time = time;
		this.language = language;
		this.notice = notice;
		this.person = person;
	}

	public String getExplain() {
		return explain;
	}

	public String getLanguage() {
		return language;
	}

	public String getMgnId() {
		return mgnId;
	}

	public String getNotice() {
		return notice;
	}

	public String getPerson() {
		return person;
	}

	public String getTime() {
		return time;
	}

	public String getTitle() {
		return title;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMgnId(String mgnId) {
		this.mgnId = mgnId;
	}

	public void setNotice(String notice) {
		this.notice = notice;
	}

	public void setPerson(String person) {
		this.person = person;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}
