/*
 * Serializable holder of a theme's header fields plus the specs chosen for an order; addSpec
 * creates the list on first use and appends without checking for null or duplicates, and since
 * Spec is Serializable the list serializes with the bean.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean;

import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.bean.ThemeBean.Data.Spec;

import java.io.Serializable;
import java.util.ArrayList;

public class ThemeSpecificationOrderBean implements Serializable {
	private static final long serialVersionUID = 1L;

	public String addr;

	public String head_pic;

	public String id;

	public ArrayList<Spec> specList;

	public String sub_title;

	public String title;

	public void addSpec(Spec spec) {
		if (specList == null) {
			specList = new ArrayList<Spec>();
		}
		specList.add(spec);
	}
}
