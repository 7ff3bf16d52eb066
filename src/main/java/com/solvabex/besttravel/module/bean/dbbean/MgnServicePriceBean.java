/*
 * Holds one service's price data as four strings: an id, what the price covers, what it leaves
 * out, and the price. Getters and setters pass values through unchanged. Serializable lets it
 * travel through Java serialization.
 */
package com.solvabex.besttravel.module.bean.dbbean;

import java.io.Serializable;

/**
 * 服务价格远程数据Bean
 * 
 */
public class MgnServicePriceBean implements Serializable {
	private String mgn_id;
	private String contain;
	private String no_contain;
	/**
	 * Kept as text, so a caller that needs arithmetic must parse it first.
	 */
	private String price;

	public MgnServicePriceBean() {
	}

	public MgnServicePriceBean(String mgn_id, String contain,
			String no_contain, String price) {
		this.mgn_id = mgn_id;
		this.contain = contain;
		this.no_contain = no_contain;
		this.price = price;
	}

	public String getContain() {
		return contain;
	}

	public String getMgn_id() {
		return mgn_id;
	}

	public String getNo_contain() {
		return no_contain;
	}

	public String getPrice() {
		return price;
	}

	public void setContain(String contain) {
		this.contain = contain;
	}

	public void setMgn_id(String mgn_id) {
		this.mgn_id = mgn_id;
	}

	public void setNo_contain(String no_contain) {
		this.no_contain = no_contain;
	}

	public void setPrice(String price) {
		this.price = price;
	}

}
