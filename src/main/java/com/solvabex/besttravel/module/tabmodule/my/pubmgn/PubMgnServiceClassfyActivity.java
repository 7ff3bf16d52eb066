/*
 * Service classification screen for publishing. It supplies its layout to the base activity and
 * passes view lookup and data setup straight through to the base implementations.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;

import java.util.ArrayList;

/**
 * 管家服务发布 服务 分类
 */
public class PubMgnServiceClassfyActivity extends AppBaseActivity {

	private CustomListView classifyList;
	
	private ArrayList<Object> classifyItems;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_pub_mgn_service_classfy;
	}

	@Override
	protected void findViews() {
		super.findViews();
	}

	@Override
	protected void initData() {
		super.initData();
	}
	
	
}
