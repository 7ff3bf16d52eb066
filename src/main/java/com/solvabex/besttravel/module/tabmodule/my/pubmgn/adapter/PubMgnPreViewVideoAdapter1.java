/*
 * Shows a list that mixes title rows and video rows, with one shared player view that moves into
 * whichever video row is tapped. A playState object records the playing row index, its path and
 * the playback offset. getView and the holders read it to decide whether a row gets the player or
 * a thumbnail. A scroll listener stops the player once its row leaves the visible range, and
 * completion resets the state. setTitles must be called before the list asks for the count, since
 * getCount reads that list.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.provider.MediaStore;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import rx.functions.Action1;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.MediaData;
import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;
import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoFrameLayout;

import com.zhy.autolayout.utils.AutoUtils;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.util.TraceLogger;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

import player.VideoOpenListener;

public class PubMgnPreViewVideoAdapter1 extends BaseAdapter {
    private LayoutInflater inflater;
    private ArrayList<TitleInface> titles;
    private ImageOptions imageOptions;
    private Context context;
    private SmartVideoView videoView;
    private VideoPlayStateEntity playState;
    /**
     * Set when the playing row scrolls out of view and cleared when it returns, so stop and
     * release run once per exit rather than on every scroll event.
     */
    private boolean paused;
    /**
     * Each video holder reads this when it is constructed, so set it before rows are created for
     * the listener to reach them.
     */
    private CommonItemVideoViewController.RotateListener rotatePlayListener;

    public PubMgnPreViewVideoAdapter1(Context context) {
        playState = new VideoPlayStateEntity();
        this.context = context;
        initVideoView(context);
        inflater = LayoutInflater.from(context);
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        playState = new VideoPlayStateEntity();
    }

    private void initVideoView(Context context) {
        videoView = new SmartVideoView(context);
        // throttleFirst drops taps that arrive within 400 ms of a handled tap. Each kept tap
        // pushes the controller's hide back by delayHide(3).
        RxView.clicks(videoView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            public void onAction(Void aVoid) {
                videoView.getMediaController().delayHide(3);
            }

            // The Action1 is raw, so call receives an Object and forwards it cast to Void.
            @Override
            public void call(Object o) {
                onAction((Void) o);
            }
        });
        videoView.setVideoOpenListener(new VideoOpenListener() {
            @Override
            public void onVideoOpen() {
                // Restores an offset handed in through setPlayState. A zero offset means start
                // from the beginning, so no seek is made.
                if (playState.getVideoPlayPosition() > 0) {
                    videoView.seekToPosition(playState.getVideoPlayPosition());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Stops and releases the player, returns the controller to its idle cover, and
                // resets playState so a later bind shows the thumbnail again.
                videoView.stopVideo();
                videoView.releaseVideo();
                CommonItemVideoViewController controller = videoView.getMediaController();
                if (controller != null) {
                    controller.resetViews();
                    controller.hideControllerBar();
                    controller.showController();
                }
                playState.reset();
            }
        });
    }

    /**
     * start and end are adapter indexes of the first and last visible rows. Example: playing row 5
     * with rows 2..6 visible stays in range and clears paused. With rows 7..12 visible it stops
     * once and sets paused, and later scrolls do nothing until row 5 is back in range.
     */
    private void pauseIfOffscreen(AbsListView view, int start, int end) {
        if (playState != null) {
            int position = playState.getCurrentPosition();
            // A negative index means no row is playing.
            if (position < 0) {
                return;
            }
            if (position >= start && position <= end) {
                if (paused) {
                    paused = false;
                }
                return;
            }
            if (!paused) {
                paused = true;
                // The player has a parent only while it is attached to a row, so a detached player
                // is not stopped.
                if (videoView != null && videoView.getParent() != null) {
                    videoView.stopVideo();
                    videoView.releaseVideo();
                }
            }
        }
    }

    /**
     * Extracts a frame from the video at videoPath on the calling thread, falling back to the
     * transparent placeholder bitmap when no frame can be read.
     */
    public Bitmap createThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (bitmap == null) {
            return BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_round_transparent_bg);
        } else {
            return bitmap;
        }
    }

    public SmartVideoView getVideoView() {
        return videoView;
    }

    public TitleInface getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return getTitle(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout is chosen by the title's class: VideoTitle gets the title layout, MediaData
        // the video layout. A recycled view is kept only when its tagged holder matches. Any other
        // type leaves holder null, so nothing is bound and convertView is returned as passed.
        TitleInface title = getTitle(position);
        ViewHolder holder = null;
        if (title != null) {
            if (title instanceof VideoTitle) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_mgn_detaill_video_about_me_title, parent, false);
                    holder = new TitleViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                    if (!(holder instanceof TitleViewHolder)) {
                        convertView = inflater.inflate(R.layout.item_mgn_detaill_video_about_me_title, parent, false);
                        holder = new TitleViewHolder(convertView);
                        convertView.setTag(holder);
                    }
                }
            } else if (title instanceof MediaData) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_video_item1, parent, false);
                    holder = new VideoViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    // Always true, so video items are inflated anew each time
                    if (!(null instanceof VideoViewHolder)) {
                        convertView = inflater.inflate(R.layout.common_video_item1, parent, false);
                        convertView.setTag(new VideoViewHolder(convertView));
                    }
                    holder = (ViewHolder) convertView.getTag();
                }
            }
        }
        if (holder != null) {
            holder.bind(title, position);
        }
        return convertView;
    }

    public void bindScrollListener(ListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Captured once when the listener is set. Subtracting it turns list positions into
                // adapter indexes, e.g. one header and firstVisibleItem 3 gives index 2.
                private int headerCount = listView.getHeaderViewsCount();
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // With no children yet laid out, the visible positions are not meaningful, so
                    // the check is skipped.
                    if (view.getChildCount() > 0) {
                        pauseIfOffscreen(view, firstVisibleItem - headerCount,
                                view.getLastVisiblePosition() - headerCount);
                    }
                }
            });
        }
    }

    public void setRotatePlayListener(CommonItemVideoViewController.RotateListener rotatePlayListener) {
        this.rotatePlayListener = rotatePlayListener;
    }

    /**
     * Replaces the whole state, e.g. one saved earlier from getPlayState, so the next open seeks
     * to its offset.
     */
    public void setPlayState(VideoPlayStateEntity playState) {
        this.playState = playState;
        TraceLogger.logDebug(this.playState.getVideoPlayPosition() + "::进度");
    }

    public void setTitles(ArrayList<TitleInface> titles) {
        this.titles = titles;
    }

    /**
     * Copies the player's current offset into the state before returning it, so a caller can save
     * it and pass it back through setPlayState.
     */
    public VideoPlayStateEntity getPlayState() {
        if (videoView != null) {
            playState.setVideoPlayPosition(videoView.getCurrentPosition());
        }
        return playState;
    }

    /**
     * Common type stored in each row's tag so getView can check which holder a recycled view
     * carries.
     */
    abstract class ViewHolder {
        protected abstract void bind(TitleInface title, int position);
    }

    class TitleViewHolder extends ViewHolder {

        public TitleViewHolder(View itemView) {
            super();
            AutoUtils.autoSize(itemView);
            // Title rows are disabled so they do not respond as clickable list items.
            itemView.setEnabled(false);
        }

        @Override
        protected void bind(TitleInface title, int position) {

        }
    }

    class VideoViewHolder extends ViewHolder {
        @BindView(R.id.common_video_controller)
        CommonItemVideoViewController common_video_controller;
        /**
         * Rewritten by every bind, so the click handlers always act on the row this holder
         * currently shows.
         */
        private int position;
        private MediaData media;
        private View itemView;

        public VideoViewHolder(View itemView) {
            super();
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            RxView.clicks(itemView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                public void onAction(Void aVoid) {
                    // This is read before setMediaController below, so it is the previous row's
                    // controller, which is then reset to its idle cover.
                    CommonItemVideoViewController controller = videoView.getMediaController();
                    if (videoView != null) {
                        videoView.releaseVideo();
                    }
                    common_video_controller.setVideoPath(media.getMediaUrl());
                    videoView.attachToContainer((ViewGroup) itemView);
                    videoView.setMediaController(common_video_controller);
                    common_video_controller.startPlayback();
                    // The state is cleared and refilled with this row's index and path, which bind
                    // and pauseIfOffscreen compare against later.
                    playState.reset();
                    playState.setCurrentPosition(position);
                    playState.setVideoPath(media.getMediaUrl());
                    if (controller != null) {
                        controller.resetViews();
                        controller.hideControllerBar();
                        controller.showController();
                    }
                }

                @Override
                public void call(Object o) {
                    onAction((Void) o);
                }
            });
            // Pressing play on a row that does not own the player goes through the row click, so
            // the same attach-and-start steps run.
            common_video_controller.setPlayClickListener(new Action1() {
                public void onAction(Void aVoid) {
                    if (playState.getCurrentPosition() != position) {
                        itemView.performClick();
                    }
                }

                @Override
                public void call(Object o) {
                    onAction((Void) o);
                }
            });
            // Read at construction, so a listener set later reaches only holders created after it.
            common_video_controller.setRotatePlayListener(rotatePlayListener);
        }

        @Override
        public void bind(TitleInface title, int position) {
            // Stored even when the title is not MediaData, though nothing else is updated then.
            this.position = position;
            if (title != null && (title instanceof MediaData)) {
                media = (MediaData) title;
                // Sizes the row from the media's own width and height. Fresh params are made when
                // the row has none yet, before it is attached.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params == null) {
                    params = new AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.WRAP_CONTENT, AutoFrameLayout.LayoutParams.WRAP_CONTENT);
                }
                params.height = media.getHeightInt();
                params.width = media.getWidthInt();
                itemView.setLayoutParams(params);
                // The playing row takes the player back after being recycled or redrawn. Every
                // other row shows a thumbnail background and an idle controller.
                if (playState.getCurrentPosition() == position) {
                    if (videoView != null) {
                        common_video_controller.setVideoPath(media.getMediaUrl());
                        videoView.setMediaController(common_video_controller);
                        videoView.attachToContainer((ViewGroup) itemView);
                        common_video_controller.startPlayback();
                    }
                } else {
                    String bg = media.getVideoThumbnial();
                    // A null or empty thumbnail path falls back to the default frame drawable
                    // instead of trying to read a frame.
                    if (bg == null || bg.isEmpty()) {
                        itemView.setBackgroundResource(R.drawable.bg_video_frame);
                    } else {
                        Bitmap bitmap = createThumbnail(bg);
                        BitmapDrawable bd = new BitmapDrawable(bitmap);
                        itemView.setBackground(bd);
                    }
                    common_video_controller.showController();
                    common_video_controller.hideControllerBar();
                    common_video_controller.resetViews();
                }
            }
        }
    }
}
