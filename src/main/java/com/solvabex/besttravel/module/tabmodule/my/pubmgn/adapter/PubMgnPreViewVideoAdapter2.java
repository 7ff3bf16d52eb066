/*
 * Drives a RecyclerView over a mixed list of TitleInface items, where each item's own getType
 * value chooses its row kind. The kinds are a title row, two video cards (for TripServiceMediaBean
 * and MediaData items, sharing one layout), and a header that wraps a View supplied from outside.
 * The item list and the click listener come from LoadMoreAdapter, whose onBindViewHolder runs
 * before this one on every bind. A video card loads its cover with Glide, shows the cover layer
 * and takes its row height from the item. Tapping the cover hides it and reports the row's view
 * and position to the listener.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.solvabex.besttravel.module.bean.mgnperson.Header;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.module.bean.MediaData;
import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.LoadMoreAdapter;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

import com.zhy.autolayout.utils.AutoUtils;

public class PubMgnPreViewVideoAdapter2 extends LoadMoreAdapter<TitleInface> {

    private Context context;
    private View footerView;
    /**
     * The view wrapped by header rows; it has to be set before a header item is created, because a
     * RecyclerView.ViewHolder refuses a null item view.
     */
    private View headerView;
    private LayoutInflater inflater;
    private ImageOptions imageOptions;

    public PubMgnPreViewVideoAdapter2(List<TitleInface> mData, Context context) {
        super(mData);
        inflater = LayoutInflater.from(context);
        // xUtils image options: GIFs ignored, center-crop scaling, the same transparent drawable
        // while loading and on failure, and a target size of screen width by 240 dp.
        imageOptions = new ImageOptions.Builder()
            .setIgnoreGif(true)
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
            .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
            .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240)).build();
        // Glide loads below go through the application context, so they follow the application's
        // lifecycle rather than a single screen's.
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The value each item returns must be one of the four constants handled in
        // onCreateViewHolder.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Header rows skip bindData; every other row is a BaseViewHolder that receives the item at
        // this position.
        switch (getItemViewType(position)) {
            case Header.HEADER_TYPE:
                break;
            default:
                ((BaseViewHolder) holder).bindData(getData().get(position), position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the four view types below produce a holder; for any other type this stays null.
        BaseViewHolder returnHolder = null;
        switch (viewType) {
            case VideoTitle.TITLE_TYPE:
                returnHolder = new TitleViewHolder(inflater.inflate(R.layout.item_mgn_video2_about_me_title, parent, false));
                break;
            case TripServiceMediaBean.VIDEO_TYPE:
                // Both video kinds inflate the same card layout and differ only in the item class
                // they accept.
                returnHolder = new VideoViewHolder(inflater.inflate(R.layout.adapter_video_list_item, parent, false));
                break;
            case MediaData.VIDEO_TYPE1:
                returnHolder = new VideoViewHolder1(inflater.inflate(R.layout.adapter_video_list_item, parent, false));
                break;
            case Header.HEADER_TYPE:
                // Every header holder wraps the same headerView instance rather than an inflated
                // copy.
                returnHolder = new HeaderViewHolder(headerView);
                break;
        }
        return returnHolder;
    }

    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindData(TitleInface data, int position);
    }

    class HeaderViewHolder extends BaseViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(TitleInface data, int position) {

        }
    }

    class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            // Scales the title layout's dimensions for the screen with AutoUtils and disables the
            // row view.
            AutoUtils.autoSize(itemView);
            itemView.setEnabled(false);
        }

        @Override
        protected void bindData(TitleInface data, int position) {
        }
    }

    class VideoViewHolder extends BaseViewHolder {


        @BindView(R.id.video_cover_iv)
        ImageView videoCoverIv;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.video_duration_tv)
        TextView videoDurationTv;
        @BindView(R.id.video_cover_layout)
        FrameLayout videoCoverLayout;
        @BindView(R.id.video_play_btn)
        ImageView videoPlayBtn;
        @BindView(R.id.item_layout_video)
        FrameLayout videoLayoutView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView through the matching ViewBinder for this
            // holder class.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindData(TitleInface data, int position) {
            // An item that is not a TripServiceMediaBean leaves the row as it was, cover and
            // height included.
            if (data != null && data instanceof TripServiceMediaBean) {
                bindVideoViewHolder(this, position);
                TripServiceMediaBean mediaData = (TripServiceMediaBean) data;
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                if (lp == null) {
                    lp = new AutoFrameLayout.LayoutParams(
                            AutoFrameLayout.LayoutParams.MATCH_PARENT,
                            AutoFrameLayout.LayoutParams.WRAP_CONTENT);
                }
                // Row height comes straight from the item, in pixels: an item whose getHeightInt
                // gives 480 gets a 480-pixel row; a view without layout params first gets
                // match-parent width.
                lp.height = mediaData.getHeightInt();
                itemView.setLayoutParams(lp);
            }

        }
    }

    class VideoViewHolder1 extends BaseViewHolder {


        @BindView(R.id.video_cover_iv)
        ImageView videoCoverIv;
        @BindView(R.id.video_title_tv)
        TextView videoTitleTv;
        @BindView(R.id.video_duration_tv)
        TextView videoDurationTv;
        @BindView(R.id.video_cover_layout)
        FrameLayout videoCoverLayout;
        @BindView(R.id.video_play_btn)
        ImageView videoPlayBtn;
        @BindView(R.id.item_layout_video)
        FrameLayout videoLayoutView;

        public VideoViewHolder1(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindData(TitleInface data, int position) {
            // This runs before the type check, so the item at this position must be a MediaData,
            // because bindVideoViewHolder1 casts it unconditionally.
            bindVideoViewHolder1(this, position);
            if (data != null && data instanceof MediaData) {
                MediaData mediaData = (MediaData) data;
                ViewGroup.LayoutParams lp = itemView.getLayoutParams();
                if (lp == null) {
                    lp = new AutoFrameLayout.LayoutParams(
                            AutoFrameLayout.LayoutParams.MATCH_PARENT,
                            AutoFrameLayout.LayoutParams.WRAP_CONTENT);
                }
                lp.height = mediaData.getHeightInt();
                itemView.setLayoutParams(lp);
            }
        }
    }

    /**
     * A holder that binds nothing; onCreateViewHolder here never creates one.
     */
    class EmptyViewHolder extends BaseViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindData(TitleInface data, int position) {

        }

    }


    /**
     * Uses the MediaData item's thumbnail as the cover, showing the video-frame drawable while it
     * loads and if it fails.
     */
    private void bindVideoViewHolder1(VideoViewHolder1 videoViewHolder, final int position) {
        MediaData video = (MediaData) data.get(position);
        Glide.with(context.getApplicationContext()).load(video.getVideoThumbnial())
            .placeholder(R.drawable.bg_video_frame).error(R.drawable.bg_video_frame).into(videoViewHolder.videoCoverIv);
        // Shown again on every bind, because a tap hides it and the holder may be reused for
        // another row.
        videoViewHolder.videoCoverLayout.setVisibility(View.VISIBLE);
        videoViewHolder.videoCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cover hides before the listener runs, and the listener gets the whole row
                // view rather than the cover.
                v.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(videoViewHolder.itemView, position);
                }
            }
        });
    }

    private void bindVideoViewHolder(VideoViewHolder videoViewHolder, final int position) {
        final TripServiceMediaBean video = (TripServiceMediaBean) data.get(position);
        // The cover source is whatever getIsLocal returns for this item, with the same placeholder
        // and error drawable as the MediaData card.
        Glide.with(context.getApplicationContext()).load(video.getIsLocal()).placeholder(R.drawable.bg_video_frame)
            .error(R.drawable.bg_video_frame).into(videoViewHolder.videoCoverIv);
        videoViewHolder.videoCoverLayout.setVisibility(View.VISIBLE);
        videoViewHolder.videoCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(videoViewHolder.itemView, position);
                }
            }
        });
    }

}
