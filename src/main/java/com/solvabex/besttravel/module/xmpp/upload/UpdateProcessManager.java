/*
 * Routes upload progress to per-message listeners and records finished uploads. Callers register
 * an UpdateProcessNotifier under a message id given as a string. updateProcess, fed by
 * LocalBroadcastReceiver, looks that notifier up, reports written and total lengths, and on finish
 * writes to the message database through ChatMsgDao and drops the notifier. The one shared
 * instance holds the map, created on first registration.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import com.solvabex.besttravel.AppApplication;
import com.solvabex.besttravel.external_utils.xmpp.db.ChatMsgDao;

import java.util.HashMap;

/**
 * 图片上传的进度管理。
 * 
 */
public final class UpdateProcessManager
{

	public static final String UPDATE_PROCESS_ACTION = "UPDATE_PROCESS_ACTION";

	/**
	 * Built when the singleton is created, from the application's context.
	 */
	private ChatMsgDao msgDao = new ChatMsgDao(AppApplication.getInstance()
			.getApplicationContext());

	private static final UpdateProcessManager mUpdateProcessManager = new UpdateProcessManager();
	/**
	 * 进度notifier集合
	 */
	private HashMap<String, UpdateProcessNotifier> mUpdateProcessSa;

	private UpdateProcessManager()
	{

	}

	private void clearUpdateProcessNotifier()
	{
		if (mUpdateProcessSa != null)
		{
			mUpdateProcessSa.clear();
			mUpdateProcessSa = null;
		}

	}

	public final static UpdateProcessManager getInstance()
	{

		return mUpdateProcessManager;

	}

	/**
	 * 添加更新进度
	 */
	public void addUpdateProcessNotifier(String key,
			UpdateProcessNotifier notifier)
	{

		if (mUpdateProcessSa == null)
		{
			mUpdateProcessSa = new HashMap<String, UpdateProcessNotifier>();
		}
		mUpdateProcessSa.put(key, notifier);

	}

	/**
	 * 移除更新进度。
	 */
	public void removeUpdateProcessNotifier(String key)
	{
		if (mUpdateProcessSa == null || mUpdateProcessSa.isEmpty())
		{
			return;
		}
		mUpdateProcessSa.remove(key);
	}

	public void updateProcess(long id, long hasWrittenLen, long totalLen,
			boolean hasFinish)
	{

		if (hasFinish)
		{
			// Runs on finish even when no notifier is registered for the id.
			msgDao.updateBak3("" + id, "false");
		}

		if (null != mUpdateProcessSa)
		{
			// The key is the id in decimal, so id 42 needs a notifier registered as "42".
			UpdateProcessNotifier notifier = mUpdateProcessSa.get(id + "");
			if (notifier != null)
			{
				notifier.onProcess(hasWrittenLen, totalLen, hasFinish);
				if (hasFinish)
				{
					mUpdateProcessSa.remove(id + "");
				}
			}
		}
		
	}

	/**
	 * 更新进度接口
	 */
	public interface UpdateProcessNotifier
	{
		/**
		 * 更新已经写入的长度
		 */
		void onProcess(long hasWrtitenLen, long totalLen, boolean hasFinish);
	}
}
