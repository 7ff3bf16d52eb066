/*
 * Binds an editable list of content rows, each a text field plus an optional image, and writes the
 * user's edits back into the MgnContentBean list it was given. setContents supplies that list and
 * redraws. getView fills a row only on its first layout, or when its view was recycled from
 * another position. It loads remote images with xUtils and local ones from file, and passes the
 * last newly added local image to MgnContentActivity.uploadImage together with the row's holder.
 * Delete and image taps go to MgnContentActivity.onContentClick with the row's position.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.CustomListView;
import com.solvabex.besttravel.db.bean.mgn.MgnContentBean;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.MgnContentActivity;

import java.util.ArrayList;

import org.xutils.x;

public class MgnContentAdapter extends BaseAdapter {
    /**
     * The rows' data, shared with the caller, since edits are written into these beans directly;
     * null until setContents is called, and then the list shows no rows.
     */
    private ArrayList<MgnContentBean> contents;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * The list hosting the rows; its child count is compared with a row's position to tell when a
     * row is being appended during the first layout.
     */
    private ListView listView;

    public MgnContentAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
        inflater = LayoutInflater.from(activity);
    }

    /**
     * Keeps the given list reference itself and asks the list to redraw every visible row.
     */
    public void setContents(ArrayList<MgnContentBean> contents) {
        this.contents = contents;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return contents == null ? 0 : contents.size();
    }

    /**
     * Rows are addressed by position only: no item object or stable id is exposed.
     */
    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        final ContentViewHolder contentViewHolder;
        // A new row view is inflated and its children are looked up once, then a recycled view
        // reuses the holder stored in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.item_mgn_content, viewGroup, false);

            contentViewHolder = new ContentViewHolder();
            contentViewHolder.uploadImage = (ImageView) view.findViewById(R.id.iv_upload_image);
            contentViewHolder.deleteText = (TextView) view.findViewById(R.id.tv_del);
            contentViewHolder.contentEdit = (EditText) view.findViewById(R.id.et_content);
            contentViewHolder.progressBar = (ProgressBar) view
                    .findViewById(R.id.pbloading);

            view.setTag(contentViewHolder);
        } else {
            contentViewHolder = (ContentViewHolder) view.getTag();
        }
        // Content is filled while the row at this position is the next child of the list, and
        // when the row's view last showed another position (a view reused while scrolling).
        boolean shownElsewhere = !Integer.valueOf(position).equals(contentViewHolder.contentEdit.getTag());
        // The tag is updated before setText below, so the watcher still attached from the previous
        // binding writes this position's own text into this position's bean, not into the old one.
        contentViewHolder.contentEdit.setTag(position);


        if (listView.getChildCount() == position || shownElsewhere) {
            System.out.println("=======position====" + position);

            contentViewHolder.contentEdit.setText(contents.get(position).getText());
            if (!TextUtils.isEmpty(contents.get(position).getImagePath())) {
                // A path starting with http is loaded by xUtils with the progress bar hidden; any
                // other non-empty path is read as a local file and decoded with BitmapFactory on
                // the calling thread.
                if (contents.get(position).getImagePath().startsWith("http")) {
                    contentViewHolder.progressBar.setVisibility(View.GONE);
                    x.image()
                            .bind(contentViewHolder.uploadImage, contents.get(position).getImagePath());
                } else {
                    contentViewHolder.uploadImage
                            .setImageBitmap(BitmapFactory.decodeFile(contents.get(position).getImagePath()));
                    // Only the last local image starts an upload, while it is the next child of
                    // the list, and leaves its progress bar showing. MgnContentActivity receives
                    // the holder to update it.
                    if (position == contents.size() - 1 && listView.getChildCount() == position) {
                        if (activity instanceof MgnContentActivity) {
                            ((MgnContentActivity) activity).uploadImage(position, contentViewHolder);
                        }
                    }else {
                        contentViewHolder.progressBar.setVisibility(View.GONE);
                    }
                }
            }else {
                contentViewHolder.progressBar.setVisibility(View.GONE);
            }

        }

        // Click listeners are set again on every call, even when the content was not refilled, so
        // a recycled view always reports the position it now shows.
        contentViewHolder.deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MgnContentActivity) {
                    ((MgnContentActivity) activity).onContentClick(position);
                }
            }
        });

        // A row built while the list is measuring keeps whatever touch listener and text watcher
        // its view already had.
        if (viewGroup instanceof CustomListView) {
            if (((CustomListView) viewGroup).inMeasure) { // 在测量状态，不需要设置监听
                return view;
            }
        }

        contentViewHolder.contentEdit.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the parent from taking over gestures that start in the text field, so the
                // field can scroll its own text; returning false leaves normal EditText handling
                // in place.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        /**
         * 监听EditText变化事件
         */
        if (contentViewHolder.textWatcher != null) {
            // Removing the previous watcher keeps one watcher per EditText, so a recycled view
            // does not pile up watchers that all write into beans.
            contentViewHolder.contentEdit.removeTextChangedListener(contentViewHolder.textWatcher);
        }
        contentViewHolder.textWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits go straight into the bean at the position the row is currently bound to.
                contents.get((Integer) contentViewHolder.contentEdit.getTag()).setText(s.toString());
            }
        };
        contentViewHolder.contentEdit.addTextChangedListener(contentViewHolder.textWatcher);

        contentViewHolder.uploadImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MgnContentActivity) {
                    ((MgnContentActivity) activity).onContentClick(position);
                }
            }
        });
        return view;
    }

    /**
     * Public and static so MgnContentActivity.uploadImage can receive a row's views; textWatcher
     * holds the watcher on contentEdit so the next binding can remove it.
     */
    public static class ContentViewHolder {
        public ImageView uploadImage;
        public TextView deleteText;
        public EditText contentEdit;
        public ProgressBar progressBar;
        public TextWatcher textWatcher;
    }
}
