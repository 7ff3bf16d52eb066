package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Check-in settings of a house draft (pub_checkin). checkIn and checkOut index CheckInRequireActivity.CHECK_TIMES.
 */
public class PubCheckInBean implements Serializable {
	private static final long serialVersionUID = 1L;

	private int pubHouseId;
	private String minDay;
	private String maxDay;
	private int checkIn;
	private int checkOut;
	private String customerRule;
	private ArrayList<CheckInRuleBean> rules;

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getMinDay() {
		return minDay;
	}

	public void setMinDay(String minDay) {
		this.minDay = minDay;
	}

	public String getMaxDay() {
		return maxDay;
	}

	public void setMaxDay(String maxDay) {
		this.maxDay = maxDay;
	}

	public int getCheckIn() {
		return checkIn;
	}

	public void setCheckIn(int checkIn) {
		this.checkIn = checkIn;
	}

	public int getCheckOut() {
		return checkOut;
	}

	public void setCheckOut(int checkOut) {
		this.checkOut = checkOut;
	}

	public String getCustomerRule() {
		return customerRule;
	}

	public void setCustomerRule(String customerRule) {
		this.customerRule = customerRule;
	}

	public ArrayList<CheckInRuleBean> getRules() {
		return rules;
	}

	public void setRules(ArrayList<CheckInRuleBean> rules) {
		this.rules = rules;
	}
}
