/*
 * Binds one product review per list row: name and avatar (or the anonymous label and uid 0
 * avatar), date, text, star score, purchased title and a picture grid. Tapping a picture starts
 * ImagePagerActivity with the picture list and the tapped index. A one-shot pre-draw check decides
 * whether the full-text toggle shows, and the toggle's click listener keeps the collapsed or
 * expanded state between clicks.
 */
package app.comment;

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
import com.solvabex.besttravel.module.bean.ProductEvaluateBean;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.activity.ImagePagerActivity;
import com.solvabex.besttravel.module.tabmodule.homepage.subpages.serviesubject.messagebrowse.adapter.CommentPictureAdapter;

import commonadapter.CommonListAdapter;
import commonadapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ProductCommentAdapter extends CommonListAdapter<ProductEvaluateBean.DataList> {

    /**
     * Used to build the picture grid adapter and to start the image pager.
     */
    private Context context;

    private static final int STATE_DEFAULT = 0;
    private static final int STATE_COLLAPSED = 1;
    private static final int STATE_EXPANDED = 2;

    /**
     * Line cap while collapsed, and also the line count at which the toggle becomes visible.
     */
    private static final int COLLAPSED_LINE_COUNT = 7;


    public ProductCommentAdapter(Context context,  List<ProductEvaluateBean.DataList> datas, int itemLayoutRes) {

        super(context, datas, itemLayoutRes);

        this.context=context;
    }

    @Override
    public void bindItem(CommonViewHolder holder, ProductEvaluateBean.DataList item) {

        // Only the exact string "0" counts as a named review. Any other value shows the anonymous
        // label, and a null anonymous field throws.
        if (item.anonymous.equals("0")) {
            holder.setText(R.id.tv_name, item.user_name);
            holder.setImageUrl(R.id.iv_name_img,"http://www.app-host.example/avatar.php?uid="+item.uid);
        } else {
            holder.setText(R.id.tv_name, "匿名用户");
            holder.setImageUrl(R.id.iv_name_img,"http://www.app-host.example/avatar.php?uid=0");

        }
        // create_time is a decimal string of seconds. Multiplying by 1000 gives the milliseconds
        // DateFormat expects, and only year and month are shown. A non-numeric value throws
        // NumberFormatException.
        holder.setText(R.id.tv_data, (String) android.text.format.DateFormat.format("yyyy-MM",Long.valueOf(item.create_time).longValue() * 1000L));
        holder.setText(R.id.tv_message, item.comment);
        final TextView messageView = (TextView) holder.getView(R.id.tv_message);
        final TextView toggleView = (TextView) holder.getView(R.id.tv_all);
        final CustomGridView customGridView = (CustomGridView) holder.getView(R.id.id_cgv);
        RatingBar ratingBar = (RatingBar) holder.getView(R.id.id_rb);
        // A null score skips setRating. Any other value must parse as a float.
        if (item.score != null) {
            ratingBar.setRating(Float.parseFloat(item.score));
        }
        holder.setText(R.id.tv_shopping, "购买了：" + item.title);
        // The copy is the ArrayList that the click listener captures and sends as the intent
        // extra. pic_path must be non-null, since addAll throws on null.
        final ArrayList<String> pictures = new ArrayList<>();

        pictures.addAll(item.pic_path);
        CommentPictureAdapter customGridAdapter = new CommentPictureAdapter(context,pictures,R.layout.scenicspots_comment_item_layout);

        customGridView.setAdapter(customGridAdapter);
        customGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openImagePager(pictures,position);
            }
        });
        // The toggle only appears when the message has at least COLLAPSED_LINE_COUNT (7) lines,
        // counted before the next draw, from the new text's layout.
        messageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself first makes the check run once per bind, not before every later
                // draw. Returning true lets this draw go ahead.
                messageView.getViewTreeObserver().removeOnPreDrawListener(this);
                int lineCount = messageView.getLineCount();
                if (lineCount  >= COLLAPSED_LINE_COUNT) {
                    toggleView.setVisibility(View.VISIBLE);
                } else {
                    toggleView.setVisibility(View.GONE);
                }
                return true;
            }
        });
        // Each bind installs a fresh listener, so its state starts collapsed whenever the row is
        // bound.
        toggleView.setOnClickListener(new View.OnClickListener() {
            // expand state of this row
            private int expandState = STATE_COLLAPSED;

            @Override
            public void onClick(View v) {
                if (expandState == STATE_EXPANDED) {// 收起
                    messageView.setMaxLines(COLLAPSED_LINE_COUNT);
                    messageView.requestLayout();
                    toggleView.setText("全文");
                    expandState = STATE_COLLAPSED;
                } else if (expandState == STATE_COLLAPSED) { // 展开
                    // Integer.MAX_VALUE lifts the line cap so the whole comment shows.
                    messageView.setMaxLines(Integer.MAX_VALUE);
                    toggleView.setText("收起");
                    expandState = STATE_EXPANDED;
                }
            }
        });
    }

    /**
     * Sends the whole list under "image_urls" and the tapped grid position under "image_index", so
     * the pager can open on the same picture.
     */
    protected void openImagePager(ArrayList<String> pictures,int position) {
        Intent intent = new Intent(context, ImagePagerActivity.class);
        intent.putExtra("image_urls", pictures);
        intent.putExtra("image_index", position);
        context.startActivity(intent);
    }
}
