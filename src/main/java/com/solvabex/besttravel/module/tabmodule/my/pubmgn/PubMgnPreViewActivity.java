package com.solvabex.besttravel.module.tabmodule.my.pubmgn;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.db.bean.mgn.MgnIntroduceBean;
import com.solvabex.besttravel.db.dao.mgn.impl.MgnIntroduceImpl;
import com.solvabex.besttravel.module.base.AppBaseActivity;
import com.solvabex.besttravel.module.bean.KeeperEditDetail;

import java.io.Serializable;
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

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pub_mgn_preview;
    }

    @Override
    protected void initViews() {
        backView = findViewById(R.id.gobackIv);
        coverImage = (ImageView) findViewById(R.id.iv_cover);
        titleView = (TextView) findViewById(R.id.tv_title);
        introView = (TextView) findViewById(R.id.tv_intro);
        mediaView = (TextView) findViewById(R.id.tv_media);
        backView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        String coverPath;
        String audioPath;
        int imageCount;
        int videoCount;
        if ("2".equals(intent.getStringExtra("preView"))) {
            KeeperEditDetail.Data data = (KeeperEditDetail.Data) intent.getSerializableExtra("data");
            if (data != null) {
                titleView.setText(data.title);
                introView.setText(data.service_intro);
            }
            coverPath = intent.getStringExtra("mFirstImageUrl");
            audioPath = intent.getStringExtra("mAudioUrl");
            imageCount = sizeOf(intent.getSerializableExtra("mImages"));
            videoCount = sizeOf(intent.getSerializableExtra("mVideos"));
        } else {
            int pubMgnId = intent.getIntExtra(MgnServiceActivity.PUB_MGN_ID_KEY, -1);
            MgnIntroduceBean introduce = new MgnIntroduceImpl(this).findById(pubMgnId);
            if (introduce != null) {
                titleView.setText(introduce.getTitle());
                introView.setText(introduce.getSerIntro());
            }
            coverPath = intent.getStringExtra("mFirstImagePath");
            audioPath = intent.getStringExtra("mAudioFilePath");
            imageCount = sizeOf(intent.getSerializableExtra("mImageList"));
            videoCount = sizeOf(intent.getSerializableExtra("mVideoList"));
        }
        if (!TextUtils.isEmpty(coverPath)) {
            x.image().bind(coverImage, coverPath);
        }
        mediaView.setText("图片 " + imageCount + " 张，视频 " + videoCount + " 个"
                + (TextUtils.isEmpty(audioPath) ? "" : "，含语音介绍"));
    }

    private static int sizeOf(Serializable list) {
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
