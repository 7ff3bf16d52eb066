/*
 * Binds each entertainment review row: name and avatar chosen by the anonymous flag, creation time
 * formatted from epoch seconds, text, price and the score as given on the rating bar. Each row
 * also gets a picture grid that opens ImagePagerActivity at the tapped picture. The expand button
 * is hidden on every bind, and its collapse state lives in one static field shared by all rows and
 * all instances of the adapter.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.EntertainmentData;

import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

public class EntertainmentCommentAdapter extends CommonListAdapter<EntertainmentData.CommentList> {

    private Context context;
    private static final int STATE_NONE = 0;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int MAX_COLLAPSED_LINES = 7;
    /**
     * Static, so expanding from one row changes the state every other row's button reads.
     */
    private static int expandState = STATE_COLLAPSED;

    public EntertainmentCommentAdapter(Context context, List<EntertainmentData.CommentList> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder holder, final EntertainmentData.CommentList t) {
        // "0" shows the user's name and uid avatar; anything else shows the anonymous label and
        // the uid=0 avatar.
        if (t.anonymous.equals("0")) {
            holder.setText(R.id.tv_name, t.user_name);
            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=" + t.uid);
        } else {
            holder.setText(R.id.tv_name, "匿名用户");
            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=0");
        }
        // create_time holds seconds, so it is scaled to milliseconds, e.g. "1500000000" becomes
        // 1500000000000, and then formatted in the device's time zone.
        CharSequence createTime = DateFormat.format("yyyy-MM-dd HH:mm", Long.valueOf(t.create_time) * 1000);
        holder.setText(R.id.tv_data, createTime + "");
        holder.setText(R.id.tv_message, t.comment);
        // "88.00" shows ￥88 with no unit, while "88.50" shows ￥88.50/天.
        if (t.price.contains(".00")) {
            holder.setText(R.id.tv_price, "￥" + t.price.replace(".00", ""));
        } else {
            holder.setText(R.id.tv_price, "￥" + t.price + "/天");
        }

        final TextView expandButton = (TextView) holder.getView(R.id.tv_all);
        final TextView messageView = (TextView) holder.getView(R.id.tv_message);

        //用于添加图片
        CustomGridView mGridView = (CustomGridView) holder.getView(R.id.id_cgv);
        RatingBar rb = (RatingBar) holder.getView(R.id.id_rb);
        if (t.score != null) {
            // Unlike the car rental rows, the score is not halved.
            rb.setRating(Float.parseFloat(t.score));
        }
        // With no pic_path the adapter is cleared, but the click listener below is still attached.
        if (t.pic_path != null) {
            CommentPictureAdapter adapter = new CommentPictureAdapter(context, t.pic_path, R.layout.scenicspots_comment_item_layout);
            mGridView.setAdapter(adapter);
        } else {
            mGridView.setAdapter(null);
        }
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                // Tapping picture 2 opens the pager at index 2 over the same pic_path list.
                intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, t.pic_path);
                intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
                context.startActivity(intent);
            }
        });

        // Hidden on every bind; nothing in this adapter shows it again.
        expandButton.setVisibility(View.GONE);
        expandButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads and writes the shared static state, not a per-row value.
                if (expandState == STATE_EXPANDED) {
                    messageView.setMaxLines(MAX_COLLAPSED_LINES);
                    expandButton.setText("收起");
                    expandState = STATE_COLLAPSED;
                } else if (expandState == STATE_COLLAPSED) {
                    messageView.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText("全文");
                    expandState = STATE_EXPANDED;
                }
            }
        });
    }

    @Override
    public void updateData(List<EntertainmentData.CommentList> data) {
        // Only delegates to the base class.
        super.updateData(data);
    }

}
