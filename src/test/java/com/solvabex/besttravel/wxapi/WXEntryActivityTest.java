/*
 * Launches WXEntryActivity twice with requests packed as WeChat sends them. The first is a
 * show-message request whose app-extend info must be toasted before the screen closes. The second
 * is a get-message request, which must start SplashActivity.
 */
package com.solvabex.besttravel.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.solvabex.besttravel.module.splash.SplashActivity;
import com.tencent.mm.opensdk.modelmsg.GetMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    @Test
    public void messagesFromWeChatShowTheirInfoOrOpenTheApp() {
        ShowMessageFromWX.Req show = new ShowMessageFromWX.Req();
        // The info string is what the toast must show; the file path is left null.
        show.message = new WXMediaMessage(new WXAppExtendObject("theme_id=7", (String) null));
        Bundle bundle = new Bundle();
        show.toBundle(bundle);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                WXPayEntryActivityTest.fromWeChat(WXEntryActivity.class, bundle)).setup().get();
        assertEquals("theme_id=7", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        // A fresh bundle keeps the first request's keys out of the second.
        bundle = new Bundle();
        new GetMessageFromWX.Req().toBundle(bundle);
        entry = Robolectric.buildActivity(WXEntryActivity.class,
                WXPayEntryActivityTest.fromWeChat(WXEntryActivity.class, bundle)).setup().get();
        // If nothing was started this is null, and the test fails on getComponent.
        Intent started = shadowOf(entry).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), started.getComponent().getClassName());
    }
}
