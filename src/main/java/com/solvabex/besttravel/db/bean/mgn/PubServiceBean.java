/*
 * Tracks, for each published service id, which steps of the publish form are done, with one int
 * flag per step. The class is neither Serializable nor Parcelable, so it cannot go into an Intent
 * extra directly. Every flag starts at 0 from the empty constructor and changes only through its
 * setter, and no method here checks or combines the flags.
 */
package com.solvabex.besttravel.db.bean.mgn;

/**
 * 保存发布服务项目是否填写完成
 */
public class PubServiceBean {

	/**
	 * Ten ints in all: the id plus nine step flags, each with a matching getter and setter.
	 */
	private int pubMgnId; //发布服务的Id
	/**
	 * No range check is done, so any int a caller passes is stored as given.
	 */
	private int serIntroduceFinished; //服务介绍的填写
	private int serContentFinished; //服务内容的填写
	private int serImageFinished; //图片的填写
	private int serAudioFinished; //音频
	private int serVideoFinished; //视频
	private int serDateFinished; //可约时间的填写
	private int serPriceFinished; //服务价格的填写
	private int serTypeFinished; //服务类型的填写
	private int serUploadFinished; //服务上传成功

	public PubServiceBean() {

	}

	public int getPubMgnId() {
		return pubMgnId;
	}

	public int getSerAudioFinished() {
		return serAudioFinished;
	}

	public int getSerContentFinished() {
		return serContentFinished;
	}

	public int getSerDateFinished() {
		return serDateFinished;
	}

	public int getSerImageFinished() {
		return serImageFinished;
	}

	public int getSerIntroduceFinished() {
		return serIntroduceFinished;
	}

	public int getSerPriceFinished() {
		return serPriceFinished;
	}

	public int getSerTypeFinished() {
		return serTypeFinished;
	}

	public int getSerUploadFinished() {
		return serUploadFinished;
	}

	public int getSerVideoFinished() {
		return serVideoFinished;
	}

	public void setPubMgnId(int pubMgnId) {
		this.pubMgnId = pubMgnId;
	}

	public void setSerAudioFinished(int serAudioFinished) {
		this.serAudioFinished = serAudioFinished;
	}

	public void setSerContentFinished(int serContentFinished) {
		this.serContentFinished = serContentFinished;
	}

	public void setSerDateFinished(int serDateFinished) {
		this.serDateFinished = serDateFinished;
	}

	public void setSerImageFinished(int serImageFinished) {
		this.serImageFinished = serImageFinished;
	}

	public void setSerIntroduceFinished(int serIntroduceFinished) {
		this.serIntroduceFinished = serIntroduceFinished;
	}

	public void setSerPriceFinished(int serPriceFinished) {
		this.serPriceFinished = serPriceFinished;
	}

	public void setSerTypeFinished(int serTypeFinished) {
		this.serTypeFinished = serTypeFinished;
	}

	public void setSerUploadFinished(int serUploadFinished) {
		this.serUploadFinished = serUploadFinished;
	}

	public void setSerVideoFinished(int serVideoFinished) {
		this.serVideoFinished = serVideoFinished;
	}

}
