/*
 * Backs a ListView with one row per video address, showing a cover and a play area for each. Rows
 * are inflated only when no recycled view is offered, and their child views are cached in a
 * ViewHolder stored as the row's tag. Tapping a row's play area starts PlayerActivity with that
 * row's address. getItem and getItemId return fixed null and 0, so callers get nothing useful from
 * them.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;

public class MgnPersonMyAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<String> videoUrls;
	private ImageOptions imageOptions;

	public MgnPersonMyAdapter(Context context) {
		this.context = context;
		imageOptions = new ImageOptions.Builder()
				.setIgnoreGif(true)
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.img_round_transparent_bg)
				.setFailureDrawableId(R.mipmap.img_round_transparent_bg)
				.setSize(DensityUtil.getScreenWidth(), DensityUtil.dip2px(240))
				.build();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return videoUrls != null ? videoUrls.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated and its views looked up only when there is nothing to recycle;
		// otherwise the cached holder is taken back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_mgn_video2, parent, false);
			holder = new ViewHolder();
			holder.playIcon = (ImageView) convertView
					.findViewById(R.id.iv_mgn_play);
			holder.coverImage = (ImageView) convertView
					.findViewById(R.id.iv_mgn);
			holder.playLayout = (FrameLayout) convertView
					.findViewById(R.id.rl_iv_mgn_play);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.tv_content);
			convertView.setTag(holder);
		} else {
			// The tag is always a ViewHolder because every view this adapter returns had one set
			// when it was inflated.
			holder = (ViewHolder) convertView.getTag();
		}
		if (parent.getChildCount() == position) {
		}

		// The listener is set on every call, so a recycled row gets a fresh one. It opens
		// PlayerActivity with the row's video address in a VitamioVideoModel under
		// VitamioVideoModel.KEY.
		holder.playLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, PlayerActivity.class);
				VitamioVideoModel model = new VitamioVideoModel();
				// The address is read from videoUrls when the click happens, using the position
				// captured when the row was bound.
				model.setVideoPath(videoUrls.get(position));
				intent.putExtra(VitamioVideoModel.KEY, model);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView playIcon;
		ImageView coverImage;
		FrameLayout playLayout;
		TextView contentView;
	}
}
