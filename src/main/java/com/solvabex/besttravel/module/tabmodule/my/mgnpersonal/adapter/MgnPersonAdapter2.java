/*
 * Feeds a RecyclerView with a mixed list of profile entries, where each entry's own type value
 * picks both the view type and the holder class. onCreateViewHolder maps the header, video, goods,
 * description and title types to holders, the header one wrapping the view given to setHeaderView.
 * onBindViewHolder lets the base adapter bind first, then hands every non-header row its item and
 * position through BaseViewHolder.bind. Goods rows format price and score text and report taps to
 * the goods listener, while video rows load a cover image with Glide and size the row from the
 * item's height.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonMyProductActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import java.text.DecimalFormat;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class MgnPersonAdapter2 extends LoadMoreAdapter<MgnPersonBean.CommonM> {
    private Context context;
    /**
     * Receives the bound goods item when a goods row is tapped; while it is null, those taps do
     * nothing.
     */
    private MgnPersonAdapter.OnGoodsClickListener itemClickListener;
    private LayoutInflater inflater;
    /**
     * xUtils options used for goods images: centre crop, the same placeholder while loading and on
     * failure, and a decode size of screen width by 240dp.
     */
    private ImageOptions imageOptions;
    /**
     * Becomes the itemView of the header holder, so it must be set before a header row is created,
     * because RecyclerView.ViewHolder rejects a null itemView.
     */
    private View headerView;
    private View footerView;

    public MgnPersonAdapter2(List<MgnPersonBean.CommonM> data, Context context) {
        super(data);
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        this.context = context;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public void setOnItemClickListener(MgnPersonAdapter.OnGoodsClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions index data directly, so a header is itself an entry in the list and view type
        // numbers are the bean's type constants.
        return data.get(position).getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base adapter binds first; this method then adds the per-row binding.
        super.onBindViewHolder(holder, position);
        switch (getItemViewType(position)) {
            case MgnPersonBean.HEADER_TYPE:
                break;
            default:
                // Every type except the header is cast to BaseViewHolder, which each holder
                // returned by onCreateViewHolder extends.
                BaseViewHolder basevh = (BaseViewHolder) holder;
                MgnPersonBean.CommonM csm = getData().get(position);
                basevh.bind(csm, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any view type other than these five yields null, so every type that appears in the data
        // must be one of them.
        switch (viewType) {
            case MgnPersonBean.HEADER_TYPE:
                return new HeaderViewHolder(headerView);

            case MgnPersonBean.VIDEO_TYPE:
                return new VideoViewHolder(inflater.inflate(
                        R.layout.adapter_video_list_item, parent, false));

            case MgnPersonBean.GOODS_TYPE:
                return new GoodsViewHolder(inflater.inflate(
                        R.layout.mgn_person_service_list_layout, parent, false));
            case MgnPersonBean.DES_TYPE:
                return new DescViewHolder(inflater.inflate(R.layout
                        .item_mgn_video2_des, parent, false));

            case MgnPersonBean.TITLE_TYPE:
                return new TitleViewHolder(inflater.inflate(R.layout
                        .item_mgn_video2_about_me_title, parent, false));

            default:
                return null;
        }
    }

    /**
     * 加载视频封面, 并设置封面点击事件.
     */
    private void loadVideoCover(VideoViewHolder holder, int pos) {
        // The item is read from data by pos and cast to Video, so this is only called for
        // positions that hold video entries.
        final MgnPersonBean.Video itemData = (MgnPersonBean.Video)data.get(pos);
        // Loading through the application context ties the Glide request to the application rather
        // than to a screen.
        Glide.with(context.getApplicationContext())
                .load(itemData.image)
                .placeholder(R.drawable.bg_video_frame)
                .error(R.drawable.bg_video_frame)
                .into(holder.videoCoverIv);

        //设置播放 button 事件
        holder.videoCoverLayout.setVisibility(View.VISIBLE);
        // Because a click hides the cover, the line above shows it again on each bind so a
        // recycled row does not keep a hidden cover; the click also reports the row view and its
        // position to onItemClickListener when one is set.
        holder.videoCoverLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏封底
                v.setVisibility(View.GONE);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.itemView, pos);
                }
            }
        });
    }


    /**
     * 商品
     */
    class GoodsViewHolder extends BaseViewHolder implements View.OnClickListener {
        /**
         * The last bound item, kept so the whole-row click can report which goods was tapped.
         */
        private MgnPersonBean.CommonM goods;
        private ImageView titleImage;
        private TextView typeView;
        private TextView titleView;
        private RatingBar ratingBar;
        private TextView scoreView;
        private TextView priceView;
        private LinearLayout titleLayout;
        private RelativeLayout selectLayout;
        private AutoLinearLayout includeLayout;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder here, and the whole row forwards taps to
            // onClick.
            itemView.setOnClickListener(this);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.ll_title);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            titleImage = (ImageView) itemView.findViewById(R.id.id_iv_title);
            typeView = (TextView) itemView.findViewById(R.id.tv_type);
            titleView = (TextView) itemView.findViewById(R.id.id_tv_title);
            ratingBar = (RatingBar) itemView.findViewById(R.id.id_rb_star);
            scoreView = (TextView) itemView.findViewById(R.id.tv_id_rb_star1);
            priceView = (TextView) itemView.findViewById(R.id.id_tv_price);
            includeLayout = (AutoLinearLayout) itemView.findViewById(R.id.include_layout);
        }

        @Override
        public void bind(final MgnPersonBean.CommonM item, int position) {
            this.goods = item;
            // Both extra sections are hidden first because holders are reused; only position 1
            // then shows the title section and only position 2 shows the select section, so a
            // holder moving from position 2 to 5 loses its select bar.
            titleLayout.setVisibility(View.GONE);
            selectLayout.setVisibility(View.GONE);
            if (position == 1) {
                titleLayout.setVisibility(View.VISIBLE);
            } else if(position == 2){
                selectLayout.setVisibility(View.VISIBLE);
            }

            // The included block is drawn at 90% opacity on every bind.
            includeLayout.setAlpha(0.9f);
            x.image().bind(titleImage, ((MgnPersonBean.Goods)item).head_pic,
                    imageOptions);
            typeView.setText(((MgnPersonBean.Goods)item).type_name);
            titleView.setText(((MgnPersonBean.Goods)item).title);
            if (((MgnPersonBean.Goods)item).price != null && ((MgnPersonBean.Goods)item).price != "") {
                // A price ending in ".00" is shown without it, e.g. "128.00" shows as "128", while
                // "128.50" is shown unchanged.
                if (((MgnPersonBean.Goods)item).price.endsWith(".00")) {
                    priceView.setText(((MgnPersonBean.Goods)item).price.replace
                            (".00", ""));
                } else {
                    priceView.setText(((MgnPersonBean.Goods)item).price);
                }
            }

            if (!TextUtils.isEmpty(((MgnPersonBean.Goods)item)
                    .scores)) {
                // A non-empty score is parsed as a float for the star bar, so it must be numeric
                // or Float.parseFloat throws NumberFormatException.
                ratingBar.setRating(Float.parseFloat(((MgnPersonBean.Goods)item)
                        .scores));
                if (((MgnPersonBean.Goods)item)
                        .scores.endsWith(".00")) {
                    // A score ending in ".00" loses it before "分" is added, e.g. "4.00" shows as
                    // "4分".
                    scoreView.setText((((MgnPersonBean.Goods)item)
                            .scores.replace(".00", "")) + "分");
                } else {
                    // Any other score is rounded to a whole number by DecimalFormat("0"), whose
                    // default rounding is half-even, e.g. "3.7" shows as "4分".
                    scoreView.setText(new DecimalFormat
                            ("0").format(Double.valueOf(((MgnPersonBean.Goods)item).scores))
                            + "分");
                }
            } else {
                // A null or empty score resets the stars to 0 and clears the text so a recycled
                // row shows no stale score.
                ratingBar.setRating(0);
                scoreView.setText("");
                if (((MgnPersonBean.Goods)item).scores != null && !((MgnPersonBean.Goods)item).scores
                        .isEmpty()) {
                    if (((MgnPersonBean.Goods)item)
                            .scores.contains(".")) {
                        scoreView.setText(new DecimalFormat("0.0").format(Double.valueOf(((MgnPersonBean.Goods)item).scores)) + "分");
                    } else {
                        scoreView.setText(((MgnPersonBean.Goods)item)
                                .scores + "分");
                    }
                }
            }
            if (selectLayout.getVisibility() == View.VISIBLE) {
                // The select bar only gets a listener when it is visible, which happens at
                // position 2; it opens MgnPersonMyProductActivity with the goods' uid under the
                // extra key "id".
                selectLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MgnPersonMyProductActivity.class);
                        intent.putExtra("id", ((MgnPersonBean.Goods)item).uid);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (itemClickListener != null) {
                // Passes the item stored by the most recent bind, not one looked up by adapter
                // position.
                itemClickListener.onGoodsClick(goods);
            }
        }
    }

    //视频
    class VideoViewHolder extends BaseViewHolder {

        /**
         * These fields are filled by the generated MgnPersonAdapter2$VideoViewHolder$$ViewBinder
         * when ButterKnife.bind runs in the constructor.
         */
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
        protected void bind(MgnPersonBean.CommonM item, int position) {

            // The cover is loaded from data at this position, not from the item argument, so both
            // must refer to the same entry.
            loadVideoCover(this, position);
            MgnPersonBean.Video video = (MgnPersonBean.Video)item;

            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            // Layout params can be null before the view is attached, so fresh full-width,
            // wrap-content params are created in that case.
            if (params == null) {
                params = new AutoFrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
            }

            // The height is set on every bind so a recycled row never keeps the height of the
            // video it showed before.
            params.height = video.getHeightInt();
            itemView.setLayoutParams(params);
        }
    }


    //标签
    class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
            // The title row is scaled once by the autolayout library at creation and then
            // disabled; its content is fixed, so bind has nothing to do.
            com.zhy.autolayout.utils.AutoUtils.autoSize(itemView);
            itemView.setEnabled(false);
        }

        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {
        }
    }

    //描述
    class DescViewHolder extends BaseViewHolder {
        private TextView descView;

        public DescViewHolder(View itemView) {
            super(itemView);
            // The inflated layout's root is used directly as the description view, so that
            // layout's root must be a TextView.
            descView = (TextView) itemView;
            descView.setEnabled(false);
            // setTextSize with a bare float uses sp units, so the text is 13sp.
            descView.setTextSize(13);
        }

        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {
            // Text is only set for a Des item with non-empty text; the instanceof check also rules
            // out null.
            if (item != null && item instanceof MgnPersonBean.Des) {
                MgnPersonBean.Des description = (MgnPersonBean.Des) item;
                if (!TextUtils.isEmpty(description.des)) {
                    descView.setText(description.des);
                }
            }
        }
    }
    //占位
    class PlaceholderViewHolder extends BaseViewHolder {

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {

        }
    }

    //header区域
    class HeaderViewHolder extends BaseViewHolder {

        /**
         * Wraps the externally supplied header view; header rows are skipped by onBindViewHolder,
         * so bind is empty.
         */
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {

        }
    }

    /**
     * Shared parent that lets onBindViewHolder call bind on any non-header row without knowing its
     * kind.
     */
    abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * 如数据绑定
         *
         * @param item
         * @param position
         */
        abstract protected void bind(MgnPersonBean.CommonM item, int position);
    }
}
