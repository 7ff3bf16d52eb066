/*
 * Shows a fixed layout of classic service examples and does nothing beyond supplying that layout.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.base.AppBaseActivity;

/**
 * 负责人—发布管家—经典服务示例
 * 
 * 
 */
public class MgnServiceExampleActivity extends AppBaseActivity {

	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_service_example;
	}
}
