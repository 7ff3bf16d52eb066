/*
 * Receives WeChat Pay results and relays them to the app. On creation and on each new intent, the
 * WeChat API parses the intent and calls back onReq or onResp. Pay responses are turned into a
 * local broadcast carrying a result code string, after which the activity closes.
 */
package com.solvabex.besttravel.wxapi;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private IWXAPI api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		// Parses the launching intent and dispatches to this handler's onReq or onResp.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Intent intent = new Intent();
		intent.setAction("com.solvabex.besttravel.receiver.WXResultBroadCast");
		
		// Non-pay responses do nothing and leave the activity open.
		if(resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Maps the SDK code to a string: ERR_OK gives "0", ERR_COMM gives "-1", and
			// ERR_USER_CANCEL gives "-2". Any other code is broadcast without the wxPayResult
			// extra.
			if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
				intent.putExtra("wxPayResult", "0");
			} else if(resp.errCode == BaseResp.ErrCode.ERR_COMM){
				intent.putExtra("wxPayResult", "-1");
			} else if(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
				intent.putExtra("wxPayResult", "-2");
			}
			// The broadcast is local, so only receivers registered in this process see it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
		}
	}
}
