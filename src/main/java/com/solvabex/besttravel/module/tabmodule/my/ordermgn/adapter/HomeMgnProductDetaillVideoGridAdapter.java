/*
 * Fills a ListView with a mixed list of MgnDetaill items and picks one of three row layouts by
 * each item's runtime type: video rows, intro rows with text and/or a picture, and title rows. One
 * SmartVideoView is shared by all video rows. Tapping a video row moves the player into that row
 * and records the row's adapter position and path in playState, and getView re-attaches the player
 * whenever the row at that position is bound again. attachScrollListener lets the adapter stop and
 * detach the player once the playing row leaves the screen. getPlayState and setPlayState carry
 * the playback position out and back in, so a reopened player seeks to where it stopped.
 */
package com.solvabex.besttravel.module.tabmodule.my.ordermgn.adapter;

import android.os.Build;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.provider.MediaStore.Video.Thumbnails;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController.RotateListener;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean.IntroList;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean.MgnDetaill;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean.Title;
import com.solvabex.besttravel.module.bean.HomeMgnDetaillBean.VideoList;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoFrameLayout;

import rx.functions.Action1;
import com.zhy.autolayout.utils.AutoUtils;
import io.vov.vitamio.MediaPlayer;
import player.VideoOpenListener;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class HomeMgnProductDetaillVideoGridAdapter extends BaseAdapter {

    /**
     * Must be set through setItems before the list asks for rows, because getCount and
     * getDetaillAt read it directly.
     */
    private List<HomeMgnDetaillBean.MgnDetaill> items;
    /**
     * Holds the adapter position of the row that owns the player, its path and the seek position;
     * onVideoScrolled treats a position of -1 or below as no playing row. setPlayState replaces
     * the whole object.
     */
    private VideoPlayStateEntity playState = new VideoPlayStateEntity();// 设置的播放状态
    private Context context;
    private LayoutInflater inflater;
    /**
     * Shared by intro pictures and video thumbnails: centre-cropped, a transparent placeholder
     * while loading and on failure, decoded at screen width by 240dp.
     */
    private ImageOptions imageOptions;

    private RotateListener rotatePlayListener;
    /**
     * Latches when the playing row leaves the visible range, so the player is stopped only on the
     * first scroll event out, and clears when the row is visible again.
     */
    private boolean scrolledOut;//视频是否滑出屏幕
    /**
     * The single player that is moved between video rows rather than one per row.
     */
    private SmartVideoView videoView;
    private VideoViewHolder videoHolder;

    public HomeMgnProductDetaillVideoGridAdapter(Context context) {
        this.context = context;
        initVideoView(context);
        inflater = LayoutInflater.from(context);
        ImageOptions.Builder builder = new ImageOptions.Builder();
        builder.setIgnoreGif(true);
        imageOptions = builder.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                              .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                              .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                              .setSize(DensityUtil.getScreenWidth(), DensityUtil
                                      .dip2px(240))
                              .build();
        playState = new VideoPlayStateEntity();
    }

    private void initVideoView(Context context) {
        videoView = new SmartVideoView(context);
        // Taps on the player are throttled to the first in each 400 ms window, and each one calls
        // delayHide(3) on the current controller.
        RxView.clicks(videoView).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                videoView.getMediaController().delayHide(3);
            }
        });
        videoView.setVideoOpenListener(new VideoOpenListener() {
            @Override
            public void onVideoOpen() {
                // Only a saved position above zero causes a seek, so a position of zero plays from
                // the start.
                if (playState.getVideoPlayPosition() > 0) {
                    videoView.seekToPosition(playState.getVideoPlayPosition());
                }
            }
        });

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // When a video ends the player is stopped and taken out of its row, its controller
                // is put back to the idle look, and playState is reset.
                videoView.stopVideo();
                videoView.removeFromParent();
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
     * firstVisible and lastVisible are adapter positions. Example: playing position 5 with rows 0
     * to 4 visible is out of range, so the first such event sets scrolledOut and stops and
     * detaches the player; a later range of 3 to 8 clears the flag. The player is not re-attached
     * here; that happens when getView binds position 5 again.
     */
    private void onVideoScrolled(AbsListView absListView, int firstVisible, int lastVisible) {
        int playPosition;

        if (playState != null) {
            playPosition = playState.getCurrentPosition();
            if (playPosition > -1) {
                if (playPosition < firstVisible || playPosition > lastVisible) {
                    if (!scrolledOut) {
                        scrolledOut = true;
                        // Detaches only when the player is actually inside a row.
                        if (videoView != null && videoView.getParent() != null) {
                            videoView.stopVideo();
                            videoView.removeFromParent();
                        }
                    }
                } else {
                    if (scrolledOut) {
                        scrolledOut = false;
                    }
                }
            }
        }
    }

    /**
     * Takes a full-screen frame from the video file; when no frame can be extracted (null), the
     * transparent placeholder resource is decoded instead, so the result is not null from that
     * path.
     */
    public Bitmap createThumbnail(String filePath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, Thumbnails.FULL_SCREEN_KIND);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(),
                    R.mipmap.img_round_transparent_bg);
        }
        return bitmap;
    }

    public SmartVideoView getVideoView() {
        return videoView;
    }

    public MgnDetaill getDetaillAt(int position) {
        // Positions come straight from the list, so an index outside items throws
        // IndexOutOfBoundsException.
        return items.get(position);
    }

    public void attachScrollListener(final ListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // The header count is read once when the listener is set, so headers added
                // afterwards are not subtracted.
                private int headerCount = listView.getHeaderViewsCount();

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                        int totalItemCount) {
                    // Skips scroll events that arrive before any row is laid out.
                    if (view.getChildCount() > 0) {
                        // Headers are subtracted to turn list positions into adapter positions.
                        // With one header and list position 3 first on screen, adapter position 2
                        // is compared; the last position likewise.
                        onVideoScrolled(view, firstVisibleItem - headerCount,
                                view.getLastVisiblePosition() - headerCount);
                    }
                }

            });
        }
    }

    /**
     * 设置旋转播放监听
     *
     * @param rotatePlayListener
     */
    public void setRotatePlayListener(RotateListener rotatePlayListener) {
        // Each VideoViewHolder copies this listener in its constructor, so only holders created
        // after this call receive it.
        this.rotatePlayListener = rotatePlayListener;
    }

    public void setPlayState(VideoPlayStateEntity playState) {
        this.playState = playState;
        TraceLogger.logDebug(this.playState.getVideoPlayPosition() + "::进度");
    }

    public void setItems(List<MgnDetaill> items) {
        this.items = items;
        // Makes the list request every visible row again through getView, which rebinds and may
        // re-attach the player.
        notifyDataSetChanged();
    }

    public VideoPlayStateEntity getPlayState() {
        if (videoView != null) {
            // Copies the player's current time into playState before returning it, so the caller
            // can keep it and later pass it to setPlayState for the seek in onVideoOpen.
            playState.setVideoPlayPosition(videoView.getCurrentPosition());
        }
        return playState;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getDetaillAt(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports the same id of 0.
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // For each item type a recycled row is reused only when its tag holds the matching holder
        // type; otherwise a new row of the right layout is inflated and tagged. An item of any
        // other type, or a null item, gets no holder, and convertView is returned as passed in,
        // which may be null.
        MgnDetaill item = getDetaillAt(position);
        BaseViewHolder holder = null;
        if (item != null) {
            if (item instanceof VideoList) {
                VideoViewHolder c_holder = null;
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.common_video_item1, parent, false);
                    c_holder = new VideoViewHolder(convertView);

                    convertView.setTag(c_holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof VideoViewHolder)) {
                        convertView = inflater
                                .inflate(R.layout.common_video_item1, parent, false);
                        c_holder = new VideoViewHolder(convertView);
                        convertView.setTag(c_holder);
                    } else {
                        c_holder = (VideoViewHolder) holder;
                    }

                }
                holder = c_holder;
            } else if (item instanceof IntroList) {
                IntroViewHolder iv_holder = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.item_service_content, parent, false);
                    iv_holder = new IntroViewHolder(convertView);
                    convertView.setTag(iv_holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof IntroViewHolder)) {
                        convertView = inflater
                                .inflate(R.layout.item_service_content, parent, false);
                        iv_holder = new IntroViewHolder(convertView);
                        convertView.setTag(iv_holder);
                    } else {
                        iv_holder = (IntroViewHolder) holder;
                    }

                }
                holder = iv_holder;
            } else if (item instanceof Title) {
                TitleViewHolder t_holder = null;
                if (convertView == null) {
                    convertView = inflater
                            .inflate(R.layout.item_mgn_detaill_video_about_me_title, parent, false);
                    t_holder = new TitleViewHolder(convertView);

                    convertView.setTag(t_holder);
                } else {
                    holder = (BaseViewHolder) convertView.getTag();
                    if (!(holder instanceof TitleViewHolder)) {
                        convertView = inflater.inflate(R.layout.item_mgn_detaill_video_about_me_title,
                                        parent,
                                        false);
                        t_holder = new TitleViewHolder(convertView);
                        convertView.setTag(t_holder);
                    } else {
                        t_holder = (TitleViewHolder) holder;
                    }

                }
                holder = t_holder;
            }
        }

        if (holder != null) {
            holder.bind(item, position);
        }
        return convertView;
    }

    /**
     * Each holder is stored as its row's tag, and getView calls bind on every request with the
     * item and its adapter position.
     */
    abstract class BaseViewHolder {
        protected abstract void bind(MgnDetaill item, int position);
    }

    class TitleViewHolder extends BaseViewHolder {

        public TitleViewHolder(View convertView) {
            AutoUtils.autoSize(convertView);
            // The row view is disabled and bind does nothing, so the layout's own content is shown
            // unchanged for every title item.
            convertView.setEnabled(false);
        }

        @Override
        protected void bind(MgnDetaill item, int position) {

        }
    }

    class IntroViewHolder extends BaseViewHolder {

        private ImageView picView;
        private TextView introView;
        private LinearLayout titleLayout;
        private IntroList introItem;

        public IntroViewHolder(View convertView) {
            picView = (ImageView) convertView.findViewById(R.id.iv_content);
            introView = (TextView) convertView.findViewById(R.id.tv_content);
            titleLayout = (LinearLayout) convertView.findViewById(R.id.ll_title);
        }

        @Override
        protected void bind(MgnDetaill item, int position) {

            introItem = (IntroList) item;
            // The title strip is shown only for intro items flagged as titles.
            if (introItem.isTitle()) {
                titleLayout.setVisibility(View.VISIBLE);
            } else {
                titleLayout.setVisibility(View.GONE);
            }
            // Setting the text before the branches means a recycled row never keeps the previous
            // item's text, even when none of the branches below runs.
            introView.setText(introItem.intro);

            // Branches on which of intro text and picture URL are non-empty; when both are empty
            // no branch runs, so the visibilities left by the item previously bound to this
            // recycled row stay as they were.
            if (!TextUtils.isEmpty(introItem.intro) && !TextUtils.isEmpty(
                    introItem.pic_url)) {// 都不为空
                introView.setVisibility(View.VISIBLE);
                picView.setVisibility(View.VISIBLE);
                introView.setText(introItem.intro);
                x.image().bind(picView, introItem.pic_url, imageOptions);

            } else if (!TextUtils.isEmpty(introItem.intro) && TextUtils.isEmpty(
                    introItem.pic_url)) {
                picView.setVisibility(View.GONE);
                introView.setVisibility(View.VISIBLE);
                introView.setText(introItem.intro);
            } else if (TextUtils.isEmpty(introItem.intro) && !TextUtils.isEmpty(
                    introItem.pic_url)) {
                introView.setVisibility(View.GONE);
                picView.setVisibility(View.VISIBLE);
                x.image().bind(picView, introItem.pic_url, imageOptions);
            }
        }

    }

    class VideoViewHolder extends BaseViewHolder {

        /**
         * itemView is the row root that the shared player attaches to; position is the adapter
         * position from the latest bind and is read by both click handlers.
         */
        private View itemView;
        private VideoList videoItem;
        private int position;
        @BindView(R.id.common_video_controller)
        CommonItemVideoViewController common_video_controller;

        public VideoViewHolder(final View view) {
            itemView = view;
            ButterKnife.bind(this, view);
            // A row tap, throttled to one per 400 ms, moves the shared player out of whatever row
            // held it and into this row, gives it this row's controller and path, starts playback
            // and records this position and path in playState. The controller read at the start
            // belongs to the row that held the player before, and it is put back to the idle look
            // at the end.
            RxView.clicks(view).throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    CommonItemVideoViewController mediaController = videoView.getMediaController();
                    if (videoView != null) {
                        videoView.removeFromParent();
                    }
                    common_video_controller.setVideoPath(videoItem.path);
                    videoView.attachToParent((ViewGroup) view);
                    videoView.setMediaController(common_video_controller);
                    common_video_controller.startPlayback();
                    playState.reset();
                    playState.setCurrentPosition(position);
                    playState.setVideoPath(videoItem.path);
                    if (mediaController != null) {
                        mediaController.resetViews();
                        mediaController.hideControllerBar();
                        mediaController.showController();
                    }
                }
            });
            // The play button routes through the row tap only when this row is not already the
            // playing one, so starting an idle row always takes the same path as tapping the row.
            common_video_controller.setPlayClickListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (playState.getCurrentPosition() != position) {
                        itemView.performClick();
                    }
                }
            });
            common_video_controller.setRotatePlayListener(rotatePlayListener);
        }

        @Override
        public void bind(MgnDetaill item, int position) {

            // Stored before the type check so the click handlers always see the latest position
            // for this recycled holder.
            this.position = position;
            if (item != null && item instanceof VideoList) {
                videoItem = (VideoList) item;
                // The row takes the item's own width and height; if the view has no layout params
                // yet, wrap-content AutoFrameLayout params are created and then overwritten with
                // those sizes.
                ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new AutoFrameLayout.LayoutParams(
                            AutoFrameLayout.LayoutParams.WRAP_CONTENT,
                            AutoFrameLayout.LayoutParams.WRAP_CONTENT);
                }

                layoutParams.height = videoItem.getHeightInt();
                layoutParams.width = videoItem.getWidthInt();

                itemView.setLayoutParams(layoutParams);

                // When this position owns the player, for example after the playing row scrolls
                // back into view or after setItems, the player is re-attached here and playback
                // starts again; onVideoOpen then seeks to a saved position above zero.
                if (playState.getCurrentPosition() == position) {

                    if (videoView != null) {
                        common_video_controller.setVideoPath(videoItem.path);
                        videoView.setMediaController(common_video_controller);
                        videoView.attachToParent((ViewGroup) itemView);
                        common_video_controller.startPlayback();
                    }
                } else {
                    if (videoItem.image == null || videoItem.image == "") {
                        itemView.setBackgroundResource(R.drawable.bg_video_frame);
                    } else {
                        // A recycled row can be rebound to another video while its image is still
                        // loading. Example: the row is bound to video A, scrolls and is rebound to
                        // B; A's image then arrives, videoItem is B and not A, so the result is
                        // ignored.
                        final VideoList loadingItem = videoItem;
                        x.image().loadDrawable(videoItem.image, imageOptions, new CommonCallBack() {
                            @Override
                            public void onSuccess(Drawable result) {
                                if (videoItem == loadingItem) {
                                    itemView.setBackground(result);
                                }
                            }

                            @Override
                            public void onError(Throwable ex, boolean isOnCallback) {
                                if (videoItem == loadingItem) {
                                    itemView.setBackgroundResource(R.drawable.bg_video_frame);
                                }
                            }
                        });
                    }
                    // A row that does not own the player shows its controller in the reset idle
                    // state with the control bar hidden.
                    common_video_controller.showController();
                    common_video_controller.hideControllerBar();
                    common_video_controller.resetViews();
                }
            }

        }

    }

}
