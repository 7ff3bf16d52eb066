package scratch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.solvabex.besttravel.module.user.util.UserUtil;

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
public class ScratchTest {
    private ApiServer server;

    @Before
    public void start() throws Exception {
        server = new ApiServer(new File("src/test/resources/api/guide.json"));
        server.start();
        ApiServer.useAsHttpProxy(server);
        UserUtil u = UserUtil.getInstance(RuntimeEnvironment.getApplication());
        u.saveLogin(UserUtil.LoginWay.PHONE, "13800000000");
        u.saveUid("1001");
    }

    @After
    public void stop() {
        ApiServer.clearHttpProxy();
        server.stop();
    }

    static void save(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"));
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    void open(String cls, Intent intent) {
        try {
            intent.setClassName(RuntimeEnvironment.getApplication(), cls);
            Activity a = (Activity) Robolectric.buildActivity((Class) Class.forName(cls), intent).setup().get();
            for (int i = 0; i < 40; i++) { ShadowLooper.idleMainLooper(); Thread.sleep(50); }
            ShadowLooper.idleMainLooper(2000, java.util.concurrent.TimeUnit.MILLISECONDS);
            save(a, "x-" + cls.substring(cls.lastIndexOf('.') + 1));
            System.out.println("OPENED " + cls);
        } catch (Throwable t) {
            System.out.println("FAILED " + cls + ": " + t);
            Throwable c = t;
            while (c.getCause() != null) c = c.getCause();
            System.out.println("  cause " + c);
            StackTraceElement[] st = c.getStackTrace();
            for (int i = 0; i < Math.min(12, st.length); i++) System.out.println("    at " + st[i]);
        }
    }

    @Test
    public void all() throws Exception {
        String p = "com.solvabex.besttravel.module.tabmodule.my.";
        String[] names = System.getProperty("scr", "").split(",");
        for (String n : names) {
            if (n.isEmpty()) continue;
            open(n.startsWith("com.") ? n : p + n, new Intent());
        }
    }
}
