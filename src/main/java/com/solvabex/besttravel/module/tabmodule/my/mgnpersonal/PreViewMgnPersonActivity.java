/*
 * Renders a profile preview from the editor's extras into header views and a video list. The name
 * is read from the stored logged-in user rather than from the extras. The views are built in
 * initViews and filled from the intent in initData. Videos use the same full-screen sequence as
 * the guide page: the play state is captured, the inline player stops, LandscapePlayActivity
 * starts, and the state is restored in onActivityResult. The player is released on destroy.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.common.view.commonVideoView.controller.CommonItemVideoViewController;
import com.solvabex.besttravel.common.view.commonVideoView.model.VideoPlayStateEntity;
import com.solvabex.besttravel.module.bean.MgnUserInfoDetail;
import com.solvabex.besttravel.module.bean.mgnperson.MgnPersonCityBean;
import com.solvabex.besttravel.module.tabmodule.my.MyBaseActivity;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter.PreViewMgnPersonMvAdapter;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenModelImpl;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.belnoFen.model.BelnoFenSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.LabelSelector;
import com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.zalviZa.model.ZalviZaModelImpl;
import com.solvabex.besttravel.module.user.util.UserUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.x;

/**
 * Shows the manager profile being edited in UserInfoEditManagerActivity as others would see it,
 * from the unsaved values the editor passes in its extras. Nothing is requested or saved here.
 */
public class PreViewMgnPersonActivity extends MyBaseActivity {

	private TextView nameText;
	private TextView cityText;
	private TextView birthdayText;
	private TextView jobText;
	private TextView workText;
	private TextView tagsText;
	private TextView mediaText;
	private LinearLayout picLayout;
	private ListView videoListView;
	/**
	 * Holds the title, description and video rows below the header. It also owns the inline player
	 * used for the full-screen hand-off.
	 */
	private PreViewMgnPersonMvAdapter videoAdapter;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_preview_mgn_person;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTitleText(R.string.preview);
		hideRightViews();
		videoListView = (ListView) findViewById(R.id.lv_preview_video);
		// The profile's text and pictures head the list, as on the guide's page.
		View header = LayoutInflater.from(this).inflate(R.layout.header_preview_mgn_person, videoListView, false);
		nameText = (TextView) header.findViewById(R.id.tv_preview_name);
		cityText = (TextView) header.findViewById(R.id.tv_preview_city);
		birthdayText = (TextView) header.findViewById(R.id.tv_preview_birthday);
		jobText = (TextView) header.findViewById(R.id.tv_preview_job);
		workText = (TextView) header.findViewById(R.id.tv_preview_work);
		tagsText = (TextView) header.findViewById(R.id.tv_preview_tags);
		mediaText = (TextView) header.findViewById(R.id.tv_preview_media);
		picLayout = (LinearLayout) header.findViewById(R.id.ll_preview_pics);
		// The header is added before setAdapter, which older ListView versions require.
		videoListView.addHeaderView(header);
		videoAdapter = new PreViewMgnPersonMvAdapter(this);
		videoAdapter.setRotatePlayListener(new CommonItemVideoViewController.RotateListener() {
			@Override
			public void onRotateClick() {
				// The playing row's video goes on full screen from where it is.
				VideoPlayStateEntity state = videoAdapter.getPlayState();
				// The inline player is stopped first, so only the full-screen player runs.
				videoAdapter.getVideoView().stopVideo();
				LandscapePlayActivity.play(PreViewMgnPersonActivity.this, state);
			}
		});
		videoListView.setAdapter(videoAdapter);
		videoAdapter.attachScrollListener(videoListView);
	}

	@Override
	protected void initData() {
		super.initData();
		Intent intent = getIntent();
		// Taken from the stored user, so an unsaved name change in the editor does not show here.
		nameText.setText(UserUtil.getInstance(this).getNiceName());

		// The parts are joined with no separator, and empty ones are skipped: country "中国",
		// province "广东", city "深圳" and a null area give "中国广东深圳". A missing extra leaves the
		// layout text.
		MgnPersonCityBean city = (MgnPersonCityBean) intent.getSerializableExtra("city");
		if (city != null) {
			StringBuilder sb = new StringBuilder();
			appendIfPresent(sb, city.getCountry());
			appendIfPresent(sb, city.getProvice());
			appendIfPresent(sb, city.getCity());
			appendIfPresent(sb, city.getArea());
			cityText.setText(sb.toString());
		}
		// A missing extra gives null, which the TextView shows as empty.
		birthdayText.setText(intent.getStringExtra("birthday"));
		workText.setText(intent.getStringExtra("work"));

		// Labels picked from the offered lists come first, then the typed ones, as in the editor.
		StringBuilder tags = new StringBuilder();
		// These unchecked casts assume each extra holds an ArrayList of the matching type; any
		// other type throws ClassCastException.
		ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean> fixLabels =
				(ArrayList<ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean>) intent.getSerializableExtra("fixLabels");
		if (fixLabels != null) {
			for (ZalviZaModelImpl.DataBean.C_DataBean.CC_DataBean label : fixLabels) {
				appendLabel(tags, label.getTitle());
			}
		}
		ArrayList<LabelSelector.InputLabel> inputLabels =
				(ArrayList<LabelSelector.InputLabel>) intent.getSerializableExtra("inputLabels");
		if (inputLabels != null) {
			for (LabelSelector.InputLabel label : inputLabels) {
				appendLabel(tags, label.getLabel());
			}
		}
		// For example, a picked "摄影" and a typed "美食" show as "摄影  美食".
		tagsText.setText(tags.toString());

		// One job label: a typed one replaces a picked one, as in the editor's refreshJobText.
		String job = null;
		ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean> fixPositionLabels =
				(ArrayList<BelnoFenModelImpl.DataBean.C_DataBean.CC_DataBean>) intent.getSerializableExtra("fixPositionLabels");
		// Only the first entry of each list is used; the rest are ignored.
		if (fixPositionLabels != null && !fixPositionLabels.isEmpty()) {
			job = fixPositionLabels.get(0).getTitle();
		}
		ArrayList<BelnoFenSelector.InputLabel> inputPositionLabels =
				(ArrayList<BelnoFenSelector.InputLabel>) intent.getSerializableExtra("inputPositionLabels");
		if (inputPositionLabels != null && !inputPositionLabels.isEmpty()) {
			// Runs after the picked label is read, so a typed label overwrites it.
			job = inputPositionLabels.get(0).getLabel();
		}
		jobText.setText(job);

		List<MgnUserInfoDetail.Data.PicList> pics =
				(List<MgnUserInfoDetail.Data.PicList>) intent.getSerializableExtra("mImageList");
		List<MgnUserInfoDetail.Data.VideoList> videos =
				(List<MgnUserInfoDetail.Data.VideoList>) intent.getSerializableExtra("mVideoList");
		List<MgnUserInfoDetail.Data.AudioList> audios =
				(List<MgnUserInfoDetail.Data.AudioList>) intent.getSerializableExtra("mVoiceList");
		// A missing list counts as 0: 3 pictures, no video extra and 1 audio fill the format
		// string with 3, 0, 1.
		mediaText.setText(getString(R.string.preview_media_count, sizeOf(pics), sizeOf(videos), sizeOf(audios)));
		// As the guide's page lists them: the "about me" title, the self-description, the videos.
		String desc = intent.getStringExtra("desc");
		List<MgnUserInfoDetail.VideoFace> faces = new ArrayList<MgnUserInfoDetail.VideoFace>();
		// The title row is added only when a description or at least one video follows it.
		if (!TextUtils.isEmpty(desc) || sizeOf(videos) > 0) {
			faces.add(new MgnUserInfoDetail.Title());
		}
		if (!TextUtils.isEmpty(desc)) {
			faces.add(new MgnUserInfoDetail.Des(desc));
		}
		if (videos != null) {
			faces.addAll(videos);
		}
		videoAdapter.setVideoFaces(faces);
		if (pics != null) {
			// The size and spacing are the same as the thumbnails on the guide's page: 76dp
			// squares with a 5dp gap.
			int size = DensityUtil.dip2px(76);
			for (MgnUserInfoDetail.Data.PicList pic : pics) {
				ImageView imageView = new ImageView(this);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
				params.rightMargin = DensityUtil.dip2px(5);
				picLayout.addView(imageView, params);
				// The thumbnail is the cropped copy; without it the source picture is shown.
				if (TextUtils.isEmpty(pic.thumbnail_path)) {
					x.image().bind(imageView, pic.thumb_path);
				} else {
					x.image().bind(imageView, pic.thumbnail_path);
				}
			}
		}
	}

	/**
	 * The full-screen player hands back the row's state; rebinding plays that row on from there.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		VideoPlayStateEntity state = LandscapePlayActivity.returnedState(requestCode, resultCode, data);
		// The adapter resumes only when a state came back.
		if (state != null) {
			videoAdapter.setPlayState(state);
			videoAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		videoAdapter.getVideoView().releaseVideo();
	}

	/**
	 * Treats a missing extra as an empty list.
	 */
	private static int sizeOf(List<?> list) {
		return list == null ? 0 : list.size();
	}

	/**
	 * Appends the part without a separator, so the place parts run together.
	 */
	private static void appendIfPresent(StringBuilder sb, String part) {
		if (!TextUtils.isEmpty(part)) {
			sb.append(part);
		}
	}

	/**
	 * Skips empty labels and puts two spaces only between labels, matching the guide page's tag
	 * text.
	 */
	private static void appendLabel(StringBuilder sb, String label) {
		if (TextUtils.isEmpty(label)) {
			return;
		}
		if (sb.length() > 0) {
			sb.append("  ");
		}
		sb.append(label);
	}
}
