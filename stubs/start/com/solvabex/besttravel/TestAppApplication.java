/*
 * Part of the host here (Robolectric, which runs the app on the JVM): Robolectric starts this
 * instead of AppApplication. A JVM has no Android native libraries, so SoLoader (Fresco's loader
 * of them) is put in its test mode, where loading is a no-op. Robolectric's device has no
 * ANDROID_ID either (a real device always has one; the app sends it as device_token, and Retrofit
 * refuses a null query value), so one is set. Robolectric also keeps static state from one app
 * start to the next, where a device starts a new process: ButterKnife's click guard (off until the
 * main loop runs after a click) is put back on, and RxJava's schedulers drop the work (retries,
 * timers) that the last start left pending. The rest is AppApplication itself.
 */
package com.solvabex.besttravel;

import android.provider.Settings;

import com.facebook.soloader.SoLoader;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import rx.schedulers.Schedulers;

public class TestAppApplication extends AppApplication {

    @Override
    public void onCreate() {
        SoLoader.setInTestMode();
        Settings.Secure.putString(getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        try {
            Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        Schedulers.shutdown();
        Schedulers.start();
        super.onCreate();
    }
}
