/*
 * Serializable record of one check-in guest, holding the real name, ID type and ID number as
 * Strings. It can be filled through the three-argument constructor or the setters. The no-argument
 * constructor leaves all three fields null.
 */
package com.solvabex.besttravel.module.tabmodule.my.orderhouse.bean;

import java.io.Serializable;

/**
 *         入住人
 */
public class Person implements Serializable
{

 
	private static final long	serialVersionUID	= 1L;
	private String realName;
	private String idStyle;
	private String idNo;

	public Person()
	{
	}
	
	
	
	public Person(String realName, String idStyle, String idNo)
	{
		this.realName = realName;
		this.idStyle = idStyle;
		this.idNo = idNo;
	}



	public String getIdNo()
	{
		return idNo;
	}

	public String getIdStyle()
	{
		return idStyle;
	}

	public String getRealName()
	{
		return realName;
	}

	public void setIdNo(String idNo)
	{
		this.idNo = idNo;
	}

	public void setIdStyle(String idStyle)
	{
		this.idStyle = idStyle;
	}

	public void setRealName(String realName)
	{
		this.realName = realName;
	}

	

}
