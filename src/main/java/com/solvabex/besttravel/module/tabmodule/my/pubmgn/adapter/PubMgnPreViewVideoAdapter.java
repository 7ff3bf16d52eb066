/*
 * A list adapter that shows title rows and video rows and moves one shared SmartVideoView into
 * whichever video row is clicked. playState records the adapter position that owns playback, its
 * video path and a saved playback offset. getView and VideoViewHolder.bind read that state to
 * decide which row gets the video reattached, and bindListView's scroll listener stops and
 * detaches the video when that row leaves the screen. getPlayState and setPlayState save and
 * restore the state, and the open listener seeks to the restored offset. setTitles must be called
 * before the list asks for rows.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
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
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.db.bean.tripservice.TripServiceMediaBean;
import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;
import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoFrameLayout;

import io.vov.vitamio.MediaPlayer;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import player.VideoOpenListener;

import com.zhy.autolayout.utils.AutoUtils;

import app.util.TraceLogger;

public class PubMgnPreViewVideoAdapter extends BaseAdapter {
    private VideoViewHolder currentHolder;
    private ArrayList<TitleInface> titles;
    private LayoutInflater inflater;
    private CommonItemVideoViewController.RotateListener rotatePlayListener;
    /**
     * Shared by every row and by the scroll listener; a current position of -1 or lower means no
     * row owns playback, as pauseIfOffscreen treats it.
     */
    private VideoPlayStateEntity playState = new VideoPlayStateEntity();
    //主视图
    private SmartVideoView videoView;
    private Context context;
    /**
     * Set once the playing row has left the visible range and the video was stopped, so the stop
     * runs once per exit instead of on every scroll event; cleared when the row is visible again.
     */
    private boolean pausedOffscreen;
    /**
     * Used by VideoViewHolder.bind to load remote cover images.
     */
    private ImageOptions imageOptions;

    public PubMgnPreViewVideoAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initVideoView(context);
        // Cover images are center-cropped to screen width by 240dp, and the transparent
        // placeholder is shown both while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil
                        .dip2px(240))
                .build();
        playState = new VideoPlayStateEntity();
    }

    private void initVideoView(Context context) {
        videoView = new SmartVideoView(context);
        // Clicks on the playing video are throttled to the first one per 400 ms window, and each
        // one only pushes back the hiding of the controller.
        RxView.clicks(videoView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1() {
            public void onAction(Void aVoid) {
                videoView.getMediaController().delayHide(3);
            }

            @Override
            public void call(Object o) {
                onAction((Void) o);
            }
        });
        videoView.setVideoOpenListener(new VideoOpenListener() {
            @Override
            public void onVideoOpen() {
                // Resumes a restored state: a positive saved offset is sought to as soon as the
                // stream opens, while zero starts from the beginning with no seek.
                if (playState.getVideoPlayPosition() > 0) {
                    videoView.seekToPosition(playState.getVideoPlayPosition());
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // At the end of a video the view is stopped and removed from its row, the
                // controller returns to its idle look, and playState is reset so that rebinding
                // does not reattach the video to that row.
                videoView.stopVideo();
                videoView.detach();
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

    /**
     * Positions are adapter positions with header rows removed. Example: position 5 is playing and
     * 0..3 are visible, so the first call sets pausedOffscreen and stops and detaches the video,
     * and later calls do nothing. When 5 is visible again only the flag is cleared here; playback
     * resumes when bind finds position 5 in playState.
     */
    private void pauseIfOffscreen(AbsListView view, int firstVisiblePosition, int lastVisiblePosition) {
        if (playState == null) {
            return;
        }
        int currentPlayingPosition = playState.getCurrentPosition();
        if (currentPlayingPosition > -1) {
            if (currentPlayingPosition >= firstVisiblePosition && currentPlayingPosition <= lastVisiblePosition) {
                if (pausedOffscreen) {
                    pausedOffscreen = false;
                }
            } else {
                if (!pausedOffscreen) {
                    pausedOffscreen = true;
                    if (videoView != null) {
                        // Stopping only happens while the video is attached to a row; a view that
                        // is already detached is left as it is.
                        if (videoView.getParent() != null) {
                            videoView.stopVideo();
                            videoView.detach();
                        }
                    }
                }
            }
        }
    }

    /**
     * Takes a frame from the video at url through ThumbnailUtils, and falls back to decoding the
     * transparent placeholder resource when no frame comes back.
     */
    public Bitmap createVideoThumbnail(String url) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url,
                2);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_round_transparent_bg);
        }
        return bitmap;
    }

    public SmartVideoView getVideoView() {
        return videoView;
    }

    public TitleInface getTitle(int position) {
        // Throws for a position outside titles, and fails if setTitles was never called.
        return titles.get(position);
    }

    public void bindListView(final ListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // The header count is read once, when the listener is created, so header views
                // added later are not subtracted.
                private int headerViewsCount = listView.getHeaderViewsCount();

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Scroll events for a list with no child views are ignored.
                    if (view.getChildCount() > 0) {
                        // With 1 header and list row 3 first on screen, the adapter position is 2.
                        // The last visible position has the header rows subtracted the same way.
                        pauseIfOffscreen(view, firstVisibleItem - headerViewsCount,
                                view.getLastVisiblePosition() - headerViewsCount);
                    }
                }
            });
        }
    }

    /**
     * Each VideoViewHolder copies this listener into its controller in its constructor, so a later
     * call reaches only rows inflated afterwards.
     */
    public void setRotatePlayListener(CommonItemVideoViewController.RotateListener rotatePlayListener) {
        this.rotatePlayListener = rotatePlayListener;
    }

    /**
     * Typically restores a state taken earlier from getPlayState: rows bound afterwards use its
     * position to reattach the video, and onVideoOpen seeks to its offset.
     */
    public void setPlayState(VideoPlayStateEntity playState) {
        this.playState = playState;
        TraceLogger.logDebug(this.playState.getVideoPlayPosition()+"::进度");
    }

    public void setTitles(ArrayList<TitleInface> titles) {
        // The list is kept by reference and the adapter does not notify the list itself, so the
        // caller must refresh the list after changing titles.
        this.titles = titles;
    }

    public VideoPlayStateEntity getPlayState() {
        // Copies the shared view's current playback offset into playState before returning it, so
        // the returned object can later be passed to setPlayState to resume.
        if (videoView != null) {
            playState.setVideoPlayPosition(videoView.getCurrentPosition());
        }
        return playState;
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
        // Every row reports id 0.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Picks a layout by item type: VideoTitle items get the title layout with a
        // TitleViewHolder, and TripServiceMediaBean items get the video layout with a
        // VideoViewHolder. A recycled view is reused only when its tag already holds a title
        // holder. A null item or any other TitleInface type returns convertView as it was
        // received.
        BaseViewHolder holder = null;
        TitleInface title = getTitle(position);
        if (title != null) {
            if (title instanceof VideoTitle) {
                if (convertView == null) {
                    convertView = inflater.inflate(
                            R.layout.item_mgn_detaill_video_about_me_title,
                            parent,
                            false);
                    holder = new TitleViewHolder(
                            convertView);
                    convertView.setTag(holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    // A recycled view from a video row carries a VideoViewHolder tag, so a new
                    // title row is inflated instead.
                    if (!(holder instanceof TitleViewHolder)) {
                        convertView = inflater.inflate(R.layout.item_mgn_detaill_video_about_me_title,
                                parent,
                                false);
                        holder = new TitleViewHolder(
                                convertView);
                        convertView.setTag(holder);
                    }
                }
            } else if (title instanceof TripServiceMediaBean) {
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.common_video_item1, parent, false);
                    holder = new VideoViewHolder(convertView);
                    convertView.setTag(holder);
                } else {
                    // holder is still null here, so a recycled view is always re-inflated
                    if (!(holder instanceof VideoViewHolder)) {
                        convertView = inflater.inflate(R.layout.common_video_item1, parent, false);
                        convertView.setTag(new VideoViewHolder(convertView));
                    }
                    // Reads the holder from the tag of the view inflated just above.
                    holder = (BaseViewHolder) convertView.getTag();
                }
            }
            if (holder != null) {
                holder.bind(title, position);
            }
        }
        return convertView;
    }


    /**
     * Title rows are scaled by AutoUtils and disabled, and bind has nothing to fill in.
     */
    class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View itemView) {
            super();
            AutoUtils.autoSize(itemView);
            itemView.setEnabled(false);
        }

        @Override
        protected void bind(TitleInface title, int position) {

        }
    }

    /**
     * One holder per inflated video row. position and media are overwritten on each bind, so the
     * click handlers set up in the constructor act on the item last bound to this row.
     */
    class VideoViewHolder extends BaseViewHolder {
        private int position;
        private TripServiceMediaBean media;
        private View itemView;
        @BindView(R.id.common_video_controller)
        CommonItemVideoViewController common_video_controller;

        public VideoViewHolder(final View itemView) {
            this.itemView = itemView;
            ButterKnife.bind(this, itemView);
            // A row click moves the shared video into this row. It detaches the video from any
            // previous row, points this row's controller at the media URL, attaches and starts
            // playback, then records this position and URL in playState for the scroll listener
            // and later binds.
            RxView.clicks(itemView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1() {
                public void onAction(Void aVoid) {
                    // Read before setMediaController below, so this is the previous row's
                    // controller, which is returned to its idle look at the end.
                    CommonItemVideoViewController mediaController = videoView.getMediaController();
                    if (videoView != null) {
                        videoView.detach();
                    }
                    common_video_controller.setVideoPath(media.getUrl());
                    videoView.attachTo((ViewGroup) itemView);
                    videoView.setMediaController(common_video_controller);
                    common_video_controller.startPlayback();
                    playState.reset();
                    //保存播放状态
                    playState.setCurrentPosition(position);
                    playState.setVideoPath(media.getUrl());
                    if (mediaController != null) {
                        mediaController.resetViews();
                        mediaController.hideControllerBar();
                        mediaController.showController();
                    }
                }

                @Override
                public void call(Object o) {
                    onAction((Void) o);
                }
            });
            // The play button goes through the row click only when this row is not the one
            // recorded as playing, so pressing play on the active row is left to the controller.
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
            // The listener is read once, at construction; see setRotatePlayListener.
            common_video_controller.setRotatePlayListener(rotatePlayListener);
        }

        /**
         * Sizes the row from the media's width and height, then either reattaches and restarts the
         * shared video, if this position owns playback, or shows a cover image and an idle
         * controller.
         */
        public void bind(TitleInface title, int position) {
            this.position = position;
            if (title != null) {
                if(title instanceof TripServiceMediaBean){
                    media = (TripServiceMediaBean) title;
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    // A row with no layout params gets a new wrap-content AutoFrameLayout params
                    // object, whose size is then replaced by the media dimensions.
                    if (layoutParams == null) {
                        layoutParams = new AutoFrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.height = media.getHeightInt();
                    layoutParams.width = media.getWidthInt();
                    itemView.setLayoutParams(layoutParams);
                    // This is how playback returns after the playing row scrolls out and is bound
                    // again.
                    if (playState.getCurrentPosition() == position) {
                        if (videoView != null) {
                            common_video_controller.setVideoPath(media.getUrl());
                            videoView.setMediaController(common_video_controller);
                            videoView.attachTo((ViewGroup) itemView);
                            common_video_controller.startPlayback();
                        }
                    } else {
                        if (media.getIsLocal() == null || media.getIsLocal() == "") {
                            itemView.setBackgroundResource(R.drawable.bg_video_frame);
                        } else {
                            if (media.getIsLocal().startsWith("http://")) {
                                // Loaded asynchronously; on failure the frame drawable is set
                                // instead.
                                x.image().loadDrawable(media.getIsLocal(), imageOptions, new CommonCallBack() {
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
                        }
                        // Returns non-playing rows to the same idle controller state that
                        // completion and row switching set.
                        common_video_controller.showController();
                        common_video_controller.hideControllerBar();
                        common_video_controller.resetViews();
                    }
                }
            }
        }

    }

    /**
     * The common type kept in row tags, so getView can check which kind of holder a recycled view
     * carries.
     */
    abstract class BaseViewHolder {
        protected abstract void bind(TitleInface title, int position);
    }
}
