package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;

/**
 * Capacity of a house draft (pub_house_info): default, max and min of persons, rooms, beds and toilets.
 */
public class PubHouseInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pubHouseId;
	private int defaultPersons;
	private int maxPersons;
	private int minPersons;
	private int defaultRooms;
	private int maxRooms;
	private int minRooms;
	private int defaultBeds;
	private int maxBeds;
	private int minBeds;
	private int defaultWcs;
	private int maxWcs;
	private int minWcs;

	public PubHouseInfoBean() {
	}

	public PubHouseInfoBean(int pubHouseId, int defaultPersons, int maxPersons, int minPersons,
			int defaultRooms, int maxRooms, int minRooms, int defaultBeds, int maxBeds,
			int minBeds, int defaultWcs, int maxWcs, int minWcs) {
		this.pubHouseId = pubHouseId;
		this.defaultPersons = defaultPersons;
		this.maxPersons = maxPersons;
		this.minPersons = minPersons;
		this.defaultRooms = defaultRooms;
		this.maxRooms = maxRooms;
		this.minRooms = minRooms;
		this.defaultBeds = defaultBeds;
		this.maxBeds = maxBeds;
		this.minBeds = minBeds;
		this.defaultWcs = defaultWcs;
		this.maxWcs = maxWcs;
		this.minWcs = minWcs;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public int getDefaultPersons() {
		return defaultPersons;
	}

	public void setDefaultPersons(int defaultPersons) {
		this.defaultPersons = defaultPersons;
	}

	public int getMaxPersons() {
		return maxPersons;
	}

	public void setMaxPersons(int maxPersons) {
		this.maxPersons = maxPersons;
	}

	public int getMinPersons() {
		return minPersons;
	}

	public void setMinPersons(int minPersons) {
		this.minPersons = minPersons;
	}

	public int getDefaultRooms() {
		return defaultRooms;
	}

	public void setDefaultRooms(int defaultRooms) {
		this.defaultRooms = defaultRooms;
	}

	public int getMaxRooms() {
		return maxRooms;
	}

	public void setMaxRooms(int maxRooms) {
		this.maxRooms = maxRooms;
	}

	public int getMinRooms() {
		return minRooms;
	}

	public void setMinRooms(int minRooms) {
		this.minRooms = minRooms;
	}

	public int getDefaultBeds() {
		return defaultBeds;
	}

	public void setDefaultBeds(int defaultBeds) {
		this.defaultBeds = defaultBeds;
	}

	public int getMaxBeds() {
		return maxBeds;
	}

	public void setMaxBeds(int maxBeds) {
		this.maxBeds = maxBeds;
	}

	public int getMinBeds() {
		return minBeds;
	}

	public void setMinBeds(int minBeds) {
		this.minBeds = minBeds;
	}

	public int getDefaultWcs() {
		return defaultWcs;
	}

	public void setDefaultWcs(int defaultWcs) {
		this.defaultWcs = defaultWcs;
	}

	public int getMaxWcs() {
		return maxWcs;
	}

	public void setMaxWcs(int maxWcs) {
		this.maxWcs = maxWcs;
	}

	public int getMinWcs() {
		return minWcs;
	}

	public void setMinWcs(int minWcs) {
		this.minWcs = minWcs;
	}
}
