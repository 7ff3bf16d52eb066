/*
 * Lets the user search for other users by account or nickname and then pick one to send a friend
 * request to. Tapping the search button reads the keyword, shows a loading dialog that cannot be
 * cancelled and sends a GET request with that keyword. The callback dismisses the dialog and
 * switches the screen between the search form, the result list and a no-result panel, depending on
 * the server status. Tapping the input again brings back the search form, and tapping a result
 * opens ApplyForFriendActivity with that user's uid.
 */
package com.solvabex.besttravel.module.xmpp;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.xmpp.adapter.SearchFriendsAdapter;
import com.solvabex.besttravel.module.xmpp.bean.SearchFriendsBean;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * @Description 添加好友
 */
public class AddFriendActivity extends AppBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ImageView backButton;
	private TextView titleView;
	private TextView rightLabel;
	private EditText searchInput;// 搜索输入框
	private TextView searchButton;// 搜索按钮
	private AutoLinearLayout noResultLayout;
	private ListView resultList;
	private SearchFriendsAdapter resultAdapter;
	private String keyword;// 用户名 or 昵称 关键字
	private AutoRelativeLayout searchLayout;
	private ArrayList<SearchFriendsBean.Data> friends;
	/**
	 * Sends the keyword as the only query parameter. The loading dialog shown by onClick is
	 * dismissed both in handleSearchResult and in onError.
	 */
	private void searchFriends(String keyword) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("keyword", keyword);
		HttpRequestUtils.getWithQuery("http://www.travel.example/index.php?m=Api&c=User&a=findFriend", params,
				new RequestCallBack<SearchFriendsBean>() {

					@Override
					public void onSuccess(SearchFriendsBean msg) {

						handleSearchResult(msg);

					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
					}
					/**
					 * 展示搜索结果
					 * @param result
					 */
					private void handleSearchResult(SearchFriendsBean result) {
						// The base onSuccess is called from this helper because onSuccess itself
						// is overridden to hand off here.
						super.onSuccess(result);
						dismissLoadingDialog();
						SearchFriendsBean res = result;

						// Only three statuses change anything: ResultCode.SUCCESS_CODE, 203 and
						// 405. Any other status, or a success with a null or empty list, leaves
						// the screen as it was apart from the dismissed dialog.
						int status = res.status;// 服务器定义的状态码 200-成功 ；203-无结果
						if (status == ResultCode.SUCCESS_CODE) {		
							if (res.data != null) {
								if (res.data != null) {
									if (res.data.size() > 0) {
										searchLayout.setVisibility(View.GONE);
										resultList.setVisibility(View.VISIBLE);
										// friends now points at the same returned list that is
										// handed to the adapter, so item-click positions index
										// into those rows.
										friends = res.data;	
										// Every returned entry gets the searched keyword as its
										// uname. A search for "tom" labels each row's uname "tom",
										// whatever the server sent.
										for (int i = 0; i < friends.size(); i++) {
											friends.get(i).setUname(keyword);
										}											
										resultAdapter.setData(res.data);									
									}
								}
							}							
						} else if (status == 203) {
							// The search button is hidden as well. The input's click handler looks
							// for exactly this state (button hidden, no-result panel visible) to
							// restore the form.
							resultList.setVisibility(View.GONE);
							searchButton.setVisibility(View.GONE);
							noResultLayout.setVisibility(View.VISIBLE);
						} else if (status == 405) {		
							ToastUtils.showToast(AddFriendActivity.this, "缺少参数");
						}
					}

				});
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		searchInput.setOnClickListener(this);
		resultList.setOnItemClickListener(this);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_add_friend;
	}

	@Override
	protected void initViews() {
		super.initViews();
		backButton = (ImageView) findViewById(R.id.gobackIv);
		titleView = (TextView) findViewById(R.id.title);
		rightLabel = (TextView) findViewById(R.id.rightTag);
		searchInput = (EditText) findViewById(R.id.ed_nickname);
		searchButton = (TextView) findViewById(R.id.tv_search);
		noResultLayout = (AutoLinearLayout) findViewById(R.id.ll_no_result);
		resultList = (ListView) findViewById(R.id.clv);
		searchLayout = (AutoRelativeLayout) findViewById(R.id.rl_search);
	}

	@Override
	protected void initData() {
		super.initData();
		titleView.setText("添加好友");
		rightLabel.setVisibility(View.GONE);
		friends = new ArrayList<SearchFriendsBean.Data>();
		resultAdapter = new SearchFriendsAdapter(AddFriendActivity.this,
				friends, R.layout.search_friends_list_item);
		resultList.setAdapter(resultAdapter);
		bindListeners();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gobackIv:
			this.finish();
			break;
		case R.id.ed_nickname:// 输入框
			// && binds tighter than ||, so this reads as (button hidden and no-result visible) or
			// (search form hidden and list visible), which are the two states handleSearchResult
			// can leave.
			if (searchButton.getVisibility() == View.GONE
					&& noResultLayout.getVisibility() == View.VISIBLE
					|| searchLayout.getVisibility() == View.GONE
					&& resultList.getVisibility() == View.VISIBLE) {// 无结果提示、列表显示时触发
				searchButton.setVisibility(View.VISIBLE);
				searchLayout.setVisibility(View.VISIBLE);
				if (noResultLayout.getVisibility() == View.VISIBLE) {
					noResultLayout.setVisibility(View.GONE);
				}
				if (resultList.getVisibility() == View.VISIBLE) {
					resultList.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.tv_search:// 搜索按钮
			// The keyword is kept in a field because handleSearchResult stamps it onto each
			// result. An empty keyword stops here with a toast, before any dialog or request is
			// started.
			keyword = searchInput.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				ToastUtils.showToast(this, "昵称或账号为空");
				return;
			}
			showLoadingNotCancelable();
			searchFriends(keyword);// 搜索符合关键字的用户列表
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		Intent in = new Intent(AddFriendActivity.this,
				ApplyForFriendActivity.class);

		// Before any successful search, friends is the empty list created in initData.
		in.putExtra("uid", friends.get(position).uid);
		startActivity(in);

	}

}
