/*
 * Checks that a push-message broadcast becomes exactly one system notification. The notification
 * must show the pushed title and text, and tapping it must launch SplashActivity.
 */
package com.solvabex.besttravel.external_utils.xingepush;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.solvabex.besttravel.module.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class XinGeNotificationReceiverTest {

    @Test
    public void pushedNotificationIsShownAndOpensTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        // The broadcast is limited to this app's package, so only its own receivers get it. The
        // four extras stand in for a pushed message's type, title, body and custom JSON.
        app.sendBroadcast(new Intent("com.tencent.android.tpush.action.PUSH_MESSAGE")
                .setPackage(app.getPackageName())
                .putExtra("type", 1)
                .putExtra("title", "产品审核")
                .putExtra("content", "您的产品已通过审核")
                .putExtra("custom_content", "{\"push_code\":202,\"item_id\":35,\"badge\":1}"));
        // Robolectric queues broadcast delivery on the main looper. Idling it runs the receiver
        // now; without this the notification list would still be empty at the first assertion.
        ShadowLooper.idleMainLooper();

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("产品审核", shown.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("您的产品已通过审核", shown.get(0).extras.getString(Notification.EXTRA_TEXT));
        // getSavedIntent gives the Intent wrapped in the notification's PendingIntent, so its
        // target component can be compared without launching anything.
        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
    }
}
