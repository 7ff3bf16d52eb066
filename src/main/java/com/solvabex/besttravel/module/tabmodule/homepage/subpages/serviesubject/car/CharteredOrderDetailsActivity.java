/*
 * Shows an order detail screen whose list holds three persons built in initData, each with a
 * phone, certificate and name. The persons are handed to CharteredOrderListAdapter. The back
 * button finishes the activity.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car;

import android.view.View;
import android.widget.ImageView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.bean.CharteredOrderCoverPerdon;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.adapter.CharteredOrderListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单详情界面
 */

public class CharteredOrderDetailsActivity extends AppBaseActivity implements
		View.OnClickListener {

	private CustomListView orderList;
	private CharteredOrderListAdapter orderAdapter;
	private List<CharteredOrderCoverPerdon> personList;
	private ImageView ivGoBack;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_chartered_order_details;
	}

	@Override
	protected void initViews() {
		orderList = (CustomListView) findViewById(R.id.lv_order);

		ivGoBack = (ImageView) findViewById(R.id.iv_goback);
	}

	@Override
	protected void initData() {
		
		ivGoBack.setOnClickListener(this);
		
		orderAdapter = new CharteredOrderListAdapter(this);
		personList = new ArrayList<>();
		// Each index is appended to the labels, so i = 0 gives "手机号0", "证件0" and "姓名0".
		for (int i = 0; i < 3; i++) {
			CharteredOrderCoverPerdon data = new CharteredOrderCoverPerdon();
			data.setPhone("手机号" + i);
			data.setCertificate("证件" + i);
			data.setName("姓名" + i);
			personList.add(data);
		}
		// The adapter is attached to the list first and then given the persons through setPersons.
		orderList.setAdapter(orderAdapter);
		orderAdapter.setPersons(personList);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_goback:
			finish();
			break;
		default:
			break;
		}
	}

}
