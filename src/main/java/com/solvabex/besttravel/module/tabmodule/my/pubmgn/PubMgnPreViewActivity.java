/*
 * Shows a read-only preview of a keeper service: title and intro in a list header, a cover
 * picture, a one-line count of pictures and videos, and the videos below with inline play.
 * initData picks one of two sources from the "preView" extra and creates exactly one of the two
 * adapters for it. Every later method tells the modes apart by which adapter field is non-null.
 * Full-screen play goes out to LandscapePlayActivity and its state comes back through
 * onActivityResult, and onDestroy releases whichever adapter's video view exists.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;
import com.solvabex.besttravel.module.bean.mgnperson.TitleInface;
import com.solvabex.besttravel.module.bean.mgnperson.VideoTitle;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.LandscapePlayActivity;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter.PubMgnPreViewVideoAdapter;
import com.solvabex.besttravel.module.tabmodule.my.pubmgn.adapter.PubMgnPreViewVideoAdapter1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

/**
 * 服务预览: shows a keeper service as it is being published. With "preView" "1" the draft comes
 * from the local tables ("pubMgnId") and the media lists of MgnServiceActivity; with "2" it comes
 * from the "data" detail and the media lists of MgnServiceUpdateActivity.
 */
public class PubMgnPreViewActivity extends AppBaseActivity implements View.OnClickListener {

    private View backView;
    private ImageView coverImage;
    private TextView titleView;
    private TextView introView;
    private TextView mediaView;
    private ListView videoListView;
    private PubMgnPreViewVideoAdapter videoAdapter;
    /**
     * Only one of the two adapters is ever created; a non-null videoAdapter1 marks mode "2".
     */
    private PubMgnPreViewVideoAdapter1 videoAdapter1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_mgn_preview;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        videoListView = (ListView) findViewById(R.id.lv_video);
        // The service's text heads its video list.
        View header = LayoutInflater.from(this).inflate(R.layout.header_pub_mgn_preview, videoListView, false);
        coverImage = (ImageView) header.findViewById(R.id.iv_cover);
        titleView = (TextView) header.findViewById(R.id.tv_title);
        introView = (TextView) header.findViewById(R.id.tv_intro);
        mediaView = (TextView) header.findViewById(R.id.tv_media);
        videoListView.addHeaderView(header);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Without an intent neither adapter is created, so the list has no rows to play and
        // onDestroy releases nothing.
        if (intent == null) {
            return;
        }
        String coverPath;
        String audioPath;
        int imageCount;
        int videoCount;
        // Any value other than "2", a missing extra included, takes the draft branch.
        if ("2".equals(intent.getStringExtra("preView"))) {
            // A missing detail leaves the title and intro empty, but the media rows still load.
            KeeperEditDetail.Data data = (KeeperEditDetail.Data) intent.getSerializableExtra("data");
            if (data != null) {
                titleView.setText(data.title);
                introView.setText(data.service_intro);
            }
            coverPath = intent.getStringExtra("mFirstImageUrl");
            audioPath = intent.getStringExtra("mAudioUrl");
            // Counts are the list sizes; anything that is not a List counts as 0.
            imageCount = sizeOf(intent.getSerializableExtra("mImages"));
            videoCount = sizeOf(intent.getSerializableExtra("mVideos"));
            // The service's videos as MediaData rows under their title.
            videoAdapter1 = new PubMgnPreViewVideoAdapter1(this);
            videoAdapter1.setRotatePlayListener(rotateListener);
            videoAdapter1.setTitles(videoRows(intent.getSerializableExtra("mVideos")));
            videoListView.setAdapter(videoAdapter1);
            videoAdapter1.bindScrollListener(videoListView);
        } else {
            int pubMgnId = intent.getIntExtra(MgnServiceActivity.PUB_MGN_ID_KEY, -1);
            // A missing id extra gives -1; a null lookup leaves the header text empty.
            MgnIntroduceBean introduce = new MgnIntroduceImpl(this).findById(pubMgnId);
            if (introduce != null) {
                titleView.setText(introduce.getTitle());
                introView.setText(introduce.getSerIntro());
            }
            coverPath = intent.getStringExtra("mFirstImagePath");
            audioPath = intent.getStringExtra("mAudioFilePath");
            imageCount = sizeOf(intent.getSerializableExtra("mImageList"));
            videoCount = sizeOf(intent.getSerializableExtra("mVideoList"));
            // The draft's videos as TripServiceMediaBean rows under their title.
            videoAdapter = new PubMgnPreViewVideoAdapter(this);
            videoAdapter.setRotatePlayListener(rotateListener);
            videoAdapter.setTitles(videoRows(intent.getSerializableExtra("mVideoList")));
            videoListView.setAdapter(videoAdapter);
            videoAdapter.bindListView(videoListView);
        }
        // The cover is bound only when a path was passed.
        if (!TextUtils.isEmpty(coverPath)) {
            x.image().bind(coverImage, coverPath);
        }
        // 3 images, 1 video and an audio path give "图片 3 张，视频 1 个，含语音介绍"; without audio the last
        // clause is left off.
        mediaView.setText("图片 " + imageCount + " 张，视频 " + videoCount + " 个"
                + (TextUtils.isEmpty(audioPath) ? "" : "，含语音介绍"));
    }

    /**
     * The video title row, then the videos, when there are any.
     */
    private static ArrayList<TitleInface> videoRows(Serializable videos) {
        ArrayList<TitleInface> rows = new ArrayList<TitleInface>();
        // Empty or non-List input yields an empty list with no title row; two videos give
        // [VideoTitle, v1, v2].
        if (sizeOf(videos) > 0) {
            rows.add(new VideoTitle());
            // The elements must implement TitleInface; the unchecked cast does not check them, so
            // a wrong type only fails later, when a row is read.
            rows.addAll((List<? extends TitleInface>) videos);
        }
        return rows;
    }

    /**
     * The playing row's video goes on full screen from where it is.
     */
    private final CommonItemVideoViewController.RotateListener rotateListener =
            new CommonItemVideoViewController.RotateListener() {
        @Override
        public void onRotateClick() {
            // videoAdapter1 takes precedence when set, otherwise videoAdapter is used; the
            // listener is only given to an adapter that was created, so one of them exists.
            VideoPlayStateEntity state;
            if (videoAdapter1 != null) {
                state = videoAdapter1.getPlayState();
                videoAdapter1.getVideoView().stopVideo();
            } else {
                state = videoAdapter.getPlayState();
                videoAdapter.getVideoView().stopVideo();
            }
            LandscapePlayActivity.play(PubMgnPreViewActivity.this, state);
        }
    };

    /**
     * The full-screen player hands back the row's state; rebinding plays that row on from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        VideoPlayStateEntity state = LandscapePlayActivity.returnedState(requestCode, resultCode, data);
        if (state != null) {
            // The state is routed with the same adapter check as the rotate listener.
            if (videoAdapter1 != null) {
                videoAdapter1.setPlayState(state);
                videoAdapter1.notifyDataSetChanged();
            } else {
                videoAdapter.setPlayState(state);
                videoAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both fields are checked because with no intent neither adapter exists.
        if (videoAdapter1 != null) {
            videoAdapter1.getVideoView().releaseVideo();
        } else if (videoAdapter != null) {
            videoAdapter.getVideoView().releaseVideo();
        }
    }

    private static int sizeOf(Serializable list) {
        // instanceof is false for null, so a missing extra counts as 0.
        return list instanceof List ? ((List<?>) list).size() : 0;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.gobackIv:
                finish();
                break;
            default:
                break;
        }
    }
}
