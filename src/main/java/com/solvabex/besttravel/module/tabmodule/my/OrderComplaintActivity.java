/*
 * Shows a single-choice list of complaint reasons for one order and submits the chosen reason.
 * Shop owners and ordinary users each have their own cache keys, reason endpoint and submit
 * endpoint. initData reads the order id and role from the intent, then fills `complaints` from a
 * JSON cache in preferences or, when that cache is missing or unusable, from the server; each load
 * installs a new ComplaintAdapter over the shared list. Tapping a row records selectedIndex, and
 * the submit button sends that row's id with the order id. Every way out returns RESULT_OK with a
 * "tag" boolean that tells the caller whether a complaint went through.
 */
package com.solvabex.besttravel.module.tabmodule.my;

import api.ResultCode;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.util.PreferenceHelper;
import app.util.ToastUtils;

import com.google.gson.Gson;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.ChoiceItemView;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.module.bean.CommonBean;
import com.solvabex.besttravel.module.bean.OrderComplaint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderComplaintActivity extends MyBaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Order id from the "data" extra; an empty value closes the screen in initData and blocks
     * submission in onClick.
     */
    private String orderId;
    private CustomListView listView;
    /**
     * Reasons shown by ComplaintAdapter. Each cache or network load replaces the whole list, and
     * submission indexes it with selectedIndex, so both assume the list is the one that was in
     * place when the row was tapped.
     */
    private List<OrderComplaint.Data.CData> complaints;
    /**
     * -1 means nothing is chosen yet; onItemClick sets it to the tapped row position, and the
     * submit branch refuses to send while it is negative.
     */
    private int selectedIndex = -1;
    /**
     * Set to true only after the server accepts a complaint; every exit path copies it into the
     * "tag" extra so the caller can tell what happened.
     */
    private boolean complaintSubmitted;
    private Button submitButton;
    private LinearLayout callLayout;
    /**
     * Chooses the owner or user cache, reason endpoint and submit endpoint; read once from the
     * "is_shop_owner" extra, defaulting to false.
     */
    private boolean isShopOwner;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_complaint;
    }

    @Override
    protected void initViews() {
        super.initViews();
        listView = (CustomListView) findViewById(R.id.id_clv_complaint);
        submitButton = (Button) findViewById(R.id.id_submit);
        callLayout = (LinearLayout) findViewById(R.id.ll_call);
        // Single choice mode lets the list itself mark the tapped row as checked, while
        // onItemClick keeps the index for submission.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
        setTitleText(R.string.module_order_title_complain);
        hideRightViews();
        bindListeners();
    }

    private void bindListeners() {
        // Both views report to this activity's onClick, which tells them apart by view id.
        submitButton.setOnClickListener(this);
        callLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("data");
            isShopOwner = getIntent().getBooleanExtra("is_shop_owner", false);
            // Without an order id nothing could be submitted, so the screen shows an error toast
            // and closes instead of loading reasons.
            if (!TextUtils.isEmpty(orderId)) {
                // Starts with an empty list so the adapter count is 0 until a load replaces it.
                complaints = new ArrayList<>();
                if (isShopOwner) {
                    loadOwnerComplaintCache();
                } else {
                    loadUserComplaintCache();
                }
            } else {
                ToastUtils.showToast(this, R.string.exception);
                finish();
            }
        }
    }

    /**
     * Tries the cached reasons first: the "sp_complaint_result" string is parsed with Gson into
     * OrderComplaint and its data.data list is shown. The network is used only when the string is
     * empty, parses to null, or has no data object; a cached but empty list shows nothing and
     * triggers no fetch.
     */
    private void loadUserComplaintCache() {
        Gson gson = new Gson();
        PreferenceHelper sp = PreferenceHelper.getInstance(this, "sp_complaint");
        String cache = sp.getString("sp_complaint_result");
        if (!TextUtils.isEmpty(cache)) {
            OrderComplaint complaint = gson.fromJson(cache, OrderComplaint.class);
            if (complaint != null) {
                if (complaint.data != null) {
                    complaints = complaint.data.data;
                    if (complaints != null && complaints.size() > 0) {
                        // The adapter is set only when there are rows, so an empty or null list
                        // leaves the list view as it was.
                        listView.setAdapter(new ComplaintAdapter());
                    }
                } else {
                    fetchUserComplaints();
                }
            } else {
                fetchUserComplaints();
            }
        } else {
            fetchUserComplaints();
        }
    }

    /**
     * Same cache-then-fetch sequence as loadUserComplaintCache, but under the owner's preference
     * file and key, falling back to fetchOwnerComplaints.
     */
    private void loadOwnerComplaintCache() {
        Gson gson = new Gson();
        PreferenceHelper sp = PreferenceHelper.getInstance(this, "sp_owner_complaint");
        String cache = sp.getString("sp_owner_complaint_result");
        if (!TextUtils.isEmpty(cache)) {
            OrderComplaint complaint = gson.fromJson(cache, OrderComplaint.class);
            if (complaint != null) {
                if (complaint.data != null) {
                    complaints = complaint.data.data;
                    if (complaints != null && complaints.size() > 0) {
                        listView.setAdapter(new ComplaintAdapter());
                    }
                } else {
                    fetchOwnerComplaints();
                }
            } else {
                fetchOwnerComplaints();
            }
        } else {
            fetchOwnerComplaints();
        }
    }

    /**
     * Requests the user complaint reasons and passes the stored "sp_complaint_update_time" as an
     * update_time query value. A stored 1 is sent as "2", and values above 1 are sent unchanged (5
     * gives "5"). Zero or negative values add no parameter. The response is not written back to
     * preferences here.
     */
    private void fetchUserComplaints() {
        PreferenceHelper sp = PreferenceHelper.getInstance(this, "sp_complaint");
        Map<String, String> params = new HashMap<>(1);
        int updateTime = sp.getInt("sp_complaint_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", updateTime + "");
        }
        String url = "http://www.travel-app.example/index.php?m=api&c=Hotel&a=baseData&pid=206";
        HttpRequestUtils.getWithQuery(url, params, new RequestCallBack<OrderComplaint>() {
            // Runs for each successful response. Only a non-null body with a non-empty data.data
            // list sets the adapter; otherwise the list view keeps what it showed before.
            public void handleComplaints(OrderComplaint complaint) {
                super.onSuccess(complaint);
                if (complaint != null) {
                    if (complaint.data != null) {
                        complaints = complaint.data.data;
                        if (complaints != null && complaints.size() > 0) {
                            listView.setAdapter(new ComplaintAdapter());
                        }
                    }
                }
            }
            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(final OrderComplaint result) {
                handleComplaints(result);
            }
        });
    }

    /**
     * Owner counterpart of fetchUserComplaints. It maps update_time the same way, reading it from
     * "sp_owner_complaint_update_time", but requests a different pid.
     */
    private void fetchOwnerComplaints() {
        PreferenceHelper sp = PreferenceHelper.getInstance(this, "sp_owner_complaint");
        Map<String, String> params = new HashMap<>(1);
        int updateTime = sp.getInt("sp_owner_complaint_update_time");
        if (updateTime == 1) {
            params.put("update_time", "2");
        }
        if (updateTime > 1) {
            params.put("update_time", updateTime + "");
        }
        String url = "http://www.travel-app.example/index.php?m=api&c=Hotel&a=baseData&pid=227";
        HttpRequestUtils.getWithQuery(url, params, new RequestCallBack<OrderComplaint>() {
            public void handleComplaints(OrderComplaint complaint) {
                super.onSuccess(complaint);
                if (complaint != null) {
                    if (complaint.data != null) {
                        complaints = complaint.data.data;
                        if (complaints != null && complaints.size() > 0) {
                            listView.setAdapter(new ComplaintAdapter());
                        }
                    }
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onSuccess(final OrderComplaint result) {
                handleComplaints(result);
            }
        });
    }

    /**
     * Handles the back icon, the call row and the submit button. It replaces the inherited
     * onClick, so on this screen the back icon sets a result before finishing.
     */
    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.gobackIv:
                // Returns RESULT_OK even when nothing was submitted; the caller must read "tag" to
                // learn the outcome.
                Intent intent = new Intent();
                intent.putExtra("tag", complaintSubmitted);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.ll_call:
                // ACTION_DIAL only opens the dialer with the number filled in; the user still
                // places the call.
                Intent dialIntent = new Intent(Intent.ACTION_DIAL);
                dialIntent.setData(Uri.parse("tel:400-0000-000"));
                startActivity(dialIntent);
                break;
            case R.id.id_submit:
                if (!TextUtils.isEmpty(orderId)) {
                    if (selectedIndex >= 0) {
                        // The loading dialog stays up until the submit callback's success or error
                        // branch dismisses it.
                        showLoadingNotCancelable();
                        if (isShopOwner) {
                            submitOwnerComplaint();
                        } else {
                            submitUserComplaint();
                        }
                    } else {
                        ToastUtils.showToast(this, "请选择投诉内容");
                    }
                } else {
                    ToastUtils.showToast(this, R.string.exception);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the chosen reason's id as "msg" with the order id to the user complaint endpoint.
     * selectedIndex must be a valid index into `complaints`; onClick checks only that it is not
     * negative.
     */
    private void submitUserComplaint() {
        Map<String, String> params = new HashMap<>(1);
        params.put("order_id", orderId);
        params.put("msg", complaints.get(selectedIndex).id);
        HttpRequestUtils.getWithQuery("http://www.travel-app.example/index.php?m=Api&c=Order&a=complaint_order", params, new RequestCallBack<CommonBean>() {
            // A non-null body whose status equals ResultCode.SUCCESS_CODE marks the complaint as
            // submitted, returns it in the "tag" extra and closes the screen. Any other status
            // shows the server's info text and keeps the screen open for another try.
            public void handleSubmitResult(CommonBean result){
                super.onSuccess(result);
                // Dismissed before the body is inspected, so the dialog goes away whatever the
                // status.
                dismissLoadingDialog();
                if (result != null) {
                    if (result.status == ResultCode.SUCCESS_CODE) {
                        ToastUtils.showToast(OrderComplaintActivity.this, "提交投诉成功");
                        Intent intent = new Intent();
                        complaintSubmitted = true;
                        intent.putExtra("tag", complaintSubmitted);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(OrderComplaintActivity.this, result.info);
                    }
                } else {
                    ToastUtils.showToast(OrderComplaintActivity.this, R.string.exception);
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                // Network failure shows the request error toast and clears the dialog;
                // complaintSubmitted stays false.
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(OrderComplaintActivity.this, R.string.exception_request);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(final CommonBean result) {
                handleSubmitResult(result);
            }
        });
    }

    /**
     * Shop owner counterpart of submitUserComplaint, with the same parameters and result handling
     * but a different endpoint.
     */
    private void submitOwnerComplaint() {
        Map<String, String> params = new HashMap<>(1);
        params.put("order_id", orderId);
        params.put("msg", complaints.get(selectedIndex).id);
        HttpRequestUtils.getWithQuery("http://www.travel-app.example/index.php?m=Api&c=Order&a=shopper_complaint", params, new RequestCallBack<CommonBean>() {
            public void handleSubmitResult(CommonBean result){
                super.onSuccess(result);
                dismissLoadingDialog();
                if (result != null) {
                    if (result.status == ResultCode.SUCCESS_CODE) {
                        ToastUtils.showToast(OrderComplaintActivity.this, "提交投诉成功");
                        Intent intent = new Intent();
                        complaintSubmitted = true;
                        intent.putExtra("tag", complaintSubmitted);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.showToast(OrderComplaintActivity.this, result.info);
                    }
                } else {
                    ToastUtils.showToast(OrderComplaintActivity.this, R.string.exception);
                }
            }

            @Override
            public void onError(final Throwable ex, final boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                ToastUtils.showToast(OrderComplaintActivity.this, R.string.exception_request);
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(final CommonBean result) {
                handleSubmitResult(result);
            }
        });
    }

    /**
     * Only remembers the position; nothing is sent until the submit button is pressed.
     */
    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        selectedIndex = position;
    }

    /**
     * Intercepts only the first back key event (repeat count 0), so the result is set once.
     * Held-key repeats and other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("tag", complaintSubmitted);
            setResult(RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows each reason's title in a ChoiceItemView. It reads the activity's `complaints` field
     * directly, so it always uses the current list reference.
     */
    public class ComplaintAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Guards against a later load having set `complaints` to null.
            return complaints == null ? 0 : complaints.size();
        }

        /**
         * getItem and getItemId return fixed values; callers use the position with `complaints`
         * instead.
         */
        @Override
        public Object getItem(final int position) {
            return null;
        }

        @Override
        public long getItemId(final int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ChoiceItemView itemView;
            // Reuses a recycled row when the list offers one; it is always a ChoiceItemView
            // because this adapter creates no other view type.
            if (convertView == null) {
                itemView = new ChoiceItemView(OrderComplaintActivity.this, false, false, R.drawable.drawable_single_choice);
            } else {
                itemView = (ChoiceItemView) convertView;
            }
            itemView.setText(complaints.get(position).title);
            return itemView;
        }
    }

}
