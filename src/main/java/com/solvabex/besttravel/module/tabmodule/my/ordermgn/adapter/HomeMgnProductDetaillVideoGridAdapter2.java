/*
 * Feeds a RecyclerView that shows one product detail as a mixed list of header, footer, video,
 * title and intro rows. The getType of each list entry picks the row kind. onCreateViewHolder
 * inflates a layout, or wraps the header or footer view set beforehand, and onBindViewHolder casts
 * the holder to DetailViewHolder so it can fill itself from the entry. Video rows load a cover
 * with Glide and take their height from the entry; intro rows show text, a picture or both through
 * xUtils. The header and footer views must be set before rows of types 1 and 2 are created,
 * because their holders wrap those views as given.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.LoadMoreAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.MgnPersonAdapter;
import com.zhy.autolayout.AutoFrameLayout;

import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import com.zhy.autolayout.utils.AutoUtils;

public class HomeMgnProductDetaillVideoGridAdapter2 extends LoadMoreAdapter<HomeMgnDetaillBean.MgnDetaill> {

    private LayoutInflater inflater;
    private View headerView;
    private View footerView;
    private MgnPersonAdapter.OnGoodsClickListener clickListener;
    /**
     * Shared by every intro row: GIFs ignored, centre-cropped, a transparent placeholder while
     * loading and on failure, decoded at screen width by 240 dp.
     */
    private ImageOptions imageOptions;
    private Context context;

    public HomeMgnProductDetaillVideoGridAdapter2(List<HomeMgnDetaillBean.MgnDetaill> items, Context mContext) {
        super(items);
        inflater = LayoutInflater.from(mContext);
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        // Kept for bindVideo, which hands Glide the application context taken from it.
        context = mContext;
    }


    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    public void setOnItemClickListener(MgnPersonAdapter.OnGoodsClickListener onItemClickListener) {
        this.clickListener = onItemClickListener;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is whatever the entry reports, so each entry must carry 1, 2 or one of the
        // HomeMgnDetaillBean type constants that onCreateViewHolder handles.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // super runs first, so the base adapter's own binding is done before the row is filled.
        super.onBindViewHolder(holder, position);

        // header (1) and footer (2) have nothing to bind
        switch (getItemViewType(position)) {
            case 1:
            case 2:
                break;
            default:
                ((DetailViewHolder) holder).bindDetail(getData().get(position), position);
                break;
        }


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                // Wraps the view passed to setHeaderView instead of inflating one, so
                // setHeaderView must be called before this row is created; the footer case works
                // the same with setFooterView.
                holder = new HeaderViewHolder(headerView);
                break;
            case 2:
                holder = new FooterViewHolder(footerView);
                break;
            case HomeMgnDetaillBean.VIDEO_TYPE:
                // Inflated against parent with attachToRoot false, so the layout params come from
                // parent while RecyclerView does the attaching.
                View videoView = inflater.inflate(R.layout.adapter_video_list_item, parent, false);
                holder = new VideoViewHolder(videoView);
                break;
            case HomeMgnDetaillBean.TITLE_TYPE:
                View titleView = inflater.inflate(R.layout.item_mgn_video3_about_me_title, parent, false);
                holder = new TitleViewHolder(titleView);
                break;
            case HomeMgnDetaillBean.INTRO_TYPE:
                View introView = inflater.inflate(R.layout.item_service_content, parent, false);
                holder = new IntroViewHolder(introView);
                break;
        }
        return holder;
    }

    /**
     * Common base that lets onBindViewHolder pass any row its entry and position without knowing
     * the row kind.
     */
    abstract class DetailViewHolder extends RecyclerView.ViewHolder {

        public DetailViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position);
    }


    /**
     * Header and footer rows show fixed views, so their bindDetail has nothing to fill.
     */
    class HeaderViewHolder extends DetailViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position) {
        }
    }

    class FooterViewHolder extends DetailViewHolder {

        public FooterViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position) {

        }
    }

    class VideoViewHolder extends DetailViewHolder {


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
            // Fills the six @BindView fields from itemView; they can be used only after this call.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position) {
            // bindVideo reads the entry from the adapter's list by position and not from info, so
            // both must refer to the same entry.
            bindVideo(this, position, itemView);

            HomeMgnDetaillBean.VideoList videoItem = (HomeMgnDetaillBean.VideoList) info;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            if (null == lp) {
                // A view not yet laid out has no params. The new params start full width with wrap
                // height, and the next line overwrites the height.
                lp = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // The row height comes from the entry: an entry whose getHeightInt returns 480 gives a
            // 480-pixel row, whatever the layout file says.
            lp.height = videoItem.getHeightInt();
            itemView.setLayoutParams(lp);
        }
    }


    class TitleViewHolder extends DetailViewHolder {


        public TitleViewHolder(View itemView) {
            super(itemView);
            // Scales the title layout with AutoUtils; disabling the row keeps it from reacting to
            // presses.
            AutoUtils.autoSize(itemView);
            itemView.setEnabled(false);
        }

        @Override
        protected void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position) {
        }
    }

    class IntroViewHolder extends DetailViewHolder {
        private ImageView picIv;
        private TextView introTv;
        private HomeMgnDetaillBean.IntroList intro;
        private LinearLayout titleLayout;

        public IntroViewHolder(View itemView) {
            super(itemView);

            picIv = (ImageView) itemView.findViewById(R.id.iv_content);
            introTv = (TextView) itemView.findViewById(R.id.tv_content);
            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
        }

        @Override
        protected void bindDetail(HomeMgnDetaillBean.MgnDetaill info, int position) {
            intro = (HomeMgnDetaillBean.IntroList) info;
            // The title strip is shown only for entries flagged as a title.
            if (intro.isTitle()) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            introTv.setText(intro.intro);
            // Three cases, by which of intro and pic_url are non-empty: both shows text and
            // picture, text only hides the picture, and picture only hides the text. When both are
            // empty no branch runs, and the two views keep the visibility from their last bind.
            if (TextUtils.isEmpty(intro.intro) == false && TextUtils.isEmpty(intro.pic_url) == false) {
                introTv.setVisibility(View.VISIBLE);
                picIv.setVisibility(View.VISIBLE);
                introTv.setText(intro.intro);
                // xUtils loads the URL into picIv with the shared imageOptions.
                x.image().bind(picIv, intro.pic_url, imageOptions);
            } else if (TextUtils.isEmpty(intro.intro) == false && TextUtils.isEmpty(intro.pic_url)) {
                picIv.setVisibility(View.GONE);
                introTv.setVisibility(View.VISIBLE);
                introTv.setText(intro.intro);
            } else if (TextUtils.isEmpty(intro.intro) && TextUtils.isEmpty(intro.pic_url) == false) {
                introTv.setVisibility(View.GONE);
                picIv.setVisibility(View.VISIBLE);
                x.image().bind(picIv, intro.pic_url, imageOptions);
            }
        }
    }


    private void bindVideo(final VideoViewHolder viewHolder, final int position, View view) {
        // The cast assumes the entry at this position is a VideoList, as it is for rows created
        // with VIDEO_TYPE.
        final HomeMgnDetaillBean.VideoList bindItem = (HomeMgnDetaillBean.VideoList) data.get(position);
        // Glide gets the application context, so the request is not tied to an activity's
        // lifecycle. The video frame background shows while loading and on error.
        Glide.with(context.getApplicationContext()).load(bindItem.image)
                .placeholder(R.drawable.bg_video_frame)
                .error(R.drawable.bg_video_frame)
                .into(viewHolder.videoCoverIv);
        // Made visible again on each bind, so a cover hidden by an earlier tap comes back when the
        // row is reused.
        viewHolder.videoCoverLayout.setVisibility(View.VISIBLE);

        viewHolder.videoCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped cover layout is hidden before the listener runs, and it shows again
                // when the row is next bound.
                v.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    // The listener receives the row's itemView and the position captured when the
                    // row was bound.
                    onItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            }
        });


    }
}
