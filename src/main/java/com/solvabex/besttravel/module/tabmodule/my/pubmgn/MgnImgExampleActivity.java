/*
 * Shows a fixed page of example service images under a string-resource title, with the title bar's
 * right-hand views hidden.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

/**
 * 负责人—发布管家—服务示例图片
 * 
 * 
 */
public class MgnImgExampleActivity extends MyBaseActivity {


	@Override
	protected int getLayoutId() {
		return R.layout.activity_mgn_img_example;
	}

	@Override
	protected void setupViews() {
		super.setupViews();
		setTitleText(R.string.mgn_service_shili);
		hideRightViews();
	}
}
