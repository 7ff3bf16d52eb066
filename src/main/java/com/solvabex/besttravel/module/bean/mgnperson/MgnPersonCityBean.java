/*
 * A mutable bean of four place-name Strings with a getter and setter each and no logic. Every
 * field is null until its setter is called, and all four travel in its Serializable form.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

import java.io.Serializable;

/**
 * The place names of a manager's life city, handed to the preview page as a Serializable extra.
 */
public class MgnPersonCityBean implements Serializable {

	private String country;
	private String provice;
	private String city;
	private String area;

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvice() {
		return provice;
	}

	public void setProvice(String provice) {
		this.provice = provice;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}
}
