/*
 * Reports whether a package with the given name is installed by asking PackageManager for its
 * application info. A null or empty name returns false without a lookup.
 */
package com.solvabex.besttravel.module.xmpp.upload;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppTool
{
	public static boolean checkApkExist(Context context, String targetPackage)
	{
		boolean result = false;
		if (targetPackage == null || "".equals(targetPackage))
			return false;

		try
		{
			context.getPackageManager()
					.getApplicationInfo(targetPackage,
							PackageManager.GET_UNINSTALLED_PACKAGES);

			result = true;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			result = false;
		}
		return result;
	}
}
