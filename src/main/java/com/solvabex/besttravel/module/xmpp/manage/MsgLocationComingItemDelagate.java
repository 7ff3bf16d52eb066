/*
 * Binds an incoming location message row. convert loads the sender's avatar by user id, parses the
 * message content as JSON into a location model, shows its place text and attaches a click
 * handler. A click opens the location in an installed map app, checking the package used by
 * openAutoNavi first and then the one for openBaiduMap; if neither is installed, it shows a map
 * chooser.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.util.TraceLogger;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.map.MapChooserDialog;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.xmpp.upload.AppTool;
import com.solvabex.besttravel.module.xmpp.upload.LocationModel2;

public class MsgLocationComingItemDelagate implements	ItemViewDelegate<Msg> {
	private Context context;

	public MsgLocationComingItemDelagate(Context context) {
		this.context = context;
	}

	/**
	 * Builds a marker URI from the coordinates and title; for example, latitude 31.2 and longitude
	 * 121.5 give location=31.2,121.5. Any failure to start the activity is only printed.
	 */
	private void openBaiduMap(double latitude, double longitude,
			String locationDetail) {
		try {
			Intent intent = new Intent();
			intent.setData(Uri.parse("baidumap://map/marker?location="
					+ latitude + "," + longitude + "&title=" + locationDetail
					+ "&coord_type=gcj02&traffic=on&src=示例应用"));
			context.startActivity(intent); // 启动调用
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void openAutoNavi(double latitude, double longitude,
			String locationDetail) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW,
					Uri.parse("androidamap://viewMap?sourceApplication=示例应用"
							+ "&poiname=" + locationDetail + "&lat=" + latitude
							+ "&lon=" + longitude + "&dev=0"));
			intent.addCategory(Intent.CATEGORY_DEFAULT);
			// Pinning the package sends the view intent to that one app.
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public int getLayoutId() {
		return R.layout.chat_coming_location;
	}

	@Override
	public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
		View locationView = holder.itemView.findViewById(R.id.locationView);

		TextView from_msg = (TextView) holder.itemView.findViewById(R.id.chat_coming_msg);
		SimpleDraweeView chat_coming_icon = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_coming_icon);
		chat_coming_icon.setImageURI("http://www.chatapp.example/avatar.php?uid="+t.getFromUser());
		

		final String content = t.getContent();

		TraceLogger.logDebug("content:" + content);
		// Empty content skips parsing, and this call then sets neither the text nor the click
		// handler.
		if(!TextUtils.isEmpty(content)){
		final LocationModel2 locationModel;
		try {
			locationModel = new Gson().fromJson(
				content, LocationModel2.class);
		} catch (JsonParseException e) {
			// Malformed JSON ends binding early, before the text or the click handler is set.
			return;
		}
		if (locationModel == null) {
			return;
		}
		from_msg.setText(locationModel.getLocInfo());

		locationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppTool.checkApkExist(context, "com.autonavi.minimap")) {
					openAutoNavi(locationModel.getLat(),
							locationModel.getLng(), locationModel.getLocInfo());
				} else if (AppTool.checkApkExist(context,
						"com.baidu.BaiduMap")) {
					openBaiduMap(locationModel.getLat(),
							locationModel.getLng(), locationModel.getLocInfo());
				} else {
					MapChooserDialog dialog = new MapChooserDialog(context,
							null, null);
					dialog.show();
				}
			}

		});
		
		}
	}

	@Override
	public boolean isForViewType(Msg item, int position) {
		// getType() must be non-null, since equals is called on it; items with isComing 1 and the
		// same type match MsgLocationSendItemDelagate instead.
		return item.getIsComing() == 0 && item.getType().equals("[5]");
	}

}
