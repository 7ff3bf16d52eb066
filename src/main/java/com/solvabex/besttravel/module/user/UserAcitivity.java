/*
 * Base for user-module screens that gives each one a UserUtil instance, fetched from the
 * application context in initListeners.
 */
package com.solvabex.besttravel.module.user;

import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;

public abstract class UserAcitivity extends AppBaseActivity {

	protected UserUtil userUtil;

	@Override
	protected void initListeners() {
		userUtil = UserUtil.getInstance(getApplicationContext());
	}
}
