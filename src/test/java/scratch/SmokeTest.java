package scratch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvabex.besttravel.module.tabmodule.my.pubhouse.*;
import com.solvabex.besttravel.module.calendar.merchants.activity.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import stubs.server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    ApiServer server;

    @Before public void up() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/pubhouse.json")); server.start(); ApiServer.useAsHttpProxy(server);
    }
    @After public void down() { server.stop(); ApiServer.clearHttpProxy(); }

    static void idle() throws Exception { for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50);} }

    static void save(Activity a, String name) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 480, Math.min(4000, Math.max(1, root.getMeasuredHeight())));
        Bitmap b = Bitmap.createBitmap(480, Math.min(4000, Math.max(1, root.getMeasuredHeight())), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File("target/smoke").mkdirs();
        FileOutputStream out = new FileOutputStream("target/smoke/" + name + ".png");
        b.compress(Bitmap.CompressFormat.PNG, 100, out); out.close();
    }

    void tryStart(Class<? extends Activity> c, Intent i) {
        try {
            Activity a = Robolectric.buildActivity(c, i).setup().get();
            idle();
            save(a, c.getSimpleName());
            System.out.println("SMOKE OK " + c.getSimpleName());
        } catch (Throwable t) {
            System.out.println("SMOKE FAIL " + c.getSimpleName() + " " + t);
            for (StackTraceElement e : t.getStackTrace()) { if (e.getClassName().startsWith("com.solvabex")) System.out.println("   at " + e); }
            Throwable c2 = t.getCause(); if (c2 != null) { System.out.println("  cause " + c2); for (StackTraceElement e : c2.getStackTrace()) { if (e.getClassName().startsWith("com.solvabex")) System.out.println("   at " + e); } }
        }
    }

    @Test public void smoke() throws Exception {
        tryStart(com.solvabex.besttravel.module.splash.SplashActivity.class, new Intent());
        tryStart(PubHouseActivity.class, new Intent());
        Class[] steps = {HouseInfoActivity.class, HouseDesActivity.class, HouseDevActivity.class, HouseLocationActivity.class,
            CheckInRequireActivity.class, PriceSetActivity.class, RoomTypeActivity.class, SpaceTypeActivity.class,
            UploadHouseImageActivity.class, ImageSelectedActivity.class, PreHouseDetailActivity.class};
        for (Class c : steps) {
            Intent i = new Intent(RuntimeEnvironment.getApplication(), c);
            i.putExtra("pubHouseId", 1000); i.putExtra("pubId", 1000); i.putExtra("fromTag", 1);
            tryStart(c, i);
        }
        Intent i = new Intent(); i.putExtra("ID_KEY", 1000); i.putExtra("PRICE_KEY", "100");
        tryStart(HouseUploadCalendarActivity.class, i);
        tryStart(HouseEditCalendarActivity.class, i);
        tryStart(HouseCalendarModifyActivity.class, i);
        tryStart(PubHouseUpdateActivity.class, i);
        tryStart(PreHouseDetailUpdateActivity.class, i);
    }
}
