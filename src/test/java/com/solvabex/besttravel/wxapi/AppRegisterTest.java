/*
 * Checks that when WeChat's refresh broadcast arrives, the app answers with WeChat's app-register
 * broadcast carrying its app id. A WeChat package is installed first, signed with the certificate
 * that the open SDK itself holds, so the SDK's signature check passes.
 */
package com.solvabex.besttravel.wxapi;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void weChatRefreshMakesTheAppRegisterWithWeChat() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // WeChat installed, signed with the certificate the SDK checks it by.
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // get(null) reads a static field; getDeclaredField with setAccessible reaches it whatever
        // its access.
        weChat.signatures = new Signature[] {new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);

        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // Broadcast receivers run only once the main looper is idled.
        ShadowLooper.idleMainLooper();

        boolean registered = false;
        // This list holds every broadcast sent, the test's own refresh included, so a match needs
        // both the register action and the exact content.
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())
                    && "weixin://registerapp?appid=YOUR_WX_APP_ID".equals(sent.getStringExtra("_mmessage_content"));
        }
        assertTrue(registered);
    }
}
