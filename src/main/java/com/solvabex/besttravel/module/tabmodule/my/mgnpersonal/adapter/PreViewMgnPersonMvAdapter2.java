/*
 * Backs a RecyclerView with video, title, description and footer rows drawn from the inherited
 * data list, using each item's getType as the view type. A video row shows a cover image over a
 * frame whose height comes from the item; tapping the cover hides it and reports the row to the
 * inherited item click listener. The footer row wraps the view from setFooterView and skips
 * bindFace; every other row is bound through bindFace after the superclass binding.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;
import com.zhy.autolayout.AutoFrameLayout;

import com.zhy.autolayout.utils.AutoUtils;

import java.util.List;

public class PreViewMgnPersonMvAdapter2 extends LoadMoreAdapter<MgnUserInfoDetail.VideoFace> {
    private LayoutInflater inflater;
    /**
     * Must be set before a type-2 row is created; it is wrapped as is, and RecyclerView.ViewHolder
     * rejects a null view.
     */
    private View footerView;
    private Context context;

    public PreViewMgnPersonMvAdapter2(List<MgnUserInfoDetail.VideoFace> list, Context context) {
        super(list);
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    private void bindVideoCover(final VideoViewHolder holder, final int position){
        // Unchecked cast: the item at this position must be a VideoList, or this throws
        // ClassCastException.
        final MgnUserInfoDetail.Data.VideoList videoNode = (MgnUserInfoDetail.Data.VideoList)data.get(position);

        // Loaded against the application context, so the request follows the application's
        // lifecycle and not an activity's; the frame drawable shows while loading and on failure.
        Glide.with(context.getApplicationContext()).load(videoNode.image)
                .placeholder(R.drawable.bg_video_frame)
                .error(R.drawable.bg_video_frame)
                .into(holder.videoCoverIv);

        // Made visible on every bind because a tap hides it: tap row 3 and the cover goes, then
        // when that holder is reused for row 9 the cover returns.
        holder.videoCoverLayout.setVisibility(View.VISIBLE);
        // A fresh listener is set on each bind, capturing this bind's position for the click
        // report.
        holder.videoCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, position);
                }
            }
        });
    }

    class VideoViewHolder extends BaseViewHolder {
        @BindView(R.id.item_layout_video)
        FrameLayout videoLayoutView;
        @BindView(R.id.video_cover_layout)
        FrameLayout videoCoverLayout;
        @BindView(R.id.video_cover_iv)
        ImageView videoCoverIv;
        @BindView(R.id.video_play_btn)
        ImageView videoPlayBtn;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.video_duration_tv)
        TextView videoDurationTv;

        public VideoViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindFace(MgnUserInfoDetail.VideoFace videoNode, int position) {
            bindVideoCover(this, position);
            final MgnUserInfoDetail.Data.VideoList videoNode2 = (MgnUserInfoDetail.Data.VideoList)videoNode;
            // Width stays match-parent only when params had to be created here; the height always
            // comes from the item.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            if (params == null) {
                params = new AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.MATCH_PARENT, AutoFrameLayout.LayoutParams.WRAP_CONTENT);
            }
            params.height = videoNode2.getHeightInt();
            itemView.setLayoutParams(params);
        }
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Every data entry, the footer placeholder included, needs a type that onCreateViewHolder
        // handles; an unhandled type leaves the holder null.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The superclass binds first; type-2 rows stop there.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case 2:
                break;
            default:
                ((BaseViewHolder)holder).bindFace(getData().get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case MgnUserInfoDetail.VIDEO_TYPE:
                View view = inflater.inflate(R.layout.adapter_video_list_item, parent, false);
                holder = new VideoViewHolder(view);
                break;
            case 2:
                holder = new EmptyViewHolder(footerView);
                break;
            case MgnUserInfoDetail.TITLE_TYPE:
                holder = new TitleViewHolder(inflater
                        .inflate(R.layout.item_mgn_video2_about_me_title, parent, false));
                break;
            case MgnUserInfoDetail.DES_TYPE:
                holder = new DesViewHolder(inflater.inflate(R.layout.item_mgn_video2_des, parent, false));
                break;
        }

        return holder;
    }


    /**
     * Common parent so onBindViewHolder can call bindFace on any holder with one cast.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindFace( MgnUserInfoDetail.VideoFace item, int position);
    }

    class DesViewHolder extends BaseViewHolder {
        private TextView descText;

        public DesViewHolder(View view) {
            super(view);
            descText = (TextView) view;
            descText.setEnabled(false);
            // A text size set in code, overriding whatever the layout gives.
            descText.setTextSize(13);
        }

        @Override
        protected void bindFace(MgnUserInfoDetail.VideoFace item, int position) {
            if (item != null && item instanceof MgnUserInfoDetail.Des) {
                MgnUserInfoDetail.Des des = (MgnUserInfoDetail.Des) item;
                if (!TextUtils.isEmpty(des.des)) {
                    descText.setText(des.des);
                }
            }
        }
    }

    /**
     * Static row sized once by AutoUtils and disabled; nothing to bind.
     */
    class TitleViewHolder extends BaseViewHolder {
        public TitleViewHolder(View view) {
            super(view);
            AutoUtils.autoSize(view);
            view.setEnabled(false);
        }

        @Override
        protected void bindFace(MgnUserInfoDetail.VideoFace item, int position) {

        }

    }

    /**
     * Wraps the footer view; onBindViewHolder never calls its bindFace.
     */
    class EmptyViewHolder extends BaseViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindFace(MgnUserInfoDetail.VideoFace item, int position) {

        }
    }
}
