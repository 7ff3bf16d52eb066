/*
 * Holds two ids, thumb_id and thumbnail_id, behind getters and setters; thumbnail_id is declared
 * last, after its accessors.
 */
package com.solvabex.besttravel.module.bean;

public class UserInfoEditMediaIdData {

	private String thumb_id;

	public String getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(String thumb_id) {
		this.thumb_id = thumb_id;
	}

	public String getThumbnail_id() {
		return thumbnail_id;
	}

	public void setThumbnail_id(String thumbnail_id) {
		this.thumbnail_id = thumbnail_id;
	}

	private String thumbnail_id;
}
