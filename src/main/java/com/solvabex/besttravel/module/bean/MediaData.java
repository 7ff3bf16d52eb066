/*
 * Holds one media item's ids and URLs, selection and title flags, and turns the width and height
 * strings into pixel sizes that fit the screen width. getWidthInt and getHeightInt both run
 * formatWidthAndHeight before they return. That method fills the cached int sizes only while one
 * of them is still zero or negative. Once both sizes are positive, later changes to width or
 * height are ignored.
 */
package com.solvabex.besttravel.module.bean;

import android.text.TextUtils;

import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;

import display.ScreenMetrics;

import java.io.Serializable;

import org.xutils.common.util.DensityUtil;

public class MediaData implements TitleInface, Serializable {

	private String mediaId; // 媒体ID
	private String mediaSourceId; // 原图ID
	private String mediaUrl; // 媒体URL
	private String mediaSourceUrl; // 原图URL

	private boolean isSelected;
	private boolean isTitle;
	/**
	 * Value that getType returns for every instance, whatever its flags.
	 */
	public static final int VIDEO_TYPE1 = 18;
	/**
	 * Raw size strings from the data, read only by formatWidthAndHeight, so set them before the
	 * first getWidthInt or getHeightInt call.
	 */
	public String width;
	public String height;
	private int widthInt;
	private int heightInt;
	private String videoThumbnial;

	public MediaData() {

	}

	/**
	 * The arguments come in the order id, url, source id, source url, which differs from the field
	 * order above.
	 */
	public MediaData(String mediaId, String mediaUrl, String mediaSourceId, String mediaSourceUrl) {
		this.mediaId = mediaId;
		this.mediaSourceId = mediaSourceId;
		this.mediaUrl = mediaUrl;
		this.mediaSourceUrl = mediaSourceUrl;
	}

	public int getHeightInt() {
		formatWidthAndHeight();
		return heightInt;
	}

	public String getMediaId() {
		return mediaId;
	}

	public String getMediaSourceId() {
		return mediaSourceId;
	}

	public String getMediaSourceUrl() {
		return mediaSourceUrl;
	}

	public String getMediaUrl() {
		return mediaUrl;
	}

	@Override
	public int getType() {
		return VIDEO_TYPE1;
	}

	public String getVideoThumbnial() {
		return videoThumbnial;
	}

	public int getWidthInt() {
		formatWidthAndHeight();
		return widthInt;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public boolean isTitle() {
		return isTitle;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public void setMediaSourceId(String mediaSourceId) {
		this.mediaSourceId = mediaSourceId;
	}

	public void setMediaSourceUrl(String mediaSourceUrl) {
		this.mediaSourceUrl = mediaSourceUrl;
	}

	public void setMediaUrl(String mediaUrl) {
		this.mediaUrl = mediaUrl;
	}

	public void setSelected(boolean selected) {
		isSelected = selected;
	}

	public void setTitle(boolean title) {
		isTitle = title;
	}

	public void setVideoThumbnial(String videoThumbnial) {
		this.videoThumbnial = videoThumbnial;
	}

	// 按屏幕宽度等比缩放，无有效尺寸时使用默认大小
	private void formatWidthAndHeight() {
		if (widthInt <= 0 || heightInt <= 0) {
			if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height) && !width.equals("0")
					&& !height.equals("0")) {
				try {
					widthInt = Integer.parseInt(width);
					heightInt = Integer.parseInt(height);
					// Example: width "1080", height "720" and a 720-pixel screen give heightInt
					// 720*720/1080 = 480 and widthInt 720; integer division drops any fraction.
					heightInt = DensityUtil.getScreenWidth() * heightInt / widthInt;
					widthInt = DensityUtil.getScreenWidth();
					return;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			widthInt = heightInt = ScreenMetrics.getInstance().getDefaultSize();
		}
	}
}
