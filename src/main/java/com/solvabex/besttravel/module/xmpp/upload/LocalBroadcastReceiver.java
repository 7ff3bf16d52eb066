/*
 * Turns broadcasts carrying UPDATE_PROCESS_ACTION into calls to
 * UpdateProcessManager.updateProcess, copying the hasWrittenLen, totalLen, hasFinish and id
 * extras.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 监控更新进度的广播。
 */
public class LocalBroadcastReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{

		if (intent.getAction().equals(UpdateProcessManager.UPDATE_PROCESS_ACTION))
		{

			// 更新本地进度
			long hasWrtitenLen = intent.getLongExtra("hasWrittenLen", -1);
			long totalLen = intent.getLongExtra("totalLen", -1);
			boolean hasFinish = intent.getBooleanExtra("hasFinish", false);
			// A missing id defaults to -1, which becomes the notifier key "-1".
			long id = intent.getLongExtra("id", -1);
			UpdateProcessManager.getInstance().updateProcess(id, hasWrtitenLen,
					totalLen, hasFinish);

		}

	}
}
