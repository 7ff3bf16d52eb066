/*
 * Plain holder for two image ids, one for the image and one for its source, read and written only
 * through getters and setters.
 */
package com.solvabex.besttravel.module.bean;

public class MediaIdData {

	private String imageId;

	private String imageSourceId;

	public MediaIdData() {
	}

	public String getImageId() {
		return imageId;
	}

	public String getImageSourceId() {
		return imageSourceId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setImageSourceId(String imageSourceId) {
		this.imageSourceId = imageSourceId;
	}

}
