/*
 * Fills each row of a scenic-spot comment list from a ScenicSpotsDetailsData.CommentList entry:
 * reviewer identity, time, text, price, stars, a picture grid and a full-text toggle. For each
 * row, convert creates a new CommentPictureAdapter over the comment's pic_path. It also sets a
 * grid click listener that opens ImagePagerActivity with the URL list and the tapped index. The
 * expand flag is a static field, so all rows and all instances of this class share one value.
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
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.bean.ScenicSpotsDetailsData;

import java.util.ArrayList;
import java.util.List;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

public class ScenicCommentAdapter extends
        CommonListAdapter<ScenicSpotsDetailsData.CommentList> {

    private Context context;
    private static final int stateNone = 0;
    private static final int stateCollapsed = 1;
    private static final int stateExpanded = 2;
    private static final int collapsedLines = 7;
    private ArrayList<String> imageUrls;

    // 收缩展开标志
    private static int expandState = stateCollapsed;

    public ScenicCommentAdapter(Context context, List<ScenicSpotsDetailsData.CommentList> data, int resId) {
        super(context, data, resId);
        this.context = context;
    }

    @Override
    public void convert(CommonViewHolder helper, final ScenicSpotsDetailsData.CommentList item) {
        // anonymous must be non-null. Exactly "0" shows user_name and a uid-specific avatar;
        // anything else shows the anonymous label and the uid 0 avatar.
        if (item.anonymous.equals("0")) {
            helper.setText(R.id.tv_name, item.user_name);
            helper.setImageUrl(R.id.iv_name_img, "http://www.travelapp.example/avatar.php?uid=" + item.uid);
        } else {
            helper.setText(R.id.tv_name, "匿名用户");
            helper.setImageUrl(R.id.iv_name_img, "http://www.travelapp.example/avatar.php?uid=0");
        }
        // Seconds are multiplied by 1000 to give milliseconds for DateFormat. A non-numeric
        // create_time makes Long.valueOf throw NumberFormatException.
        helper.setText(R.id.tv_data, (String) DateFormat.format("yyyy-MM-dd HH:mm",
                Long.valueOf(item.create_time) * 1000));
        helper.setText(R.id.tv_message, item.comment);

        // Prices containing ".00" drop it and the suffix, e.g. "80.00" shows "￥80". Other prices
        // keep both, e.g. "80.5" shows "￥80.5/天".
        if (item.price.contains(".00")) {
            helper.setText(R.id.tv_price, "￥" + item.price.replace(".00", ""));
        } else {
            helper.setText(R.id.tv_price, "￥" + item.price + "/天");
        }
        final TextView all = (TextView) helper.getView(R.id.tv_all);
        final TextView contentView = (TextView) helper.getView(R.id.tv_message);
        CustomGridView customGridView = (CustomGridView) helper.getView(R.id.id_cgv);
        RatingBar ratingBar = (RatingBar) helper.getView(R.id.id_rb);
        // Stars are set only for a non-null score, which is parsed as a float such as "4.5".
        if (item.score != null) {
            float scroe = Float.parseFloat(item.score);
            ratingBar.setRating(scroe);
        }
        // Creating a new picture adapter on each bind keeps the grid tied to this comment's URLs.
        // A comment with no pictures leaves the grid without an adapter.
        if (item.pic_path != null) {
            customGridView.setAdapter(new CommentPictureAdapter(context,
                    item.pic_path, R.layout.scenicspots_comment_item_layout));
        } else {
            customGridView.setAdapter(null);
        }

        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, ImagePagerActivity.class);
                intent.putExtra("image_urls", item.pic_path);
                intent.putExtra("image_index", position);
                context.startActivity(intent);
            }
        });


        // The toggle is hidden on each bind. When clicked, expanded text is cut back to seven
        // lines with a relayout, and collapsed text gets unlimited lines.
        all.setVisibility(View.GONE);

        all.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (expandState == stateExpanded) {
                    contentView.setMaxLines(collapsedLines);
                    contentView.requestLayout();
                    all.setText("收起");
                    expandState = stateCollapsed;
                } else if (expandState == stateCollapsed) {
                    contentView.setMaxLines(Integer.MAX_VALUE);
                    all.setText("全文");
                    expandState = stateExpanded;
                }
            }
        });
    }

    @Override
    public void updateData(List<ScenicSpotsDetailsData.CommentList> data) {
        super.updateData(data);
    }
}
