/*
 * Holds a voice file's local path, vTime and voiUrl as strings with plain accessors; each field
 * stays null until set.
 */
package com.solvabex.besttravel.module.xmpp.upload;

/**
 * 语音文件
 * 
 */
public class YuYinModel
{

	private String filePath;
	private String vTime;
	private String voiUrl;

	public String getFilePath()
	{
		return filePath;
	}

	public String getVTime()
	{
		return vTime;
	}

	public String getVoiUrl()
	{
		return voiUrl;
	}

	public void setFilePath(String s)
	{
		filePath = s;
	}

	public void setVTime(String s)
	{
		vTime = s;
	}

	public void setVoiUrl(String s)
	{
		voiUrl = s;
	}

}
