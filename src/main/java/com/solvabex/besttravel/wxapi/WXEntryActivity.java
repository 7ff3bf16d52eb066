/*
 * Handles WeChat requests delivered through ShareSDK's handler activity. A "get message" request
 * just launches the app's own launcher intent, and a "show message" request toasts the extra info
 * carried by an app-extend object.
 */
package com.solvabex.besttravel.wxapi;

import android.widget.Toast;

import cn.sharesdk.wechat.utils.WXAppExtendObject;
import cn.sharesdk.wechat.utils.WXMediaMessage;
import cn.sharesdk.wechat.utils.WechatHandlerActivity;

public class WXEntryActivity extends WechatHandlerActivity {

	@Override
	public void onGetMessageFromWXReq(WXMediaMessage msg) {
		// Opens this package's launch activity, whatever the message holds.
		startActivity(getPackageManager().getLaunchIntentForPackage(getPackageName()));
	}

	@Override
	public void onShowMessageFromWXReq(WXMediaMessage msg) {
		// Only app-extend media carries extInfo. Other media types, or a null message, show
		// nothing.
		if (msg != null && msg.mediaObject != null && (msg.mediaObject instanceof WXAppExtendObject)) {
			WXAppExtendObject obj = (WXAppExtendObject) msg.mediaObject;
			Toast.makeText(this, obj.extInfo, Toast.LENGTH_SHORT).show();
		}
	}
}
