package com.solvabex.besttravel.module.xmpp.upload;

import com.solvabex.besttravel.module.xmpp.upload.service.UploadResult;

/**
 * Single-method callback that receives the UploadResult of an upload.
 */
public interface UploadCallBack {

	void callBack(UploadResult result);

}
