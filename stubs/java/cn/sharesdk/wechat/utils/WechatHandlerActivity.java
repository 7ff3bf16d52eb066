/*
 * Stand-in for ShareSDK's WeChat support (cn.sharesdk.wechat.utils.WechatHandlerActivity), which
 * no registry serves. It reads the request WeChat starts it with through the WeChat open SDK's
 * own classes, hands a get-message or show-message request to the matching method, and closes.
 */
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;

public class WechatHandlerActivity extends Activity {

    private static final String KEY_COMMAND_TYPE = "_wxapi_command_type";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent(getIntent());
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent(intent);
        finish();
    }

    private void handleIntent(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null) {
            return;
        }
        int type = extras.getInt(KEY_COMMAND_TYPE, 0);
        if (type == ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX) {
            onGetMessageFromWXReq(null);
        } else if (type == ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX) {
            ShowMessageFromWX.Req req = new ShowMessageFromWX.Req(extras);
            onShowMessageFromWXReq(convert(req.message));
        }
    }

    private static WXMediaMessage convert(com.tencent.mm.opensdk.modelmsg.WXMediaMessage source) {
        if (source == null) {
            return null;
        }
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = source.title;
        msg.description = source.description;
        // Only app-extend content is copied; any other kind reaches the handler with a null
        // mediaObject, as this stub models no other kind.
        if (source.mediaObject instanceof com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) {
            com.tencent.mm.opensdk.modelmsg.WXAppExtendObject from =
                    (com.tencent.mm.opensdk.modelmsg.WXAppExtendObject) source.mediaObject;
            WXAppExtendObject obj = new WXAppExtendObject();
            obj.extInfo = from.extInfo;
            obj.filePath = from.filePath;
            msg.mediaObject = obj;
        }
        return msg;
    }

    /** WeChat asks the app for a message to send; the request carries none. */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /** WeChat asks the app to show a message. */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
