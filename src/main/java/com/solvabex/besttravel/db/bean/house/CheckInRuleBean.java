/*
 * Carries one check-in rule choice of a house draft: the draft id, the rule's id and name as text,
 * and the 0/1 checked flag. The fields are filled either by the four-argument constructor or by
 * the setters after the no-argument one.
 */
package com.solvabex.besttravel.db.bean.house;

import java.io.Serializable;

/**
 * One check-in rule of a house draft (checkin_rule); isChecked is 0 or 1.
 */
public class CheckInRuleBean implements Serializable {
	/**
	 * A fixed serialVersionUID keeps serialized copies readable while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private int pubHouseId;
	private String ruleId;
	private String ruleName;
	private int isChecked;

	public CheckInRuleBean() {
	}

	public CheckInRuleBean(int pubHouseId, String ruleId, String ruleName, int isChecked) {
		this.pubHouseId = pubHouseId;
		this.ruleId = ruleId;
		this.ruleName = ruleName;
		this.isChecked = isChecked;
	}

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public String getRuleId() {
		return ruleId;
	}

	public void setRuleId(String ruleId) {
		this.ruleId = ruleId;
	}

	public String getRuleName() {
		return ruleName;
	}

	public void setRuleName(String ruleName) {
		this.ruleName = ruleName;
	}

	public int getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(int isChecked) {
		this.isChecked = isChecked;
	}
}
