/*
 * Binds a sent location message row. Unlike the incoming variant, it reads the location from the
 * message's attached object instead of parsing content, and it shows the current user's avatar
 * using the uid from UserUtil. When the attachment is a LocationModel, its detail text is shown if
 * non-empty. A click then opens the coordinates in the first installed map app, checking the
 * openAutoNavi package and then the openBaiduMap one, or otherwise shows a map chooser.
 */
package com.solvabex.besttravel.module.xmpp.manage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.map.MapChooserDialog;
import com.solvabex.besttravel.external_utils.xmpp.bean.Msg;
import com.solvabex.besttravel.module.user.util.UserUtil;
import com.solvabex.besttravel.module.xmpp.bean.LocationModel;
import com.solvabex.besttravel.module.xmpp.upload.AppTool;

public class MsgLocationSendItemDelagate implements ItemViewDelegate<Msg> {
	private Context context;
	private UserUtil userUtil;

	public MsgLocationSendItemDelagate(Context context) {
		this.context = context;
		// The user helper is fetched once here and supplies the uid for the avatar on every bind.
		userUtil = UserUtil.getInstance(context);
		
	}

	/**
	 * The title is appended exactly as given, and the coordinates use Java's default double text,
	 * so 30.0 stays 30.0 in the URI.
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
			intent.setPackage("com.autonavi.minimap");
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	@Override
	public int getLayoutId() {
		return R.layout.chat_send_location;
	}

	@Override
	public void convert(RecyclerView.ViewHolder holder, Msg t, int position) {
		View locationView = holder.itemView.findViewById(R.id.locationView);

		TextView from_msg = (TextView) holder.itemView.findViewById(R.id.chat_send_msg);
		SimpleDraweeView chat_coming_icon = (SimpleDraweeView) holder.itemView.findViewById(R.id.chat_send_icon);
		chat_coming_icon.setImageURI("http://www.chatapp.example/avatar.php?uid="+userUtil.getUid());
	

		Object attr=t.getMsgAttr();
		// Rows whose attachment is missing or of another type get no text and no click handler
		// from this call.
		if(attr!=null&&attr instanceof LocationModel){
		final LocationModel locationModel=	(LocationModel)attr;
		// An empty detail leaves the text view unchanged, but the click handler is still attached
		// below.
		if (!TextUtils.isEmpty(locationModel.getLocationDetail())) {
			from_msg.setText(locationModel.getLocationDetail());
		}

		locationView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (AppTool.checkApkExist(context, "com.autonavi.minimap")) {
					// getLatLng() is read on each click, so the coordinates come from the model as
					// it is when the user taps.
					openAutoNavi(locationModel.getLatLng().latitude,
							locationModel.getLatLng().longitude, locationModel.getLocationDetail());
				} else if (AppTool.checkApkExist(context,
						"com.baidu.BaiduMap")) {
					openBaiduMap(locationModel.getLatLng().latitude,
							locationModel.getLatLng().longitude, locationModel.getLocationDetail());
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
		// Matches outgoing items (isComing 1) of type [5]; getType() must be non-null, since
		// equals is called on it.
		return item.getIsComing() == 1 && item.getType().equals("[5]");
	}

}
