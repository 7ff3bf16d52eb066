package com.solvabex.besttravel.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Registers the app with the WeChat SDK each time this broadcast arrives. It creates an API
 * instance without an app id, then registers the id.
 */
public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp("YOUR_WX_APP_ID");
	}
}
