/*
 * Carries the selections of a house search's extra filter, namely the stay dates, city, guest
 * count, room make-up and price range. Each is held as a plain String property with no validation
 * or conversion. It implements Serializable with a fixed serialVersionUID, so an instance can go
 * through Java serialization as one unit.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean;

import java.io.Serializable;

/**
 * 
 *       更多筛选实体 更多筛选下的数据
 */
public class MoreFilter implements Serializable
{

	/**
	 * Fixed so that serialized forms stay readable as long as the field set stays compatible.
	 */
	private static final long	serialVersionUID	= 7245097776427075920L;
	private String				startTime;		// 入住时间
	private String				cityId;

	/**
	 * Paired with startTime; nothing here checks that check-out comes after check-in or that
	 * either is set.
	 */
	private String				entTime;		// 退住时间
	private String 				person;			// 入住人数

	private String				type;					// 住宿类型
	private String				bed;					// 床
	private String				bedroom;				// 房间房间

	private String				bathroom;				// 卫浴数量

	/**
	 * Price bounds stay text; no check that min does not exceed max, and null or empty values are
	 * left for the caller to handle.
	 */
	private String				price_min;			// 小价格
	private String				price_max;			// 最大价格
	/**
	 * The field and its getter and setter keep this spelling, so callers must use getFancility and
	 * setFancility.
	 */
	private String   				 fancility;		 //  房间类型

	public String getBathroom()
	{
		return bathroom;
	}

	public String getBed()
	{
		return bed;
	}

	public String getBedroom()
	{
		return bedroom;
	}

	public String getCityId()
	{
		return cityId;
	}

	public String getEntTime()
	{
		return entTime;
	}

	public String getFancility()
	{
		return fancility;
	}

	public String getPerson()
	{
		return person;
	}

	public String getPrice_max()
	{
		return price_max;
	}

	public String getPrice_min()
	{
		return price_min;
	}

	public String getStartTime()
	{
		return startTime;
	}

	public String getType()
	{
		return type;
	}

	public void setBathroom(String bathroom)
	{
		this.bathroom = bathroom;
	}

	public void setBed(String bed)
	{
		this.bed = bed;
	}

	public void setBedroom(String bedroom)
	{
		this.bedroom = bedroom;
	}

	public void setCityId(String cityId)
	{
		this.cityId = cityId;
	}

	public void setEntTime(String entTime)
	{
		this.entTime = entTime;
	}

	public void setFancility(String fancility)
	{
		this.fancility = fancility;
	}

	public void setPerson(String person)
	{
		this.person = person;
	}

	public void setPrice_max(String price_max)
	{
		this.price_max = price_max;
	}

	public void setPrice_min(String price_min)
	{
		this.price_min = price_min;
	}

	public void setStartTime(String startTime)
	{
		this.startTime = startTime;
	}

	public void setType(String type)
	{
		this.type = type;
	}

}
