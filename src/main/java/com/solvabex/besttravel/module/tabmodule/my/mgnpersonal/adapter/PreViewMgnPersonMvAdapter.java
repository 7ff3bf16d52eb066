/*
 * Feeds a ListView with a mixed list of video, title and description entries, and each entry's
 * class picks the row layout and holder. All video rows share a single SmartVideoView: tapping a
 * row moves the player into it, starts playback and records that row's index and path in
 * playState. When getView later binds the recorded row, it puts the player back, and other video
 * rows get a cover background and an idle controller. A scroll listener stops and detaches the
 * player once the recorded row leaves view, and getPlayState and setPlayState let a caller save
 * and restore the index and progress.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import player.VideoOpenListener;
import app.util.TraceLogger;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.interfaces.CommonCallBack;
import com.solvabex.besttravel.common.view.commonVideoView.SmartVideoView;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;
import com.jakewharton.rxbinding.view.RxView;
import com.zhy.autolayout.AutoFrameLayout;

import com.zhy.autolayout.utils.AutoUtils;

import io.vov.vitamio.MediaPlayer;

import rx.functions.Action1;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class  PreViewMgnPersonMvAdapter extends BaseAdapter {
    private  Context context;
    private  LayoutInflater inflater;
    private List<MgnUserInfoDetail.VideoFace> videoFaces;
    /**
     * The only player; it moves between rows as a child view and is not created per row.
     */
    private SmartVideoView videoView;
    private VideoViewHolder currentHolder;
    /**
     * Makes the stop in updatePlaybackForScroll run once each time the active row leaves view; it
     * is set on stopping and cleared when the row is visible again.
     */
    private boolean stoppedByScroll ;
    /**
     * Shared by all rows: its current position is the adapter index of the active video row,
     * compared in getView, row clicks and scrolling, and a value below 0 counts as none when
     * scrolling.
     */
    private VideoPlayStateEntity playState = new VideoPlayStateEntity();
    /**
     * Read when each video holder is built, so rows created before setRotatePlayListener keep the
     * older value.
     */
    private CommonItemVideoViewController.RotateListener rotatePlayListener;
    /**
     * Cover options: screen width by 240 dp, center-cropped, with the same transparent resource
     * while loading and on failure.
     */
    private ImageOptions imageOptions;

    public PreViewMgnPersonMvAdapter(Context ctx) {
        this.context = ctx;
        this.initVideoView(ctx);
        imageOptions = new ImageOptions.Builder()
                .setIgnoreGif(true)
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
                .setFailureDrawableId(R.mipmap.img_round_transparent_bg)
                .setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
                .build();
        this.inflater = LayoutInflater.from(ctx);
        this.playState = new VideoPlayStateEntity();
    }

    /**
     * Wires the shared player's listeners once, from the constructor, before any row exists.
     */
    private void initVideoView(Context ctx) {
        videoView = new SmartVideoView(ctx);
        // throttleFirst lets the first tap in each 400 ms window through and drops the rest, so
        // quick repeated taps reach delayHide once.
        RxView.clicks(videoView)
                .throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                videoView.getMediaController().delayHide(3);
            }
        });
        //监听视频加载完成
        videoView.setVideoOpenListener(new VideoOpenListener() {
            @Override
            public void onVideoOpen() {
                // Resumes saved progress: if setPlayState restored 15000, the freshly opened video
                // seeks to 15000; 0 or below starts from the beginning.
                long videoPlayPosition = playState.getVideoPlayPosition();
                if (videoPlayPosition > 0) {
                    videoView.seekToPosition(videoPlayPosition);
                }
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // On finish the player is first stopped and taken out of its row; then the
                // controller it last used returns to its idle look and playState is reset.
                videoView.stopPlay();
                videoView.removeFromParent();
                CommonItemVideoViewController mediaController= videoView.getMediaController();
                if (mediaController != null){
                    mediaController.resetViews();
                    mediaController.hideControllerBar();
                    mediaController.showController();
                }

                playState.reset();
            }
        });
    }

    /**
     * Gets adapter indexes with header rows already subtracted. With active row 5 and rows 7 to 12
     * visible, the first call stops and detaches the player and sets stoppedByScroll, and later
     * calls do nothing while row 5 stays out; once rows 3 to 8 are visible, the flag clears.
     * playState keeps row 5, so getView puts the player back when that row is bound again.
     */
    private void updatePlaybackForScroll(AbsListView listView, int firstVisibleItem, int lastVisibleItem) {
        int playPosition = -1;
        if (playState != null) {
            playPosition = playState.getCurrentPosition();
        }
        if (playPosition > -1) {
            if ((playPosition < firstVisibleItem) || (playPosition > lastVisibleItem)) {
                //如果不再可见播放区域，则停止播放
                if (!stoppedByScroll) {
                    stoppedByScroll = true;
                    if (videoView != null && videoView.getParent() != null) {
                        videoView.stopPlay();
                        videoView.removeFromParent();
                    }
                }
            } else {
                if (stoppedByScroll) {
                    stoppedByScroll = false;
                }
            }
        }
    }

    /**
     * 获取视频第一帧
     */
    public Bitmap createVideoThumbnail(String videoPath) {
        // When no frame can be extracted, the placeholder resource is decoded instead, so in that
        // case callers get an image and not null.
        Bitmap b = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        if (b == null) {
            b = BitmapFactory.decodeResource(context.getResources(), R.mipmap.img_round_transparent_bg);
        }
        return b;
    }

    public SmartVideoView getVideoView() {
        return videoView;
    }

    public MgnUserInfoDetail.VideoFace getVideoFace(int position) {
        // Needs setVideoFaces first: the list starts null, and an out-of-range index throws as
        // List.get does.
        return this.videoFaces.get(position);
    }

    public void attachScrollListener(final ListView listView) {
        if (listView != null) {
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                // Read once at attach time, so headers added later are not subtracted.
                private int headerCount = listView.getHeaderViewsCount();
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (view.getChildCount() > 0) {
                        // ListView counts header rows in its positions; with one header and first
                        // visible position 3, the first visible adapter row is 2.
                        int firstPosition = firstVisibleItem - headerCount;
                        int lastPosition = view.getLastVisiblePosition() - headerCount;
                        updatePlaybackForScroll(view, firstPosition, lastPosition);
                    }
                }
            });
        }
    }

    public void setRotatePlayListener(CommonItemVideoViewController.RotateListener rotatePlayListener) {
        this.rotatePlayListener = rotatePlayListener;
    }
    /**
     * Restores a saved state: rows bound after this compare against its index, and the next opened
     * video seeks to its progress.
     */
    public void setPlayState(VideoPlayStateEntity playState) {
        this.playState = playState;
        TraceLogger.logDebug(this.playState.getVideoPlayPosition() + "::进度");
    }

    public void setVideoFaces(List<MgnUserInfoDetail.VideoFace> videoFaces) {
        // Stores the caller's list object itself; after any later change to it,
        // notifyDataSetChanged must run again before the list redraws.
        this.videoFaces = videoFaces;
        notifyDataSetChanged();
    }

    public VideoPlayStateEntity getPlayState() {
        //重新计算进度
        if (videoView != null) {
            // Copies the player's live progress into playState first, so a saved state matches
            // where playback is at the moment of saving.
            playState.setVideoPlayPosition(videoView.getCurrentPosition());
        }

        return playState;
    }

    @Override
    public int getCount() {
        return videoFaces != null ? videoFaces.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getVideoFace(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The item's class picks the layout. A recycled row is reused only when its tag holds the
        // matching holder class, since one list mixes three layouts; otherwise a new row is
        // inflated. An item of any other class leaves holder null, so convertView, possibly null,
        // is returned unbound.
        MgnUserInfoDetail.VideoFace item = getVideoFace(position);
        View view = convertView;
        BaseViewHolder holder = null;
        if (item != null) {
            if (item instanceof MgnUserInfoDetail.Data.VideoList) {
                if (view == null) {
                    view = inflater.inflate(R.layout.common_video_item1, parent, false);
                    holder = new VideoViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (BaseViewHolder) view.getTag();
                    if (!(holder instanceof VideoViewHolder)) {
                        view = inflater.inflate(R.layout.common_video_item1, parent, false);
                        holder = new VideoViewHolder(view);
                        view.setTag(holder);
                    }
                }
            } else if (item instanceof MgnUserInfoDetail.Title) {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_mgn_video2_about_me_title, parent, false);
                    holder = new TitleViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (BaseViewHolder) view.getTag();
                    if (!(holder instanceof TitleViewHolder)) {
                        view = inflater.inflate(R.layout.item_mgn_video2_about_me_title, parent, false);
                        holder = new TitleViewHolder(view);
                        view.setTag(holder);
                    }
                }
            } else if (item instanceof MgnUserInfoDetail.Des) {
                if (view == null) {
                    view = inflater.inflate(R.layout.item_mgn_video2_des, parent, false);
                    holder = new DesViewHolder(view);
                    view.setTag(holder);
                } else {
                    holder = (BaseViewHolder) view.getTag();
                    if (!(holder instanceof DesViewHolder)) {
                        view = inflater.inflate(R.layout.item_mgn_video2_des, parent, false);
                        holder = new DesViewHolder(view);
                        view.setTag(holder);
                    }
                }
            }
        }

        // Runs for new and reused rows alike, which is what moves a reused row on to its current
        // item.
        if (holder != null) {
            holder.bindFace(item, position);
        }

        return view;
    }

    abstract class BaseViewHolder {
        protected abstract void bindFace(MgnUserInfoDetail.VideoFace item, int position);
    }

    /**
     * The constructor's listeners read position and videoItem, and each bindFace overwrites both,
     * so in a recycled row the listeners act on whatever item the row shows now.
     */
    class VideoViewHolder extends BaseViewHolder {
        @BindView(R.id.common_video_controller) CommonItemVideoViewController common_video_controller;
        private int position;
        private   View itemView;
        private MgnUserInfoDetail.Data.VideoList videoItem;
        public VideoViewHolder(final View view) {
            itemView = view;
            ButterKnife.bind(this,view);
            RxView.clicks(view)
                    .throttleFirst(400, TimeUnit.MILLISECONDS).subscribe(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    // Captured before setMediaController below, so this is the controller of the
                    // row that played before, which is returned to its idle look at the end.
                    CommonItemVideoViewController mediaController = videoView.getMediaController();
                    //停止之前的状态
                    if (videoView != null) {
                        videoView.removeFromParent();
                    }
                    common_video_controller.setVideoPath(videoItem.path);

                    videoView.addToParent((ViewGroup) view);
                    videoView.setMediaController(common_video_controller);
                    common_video_controller.startPlayback();
                    //重置状态
                    playState.reset();
                    // The index and path are written after reset so the reset cannot wipe them;
                    // getView and scrolling use this index to find the active row.
                    playState.setCurrentPosition(position);
                    playState.setVideoPath(videoItem.path);

                    if (mediaController!=null){
                        mediaController.resetViews();
                        mediaController.hideControllerBar();
                        mediaController.showController();
                    }
                }
            });
            // Forwards to the row click only when another row is active: with row 2 active,
            // pressing play in row 4 performs row 4's click and switches the player there; on the
            // active row nothing is forwarded.
            common_video_controller.setPlayClickListener(new Action1<Void>() {
                @Override
                public void call(Void aVoid) {
                    if (playState.getCurrentPosition() != position) {
                        view.performClick();
                    }
                }
            });
            common_video_controller.setRotatePlayListener(rotatePlayListener);
        }
        @Override
        public void bindFace(MgnUserInfoDetail.VideoFace item, int position) {
            this.position = position;
            if (item != null && item instanceof MgnUserInfoDetail.Data.VideoList) {
                videoItem = (MgnUserInfoDetail.Data.VideoList) item;
                // Sizes the row to the item's getWidthInt and getHeightInt, and first creates
                // wrap-content params if the row has none yet.
                ViewGroup.LayoutParams params = itemView.getLayoutParams();
                if (params == null) {
                    params = new AutoFrameLayout.LayoutParams(AutoFrameLayout.LayoutParams.WRAP_CONTENT, AutoFrameLayout.LayoutParams.WRAP_CONTENT);
                }
                params.height = videoItem.getHeightInt();
                params.width = videoItem.getWidthInt();
                itemView.setLayoutParams(params);
                // Rebinding the active row, for example after scrolling back to it, reattaches the
                // player with this row's controller and starts playback again.
                if (playState.getCurrentPosition() == position) {
                    if (videoView != null) {
                        common_video_controller.setVideoPath(videoItem.path);
                        videoView.setMediaController(common_video_controller);
                        videoView.addToParent((ViewGroup) itemView);
                        common_video_controller.startPlayback();
                    }
                } else {
                    if (videoItem.image != null && videoItem.image!=""){
                        if (videoItem.image.startsWith("http://")) {
                            x.image().loadDrawable(videoItem.image, imageOptions, new CommonCallBack() {
                                @Override
                                public void onError(Throwable throwable, boolean b) {
                                    itemView.setBackgroundResource(R.drawable.bg_video_frame);
                                }

                                @Override
                                public void onSuccess(Drawable drawable) {
                                    itemView.setBackground(drawable);
                                }
                            });
                        } else {
                            itemView.setBackgroundResource(R.drawable.bg_video_frame);
                        }
                    }else{
                        itemView.setBackgroundResource(R.drawable.bg_video_frame);
                    }
                    // Returns a recycled controller to its idle look in case it last belonged to a
                    // playing row.
                    common_video_controller.showController();
                    common_video_controller.hideControllerBar();
                    common_video_controller.resetViews();
                }
            }

        }
    }

    /**
     * Expects the inflated row to be a TextView itself; an empty or null des leaves the text
     * unchanged.
     */
    class DesViewHolder extends BaseViewHolder {
        private TextView descText;
        public DesViewHolder(View view) {
            descText = (TextView) view;
            descText.setEnabled(false);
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
     * Static row: sized once by AutoUtils and disabled, with nothing to set on bind.
     */
    class TitleViewHolder extends BaseViewHolder {
        public TitleViewHolder(View view) {
            AutoUtils.autoSize(view);
            view.setEnabled(false);
        }

        @Override
        protected void bindFace(MgnUserInfoDetail.VideoFace item, int position) {

        }
    }
}
