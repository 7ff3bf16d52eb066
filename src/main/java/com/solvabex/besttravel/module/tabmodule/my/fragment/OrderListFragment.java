/*
 * Shows one tab of the user's orders, picked by the "order_status" argument, and keeps a separate
 * row list and paging cursor for each of five statuses: pendingOrders, processing, beEvaluated,
 * refund and all. Pull-down calls reloadOrders, which clears that status's list and cursor and
 * then asks loadOrderList for the first page. Pull-up calls loadMoreOrders, which sends the stored
 * cursor so the server returns the next page of up to 10 rows. loadOrderList appends rows only to
 * the list matching this fragment's orderStatus and passes that list to OrderAdapter.setData
 * together with the fragment itself. Confirmed cancel, refund and order actions call the order API
 * and then either remove the row or reload the tab; results from detail screens and a pay-result
 * broadcast also trigger reloads.
 */
package com.solvabex.besttravel.module.tabmodule.my.fragment;

import api.ResultCode;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.order.text.OrderLabels;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.LogUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseFragment;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.OrderListDataBean;
import com.solvabex.besttravel.module.evaluate.activity.CarEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.HouseEvaluationActivity;
import com.solvabex.besttravel.module.evaluate.activity.ManagerEvaluationActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.theme.activity.ThemeOrderPayDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyOrderDetailHouseActivity;
import com.solvabex.besttravel.module.tabmodule.my.OrderPayActivity;
import com.solvabex.besttravel.module.user.LoginActivity;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.umeng.analytics.MobclickAgent;

import adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//订单列表碎片
public class OrderListFragment extends AppBaseFragment implements
		AdapterView.OnItemClickListener {

	/**
	 * Created on first use by showLoadingDialog and reused by every request; each request
	 * callback, success or error, dismisses it.
	 */
	public Dialog loadingDialog;// 弹出加载框
	private PullToRefreshListView refreshListView;
	private ListView listView;
	/**
	 * Hidden again on every pull and whenever a page with rows arrives.
	 */
	private ImageView tipImage;// 无数据或网络错误显示的图片

	private OrderAdapter adapter;
	private UserUtil userUtil;// 存放用户的相关数据
	public static String TAG = OrderListFragment.class.getSimpleName();

	/**
	 * Defaults to false and is changed only by reloadWithOwner; it decides whether owner_id is
	 * sent and is passed to the detail screen and the adapter.
	 */
	private boolean isShopOwner;
	/**
	 * Read from the "order_status" argument; every branch in this class compares it against the
	 * five status strings, so any other value matches no list.
	 */
	private String orderStatus;
	/**
	 * Each holds the id of the last row of the most recent page for its status; null means the
	 * next request fetches the first page.
	 */
	private String pendingLastId, processingLastId, beEvaluatedLastId,
			refundLastId, allLastId;

	/**
	 * The five lists are created in onCreateView only when arguments exist; a tab fills only the
	 * list whose name matches orderStatus.
	 */
	private List<OrderListDataBean.Data> pendingOrders;// 待处理订单数据
	private List<OrderListDataBean.Data> processingOrders;
	private List<OrderListDataBean.Data> beEvaluatedOrders;
	private List<OrderListDataBean.Data> refundOrders;
	private List<OrderListDataBean.Data> allOrders;

	private UpdatePayResultBroadcast payResultReceiver;

	/**
	 * Holds only "account", set to the user id or "travelguest"; it goes with analytics events and
	 * to the adapter.
	 */
	private HashMap<String, String> commonParams;
	private String ownerId;

	/**
	 * Request codes for the house detail screen; onActivityResult maps each one back to the status
	 * it reloads.
	 */
	public static final int REQUEST_PENDING_ORDER = 11;
	public static final int REQUEST_PROCESSING_ORDER = 12;
	public static final int REQUEST_BE_EVALUATED_ORDER = 13;
	public static final int REQUEST_REFUND_ORDER = 14;
	public static final int REQUEST_ALL_ORDER = 15;

	/**
	 * Shows the loading dialog as soon as the host activity exists; it stays up until a request
	 * callback calls dismissLoadingDialog.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showLoadingDialog();
	}

	// 创建OrderListFragment对象的方法
	public static OrderListFragment newInstance(String status,
			boolean isShopOwner) {
		// new一个bundle存储数据，将订单状态赋值给这个bundle，再调用fragment的setArguments()方法
		Bundle bundle = new Bundle();
		// onCreateView reads this key; without arguments the lists, commonParams and the list
		// adapter are never set up.
		bundle.putString("order_status", status);

		OrderListFragment fragment = new OrderListFragment();
		fragment.setArguments(bundle);

		return fragment;
	}

	/**
	 * Reloads only when the returned intent carries "tag" true. For example, a result with code 12
	 * and tag true calls reloadOrders("processing"), which clears that list and fetches its first
	 * page; a null intent or tag false changes nothing.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			boolean tag = data.getBooleanExtra("tag", false);
			LogUtils.info(TAG, "onActivityResult " + requestCode + ":::::::"
					+ tag);
			switch (requestCode) {
			case REQUEST_PENDING_ORDER:
				if (tag) {
					reloadOrders("pendingOrders");
				}
				break;
			case REQUEST_PROCESSING_ORDER:
				if (tag) {
					reloadOrders("processing");
				}
				break;
			case REQUEST_BE_EVALUATED_ORDER:
				if (tag) {
					reloadOrders("beEvaluated");
				}
				break;
			case REQUEST_REFUND_ORDER:
				if (tag) {
					reloadOrders("refund");
				}
				break;
			case REQUEST_ALL_ORDER:
				if (tag) {
					reloadOrders("all");
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_my_order, container, false);

		// The pull-to-refresh wrapper; its inner ListView, obtained next, is the one that gets the
		// adapter and item clicks.
		refreshListView = (PullToRefreshListView) view.findViewById(R.id.clv);


		listView = refreshListView.getRefreshableView();
		tipImage = (ImageView) view.findViewById(R.id.iv_tip);
		adapter = new OrderAdapter();

		Bundle bundle = getArguments();
		if (bundle != null) {
			userUtil = UserUtil.getInstance(getActivity());
			commonParams = new HashMap<>();
			// Signed-out users are reported as "travelguest" in commonParams.
			if (!TextUtils.isEmpty(userUtil.getUid())) {
				commonParams.put("account", userUtil.getUid());
			} else {
				commonParams.put("account", "travelguest");
			}

			pendingOrders = new ArrayList<OrderListDataBean.Data>();
			allOrders = new ArrayList<OrderListDataBean.Data>();
			processingOrders = new ArrayList<OrderListDataBean.Data>();
			refundOrders = new ArrayList<OrderListDataBean.Data>();
			beEvaluatedOrders = new ArrayList<OrderListDataBean.Data>();

			orderStatus = bundle.getString("order_status");
			listView.setAdapter(adapter);
		}
		// Runs whether or not arguments exist, so the receiver is registered on every view
		// creation.
		setupListeners();
		registerPayResultReceiver();
		return view;
	}

	@Override
	public void onDestroy() {
		// Unregisters the receiver that registerPayResultReceiver added; it is registered on the
		// activity, so the activity must be used here too.
		super.onDestroy();
		if(payResultReceiver != null) {
			getActivity().unregisterReceiver(payResultReceiver);
		}
	}

	/**
	 * 注册支付结果更新广播
	 */
	private void registerPayResultReceiver() {
		payResultReceiver = new UpdatePayResultBroadcast();
		IntentFilter intentFilter = new IntentFilter();
		// The action string must match the sender's broadcast exactly and the check inside
		// UpdatePayResultBroadcast.
		intentFilter.addAction("com.solvabex.besttravel.update.pay.result");
		getActivity().registerReceiver(payResultReceiver, intentFilter);
	}

	/**
	 * Both pull directions hide the tip image first, so a stale error or no-data picture does not
	 * cover incoming rows.
	 */
	private void setupListeners() {
		listView.setOnItemClickListener(this);
		// 下拉刷新，上拉加载更多
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tipImage.getVisibility() == View.VISIBLE) {
							tipImage.setVisibility(View.GONE);
						}
						// Uses the field, so a pull always refreshes this fragment's own tab.
						reloadOrders(orderStatus);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tipImage.getVisibility() == View.VISIBLE) {
							tipImage.setVisibility(View.GONE);
						}
						loadMoreOrders(orderStatus);
					}
				});
	}

	/**
	 * The click position is reduced by one before indexing the tab's list; for example, tapping
	 * position 2 in the "all" tab opens allOrders.get(1).
	 */
	@Override
	public void onItemClick(final AdapterView<?> parent, final View view,
			final int position, long id) {
		if ("pendingOrders".equals(orderStatus)) {
			// Order type "1" opens the theme detail screen with plain startActivity, so returning
			// from it triggers no reload; every other type opens the house detail screen for a
			// result under the tab's request code.
			if (pendingOrders.get(position - 1).order_type.equals("1")) {
				// 跳转到主题订单详情页
				Intent intent=new Intent(getActivity(),ThemeOrderPayDetailActivity.class);
				intent.putExtra("ORDER_ID_KEY",pendingOrders.get(position - 1).id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						MyOrderDetailHouseActivity.class);
				intent.putExtra("orderId", pendingOrders
						.get(position - 1).id);
				intent.putExtra("is_shop_owner", isShopOwner);
				intent.putExtra("order_status", orderStatus);
				startActivityForResult(intent, REQUEST_PENDING_ORDER);
			}

		} else if ("all".equals(orderStatus)) {
			if (allOrders.get(position - 1).order_type.equals("1")) {
				// 跳转到主题订单详情页
				Intent intent=new Intent(getActivity(),ThemeOrderPayDetailActivity.class);
				intent.putExtra("ORDER_ID_KEY",allOrders.get(position - 1).id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						MyOrderDetailHouseActivity.class);
				intent.putExtra("orderId", allOrders
						.get(position - 1).id);
				intent.putExtra("is_shop_owner", isShopOwner);
				intent.putExtra("order_status", orderStatus);
				startActivityForResult(intent, REQUEST_ALL_ORDER);
			}

		} else if ("processing".equals(orderStatus)) {
			if (processingOrders.get(position - 1).order_type.equals("1")) {
				// 跳转到主题订单详情页
				Intent intent=new Intent(getActivity(),ThemeOrderPayDetailActivity.class);
				intent.putExtra("ORDER_ID_KEY",processingOrders.get(position - 1).id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						MyOrderDetailHouseActivity.class);
				intent.putExtra("orderId", processingOrders
						.get(position - 1).id);
				intent.putExtra("is_shop_owner", isShopOwner);
				intent.putExtra("order_status", orderStatus);
				startActivityForResult(intent, REQUEST_PROCESSING_ORDER);
			}

		} else if ("refund".equals(orderStatus)) {
			if (refundOrders.get(position - 1).order_type.equals("1")) {
				// 跳转到主题订单详情页
				Intent intent=new Intent(getActivity(),ThemeOrderPayDetailActivity.class);
				intent.putExtra("ORDER_ID_KEY",refundOrders.get(position - 1).id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						MyOrderDetailHouseActivity.class);
				intent.putExtra("orderId", refundOrders.get(
						position - 1).id);
				intent.putExtra("is_shop_owner", isShopOwner);
				intent.putExtra("order_status", orderStatus);
				startActivityForResult(intent, REQUEST_REFUND_ORDER);
			}

		} else if ("beEvaluated".equals(orderStatus)) {
			if (beEvaluatedOrders.get(position - 1).order_type.equals("1")) {
				// 跳转到主题订单详情页
				Intent intent=new Intent(getActivity(),ThemeOrderPayDetailActivity.class);
				intent.putExtra("ORDER_ID_KEY",beEvaluatedOrders.get(position - 1).id);
				startActivity(intent);
			}else{
				Intent intent = new Intent(getActivity(),
						MyOrderDetailHouseActivity.class);
				intent.putExtra("orderId", beEvaluatedOrders.get(
						position - 1).id);
				intent.putExtra("is_shop_owner", isShopOwner);
				intent.putExtra("order_status", orderStatus);
				startActivityForResult(intent, REQUEST_BE_EVALUATED_ORDER);
			}

		}
	}

	/**
	 * Only the pendingOrders and all tabs react; other tabs ignore the broadcast.
	 */
	public class UpdatePayResultBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.solvabex.besttravel.update.pay.result")) {
				// 支付数据发生变化，刷新列表数据
				LogUtils.info(TAG, "com.solvabex.besttravel.update.pay.result"
						+ orderStatus);
				if ("pendingOrders".equals(orderStatus)) {
					reloadOrders("pendingOrders");
					// On this tab the processing reload clears processingOrders and its cursor;
					// loadOrderList then drops that response because its type differs from
					// orderStatus.
					reloadOrders("processing");
				} else if ("all".equals(orderStatus)) {
					reloadOrders("all");
				}
			}
		}
	}

	/**
	 * 更新数据加载空状态 0表示网络错误，1表示无数据
	 */
	private void checkEmptyState(int state) {
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		if ((pendingOrders == null || pendingOrders.size() == 0)
				&& "pendingOrders".equals(orderStatus)) {
			showEmptyTip(state);
		}
		if ((processingOrders == null || processingOrders.size() == 0)
				&& "processing".equals(orderStatus)) {
			showEmptyTip(state);
		}
		if ((beEvaluatedOrders == null || beEvaluatedOrders.size() == 0)
				&& "beEvaluated".equals(orderStatus)) {
			showEmptyTip(state);
		}
		if ((refundOrders == null || refundOrders.size() == 0)
				&& "refund".equals(orderStatus)) {
			showEmptyTip(state);
		}

		if ((allOrders == null || allOrders.size() == 0)
				&& "all".equals(orderStatus)) {
			showEmptyTip(state);
		}
	}

	/**
	 * 刷新空状显示
	 */
	private void showEmptyTip(int state) {
		// The image becomes visible for any state; values other than 0 and 1 keep whatever picture
		// it showed before.
		tipImage.setVisibility(View.VISIBLE);
		if (state == 0) {
			tipImage.setImageResource(R.mipmap.bg_load_net_error);
		} else if (state == 1) {
			tipImage.setImageResource(R.mipmap.bg_load_no_service);
		}
	}

	/**
	 * 封装的显示加载框的方法
	 */
	public void showLoadingDialog() {
		// Lazy creation plus the isShowing check means repeated calls reuse one dialog and never
		// stack several.
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
			loadingDialog.setContentView(R.layout.app_loading);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 打开支付界面
	 */
	public void openPayActivity(int position) {
		Intent intent = new Intent(getActivity(), OrderPayActivity.class);
		if ("pendingOrders".equals(orderStatus)) {
			intent.putExtra("orderId",
					pendingOrders.get(position).id);
			intent.putExtra("orderSn",
					pendingOrders.get(position).order_sn);
			intent.putExtra("price",
					pendingOrders.get(position).price_amount);
			intent.putExtra("title",
					pendingOrders.get(position).subject);
		} else if ("all".equals(orderStatus)) {
			intent.putExtra("orderId", allOrders.get(position).id);
			intent.putExtra("orderSn", allOrders.get(position).order_sn);
			intent.putExtra("price", allOrders.get(position).price_amount);
			intent.putExtra("title", allOrders.get(position).subject);
		}
		startActivity(intent);
	}

	/**
	 * 操作确认提示框
	 * 
	 * @param activity
	 * @param title
	 *            提示内容
	 * @param action
	 *            1取消订单 2申请退款 3处理退款 4订单处理
	 */
	public void showConfirmDialog(final Activity activity, String title,
			final int action, final int position, final OrderAdapter.ActionListener listener, final int agree) {

		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("提示");
		// dialog参数设置
		builder.setMessage(title); // 设置内容
		builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				showLoadingDialog(); // 异步操作
				if (action == 1) {
					// Cancel and refund-apply send an analytics event tagged with the account in
					// commonParams before the request.
					MobclickAgent.onEvent(getActivity(), "my_user_order_pay_cancel",
							commonParams);
					cancelOrder(position);
				} else if (action == 2) {
					MobclickAgent.onEvent(getActivity(), "my_user_order_processing_apply",
							commonParams);
					applyRefund(position);
				} else if (action == 3) {
					operateRefund(agree,position,listener);
				} else if (action == 4) {
					operateOrder(agree,position,listener);
				}else {
					dismissLoadingDialog();
				}
			}
		});
		builder.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	/**
	 * The parameter shadows the field: it chooses which list and cursor to reset, while
	 * loadOrderList still places results by the field. An empty status does nothing; an unknown
	 * one resets nothing but still sends a first-page request.
	 */
	protected void reloadOrders(String orderStatus) {
		if (!TextUtils.isEmpty(orderStatus)) {
			if ("pendingOrders".equals(orderStatus)) {
				pendingLastId = null;
				if (pendingOrders != null && pendingOrders.size() > 0) {
					pendingOrders.clear();
				}
			} else if ("processing".equals(orderStatus)) {
				processingLastId = null;
				if (processingOrders != null && processingOrders.size() > 0) {
					processingOrders.clear();
				}
			} else if ("beEvaluated".equals(orderStatus)) {
				beEvaluatedLastId = null;
				if (beEvaluatedOrders != null && beEvaluatedOrders.size() > 0) {
					beEvaluatedOrders.clear();
				}
			} else if ("refund".equals(orderStatus)) {
				refundLastId = null;
				if (refundOrders != null && refundOrders.size() > 0) {
					refundOrders.clear();
				}
			} else if ("all".equals(orderStatus)) {
				allLastId = null;
				if (allOrders != null && allOrders.size() > 0) {
					allOrders.clear();
				}
			}

			// A null lastId leaves out last_id, so the server returns the first page.
			loadOrderList(orderStatus, null);
		}
	}

	/**
	 * 打开评价界面
	 */
	public void openEvaluation(String namePhone,
			String displayName, String data) {
		// namePhone is compared with three service codes to choose the manager, house or car
		// evaluation screen; any other value opens nothing. Each screen gets displayName as
		// "EntertainmentData" and data as "orderId".
		if (namePhone.equals(OrderLabels.keeperServiceCode)) {
			Intent intent = new Intent(getActivity(),
					ManagerEvaluationActivity.class);
			intent.putExtra("EntertainmentData", displayName);
			intent.putExtra("orderId", data);
			startActivity(intent);

		} else if (namePhone.equals(OrderLabels.hotelServiceCode)) {

			Intent intent = new Intent(getActivity(),
					HouseEvaluationActivity.class);
			intent.putExtra("EntertainmentData", displayName);
			intent.putExtra("orderId", data);
			startActivity(intent);

		} else if (namePhone.equals(OrderLabels.vehicleServiceCode)) {
			Intent intent = new Intent(getActivity(),
					CarEvaluationActivity.class);
			intent.putExtra("EntertainmentData", displayName);
			intent.putExtra("orderId", data);
			startActivity(intent);
		}
	}

	/**
	 * The owner fields are stored before the reload so the request built in loadOrderList already
	 * includes owner_id.
	 */
	public void reloadWithOwner(String status,boolean isShopOwner,String ownerId) {
		this.isShopOwner=isShopOwner;
		this.ownerId=ownerId;
		reloadOrders(status);
	}

	/**
	 * 封装加载订单列表的方法，加载分页数据lastId为空加载第一页
	 */
	private void loadOrderList(final String type, String lastId) {
		// Query parameters are type, optional owner_id, optional last_id and a fixed page size of
		// 10.
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);

		// owner_id is sent only when the owner flag is set and an owner id is present.
		if(isShopOwner && !TextUtils.isEmpty(ownerId)){
			params.put("owner_id", ownerId);
		}

		if (!TextUtils.isEmpty(lastId)) {
			params.put("last_id", lastId);
		}

		params.put("limit", "10");
		HttpRequestUtils.getWithQuery("https://www.travelapi.example/index.php?m=Api&c=order&a=orderList", params,
				new RequestCallBack<OrderListDataBean>() {
					@Override
					public void onSuccess(OrderListDataBean result) {
						super.onSuccess(result);
						// Both the pull animation and the loading dialog end on every successful
						// response, before the tab check and the status checks.
						refreshListView.onRefreshComplete();
						dismissLoadingDialog();
						// A response for a type other than this tab's is not shown here.
						if (!type.equals(orderStatus)) {
							return;
						}
						// Rows are added only for status 200 with a non-empty data list. Status
						// 200 with no data shows the no-data tip when the tab holds nothing.
						// Status 100 opens login. Any other status only ends the refresh and
						// dismisses the dialog.
						if (result.status == ResultCode.SUCCESS_CODE) {
							if (result.data != null && result.data.size() > 0) {
								if ("pendingOrders".equals(orderStatus)) {
									// The last row's id becomes the new cursor. If it equals the
									// stored cursor, the server returned the same last page again,
									// so a "all loaded" toast is shown and no rows are added. For
									// example, cursor "87" and a page ending in "87" gives the
									// toast; a null cursor after a reload always appends.
									String lastId = result.data
											.get(result.data.size() - 1).id;
									if (!TextUtils.isEmpty(pendingLastId)
											&& pendingLastId.equals(lastId)) {
										ToastUtils.showToast(getActivity(),
												"数据已全部加载！");
									} else {

										pendingOrders.addAll(result.data);
										// The adapter is handed the whole accumulated list each
										// time, not just the new page.
										adapter.setData(OrderListFragment.this,
												isShopOwner, orderStatus,
												commonParams, pendingOrders);
									}
									pendingLastId = lastId;
								} else if ("all".equals(orderStatus)) {
									String lastId = result.data
											.get(result.data.size() - 1).id;

									if (!TextUtils.isEmpty(allLastId)
											&& allLastId.equals(lastId)) {
										ToastUtils.showToast(getActivity(),
												"数据已全部加载！");
									} else {
										allOrders.addAll(result.data);
										adapter.setData(
												OrderListFragment.this,
												isShopOwner,
												orderStatus,
												commonParams, allOrders);
									}
									allLastId = lastId;
								} else if ("processing".equals(orderStatus)) {
									String lastId = result.data
											.get(result.data.size() - 1).id;

									if (!TextUtils.isEmpty(processingLastId)
											&& processingLastId.equals(lastId)) {
										ToastUtils.showToast(getActivity(),
												"数据已全部加载！");
									} else {
										processingOrders.addAll(result.data);
										adapter.setData(
												OrderListFragment.this,
												isShopOwner,
												orderStatus,
												commonParams, processingOrders);
									}
									processingLastId = lastId;
								} else if ("beEvaluated"
										.equals(orderStatus)) {
									String lastId = result.data
											.get(result.data.size() - 1).id;

									if (!TextUtils.isEmpty(beEvaluatedLastId)
											&& beEvaluatedLastId
													.equals(lastId)) {
										ToastUtils.showToast(getActivity(),
												"数据已全部加载！");
									} else {

										beEvaluatedOrders.addAll(result.data);
										adapter.setData(
												OrderListFragment.this,
												isShopOwner,
												orderStatus,
												commonParams, beEvaluatedOrders);
									}
									beEvaluatedLastId = lastId;
								} else if ("refund".equals(orderStatus)) {
									String lastId = result.data
											.get(result.data.size() - 1).id;

									if (!TextUtils.isEmpty(refundLastId)
											&& refundLastId.equals(lastId)) {
										ToastUtils.showToast(getActivity(),
												"数据已全部加载！");
									} else {
										refundOrders.addAll(result.data);
										adapter.setData(
												OrderListFragment.this,
												isShopOwner,
												orderStatus,
												commonParams, refundOrders);
									}
									refundLastId = lastId;
								}
								// Rows arrived, so any earlier error or no-data picture is
								// removed.
								if (tipImage.getVisibility() == View.VISIBLE) {
									tipImage.setVisibility(View.GONE);
								}
							} else{
								// State 1 picks the no-data image, but checkEmptyState shows it
								// only when the tab holds no rows, so an empty load-more page
								// keeps existing rows on screen.
								checkEmptyState(1);

							}

						} else if(result.status==100){
							startActivity(new Intent(getActivity(),
									LoginActivity.class));
						}
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
						refreshListView.onRefreshComplete();
						checkEmptyState(0);
					}
				});
	}

	/**
	 * 加载更多方法，刷新列表
	 */
	private void loadMoreOrders(String orderStatus) {
		if (!TextUtils.isEmpty(orderStatus)) {
			if ("pendingOrders".equals(orderStatus)) {
				loadOrderList(orderStatus, pendingLastId);
			} else if ("processing".equals(orderStatus)) {
				loadOrderList(orderStatus, processingLastId);
			} else if ("beEvaluated".equals(orderStatus)) {
				loadOrderList(orderStatus, beEvaluatedLastId);
			} else if ("refund".equals(orderStatus)) {
				loadOrderList(orderStatus, refundLastId);
			} else if ("all".equals(orderStatus)) {
				loadOrderList(orderStatus, allLastId);
			}
		}
	}

	/**
	 * 封装消失加载对话框的方法
	 */
	public void dismissLoadingDialog() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * 取消订单
	 */
	public void cancelOrder(final int position) {
		// Only the pendingOrders and all tabs supply order_id; on other tabs the request is sent
		// without it.
		Map<String,String> params=new HashMap<>();
		if ("pendingOrders".equals(orderStatus)) {
			params.put("order_id", pendingOrders.get(position).id);
		} else if ("all".equals(orderStatus)) {
			params.put("order_id", allOrders.get(position).id);
		}
		HttpRequestUtils.getWithQuery("https://www.travelapi.example/index.php?m=Api&c=Order&a=cancel_order", params, new RequestCallBack<CommonBean>() {
			@Override
			public void onSuccess(CommonBean result) {
				super.onSuccess(result);
				dismissLoadingDialog();
				// On success the row is dropped locally by removeOrder; otherwise the server's
				// info text is shown as a toast.
				if (result.status == ResultCode.SUCCESS_CODE) {
					removeOrder(position);
				} else {
					ToastUtils.showToast(getActivity(), result.info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissLoadingDialog();
				ToastUtils.showToast(getActivity(), R.string.exception_request);
			}
		});
	}

	/**
	 * Removes the row at a direct list index and re-sets the adapter. The "all" tab instead
	 * reloads entirely, since the action can change an order's state without removing it from that
	 * tab.
	 */
	private void removeOrder(int position) {
		if ("pendingOrders".equals(orderStatus)) {
			pendingOrders.remove(position);
			adapter.setData(OrderListFragment.this, isShopOwner,
					orderStatus, commonParams,
					pendingOrders);
		} else if ("processing".equals(orderStatus)) {
			processingOrders.remove(position);
			adapter.setData(OrderListFragment.this, isShopOwner,
					orderStatus, commonParams,
					processingOrders);
		} else if ("beEvaluated".equals(orderStatus)) {
			beEvaluatedOrders.remove(position);
			adapter.setData(OrderListFragment.this, isShopOwner,
					orderStatus, commonParams,
					beEvaluatedOrders);
		} else if ("refund".equals(orderStatus)) {
			refundOrders.remove(position);
			adapter.setData(OrderListFragment.this, isShopOwner,
					orderStatus, commonParams, refundOrders);
		} else if ("all".equals(orderStatus)) {
			reloadOrders("all");
		}
	}

	/**
	 * 处理独立出来--退款
	 */
	public void operateRefund(final int agree, final int position,
							  final OrderAdapter.ActionListener listener) {
		// Only the refund and all tabs supply order_id; is_agree carries the agree value
		// unchanged.
		Map<String, Object> params = new HashMap<String, Object>();
		if ("refund".equals(orderStatus)) {
			params.put("order_id", refundOrders.get(position).id);
		} else if ("all".equals(orderStatus)) {
			params.put("order_id", allOrders.get(position).id);
		}
		params.put("is_agree", agree);
		HttpRequestUtils.postWithCommonParams("https://www.travelapi.example/index.php?m=Api&c=Order&a=refund_operation", params,
				new RequestCallBack<CommonBean>() {
					@Override
					public void onSuccess(CommonBean result) {
						super.onSuccess(result);
						dismissLoadingDialog();
						if (result.status == ResultCode.SUCCESS_CODE) {
							// Agree 1 keeps the order and reloads the tab to show its new state;
							// any other value removes the row through removeOrder.
							if (agree==1) {
								ToastUtils.showToast(getActivity(), "操作成功");
								if("refund".equals(orderStatus)){
									reloadOrders("refund");
								}else if("all".equals(orderStatus)){
									reloadOrders("all");
								}
							}else {
								removeOrder(position);
							}
						} else {
							ToastUtils.showToast(getActivity(), result.info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
						ToastUtils.showToast(getActivity(),
								R.string.exception_request);
					}
				});
	}

	/**
	 * 处理独立出来--申请退款
	 * 
	 * @param position
	 *            列表位置
	 */
	public void applyRefund(final int position) {
		Map<String, String> params = new HashMap<String, String>();
		// Only the processing and all tabs supply order_id.
		if ("processing".equals(orderStatus)) {
			params.put("order_id", processingOrders.get(position).id);
		} else if ("all".equals(orderStatus)) {
			params.put("order_id", allOrders.get(position).id);
		}
		HttpRequestUtils.getWithQuery("https://www.travelapi.example/index.php?m=Api&c=Order&a=refund_apply", params, new RequestCallBack<CommonBean>() {
			@Override
			public void onSuccess(CommonBean result) {
				super.onSuccess(result);
				dismissLoadingDialog();
				if (result.status == ResultCode.SUCCESS_CODE) {
					ToastUtils.showToast(getActivity(), "操作成功");
					// In the processing tab this removes the row; in the all tab removeOrder
					// reloads the whole list.
					removeOrder(position);
				} else {
					ToastUtils.showToast(getActivity(), result.info);
				}
			}

			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				super.onError(ex, isOnCallback);
				dismissLoadingDialog();
				ToastUtils.showToast(getActivity(), R.string.exception_request);
			}
		});
	}

	/**
	 * 处理独立出来--订单处理
	 */
	public void operateOrder(final int agree, final int position,
							 final OrderAdapter.ActionListener listener) {
		// Only the pendingOrders and all tabs supply order_id; is_agree carries the agree value
		// unchanged.
		Map<String, Object> params = new HashMap<String, Object>();
		if ("pendingOrders".equals(orderStatus)) {
			params.put("order_id", pendingOrders.get(position).id);
		} else if ("all".equals(orderStatus)) {
			params.put("order_id", allOrders.get(position).id);
		}
		params.put("is_agree", agree);
		HttpRequestUtils.postWithCommonParams("https://www.travelapi.example/index.php?m=Api&c=Order&a=operation_order", params,
				new RequestCallBack<CommonBean>() {

					@Override
					public void onSuccess(CommonBean result) {
						super.onSuccess(result);
						dismissLoadingDialog();
						if (result.status == ResultCode.SUCCESS_CODE) {
							//1同意0拒绝
							if (agree==1) {
								ToastUtils.showToast(getActivity(), "操作成功");
							// Agree 1 reloads the tab so the accepted order shows its new state.
							if("pendingOrders".equals(orderStatus)) {
								reloadOrders("pendingOrders");
							}else if("all".equals(orderStatus)) {
								reloadOrders("all");
							}
							}else {
								// Any value other than 1 drops the row through removeOrder; in the
								// all tab that means a full reload.
								removeOrder(position);

							}
						} else {

							ToastUtils.showToast(getActivity(), result.info);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						// Unlike the other actions, a failed request only dismisses the dialog and
						// shows no toast.
						super.onError(ex, isOnCallback);
						dismissLoadingDialog();
					}
				});
	}
}
