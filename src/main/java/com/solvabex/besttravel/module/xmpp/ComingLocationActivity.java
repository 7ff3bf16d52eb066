/*
 * Empty activity whose only code returns 0 as its layout id.
 */
package com.solvabex.besttravel.module.xmpp;

import com.solvabex.besttravel.module.base.AppBaseActivity;

public class ComingLocationActivity extends AppBaseActivity {

	@Override
	protected int getLayoutId() {
		return 0;
	}

}
