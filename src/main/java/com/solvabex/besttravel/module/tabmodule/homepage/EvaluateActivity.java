/*
 * Shows all comments or reviews for one item in a pull-to-refresh list, growing the requested
 * count instead of using page numbers. initData reads an id, a title code and an order category
 * from the intent, starts the first request and then attaches the adapter over commentList.
 * loadComments sends hid, last_id, limit and order_cat as a GET query, and its callback hands the
 * returned list to the adapter. lastId is shared by the callback and the pull-down handler and
 * decides whether a response is shown as new or reported as the end of the data.
 */
package com.solvabex.besttravel.module.tabmodule.homepage;

import api.ResultCode;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase.OnRefreshListener2;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.ScenicSpotsCommentAdapter;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsListData;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsListData.Data;
import com.solvabex.besttravel.module.user.LoginActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 页面说明 ：点评和全部评论页
 */
public class EvaluateActivity extends AppBaseActivity implements OnClickListener {

	private ImageView backButton;
	private PullToRefreshListView refreshListView;
	private ListView listView;
	private List<Data> commentList;
	private ScenicSpotsCommentAdapter adapter;
	/**
	 * Number of comments requested; starts at 10, grows by 10 on each pull-up and returns to 10 on
	 * pull-down.
	 */
	private int pageSize = 10;
	/**
	 * Holds the hid of the last item in the previous non-empty successful response, or "0" after a
	 * pull-down; null before the first response, and sent as last_id either way.
	 */
	private String lastId;
	private String productId;// 传递过来的产品Id
	private TextView titleView;
	/**
	 * Passed through unchanged as order_cat on every request.
	 */
	private String orderCat;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_evaluate;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.gobackIv);
		refreshListView = (PullToRefreshListView) findViewById(R.id.phsv);
		listView = refreshListView.getRefreshableView();
		titleView = (TextView) findViewById(R.id.title);
		setListeners();
	}

	@Override
	protected void initData() {
		super.initData();
		// The dialog is dismissed only in the request callback, on success or error.
		showLoadingNotCancelable();
		commentList = new ArrayList<Data>();
		//从上级页面获取到要加载评论的产品id
		if (getIntent() != null) {
			productId = getIntent().getStringExtra("id");
			String title = getIntent().getStringExtra("title");
			orderCat=getIntent().getStringExtra("order_cat");
			// The first request uses limit 10 and a null lastId.
			loadComments(productId, pageSize,orderCat);
			if (title != null) {
				// Title code "1" or "2" picks one of two headings; any other value or null keeps
				// the layout's own title.
				if (title.equals("1")) {
					titleView.setText("全部点评");
				} else if (title.equals("2")) {
					titleView.setText("全部评价");
				}
			}

		}
		adapter = new ScenicSpotsCommentAdapter(this, commentList,
				R.layout.scenicspots_comment_layout);
		listView.setAdapter(adapter);
	}

	/**
	 * @param hid
	 *            酒店id
	 * @param limit
	 *            加载条数
	 */
	private void loadComments(String hid, int limit,String order_cat) {
		Map params = new HashMap();
		params.put("hid", hid);
		params.put("last_id", lastId);
		// limit is sent as text; after two pull-ups it is "30".
		params.put("limit", "" + limit);
		params.put("order_cat", order_cat);
		HttpRequestUtils.getWithQuery(
				"https://www.travel.example/index.php?m=Api&c=comment&a=comment", params,
				new RequestCallBack<ScenicSpotsDetailsListData>() {
					public void handleComments(ScenicSpotsDetailsListData comments) {
						super.onSuccess(comments);
						dismissLoadingDialog();
						// The refresh animation is ended before any status check, so the list
						// stops spinning even when nothing changes.
						refreshListView.onRefreshComplete();
						if (comments.status == ResultCode.SUCCESS_CODE) {
							// An empty data list changes nothing, not even lastId.
							if (comments.data.size() > 0) {
								// The hid of the last returned item serves as the marker for this
								// response.
								String id = comments.data.get(comments.data
										.size() - 1).hid;
								// A response is shown when no marker is stored yet or its last hid
								// differs; for example, if limit 20 returns the same items as
								// limit 10, the last hid matches and a toast reports that
								// everything is loaded.
								if (TextUtils.isEmpty(lastId)
										|| !lastId.equals(id)) {
									// The whole returned list is passed to setData rather than
									// appended to commentList.
									adapter.setData(comments.data);
								} else {
									ToastUtils.showToast(
											EvaluateActivity.this, "数据已全部加载！");
								}
								// Stored in both branches, so the next response is always compared
								// against this one.
								lastId = id;
							}
						} else if (comments.status == 100) {
							// Status 100 opens the login screen.
							openActivity(LoginActivity.class);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
						refreshListView.onRefreshComplete();
					}

					@Override
					public void onSuccess(ScenicSpotsDetailsListData result) {
						handleComments(result);
					}
				});
	}

	private void setListeners() {
		backButton.setOnClickListener(this);
		refreshListView
				.setOnRefreshListener(new OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// After this, the next response is compared against "0", which is also
						// what goes out as last_id.
						lastId = "0";
						pageSize = 10;
						loadComments(productId, pageSize,orderCat);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-up asks for 10 more each time: 10 becomes 20, then 30.
						pageSize = pageSize + 10;
						loadComments(productId, pageSize,orderCat);
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			finish();
			break;
		}
	}
}
