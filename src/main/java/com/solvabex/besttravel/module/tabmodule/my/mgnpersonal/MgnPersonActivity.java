/*
 * Loads a guide's profile by the uid in the "id" extra and renders it in two parts: the header
 * views are filled directly, and the remaining content becomes a mixed row list handed to
 * MgnPersonAdapter. A video goes full screen in a fixed sequence: its play state is captured, the
 * inline player stops, LandscapePlayActivity starts, and the returned state is put back on the
 * adapter in onActivityResult. A goods row click opens a detail screen chosen by type_id. The
 * player is released in onDestroy.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import api.ResultCode;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.config.ApiUrls;
import app.util.ToastUtils;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.RequestCallBack;
import com.solvabex.besttravel.common.utils.HttpRequestUtils;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.car.CharteredDetailsActivity;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.MgnPersonAdapter;
import com.solvabex.besttravel.module.tabmodule.my.orderhouse.HouseInfoDetailActivity;
import com.solvabex.besttravel.module.tabmodule.my.ordermgn.HomeMgnProductDetaillActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * A manager's (guide's) personal page, for the user whose uid comes in the "id" extra: a header
 * with name, identity, address, tags, comment summary and pictures, then the rows of
 * MgnPersonAdapter: up to two of the user's goods (the second row carries the link to all of
 * them), the "about me" title, the self-description and the videos.
 */
public class MgnPersonActivity extends MyBaseActivity implements MgnPersonAdapter.OnGoodsClickListener {

    private ListView listView;
    private MgnPersonAdapter adapter;
    private TextView nameText;
    private TextView identityText;
    private TextView addressText;
    private TextView tagsText;
    private TextView commentText;
    private LinearLayout picLayout;
    /**
     * Read once in initData; it is sent as the request's uid and also stamped onto every goods row
     * shown.
     */
    private String uid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_mgn_person;
    }

    @Override
    protected void initViews() {
        super.initViews();
        hideRightViews();
        listView = (ListView) findViewById(R.id.lv_mgn_person);
        // Inflated with the ListView as parent so the layout params resolve, but not attached;
        // addHeaderView below adds it.
        View headerView = LayoutInflater.from(this).inflate(R.layout.header_mgn_person, listView, false);
        nameText = (TextView) headerView.findViewById(R.id.tv_mgn_person_name);
        identityText = (TextView) headerView.findViewById(R.id.tv_mgn_person_identity);
        addressText = (TextView) headerView.findViewById(R.id.tv_mgn_person_address);
        tagsText = (TextView) headerView.findViewById(R.id.tv_mgn_person_tags);
        commentText = (TextView) headerView.findViewById(R.id.tv_mgn_person_comment);
        picLayout = (LinearLayout) headerView.findViewById(R.id.ll_mgn_person_pics);
        // The header goes in before setAdapter; the scroll listener reads the header count.
        listView.addHeaderView(headerView);
        adapter = new MgnPersonAdapter(this);
        adapter.setGoodsClickListener(this);
        adapter.setRotatePlayListener(new CommonItemVideoViewController.RotateListener() {
            @Override
            public void onRotateClick() {
                // The playing row's video goes on full screen from where it is.
                VideoPlayStateEntity state = adapter.getPlayState();
                // The inline player is stopped before the full-screen one starts, so the two never
                // play at once.
                adapter.getVideoView().stopVideo();
                LandscapePlayActivity.play(MgnPersonActivity.this, state);
            }
        });
        listView.setAdapter(adapter);
        adapter.setOnListScrollListener(listView);
    }

    @Override
    protected void initData() {
        super.initData();
        // A missing or empty id shows a toast and sends no request, so the page stays empty.
        uid = getIntent().getStringExtra("id");
        if (TextUtils.isEmpty(uid)) {
            ToastUtils.showToast(this, "数据异常");
            return;
        }
        loadPerson();
    }

    private void loadPerson() {
        showLoadingNotCancelable();
        // Capacity 1 because exactly one parameter is sent.
        Map<String, String> params = new HashMap<String, String>(1);
        params.put("uid", uid);
        HttpRequestUtils.getWithQuery(ApiUrls.USER_INFO_URL, params, new RequestCallBack<MgnPersonBean>() {
            @Override
            public void onSuccess(MgnPersonBean result) {
                dismissLoadingDialog();
                // A null result only dismisses the dialog. A non-success status or null data shows
                // the server's info text instead of the page.
                if (result != null && result.status == ResultCode.SUCCESS_CODE
                        && result.data != null) {
                    showPerson(result.data);
                } else if (result != null) {
                    ToastUtils.showToast(MgnPersonActivity.this, result.info);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                handleError(ex);
            }
        });
    }

    private void showPerson(MgnPersonBean.Data data) {
        // The title bar and the header both show the user name.
        title.setText(data.userName);
        nameText.setText(data.userName);
        identityText.setText(data.identity);
        addressText.setText(data.address);

        // Job tags come first, then the other tags, joined by two spaces. For example, job_tags
        // ["导游"] and tags ["", "摄影"] give "导游  摄影".
        StringBuilder tags = new StringBuilder();
        appendLabels(tags, data.job_tags);
        appendLabels(tags, data.tags);
        tagsText.setText(tags.toString());

        if (data.comment != null) {
            // An empty count or score shows as "0": count "12" with no score gives "12条评价  0分". A
            // null comment leaves the text from the layout.
            String count = TextUtils.isEmpty(data.comment.count) ? "0" : data.comment.count;
            String score = TextUtils.isEmpty(data.comment.score) ? "0" : data.comment.score;
            commentText.setText(count + "条评价  " + score + "分");
        }

        if (data.picList != null) {
            // Each picture gets a 76dp square, centre-cropped, with a 5dp gap on its right,
            // converted to pixels for the screen density. The views are appended to picLayout.
            int size = DensityUtil.dip2px(76);
            for (String pic : data.picList) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = DensityUtil.dip2px(5);
                picLayout.addView(imageView, params);
                x.image().bind(imageView, pic);
            }
        }

        // Row order is goods (at most two), then the title, the description and the videos. For
        // example, 3 goods, an empty desc and 2 videos give goods0, goods1, Title, video0, video1.
        ArrayList<MgnPersonBean.CommonM> rows = new ArrayList<MgnPersonBean.CommonM>();
        if (data.goods != null) {
            // Two goods at most; the second row's bar opens the full product list by the goods' uid.
            for (int i = 0; i < data.goods.size() && i < 2; i++) {
                MgnPersonBean.Goods goods = data.goods.get(i);
                goods.setUid(uid);
                rows.add(goods);
            }
        }
        boolean hasDesc = !TextUtils.isEmpty(data.desc);
        boolean hasVideo = data.video != null && !data.video.isEmpty();
        // The title row is added only when a description or a video follows it.
        if (hasDesc || hasVideo) {
            rows.add(new MgnPersonBean.Title());
        }
        if (hasDesc) {
            rows.add(new MgnPersonBean.Des(data.desc));
        }
        if (hasVideo) {
            // The video entries are rows themselves and are added as they are.
            rows.addAll(data.video);
        }
        adapter.setData(rows);
    }

    /**
     * Null lists and empty labels are skipped, and the separator is written only before a later
     * non-empty label, so the text never starts with spaces.
     */
    private static void appendLabels(StringBuilder sb, ArrayList<String> labels) {
        if (labels == null) {
            return;
        }
        for (String label : labels) {
            if (TextUtils.isEmpty(label)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("  ");
            }
            sb.append(label);
        }
    }

    /**
     * Opens the goods' detail screen by its type, as the product list does: 1 manager service,
     * 2 house ("hid"), 3 car.
     */
    @Override
    public void onGoodsClick(MgnPersonBean.CommonM common) {
        // The adapter must call this only for Goods rows; any other CommonM would throw
        // ClassCastException at this cast.
        MgnPersonBean.Goods goods = (MgnPersonBean.Goods) common;
        Intent intent = null;
        // The constant-first equals works with a null type_id; an unknown type leaves intent null,
        // so nothing opens.
        if ("1".equals(goods.type_id)) {
            intent = new Intent(this, HomeMgnProductDetaillActivity.class);
            intent.putExtra("id", goods.id);
        } else if ("2".equals(goods.type_id)) {
            intent = new Intent(this, HouseInfoDetailActivity.class);
            // The house detail screen reads its id under "hid", not "id".
            intent.putExtra("hid", goods.id);
        } else if ("3".equals(goods.type_id)) {
            intent = new Intent(this, CharteredDetailsActivity.class);
            intent.putExtra("id", goods.id);
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The full-screen player hands back the row's state; rebinding plays that row on from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null state leaves the list as it is; otherwise the state is put back on the adapter
        // and the list is rebound.
        VideoPlayStateEntity state = LandscapePlayActivity.returnedState(requestCode, resultCode, data);
        if (state != null) {
            adapter.setPlayState(state);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both checks are needed: adapter is null if the views were never built, and the adapter's
        // video view may be null.
        if (adapter != null && adapter.getVideoView() != null) {
            adapter.getVideoView().releaseVideo();
        }
    }
}
