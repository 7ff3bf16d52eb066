/*
 * The app's start on this machine, where Robolectric is its host: starts the web API replacement
 * (stubs.server.ApiServer) on the data file named by the system property api.data, points the
 * app's HTTP at it, then starts the launcher activity of the manifest through AppApplication and
 * follows the screens it opens, saving each as target/screens/NN-Name.png. On a first run the
 * first-run guide shows: it is saved, swiped through to its last page (saved too) and its button
 * tapped, as a user would.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false [-Dapi.data=FILE]
 */
package stubs.start;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.module.splash.PhotoViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        String data = System.getProperty("api.data", ApiServer.DEFAULT_DATA_FILE);
        ApiServer server = new ApiServer(new File(data));
        server.start();
        ApiServer.useAsHttpProxy(server);
        try {
            Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            int n = 1;
            while (launch != null && n <= 5) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
                        .setup().get();
                ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
                Thread.sleep(500);
                ShadowLooper.idleMainLooper();
                save(activity, String.format("%02d-%s", n++, activity.getClass().getSimpleName()));
                if (activity instanceof PhotoViewActivity) {
                    // the first-run guide: swipe through its pages and tap its button
                    ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
                    for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                        pager.setCurrentItem(page);
                        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
                    }
                    save(activity, String.format("%02d-%s-last", n - 1, activity.getClass().getSimpleName()));
                    activity.findViewById(R.id.start_btn).performClick();
                }
                launch = Shadows.shadowOf(activity).getNextStartedActivity();
                if (launch != null && launch.getComponent() == null) {
                    launch = null;
                }
            }
        } finally {
            ApiServer.clearHttpProxy();
            server.stop();
        }
    }

    private static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        FileOutputStream out = new FileOutputStream(file);
        try {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
        System.out.println("screen: " + file.getPath());
    }
}
