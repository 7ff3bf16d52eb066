package com.solvabex.besttravel.module.xmpp.upload;

/**
 * 上传状态接收接口
 */
public interface UploadStateReceiver
{
	/**
	 * 状态接收器
	 */
	void onStateReceiver();
}
