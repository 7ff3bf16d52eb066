package com.solvabex.besttravel.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import payapi.PayClient;
import payapi.PayClientFactory;
import payapi.PayEventHandler;
import paymodel.BaseRequest;
import paymodel.BaseResponse;

public class WXPayEntryActivity extends Activity implements PayEventHandler {

	private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

	private PayClient api;

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);

	    api = PayClientFactory.create(this, "YOUR_WX_APP_ID");
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Keeps getIntent() in step with the newest intent, since this activity can be reused.
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseRequest req) {
	}

	@Override
	public void onResp(BaseResponse resp) {
		Log.d(TAG, "onPayFinish, errCode = " + resp.errCode);
		Intent intent = new Intent();
		intent.setAction("com.example.app.receiver.WXResultBroadCast");
		
		// Only type 5 responses are broadcast and close the activity; other types leave it open.
		if(resp.getType() == 5) {
			if (resp.errCode == 0) {
				intent.putExtra("wxPayResult", "0");
			} else if(resp.errCode == -1){
				intent.putExtra("wxPayResult", "-1");
			} else if(resp.errCode == -2) {
				intent.putExtra("wxPayResult", "-2");
			}
			// Error codes other than 0, -1 and -2 are still broadcast, but with no wxPayResult
			// extra.
			sendBroadcast(intent);
			finish();
		}
	}
}
