/*
 * Binds each car rental review row: reviewer name and avatar chosen by the anonymous flag, time,
 * text, price and a rating halved onto the bar. Each row also gets a picture grid whose taps open
 * ImagePagerActivity at the tapped picture, and a 全文/收起 toggle that limits the text to seven
 * lines. Rows are recycled, so every bind resets the text to seven lines and creates fresh
 * collapse state and listeners for that row.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomGridView;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.CarEvaluateData;

import java.util.ArrayList;
import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

/**
 * 租车评论
 */
public class CarEvaluateAdapter extends CommonListAdapter<CarEvaluateData.EvaluateData> {
    private Context context;
    private static final int STATE_NONE = 0;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;
    private static final int MAX_COLLAPSED_LINES = 7;

    public CarEvaluateAdapter(Context context, List<CarEvaluateData.EvaluateData> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(final CommonViewHolder holder, final CarEvaluateData.EvaluateData t) {
        // "0" shows the user's name and uid avatar; any other value shows the anonymous label with
        // the uid=0 avatar.
        if (t.anonymous.equals("0")) {
            holder.setText(R.id.tv_name, t.user_name);

            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=" + t.uid);
        } else {
            holder.setText(R.id.tv_name, "匿名用户");
            holder.setImageUrl(R.id.iv_name_img, "http://www.sample-site.example/avatar.php?uid=0");
        }

        holder.setText(R.id.tv_data, t.create_time);
        holder.setText(R.id.tv_message, t.comment);
        holder.setText(R.id.tv_price, t.price);
        final TextView expandButton = (TextView) holder.getView(R.id.tv_all);
        final TextView messageView = (TextView) holder.getView(R.id.tv_message);
        messageView.setMaxLines(MAX_COLLAPSED_LINES);
        expandButton.setText("全文");
        // A one-element array lets the click listener change this row's state; a new one per bind
        // means a recycled row starts collapsed.
        final int[] rowState = {STATE_COLLAPSED};
        //用于添加图片
        CustomGridView mGridView = (CustomGridView) holder.getView(R.id.id_cgv);
        RatingBar rb = (RatingBar) holder.getView(R.id.id_rb);
        if (t.score != null) {
            // Scores are halved for the bar, so "8" becomes 4.0; a non-numeric score makes
            // parseFloat throw.
            rb.setRating(Float.parseFloat(t.score) / 2);
        }
        // The grid and the pager both use this copy of pic_path.
        final ArrayList<String> pictures = new ArrayList<>();
        pictures.addAll(t.pic_path);
        CommentPictureAdapter adapter = new CommentPictureAdapter(context, pictures, R.layout.scenicspots_comment_item_layout);
        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImagePager(pictures, position);
            }
        });
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rowState[0] == STATE_EXPANDED) {
                    messageView.setMaxLines(MAX_COLLAPSED_LINES);
                    // Asks for a new layout so the row shrinks back to seven lines.
                    messageView.requestLayout();
                    expandButton.setText("全文");
                    rowState[0] = STATE_COLLAPSED;

                } else if (rowState[0] == STATE_COLLAPSED) {
                    messageView.setMaxLines(Integer.MAX_VALUE);
                    expandButton.setText("收起");
                    rowState[0] = STATE_EXPANDED;
                }
            }
        });

        // Deferred with post so the count is read later than this bind. Fewer than seven lines,
        // say five, hides the button, while seven or more shows it.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                if (messageView.getLineCount() < MAX_COLLAPSED_LINES) {
                    expandButton.setVisibility(View.GONE);
                } else {
                    expandButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Passes the URL list and the tapped index as the extras ImagePagerActivity reads in onCreate.
     */
    protected void openImagePager(ArrayList<String> pictures, int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_URLS, pictures);
        intent.putExtra(ImagePagerActivity.EXTRA_IMAGE_INDEX, position);
        context.startActivity(intent);
    }
}
