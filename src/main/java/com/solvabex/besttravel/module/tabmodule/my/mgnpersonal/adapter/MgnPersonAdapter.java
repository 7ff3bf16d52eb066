/*
 * Supplies a ListView with four kinds of rows (goods, video, title and description), chosen by the
 * runtime type of each item and each drawn by its own holder, which is reused through the row's
 * tag. All video rows share one SmartVideoView built in the constructor. Tapping a video row moves
 * that view into the row, starts playback and records the row's position and path in playState. A
 * scroll listener from setOnListScrollListener stops the shared video once its row leaves the
 * screen. getPlayState and setPlayState let callers save the playback offset and restore it, and
 * the open listener seeks back to that offset.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import rx.functions.Action1;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonBean;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.MgnPersonMyProductActivity;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

import com.zhy.autolayout.utils.AutoUtils;

import io.vov.vitamio.MediaPlayer;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.image.ImageOptions;
import org.xutils.x;

import player.VideoOpenListener;

public class MgnPersonAdapter extends BaseAdapter {
    /**
     * Backing list for every row; setData replaces its contents, and getItemAt reads it directly,
     * so an out-of-range position throws.
     */
    private ArrayList<MgnPersonBean.CommonM> items = new ArrayList<>();
    private LayoutInflater inflater;
    private ImageOptions imageOptions;

    /**
     * The one player shared by all video rows; it sits in whichever video row was tapped last.
     */
    private SmartVideoView videoView;
    /**
     * Records which adapter position owns the player, its video path and its saved offset;
     * checkVideoVisibility ignores positions below 0.
     */
    private VideoPlayStateEntity playState = new VideoPlayStateEntity();
    /**
     * Set when the player was stopped for leaving the screen, so the stop runs once per exit
     * rather than on every scroll event; it is cleared when the row is visible again.
     */
    private boolean videoStopped;
    private OnGoodsClickListener goodsClickListener;
    private VideoViewHolder videoViewHolder;
    private android.content.Context  context;
    public interface OnGoodsClickListener {
        public void onGoodsClick(MgnPersonBean.CommonM common);
    }

    public MgnPersonAdapter(android.content.Context context) {
        inflater = android.view.LayoutInflater.from(context);
        // Shared by goods pictures and video covers: GIFs are not animated, images are
        // center-cropped to screen width by 240 dp, and the same transparent drawable shows while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(android.widget.ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(org.xutils.common.util.DensityUtil.getScreenWidth(), org.xutils.common.util.DensityUtil.dip2px(240))
                .build();

this.context=context;

        playState=new VideoPlayStateEntity();
        // The player is built only here, so every VideoViewHolder reaches this same instance
        // through the outer class.
        initVideoView(context);
    }

    private void initVideoView(android.content.Context context) {
        videoView = new SmartVideoView(context);
        // Taps on the player within 400 ms of an accepted one are dropped; an accepted tap keeps
        // the controller showing by calling delayHide(3).
        com.jakewharton.rxbinding.view.RxView.clicks(videoView)
                .throttleFirst(400L, TimeUnit.MILLISECONDS)
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        videoView.getMediaController().delayHide(3);
                    }
                });
        videoView.setVideoOpenListener(new VideoOpenListener() {
            @Override
            public void onVideoOpen() {
                // Resumes from a saved offset, such as one restored through setPlayState; an
                // offset of 0 starts from the beginning without seeking.
                if (playState.getVideoPlayPosition() > 0) {
                    videoView.seekTo(playState.getVideoPlayPosition());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // When playback ends, the video is stopped and released, its controller is put
                // back to the idle look, and playState is reset.
                videoView.stopPlayback();
                videoView.releaseVideo();
                CommonItemVideoViewController mediaController = videoView.getMediaController();
                if (mediaController != null) {
                    mediaController.resetViews();
                    mediaController.hideControllerBar();
                    mediaController.showController();
                }
                playState.reset();
            }
        });
    }

    // Stops the shared video once the playing item has scrolled out of the visible range.
    private void checkVideoVisibility(AbsListView view, int firstVisibleItem, int lastVisibleItem) {
        if (playState != null) {
            int position = playState.getCurrentPosition();
            if (position > -1) {
                // Both bounds are adapter positions because the scroll listener has already
                // removed header rows; with visible range 3..8 and playing position 10, the else
                // branch stops the video once.
                if (position >= firstVisibleItem && position <= lastVisibleItem) {
                    if (videoStopped) {
                        videoStopped = false;
                    }
                } else {
                    if (!videoStopped) {
                        videoStopped = true;
                        // Stops only while the player is attached to a row; playState keeps its
                        // position, so when that row is bound again getView reattaches the player
                        // and starts its path.
                        if (videoView != null && videoView.getParent() != null) {
                            videoView.stopPlayback();
                            videoView.releaseVideo();
                        }

                    }
                }
            }
        }
    }

    /**
     * Grabs a full-screen-kind frame from the video at url and falls back to the transparent
     * placeholder resource when no frame is returned.
     */
    public android.graphics.Bitmap createThumbnail(String url) {
        android.graphics.Bitmap b = android.media.ThumbnailUtils.createVideoThumbnail(url,
                android.provider.MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (b == null) {
            b = android.graphics.BitmapFactory.decodeResource(
                    context.getResources(), R.mipmap.img_round_transparent_bg);
        }
        return b;
    }

    public SmartVideoView getVideoView() {
        return videoView;
    }

    public MgnPersonBean.CommonM getItemAt(int position) {
        return items.get(position);
    }

    /**
     * Replaces any scroll listener already set on the list; a null list is ignored.
     */
    public void setOnListScrollListener(final ListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
                // The header count is read once, when the listener is created, so headers added
                // afterwards are not subtracted.
                private int headerCount = listView.getHeaderViewsCount();

                @Override
                public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                }

                @Override
                public void onScroll(final AbsListView view, final int firstVisibleItem, final int
                        visibleItemCount, final int totalItemCount) {
                    // With no child views there is no visible range to compare, so nothing is
                    // checked.
                    if (view.getChildCount() > 0) {
                        // firstVisibleItem counts header rows, so headerCount is subtracted to get
                        // an adapter position. With 2 headers and firstVisibleItem 5, adapter
                        // position 3 is passed; the last position likewise.
                        checkVideoVisibility(view, firstVisibleItem - headerCount,
                                view.getLastVisiblePosition() - headerCount);
                    }
                }
            });
        }
    }

    private CommonItemVideoViewController.RotateListener rotatePlayListener;

    /**
     * Must be set before video rows are created, because each VideoViewHolder copies the current
     * listener into its controller only in its constructor.
     */
    public void setRotatePlayListener(CommonItemVideoViewController.RotateListener playListener) {
        rotatePlayListener = playListener;
    }

    /**
     * Replaces the whole state object, so its position decides which row plays on the next bind
     * and its offset is where the open listener seeks.
     */
    public void setPlayState(VideoPlayStateEntity playState) {
        this.playState = playState;
        TraceLogger.logDebug(this.playState.getVideoPlayPosition() + "::进度");
    }

    public void setGoodsClickListener(OnGoodsClickListener goodsClickListener) {
        this.goodsClickListener = goodsClickListener;
    }

    /**
     * A null or empty list leaves the current rows untouched; otherwise the rows are replaced and
     * the list redrawn.
     */
    public void setData(ArrayList<MgnPersonBean.CommonM> list) {
        if (list != null && !list.isEmpty()) {
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Copies the player's live offset into the state before returning it, so a caller that saves
     * the state keeps the current playback point; the adapter's own object is returned.
     */
    public VideoPlayStateEntity getPlayState() {
        if (videoView != null) {
            playState.setVideoPlayPosition(videoView.getCurrentPosition());
        }
        return playState;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same item gets a different id when setData moves it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each item type has its own layout. A recycled view is reused only if its tag holds a
        // holder of the matching type; otherwise a fresh one is inflated, since the list may hand
        // over a row built for another type.
        final MgnPersonBean.CommonM item = getItemAt(position);
        // Stays null for an item of none of the four types, and the row is then returned as
        // passed, without binding.
        BaseViewHolder holder = null;
        if (item != null) {
            if (item instanceof MgnPersonBean.Goods) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.mgn_person_service_list_layout, parent, false);
                    holder = new GoodsViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof GoodsViewHolder)) {
                        convertView = inflater.inflate(R.layout.mgn_person_service_list_layout, parent, false);
                        holder = new GoodsViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                }
            } else if (item instanceof MgnPersonBean.Video) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_video_item, parent, false);
                    holder = new VideoViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof VideoViewHolder)) {
                        convertView = inflater.inflate(R.layout.common_video_item, parent, false);
                        holder = new VideoViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                }
            } else if (item instanceof MgnPersonBean.Title) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mgn_video2_about_me_title, parent, false);
                    holder = new TitleViewHolder(convertView);
                    convertView.setTag(holder);

                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof TitleViewHolder)) {
                        convertView = inflater.inflate(R.layout.item_mgn_video2_about_me_title, parent, false);
                        holder = new TitleViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                }
            } else if (item instanceof MgnPersonBean.Des) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mgn_video2_des, parent, false);
                    holder = new DesViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof DesViewHolder)) {
                        convertView = inflater.inflate(R.layout.item_mgn_video2_des, parent, false);
                        holder = new DesViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                }
            }
        }
        if (holder != null) {
            // Binding runs for new and reused rows alike, so every holder must reset anything it
            // sets conditionally.
            holder.bind(item, position);
        }
        return convertView;
    }

    /**
     * Lets getView bind any row from its tag without knowing its type; bind receives the adapter
     * position.
     */
    abstract class BaseViewHolder {
        protected abstract void bind(MgnPersonBean.CommonM item, int position);
    }

    class GoodsViewHolder extends BaseViewHolder implements android.view.View.OnClickListener {
        /**
         * Kept so that a row click reports the item last bound to this recycled row.
         */
        private MgnPersonBean.CommonM goods;
        private LinearLayout llTitle;
        private RelativeLayout rlSelect;

        private android.widget.ImageView ivTitle;
        private android.widget.TextView tvType;
        private android.widget.TextView tvTitle;
        private RatingBar ratingBar;
        private android.widget.TextView tvScore;
        private android.widget.TextView tvPrice;
        private AutoLinearLayout layoutInclude;
        public GoodsViewHolder(android.view.View itemView) {
            super();
            // The whole row forwards clicks to onClick, which passes the bound item to
            // goodsClickListener if one is set.
            itemView.setOnClickListener(this);
            llTitle = (LinearLayout) itemView.findViewById(R.id.ll_title);
            rlSelect = (RelativeLayout) itemView.findViewById(R.id.rl_select);
            ivTitle = (android.widget.ImageView) itemView.findViewById(R.id.id_iv_title);
            tvType = (android.widget.TextView) itemView.findViewById(R.id.tv_type);
            tvTitle = (android.widget.TextView) itemView.findViewById(R.id.id_tv_title);
            ratingBar = (RatingBar) itemView.findViewById(R.id.id_rb_star);
            tvScore = (android.widget.TextView) itemView.findViewById(R.id.tv_id_rb_star1);
            tvPrice = (android.widget.TextView) itemView.findViewById(R.id.id_tv_price);

            layoutInclude = (AutoLinearLayout) itemView.findViewById(R.id.include_layout);
        }

        @Override
        public void bind(MgnPersonBean.CommonM item, int position) {
            goods = item;
            // Position 0 shows the title block and position 1 shows the select bar. Other
            // positions hide them, since rows are recycled.
            llTitle.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            rlSelect.setVisibility(position == 1 ? View.VISIBLE : View.GONE);


            layoutInclude.setAlpha(0.9F);
            // bind casts the item to Goods throughout, relying on getView routing only Goods items
            // to this holder.
            x.image().bind(ivTitle, ((MgnPersonBean.Goods) item).head_pic, imageOptions);
            tvType.setText(((MgnPersonBean.Goods) item).type_name);
            tvTitle.setText(((MgnPersonBean.Goods) item).title);

            //设置价格 去掉末尾的 .00
            if (((MgnPersonBean.Goods) item).price != null && ((MgnPersonBean.Goods) item).price != "") {
                // Only prices ending in .00 are shortened: 128.00 shows as 128, while 128.50 is
                // shown as is.
                if (((MgnPersonBean.Goods) item).price.endsWith(".00")) {
                    tvPrice.setText(((MgnPersonBean.Goods) item).price.replace(".00", ""));
                } else {
                    tvPrice.setText(((MgnPersonBean.Goods) item).price);
                }
            }

            //原始星星
            if (!TextUtils.isEmpty(((MgnPersonBean.Goods) item).scores)) {
                // Float.parseFloat throws NumberFormatException for a non-numeric score.
                ratingBar.setRating(Float.parseFloat(((MgnPersonBean.Goods) item).scores));
                if (((MgnPersonBean.Goods) item).scores.endsWith(".00")) {
                    tvScore.setText(((MgnPersonBean.Goods) item).scores.replace(".00", "") + "分");
                } else {

                    // Other scores are rounded to a whole number by the 0 pattern using
                    // DecimalFormat's default half-even rounding, so 4.6 shows as 5 and 4.5 as 4.
                    tvScore.setText(new DecimalFormat("0").format(Double.valueOf(((MgnPersonBean.Goods) item).scores)) + "分");
                }
            }else{
                // An empty or null score clears both the stars and the text, so a recycled row
                // shows no old score.
                ratingBar.setRating(0);
                tvScore.setText("");
                if(((MgnPersonBean.Goods) item).scores != null && ((MgnPersonBean.Goods) item).scores != ""){
                    if (!((MgnPersonBean.Goods) item).scores.contains(".")) {
                        tvScore.setText(((MgnPersonBean.Goods) item).scores + "分");
                    } else {

                        tvScore.setText(new DecimalFormat("0.0").format(Double.valueOf(((MgnPersonBean.Goods) item).scores)) + "分");
                    }

                }
            }

            // The select bar is visible only on the row at position 1, so only that row gets a
            // listener, which opens the product list with this goods item's uid as the id extra.
            if (rlSelect.getVisibility() == View.VISIBLE) {

                rlSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, MgnPersonMyProductActivity.class);
                        intent.putExtra("id",((MgnPersonBean.Goods) item).uid);
                        context.startActivity(intent);
                    }
                });
            }
        }

        @Override
        public void onClick(View v) {
            if (goodsClickListener != null) {
                goodsClickListener.onGoodsClick(goods);
            }
        }
    }

    class TitleViewHolder extends BaseViewHolder {
        public TitleViewHolder(View itemView) {
            super();
            // Scales the title row's dimensions for the screen; the row is disabled and bind does
            // nothing, so it always shows its layout's fixed content.
            AutoUtils.autoSize(itemView);
            itemView.setEnabled(false);
        }

        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {

        }
    }

    class DesViewHolder extends BaseViewHolder {
        private TextView textView;

        public DesViewHolder(View itemView) {
            super();
            // The description layout's root view must itself be a TextView, or this cast fails.
            textView = (TextView) itemView;
            textView.setEnabled(false);
        }

        @Override
        protected void bind(MgnPersonBean.CommonM item, int position) {
            if (item != null && item instanceof MgnPersonBean.Des) {
                MgnPersonBean.Des description = (MgnPersonBean.Des) item;
                if (!TextUtils.isEmpty(description.des)) {
                    textView.setText(description.des);
                }
            }
        }
    }

    class VideoViewHolder extends BaseViewHolder {
        private View itemView;
        private MgnPersonBean.Video video;
        /**
         * Adapter position from the latest bind, compared with playState to tell whether this row
         * owns the shared player.
         */
        int posisition;

        @BindView(R.id.common_video_controller)
        CommonItemVideoViewController common_video_controller;

        public VideoViewHolder(final View itemView) {
            super();

            this.itemView = itemView;
            // Fills common_video_controller through the ViewBinder for this holder; this must run
            // before the listeners below use that field.
            ButterKnife.bind(this, itemView);
            // A tap moves the shared player into this row: it releases what was playing, points
            // this row's controller at the video path, attaches the player to the row and starts
            // it, then records this row in playState. Taps within 400 ms of an accepted one are
            // dropped.
            com.jakewharton.rxbinding.view.RxView.clicks(itemView)
                    .throttleFirst(400L, TimeUnit.MILLISECONDS)
                    .subscribe(new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            CommonItemVideoViewController mediaController = videoView.getMediaController();
                            if (videoView != null) {
                                videoView.releaseVideo();
                            }
                            common_video_controller.setVideoPath(video.path);
                            videoView.attachToContainer((ViewGroup) itemView);
                            videoView.setMediaController(common_video_controller);
                            common_video_controller.startPlayback();
                            playState.reset();
                            playState.setCurrentPosition(posisition);
                            playState.setVideoPath(video.path);

                            // mediaController was read before the player took this row's
                            // controller, so it is the previous row's controller that is put back
                            // to its idle look here.
                            if (mediaController != null) {
                                mediaController.resetViews();
                                mediaController.hideControllerBar();
                                mediaController.showController();
                            }
                        }
                    });
            common_video_controller.setPlayClickListener(
                    new Action1<Void>() {
                        @Override
                        public void call(Void aVoid) {
                            // The play button starts a simulated row tap only when a different row
                            // owns the player; for the owning row, this listener does nothing.
                            if (playState.getCurrentPosition() != posisition) {
                                itemView.performClick();
                            }
                        }
                    });
            common_video_controller.setRotatePlayListener(rotatePlayListener);
        }

        @Override
        public void bind(MgnPersonBean.CommonM item, int position) {
            // Stored for the click handlers, which run later and need the row's current position
            // after it is recycled.
            this.posisition = position;
            TraceLogger.logInfo("posttion:" + position);
            if (item != null && item instanceof MgnPersonBean.Video) {
                video = (MgnPersonBean.Video) item;

                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AutoFrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // The row is sized from the video's own height and width on every bind, since a
                // recycled row may have held a video of another size.
                layoutParams.height = video.getHeightInt();
                layoutParams.width = video.getWidthInt();
                itemView.setLayoutParams(layoutParams);
                // A row that does not own the player gets a cover and an idle controller. The
                // owning row, for example one scrolled back into view, gets the player reattached
                // and playback started again.
                if (playState.getCurrentPosition() != position) {
                    if (video.image != null && video.image != "") {
                        x.image().loadDrawable(video.image, imageOptions, new CommonCallBack() {
                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                itemView.setBackgroundResource(R.drawable.bg_video_frame);
                            }

                            @Override
                            public void onSuccess(Drawable result) {
                                itemView.setBackground(result);
                            }
                        });
                    } else {
                        itemView.setBackgroundResource(R.drawable.bg_video_frame);
                    }


                    itemView.setBackgroundResource(R.drawable.theme_default_bg);
                    common_video_controller.showController();
                    common_video_controller.hideControllerBar();
                    common_video_controller.resetViews();
                } else {
                    if (videoView != null) {
                        common_video_controller.setVideoPath(video.path);
                        videoView.setMediaController(common_video_controller);
                        videoView.attachToContainer((ViewGroup) itemView);
                        common_video_controller.startPlayback();
                    }
                }
            }
        }


    }
}
