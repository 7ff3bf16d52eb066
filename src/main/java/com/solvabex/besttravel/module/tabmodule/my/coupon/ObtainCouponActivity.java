/*
 * Fetches the user's invitation link once, keeps it in shareUrl and shows it in linkText; the
 * share button passes that link to the system share chooser as plain text. The request starts from
 * initData and fills shareUrl in its success callback. Until that happens, onClick refuses to
 * share and shows the request-failure toast instead.
 */
package com.solvabex.besttravel.module.tabmodule.my.coupon;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.module.bean.CouponShareLink;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * 邀请好友得优惠券: fetches the user's invitation link and lets the user pass it on; friends who
 * sign up through it earn the user a coupon.
 */
public class ObtainCouponActivity extends MyBaseActivity {

    private TextView linkText;
    private TextView shareView;
    /**
     * Stays null until a response with a success status and non-null data arrives; onClick treats
     * null or empty as not loaded yet.
     */
    private String shareUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_obtain_coupon;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTitleText(R.string.invite_friends);
        hideRightViews();
        linkText = (TextView) findViewById(R.id.tv_share_link);
        shareView = (TextView) findViewById(R.id.tv_share);
        shareView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        loadShareLink();
    }

    private void loadShareLink() {
        // No parameters are put in the map; the request is identified by the URL alone.
        Map<String, String> params = new HashMap<String, String>();
        // The dialog cannot be dismissed by the user; onSuccess dismisses it on both of its
        // branches.
        showLoadingNotCancelable();
        HttpRequestUtils.getWithQuery("http://www.coupon-service.example/index.php?m=Api&c=Coupon&a=shareLink",
                params, new RequestCallBack<CouponShareLink>() {

                    @Override
                    public void onSuccess(CouponShareLink result) {
                        dismissLoadingDialog();
                        // A non-success status or missing data leaves shareUrl unset, so the share
                        // button keeps showing the failure toast, and the server's info text is
                        // shown.
                        if (result.status == ResultCode.SUCCESS_CODE && result.data != null) {
                            shareUrl = result.data.url;
                            linkText.setText(shareUrl);
                        } else {
                            ToastUtils.showToast(ObtainCouponActivity.this, result.info);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // The base callback's handling runs first, then the activity's shared
                        // error handling.
                        super.onError(ex, isOnCallback);
                        handleError(ex);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_share:
                // Sharing before the link has loaded, or after the load failed, stops here with a
                // toast.
                if (TextUtils.isEmpty(shareUrl)) {
                    ToastUtils.showToast(this, R.string.exception_request);
                    return;
                }
                // ACTION_SEND with text/plain and EXTRA_TEXT lets any app that accepts shared text
                // take the link. createChooser shows the picker, titled with the invite_friends
                // string, each time.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, shareUrl);
                startActivity(Intent.createChooser(intent, getString(R.string.invite_friends)));
                break;
            default:
                break;
        }
    }
}
