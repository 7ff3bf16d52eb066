/*
 * Holds one house draft's address parts, coordinates and map screenshot path as plain fields, set
 * by the nine-argument constructor or by the setters. lat and lon stay as text, so getLatLng is
 * the one place they are parsed into an AMap LatLng. It returns null instead of throwing when
 * either is empty or not a number.
 */
package com.solvabex.besttravel.db.bean.house;

import android.text.TextUtils;

import com.amap.api.maps2d.model.LatLng;

import java.io.Serializable;

/**
 * Address and coordinates of a house draft (pub_house_position). lat and lon are kept as text.
 */
public class HousePositionBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int pubHouseId;
	private String country;
	private String city;
	private String region;
	private String town;
	private String street;
	/**
	 * An empty or non-numeric value is stored as it is; only getLatLng checks it.
	 */
	private String lon;
	private String lat;
	private String mapScreenShot;

	public HousePositionBean() {
	}

	public HousePositionBean(int pubHouseId, String country, String city, String region, String town,
			String street, String lon, String lat, String mapScreenShot) {
		this.pubHouseId = pubHouseId;
		this.country = country;
		this.city = city;
		this.region = region;
		this.town = town;
		this.street = street;
		this.lon = lon;
		this.lat = lat;
		this.mapScreenShot = mapScreenShot;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getTown() {
		return town;
	}

	public void setTown(String town) {
		this.town = town;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	/**
	 * Path of the saved map screenshot, stored in the image_path column.
	 */
	public String getMapScreenShot() {
		return mapScreenShot;
	}

	public void setMapScreenShot(String mapScreenShot) {
		this.mapScreenShot = mapScreenShot;
	}

	/**
	 * The point of lat/lon, or null when either is missing or not a number.
	 */
	public LatLng getLatLng() {
		// TextUtils.isEmpty also treats null as empty, so a blank or missing side returns null
		// before any parsing is tried.
		if (TextUtils.isEmpty(lat) || TextUtils.isEmpty(lon)) {
			return null;
		}
		try {
			// LatLng takes latitude first, so lat is parsed before lon; for example, lat "39.9"
			// and lon "116.4" give LatLng(39.9, 116.4).
			return new LatLng(Double.parseDouble(lat), Double.parseDouble(lon));
		} catch (NumberFormatException e) {
			return null;
		}
	}
}
