/*
 * Shows one tab of the user's coupons, either unused or used, picked by the "coupon_status"
 * argument that newInstance stores. onCreateView builds the pull-to-refresh list and
 * CouponAdapter. Pulling down calls refreshCoupons, which empties the tab's list and lastId.
 * Pulling up calls loadMore, which pages on from lastId. Both go through requestCoupons, whose
 * callback keeps only items whose status fits the tab, appends them to unUseList or
 * alreadyUseList, hands that list to the adapter and moves lastId on. When the tab stays empty or
 * a request fails, showEmptyTip shows tipImage; tapping a row opens CouponDetailActivity.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import api.ResultCode;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.utils.TimeUtils;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshBase;
import com.solvabex.besttravel.external_utils.pulltorefresh.PullToRefreshListView;
import com.solvabex.besttravel.module.base.AppBaseFragment;
import com.solvabex.besttravel.module.bean.UserCouponList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 优惠券页面fragment
 * @ClassName: CouponListFragment 
 */
public class CouponListFragment extends AppBaseFragment implements
	AdapterView.OnItemClickListener {
	public static String TAG = CouponListFragment.class.getSimpleName();
	private ListView listView;
	private CouponAdapter adapter;
	private ImageView tipImage;
	/** 未使用 已使用 requestCode */
	private String couponStatus;
	/**
	 * Only the list matching couponStatus is ever filled, and CouponAdapter keeps a reference to
	 * that same list object, not a copy. Both lists are created only when arguments exist.
	 */
	private List<UserCouponList.Data> unUseList;
	private List<UserCouponList.Data> alreadyUseList;
	/** 刷新列表 **/
	private PullToRefreshListView refreshListView;
	/** 标记最后一条数据的id,再上滑加载时作为参数传递 给服务器;下拉刷新从第一页重新加载 **/
	private String lastId;
	/**
	 * Set in onCreateView and used by CouponAdapter.getView to inflate rows.
	 */
	private LayoutInflater inflater;
	/**
	 * Created lazily by showLoading and reused afterwards.
	 */
	public Dialog loadingDialog;

	/**
	 * tipImage显示错误tip
	 * 
	 * @param loadMask
	 */
	private void showEmptyTip(int loadMask) {
		// Notifies first so the rows match the list, for example a just-cleared one, even when no
		// tip is shown.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		// The tip appears only when the current tab has no rows, so a failed load-more keeps the
		// rows already shown and shows no tip.
		if ((unUseList == null || unUseList.size() == 0)
				&& "coupon_un_use".equals(couponStatus)) {
			showTipImage(loadMask);
		}

		if ((alreadyUseList == null || alreadyUseList.size() == 0)
				&& "coupon_already_use".equals(couponStatus)) {
			showTipImage(loadMask);
		}
	}

	/**
	 * 显示错误提示的tip图片
	 * @param loadMask 0:显示错误信息， 1：显示没有更多的优惠券
	 */
	private void showTipImage(int loadMask) {
		tipImage.setVisibility(View.VISIBLE);
		// Any other loadMask still makes the tip visible, keeping whatever image it had before.
		if (loadMask == 0) {
			tipImage.setImageResource(R.mipmap.bg_load_net_error);
		} else if (loadMask == 1) {
			tipImage.setImageResource(R.mipmap.bg_load_no_service);
		}
	}

	/**
	 * The status string goes under "coupon_status" for onCreateView to read. Only "coupon_un_use"
	 * and "coupon_already_use" are matched anywhere else.
	 */
	public static CouponListFragment newInstance(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("coupon_status", id);
		CouponListFragment couponListFragment = new CouponListFragment();
		couponListFragment.setArguments(bundle);
		return couponListFragment;
	}

	private void setListeners() {
		listView.setOnItemClickListener(this);
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Hides the tip before reloading; the request callback shows it again if
						// the tab is still empty.
						if (tipImage.getVisibility() == View.VISIBLE) {
							tipImage.setVisibility(View.GONE);
						}
						refreshCoupons(couponStatus);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (tipImage.getVisibility() == View.VISIBLE) {
							tipImage.setVisibility(View.GONE);
						}
						loadMore(couponStatus);
					}
				});
	}

	/***
	 * 上拉加载更多
	 * @param couponId
	 */
	private void loadMore(String couponId) {
		// A request starts only for the two known status strings, and both page from the current
		// lastId.
		if (!TextUtils.isEmpty(couponId)) {
			if ("coupon_un_use".equals(couponId)) {
				requestCoupons(lastId);
			} else if ("coupon_already_use"
					.equals(couponId)) {
				requestCoupons(lastId);
			}
		}
	}

	/**
	 * 根据last_id请求优惠券
	 * @param last_id
	 */
	private void requestCoupons(String last_id) {
		Map<String, String> params = new HashMap<String, String>();
		// A null or empty last_id leaves the parameter out, and refreshCoupons relies on this to
		// fetch from the start.
		if (!TextUtils.isEmpty(last_id)) {
			params.put("last_id", last_id);
		}
		HttpRequestUtils.getWithQuery(
				"http://www.coupon-service.example/index.php?m=Api&c=Coupon&a=couponList", params,
				new RequestCallBack<UserCouponList>() {

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex, isOnCallback);
						// Stops the loading dialog and the pull indicator first, then shows the
						// network-error image only if the tab has no rows.
						hideLoading();
						refreshListView.onRefreshComplete();
						showEmptyTip(0);
					}

					@Override
					public void onSuccess(UserCouponList o) {
						handleCouponList(o);
					}

					public void handleCouponList(UserCouponList couponList) {
						// Completes the pull indicator and hides the dialog before any result
						// check, so both end even on a non-success status.
						super.onSuccess(couponList);
						refreshListView.onRefreshComplete();
						hideLoading();

						// A non-success status only shows the server's info text as a toast; the
						// list, lastId and tip stay as they were.
						if (couponList.status == ResultCode.SUCCESS_CODE) {
							if (couponList.data != null
									&& couponList.data.size() > 0) {
								for (int i = 0; i < couponList.data.size(); i++) {
									// Status "1" items are kept only on the unused tab and status
									// "0" items only on the used tab; every other item is dropped.
									if (couponList.data.get(i).status
											.equals("1")
											&& "coupon_un_use"
													.equals(couponStatus)) {
										unUseList.add(couponList.data.get(i));
									} else if (couponList.data.get(i).status
											.equals("0")
											&& "coupon_already_use"
													.equals(couponStatus)) {
										alreadyUseList.add(couponList.data
												.get(i));
									}
								}
								// lastId comes from the last item of the raw response even when
								// filtering dropped it, so the next page starts after every item
								// returned.
								lastId = couponList.data.get(couponList.data.size() - 1).id;

								if ("coupon_un_use"
										.equals(couponStatus)) {
									// If filtering left the tab empty, for example a page holding
									// only used coupons on the unused tab, the no-service image is
									// shown.
									if (unUseList.size() > 0) {
										adapter.setCoupons(unUseList);
										if (tipImage.getVisibility() == View.VISIBLE) {
											tipImage.setVisibility(View.GONE);
										}
									} else {
										showEmptyTip(1);
									}
								} else if ("coupon_already_use"
										.equals(couponStatus)) {
									if (alreadyUseList.size() > 0) {
										adapter.setCoupons(alreadyUseList);
										if (tipImage.getVisibility() == View.VISIBLE) {
											tipImage.setVisibility(View.GONE);
										}
									} else {
										showEmptyTip(1);
									}
								}

							} else {
								// An empty page leaves lastId unchanged and shows the image only
								// when the tab has no rows yet.
								showEmptyTip(1);
							}
						} else {
							ToastUtils.showToast(getActivity(),
									couponList.info);
						}
					}
				});
	}

	/**
	 * Builds the dialog once and shows it only if it is not already showing, so repeated calls
	 * don't stack dialogs.
	 */
	public synchronized void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new Dialog(getActivity(), R.style.LoadingDialog);
			loadingDialog.setContentView(R.layout.app_loading);
		}
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	/**
	 * 根据传入的status刷新优惠券列表
	 * @param status 
	 */
	protected void refreshCoupons(String status) {
		if (!TextUtils.isEmpty(status)) {
			if ("coupon_un_use".equals(status)) {
				// Clearing the list in place also empties the adapter's rows, because the adapter
				// holds this same list.
				if (unUseList != null && unUseList.size() > 0) {
					unUseList.clear();
				}
			} else if ("coupon_already_use"
					.equals(status)) {
				if (alreadyUseList != null && alreadyUseList.size() > 0) {
					alreadyUseList.clear();
				}
			}
			// Resetting lastId makes requestCoupons leave out last_id, so loading starts again
			// from the first page.
			lastId = null;
			requestCoupons(lastId);
		}

	}

	/**
	 * Does nothing when the dialog was never created or is not showing.
	 */
	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Lets outside callers rerun the same clear-and-reload path for a given status.
	 */
	public void reloadCoupons(String mId) {
		refreshCoupons(mId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View contentView = inflater.inflate(
				R.layout.fragment_user_coupon_list, container, false);
		refreshListView = (PullToRefreshListView) contentView
				.findViewById(R.id.clv);
		listView = refreshListView.getRefreshableView();
		tipImage = (ImageView) contentView.findViewById(R.id.iv_tip);
		adapter = new CouponAdapter();
		this.inflater = LayoutInflater.from(getActivity());

		// couponStatus stays null without arguments, and then no status branch anywhere matches.
		Bundle bundle = getArguments();
		if (bundle != null) {
			unUseList = new ArrayList<UserCouponList.Data>();
			alreadyUseList = new ArrayList<UserCouponList.Data>();
			couponStatus = bundle
					.getString("coupon_status");
			listView.setAdapter(adapter);
			if (TextUtils.isEmpty(couponStatus)
					&& "coupon_un_use".equals(couponStatus)) {
				showLoading();
			}
		}
		// Listeners are attached after the views and adapter exist, because both callbacks use
		// tipImage and couponStatus.
		setListeners();
		return contentView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// id：positon从1开始的
		Intent intent = new Intent(getActivity(), CouponDetailActivity.class);
		// The clicked position minus one indexes the active tab's list, so row position 1 maps to
		// item 0. The item's id is passed to the detail screen.
		if ("coupon_un_use".equals(couponStatus)) {
			intent.putExtra("",
					unUseList.get(position - 1).id);
		} else if ("coupon_already_use"
				.equals(couponStatus)) {
			intent.putExtra("",
					alreadyUseList.get(position - 1).id);
		}
		startActivity(intent);
	}

	/**
	 * Renders whichever list setCoupons last received, styling each row by couponStatus from the
	 * enclosing fragment.
	 */
	public class CouponAdapter extends BaseAdapter {

		/**
		 * Caches a row's child views in the row's tag so recycled rows skip findViewById.
		 */
		class ViewHolder {
			TextView typeText;
			TextView amountText;
			TextView statusText;
			TextView outdateText;
			TextView infoText;
			FrameLayout background;

		}

		private List<UserCouponList.Data> coupons;

		public void setCoupons(List<UserCouponList.Data> mCoupons) {
			this.coupons = mCoupons;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Reports zero rows until setCoupons has been called.
			return coupons == null ? 0 : coupons.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// Inflates and tags a new row only when there is no recycled view; otherwise it reads the
		// cached holder back.
		if (convertView == null) {
			holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_coupon_list, parent,
                    false);

            holder.typeText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_type);
            holder.amountText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_amount);
            holder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_around);
            holder.outdateText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_outdate);
            holder.infoText = (TextView) convertView
                    .findViewById(R.id.tv_coupon_info);
            holder.background = (FrameLayout) convertView
                    .findViewById(R.id.flCouponBg);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A null or empty discount shows an empty amount.
        String amount = coupons.get(position).discount;
        
        if (!TextUtils.isEmpty(amount)) {
            if ("3"
                    .equals(coupons.get(position).type)) {
                // Type "3" discounts are multiplied by ten, for example "0.5" becomes 5.0, then
                // "5.0", and the next step turns it into "5".
                float dis = Float.valueOf(amount) * 10;
                amount = dis + "";
            }
            // Trailing zeros are dropped: "12.0" becomes "12", and "12.00" does not end with ".0"
            // but is caught by the ".00" check below.
            if (amount.endsWith(".0")) {
                amount = amount.replace(".0", "");
            }
            if (amount.endsWith(".00")) {
                amount = amount.replace(".00", "");
            }
            holder.amountText.setText("" + amount);
            if ("3".equals(coupons
                    .get(position).type)) {
                holder.amountText
                        .setText(amount + "");
            }
        } else {
            amount = "";
            holder.amountText.setText("");
        }

        // The minimum price goes through the same trailing-zero trimming; a null or empty value
        // becomes "".
        String price = coupons.get(position).min_price;
        if (!TextUtils.isEmpty(price)) {
            if (price.endsWith(".0")) {
                price = price.replace(".0", "");
            }
            if (price.endsWith(".00")) {
                price = price.replace(".00", "");
            }
        } else {
            price = "";
        }

        String info;
        // Only type "1" builds label text, from the trimmed minimum price followed directly by the
        // amount; every other type leaves the label empty.
        if ("2".equals(coupons.get(position).type)) {
            info = "";
            holder.infoText.setText("");
        } else if ("1"
                .equals(coupons.get(position).type)) {
            String conditionPrice = "";
            info = conditionPrice + price + "" + amount + "";
            holder.infoText.setText("");
        } else if ("3".equals(coupons
                .get(position).type)) {
            info = "";
            holder.infoText.setText("");
        } else {
            info = "";
        }
        holder.typeText.setText(info);
        // end_time is turned into a string and formatted by TimeUtils.formatDate for the expiry
        // line.
        holder.outdateText.setText("" + TimeUtils.formatDate(coupons.get(position).end_time + ""));

        if ("coupon_un_use".equals(couponStatus)) {
            // end_time is compared in seconds. On the unused tab, a coupon whose end_time has
            // passed gets the used background; every row on the other tab always does.
            if (System.currentTimeMillis() / 1000 > coupons
                    .get(position).end_time) {
                holder.background
                        .setBackgroundResource(R.mipmap.icon_coupon_used);
                holder.statusText.setText("");
            } else {
                holder.background
                        .setBackgroundResource(R.mipmap.icon_coupon_unuse);
                holder.statusText.setText("");
            }
        } else {
            holder.background
                    .setBackgroundResource(R.mipmap.icon_coupon_used);
            holder.statusText.setText("");
        }
        return convertView;
    }
	}
}
