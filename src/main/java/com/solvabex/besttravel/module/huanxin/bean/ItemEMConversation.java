/*
 * Pairs a chat conversation with a display name that starts out null and is filled in by the
 * adapter's name lookup, so later binds can reuse it.
 */
package com.solvabex.besttravel.module.huanxin.bean;

import com.hyphenate.chat.EMConversation;

public class ItemEMConversation {
	private EMConversation emConversation;
	private String name;

	public EMConversation getEmConversation() {
		return emConversation;
	}

	public void setEmConversation(EMConversation emConversation) {
		this.emConversation = emConversation;
	}

	public ItemEMConversation(EMConversation emConversation) {
		super();
		this.emConversation = emConversation;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
