/*
 * Holds a stored picture's imgUrl and imgScale as strings, with plain accessors; both stay null
 * until set.
 */
package com.solvabex.besttravel.module.xmpp.upload;

/**
 * 图片在服务器上面的存储信息。
 */
public class ImgJsonModel
{

	private String imgUrl;
	private String imgScale;

	public String getImgScale()
	{
		return imgScale;
	}

	public String getImgUrl()
	{
		return imgUrl;
	}

	public void setImgScale(String s)
	{
		imgScale = s;
	}

	public void setImgUrl(String s)
	{
		imgUrl = s;
	}

}
