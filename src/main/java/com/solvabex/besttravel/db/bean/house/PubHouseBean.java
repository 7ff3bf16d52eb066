package com.solvabex.besttravel.db.bean.house;

/**
 * Progress of a house draft (pub_house): one 0/1 flag per publishing step.
 */
public class PubHouseBean {
	private int pubHouseId;
	private int isUploadFinished;
	private int isRoomTypeFinished;
	private int isHouseInfoFinished;
	private int isHouseDevFinished;
	private int isCheckInFinished;
	private int isSpaceTypeFinished;
	private int isHouseDesFinished;
	private int isPriceSetFinished;
	private int isHousePositionFinished;
	private int isHouseDateFinished;

	public int getPubHouseId() {
		return pubHouseId;
	}

	public void setPubHouseId(int pubHouseId) {
		this.pubHouseId = pubHouseId;
	}

	public int getIsUploadFinished() {
		return isUploadFinished;
	}

	public void setIsUploadFinished(int isUploadFinished) {
		this.isUploadFinished = isUploadFinished;
	}

	public int getIsRoomTypeFinished() {
		return isRoomTypeFinished;
	}

	public void setIsRoomTypeFinished(int isRoomTypeFinished) {
		this.isRoomTypeFinished = isRoomTypeFinished;
	}

	public int getIsHouseInfoFinished() {
		return isHouseInfoFinished;
	}

	public void setIsHouseInfoFinished(int isHouseInfoFinished) {
		this.isHouseInfoFinished = isHouseInfoFinished;
	}

	public int getIsHouseDevFinished() {
		return isHouseDevFinished;
	}

	public void setIsHouseDevFinished(int isHouseDevFinished) {
		this.isHouseDevFinished = isHouseDevFinished;
	}

	public int getIsCheckInFinished() {
		return isCheckInFinished;
	}

	public void setIsCheckInFinished(int isCheckInFinished) {
		this.isCheckInFinished = isCheckInFinished;
	}

	public int getIsSpaceTypeFinished() {
		return isSpaceTypeFinished;
	}

	public void setIsSpaceTypeFinished(int isSpaceTypeFinished) {
		this.isSpaceTypeFinished = isSpaceTypeFinished;
	}

	public int getIsHouseDesFinished() {
		return isHouseDesFinished;
	}

	public void setIsHouseDesFinished(int isHouseDesFinished) {
		this.isHouseDesFinished = isHouseDesFinished;
	}

	public int getIsPriceSetFinished() {
		return isPriceSetFinished;
	}

	public void setIsPriceSetFinished(int isPriceSetFinished) {
		this.isPriceSetFinished = isPriceSetFinished;
	}

	public int getIsHousePositionFinished() {
		return isHousePositionFinished;
	}

	public void setIsHousePositionFinished(int isHousePositionFinished) {
		this.isHousePositionFinished = isHousePositionFinished;
	}

	public int getIsHouseDateFinished() {
		return isHouseDateFinished;
	}

	public void setIsHouseDateFinished(int isHouseDateFinished) {
		this.isHouseDateFinished = isHouseDateFinished;
	}
}
