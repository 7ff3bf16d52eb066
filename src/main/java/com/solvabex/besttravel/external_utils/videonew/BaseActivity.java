/*
 * Saves a MediaObject to disk as JSON and loads it back, rebuilding each part's start and end
 * times from the stored durations on load. The activity also keeps one ProgressDialog that every
 * show call reuses; the dialog is dismissed and dropped in onStop.
 */
package com.solvabex.besttravel.external_utils.videonew;

import android.app.Activity;
import android.app.ProgressDialog;
import android.view.Window;

import com.google.gson.Gson;
import com.yixia.camera.model.MediaObject;
import com.yixia.camera.util.FileUtils;
import com.yixia.camera.util.Log;
import com.yixia.camera.util.StringUtils;

import logging.AppLog;

import java.io.File;
import java.io.FileOutputStream;

public class BaseActivity extends Activity {

	/** 等待进度框 */
	protected ProgressDialog progressDialog;

	/**
	 * Returns null on any failure rather than throwing. A missing or unreadable file, bad JSON, or
	 * a null parse result all lead to null, because calling getCurrentPart on a null object throws
	 * and is caught.
	 */
	protected static MediaObject loadMediaObject(String tempPath) {
		MediaObject object = null;
		try {
			String cacheFile = FileUtils.readFile(new File(tempPath));
			object = new Gson().fromJson(cacheFile.toString(),
					MediaObject.class);
			object.getCurrentPart();
			updatePartTimes(object);
		} catch (Exception e) {
			if (null != e) {
				Log.e("VCamera", "readFile", e);
			}
			object = null;
		}
		return object;
	}

	/**
	 * Lays the parts end to end, in list order. For durations 3000 and 2000, the first part spans
	 * 0 to 3000 and the second spans 3000 to 5000.
	 */
	public static void updatePartTimes(MediaObject object) {
		if (object != null && object.getMedaParts() != null) {
			int startTime = 0;
			for (MediaObject.MediaPart p : object.getMedaParts()) {
				p.startTime = startTime;
				p.endTime = p.startTime + p.duration;
				startTime += p.duration;
			}
		}
	}

	/**
	 * Writes the JSON to the object's own file path. Returns false when the object is null, when
	 * the path is empty, or when writing throws.
	 */
	public static boolean saveMediaObject(MediaObject object) {
		try {
			if (object != null
					&& StringUtils.isNotEmpty(object.getObjectFilePath())) {
				FileOutputStream baos = new FileOutputStream(
						object.getObjectFilePath());
				baos.write(new Gson().toJson(object).getBytes());
				baos.flush();
				baos.close();
				return true;
			}

		} catch (Exception e) {
			AppLog.logException(e);
		}
		return false;
	}

	/**
	 * 显示等待进度框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @return ProgressDialog
	 */
	public ProgressDialog showProgressDialog(String title, String message) {
		return showProgressDialog(title, message, -1);
	}

	/**
	 * 显示等待进度框
	 * 
	 * @param title
	 *            标题
	 * @param message
	 *            内容
	 * @param resTheme
	 *            对话框主题
	 * @return ProgressDialog
	 */
	public ProgressDialog showProgressDialog(String title, String message,
			int resTheme) {
		// The dialog is built only once, so resTheme takes effect only on the first call. Later
		// calls reuse the existing dialog and only change its title and message.
		if (progressDialog == null) {
			if (resTheme > 0) {
				progressDialog = new ProgressDialog(this, resTheme);
			} else {
				progressDialog = new ProgressDialog(this);
			}
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setIndeterminate(true);
		}
		// An empty title keeps whatever title was set before.
		if (!StringUtils.isEmpty(title)) {
			progressDialog.setTitle(title);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
		return progressDialog;
	}

	public void dismissProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		dismissProgressDialog();
		// Dropping the reference makes the next show call build a new dialog.
		progressDialog = null;
	}

}
