/*
 * Binds each scenic spot review row: name and avatar chosen by the anonymous flag, creation month
 * formatted from epoch seconds, text, a price that is hidden when zero and the unscaled score.
 * Each row also gets a picture grid that opens ImagePagerActivity at the tapped picture, and a
 * 全文/收起 toggle limiting the text to seven lines. Each bind resets the text to seven lines and
 * registers a one-shot pre-draw check that shows the toggle only for long text. It also creates a
 * new click listener whose own field holds that row's collapse state.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsListData;

import java.util.ArrayList;
import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

/**
 * Description:景点的评论
 */
public class ScenicSpotsCommentAdapter extends CommonListAdapter<ScenicSpotsDetailsListData.Data> {

    private Context context;
    private static final int STATE_NONE = 0;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int MAX_COLLAPSED_LINES = 7;

    public ScenicSpotsCommentAdapter(Context context, List<ScenicSpotsDetailsListData.Data> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;

    }

    @Override
    public void convert(CommonViewHolder holder, final ScenicSpotsDetailsListData.Data t) {
        // "0" shows the user's name and uid avatar; any other value shows the anonymous label and
        // the uid=0 avatar.
        if (t.anonymous.equals("0")) {
            holder.setText(R.id.tv_name, t.user_name);
            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=" + t.uid);
        } else {
            holder.setText(R.id.tv_name, "匿名用户");
            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=0");
        }
        // Seconds are scaled to milliseconds, and only year and month are shown, in the device's
        // time zone.
        CharSequence createTime = DateFormat.format("yyyy-MM", Long.valueOf(t.create_time) * 1000);
        holder.setText(R.id.tv_data, createTime + "");
        holder.setText(R.id.tv_message, t.comment);
        // Writes the raw price to standard output on every bind.
        System.out.println("t.price:" + t.price);
        // A price of exactly "0.00" clears tv_price. Otherwise ".00" is dropped, so
        // "88.00" shows ￥88 and "88.50" shows ￥88.50.
        if (!t.price.equals("0.00")) {
            if (t.price.contains(".00")) {
                holder.setText(R.id.tv_price, "￥" + t.price.replace(".00", ""));
            } else {
                holder.setText(R.id.tv_price, "￥" + t.price);
            }
        } else {
            holder.setText(R.id.tv_price, "");
        }

        final TextView expandButton = (TextView) holder.getView(R.id.tv_all);
        final TextView messageView = (TextView) holder.getView(R.id.tv_message);
        // Reset on every bind, since a recycled row may have been left expanded.
        messageView.setMaxLines(MAX_COLLAPSED_LINES);
        expandButton.setText("全文");

        //用于添加图片
        CustomGridView mGridView = (CustomGridView) holder.getView(R.id.id_cgv);
        RatingBar rb = (RatingBar) holder.getView(R.id.id_rb);
        if (t.score != null) {
            // Used as given, not halved as in the car rental rows; a non-numeric score makes
            // parseFloat throw.
            rb.setRating(Float.parseFloat(t.score));
        }
        // Copy shared by the grid adapter and the pager launch for this row.
        final ArrayList<String> pictures = new ArrayList<>();
        pictures.addAll(t.pic_path);
        CommentPictureAdapter adapter = new CommentPictureAdapter(context, pictures, R.layout
                .scenicspots_comment_item_layout);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImagePager(pictures, position);
            }
        });

        // This is checked before the next draw, so the count comes from the new text's layout. 7 or
        // more lines shows the button.
        messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first so the check runs once per bind instead of on every later
                // draw.
                messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                if (messageView.getLineCount() >= MAX_COLLAPSED_LINES) {
                    expandButton.setVisibility(View.VISIBLE);
                } else {
                    expandButton.setVisibility(View.GONE);
                }
                // Returning true lets the pending draw go ahead.
                return true;
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            // A fresh listener per bind, so each row's state starts collapsed and is not shared
            // with other rows.
            private int expandState = STATE_COLLAPSED;

            @Override
            public void onClick(View view) {
                if (expandState == STATE_EXPANDED) {
                    messageView.setMaxLines(MAX_COLLAPSED_LINES);
                    // Forces a new layout so the row shrinks back to seven lines.
                    messageView.requestLayout();
                    expandButton.setText("全文");
                    expandState = STATE_COLLAPSED;

                } else if (expandState == STATE_COLLAPSED) {
                    messageView.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText("收起");
                    expandState = STATE_EXPANDED;
                }
            }
        });
    }

    /**
     * Sends the URL list and the tapped index as the extras ImagePagerActivity reads on creation.
     */
    protected void openImagePager(ArrayList<String> pictures, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, pictures);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }
}
