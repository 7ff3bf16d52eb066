/*
 * Collects upload tasks by id and passes them to UploadImgService through the binder it returns.
 * The singleton is created when the class loads, and its constructor binds the service at once.
 * Binding completes later, so tasks added before the connection are only stored and are handed
 * over in one pass when the first connection arrives, while later tasks are stored and handed over
 * immediately. Tasks stay stored until removeTask drops them.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.LongSparseArray;

import app.util.TraceLogger;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.module.xmpp.upload.service.UploadImgService;

/**
 * 所有的上传任务管理类。
 * 
 */
public final class UploadTaskManager
{

	private static final UploadTaskManager mUploadTaskManager = new UploadTaskManager();

	/**
	 * 记录所有的上传任务。
	 */
	private final LongSparseArray<UploadTask> uploadTaskLongSparseArray = new LongSparseArray<UploadTask>();

	private UploadTaskManager()
	{
		// 能够通知service上传文件。
		bindService();
	}

	/**
	 * 绑定service
	 */
	private void bindService()
	{

		Intent intent = new Intent(AppApplication.getInstance(),
				UploadImgService.class);
		AppApplication.getInstance().bindService(intent, mServiceConnection,
				Context.BIND_AUTO_CREATE);

	}

	/**
	 * 管理bind的状况。
	 */
	private boolean isBind;

	private UploadImgService.UploadTransfer uploadTransfer;

	private ServiceConnection mServiceConnection = new ServiceConnection()
	{

		@Override
		public void onServiceConnected(ComponentName name, IBinder service)
		{

			if (service != null && service instanceof UploadImgService.UploadTransfer)
			{
				// Locking the manager, as the synchronized addTask and removeTask also do, keeps a
				// task added during connection from being handed over twice or missed.
				synchronized (UploadTaskManager.this)
				{
					// Only the first connection replays stored tasks; a later reconnection
					// replaces the binder without resending.
					boolean firstConnect = uploadTransfer == null;
					uploadTransfer = (UploadImgService.UploadTransfer) service;

					isBind = true;
					// 首次连接时，把连接前记录的任务交给service。
					if (firstConnect)
					{
						for (int i = 0; i < uploadTaskLongSparseArray.size(); i++)
						{
							uploadTransfer.parseUploadIntent(uploadTaskLongSparseArray.valueAt(i));
						}
					}
				}
			}

		}

		@Override
		public void onServiceDisconnected(ComponentName name)
		{

		}
	};

	public final static UploadTaskManager getInstance()
	{

		return mUploadTaskManager;

	}

	private void unBind()
	{

		if (isBind && uploadTransfer != null)
		{

			AppApplication.getInstance().unbindService(mServiceConnection);

			isBind = false;

		}

	}

	/**
	 * 增加任务
	 * 
	 */
	public synchronized void addTask(long id, UploadTask task)
	{

		// The task is always recorded. Without a connection it reaches the service once the
		// connection arrives.
		if (uploadTransfer == null)
		{
			// Reusing an id replaces the earlier task in the array.
			uploadTaskLongSparseArray.put(id, task);
		}
		else
		{
			uploadTaskLongSparseArray.put(id, task);
			uploadTransfer.parseUploadIntent(task);
			TraceLogger.logInfo("任务添加。。。");
		}

	}

	/**
	 * 移除任务
	 */
	public synchronized void removeTask(long id)
	{

		uploadTaskLongSparseArray.remove(id);
		TraceLogger.logInfo("任务移除。。。");

	}

}
