/*
 * Robolectric test that feeds WXPayEntryActivity pay responses shaped as WeChat sends them. For
 * each one it checks the toast shown and whether an open OrderPayActivity closes. The steps run in
 * a fixed order: cancel and failure first, then a hand-made broadcast, then success. Success
 * finishes the pay screen, so any later check against it would prove nothing.
 */
package com.solvabex.besttravel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solvabex.besttravel.module.tabmodule.my.OrderPayActivity;
import com.tencent.mm.opensdk.channel.a.a;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The Intent WeChat starts an entry of the app with: a request's or response's bundle and the SDK's own extras. */
    static Intent fromWeChat(Class<?> entry, Bundle bundle) {
        // The extras below mimic those WeChat attaches, so the entry activity can treat the Intent
        // as coming from WeChat.
        Context app = RuntimeEnvironment.getApplication();
        String content = "weixin://sendresp";
        int sdkVersion = 638058496;
        return new Intent(app, entry).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_sdkVersion", sdkVersion)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_checksum", a.a(content, sdkVersion, "com.tencent.mm"));
    }

    /**
     * Serialises a PayResp with the given code into a bundle and fully starts the entry activity
     * with it.
     */
    private static WXPayEntryActivity payResult(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        resp.prepayId = "wx201612";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                fromWeChat(WXPayEntryActivity.class, bundle)).setup().get();
        // Runs work posted to the main looper, such as broadcast delivery to the pay screen,
        // before the caller asserts.
        ShadowLooper.idleMainLooper();
        return entry;
    }

    @Test
    public void payResultFromWeChatReachesThePayScreen() {
        // The pay screen is created first so it is already running when each result arrives.
        ActivityController<OrderPayActivity> pay = Robolectric.buildActivity(OrderPayActivity.class,
                new Intent().putExtra("orderId", "12").putExtra("orderSn", "SN12")
                        .putExtra("price", "300").putExtra("title", "旅程订单")).setup();

        // After handling a cancelled payment, the entry activity finishes itself.
        assertTrue(payResult(BaseResp.ErrCode.ERR_USER_CANCEL).isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        // Cancel and failure leave the pay screen open so the user can try again.
        assertFalse(pay.get().isFinishing());

        payResult(BaseResp.ErrCode.ERR_COMM);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(pay.get().isFinishing());

        // The same action broadcast by any other app pays nothing.
        pay.get().sendBroadcast(new Intent("com.solvabex.besttravel.receiver.WXResultBroadCast")
                .putExtra("wxPayResult", "0"));
        // Flushes any delivery of that broadcast before checking that the pay screen stayed open.
        ShadowLooper.idleMainLooper();
        assertFalse(pay.get().isFinishing());

        payResult(BaseResp.ErrCode.ERR_OK);
        assertEquals("支付成功!", ShadowToast.getTextOfLatestToast());
        // Only the success result relayed through the entry activity closes the pay screen.
        assertTrue(pay.get().isFinishing());
    }
}
