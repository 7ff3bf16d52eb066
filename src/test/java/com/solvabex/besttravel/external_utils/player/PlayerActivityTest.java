/*
 * Robolectric tests of PlayerActivity started with a VitamioVideoModel extra. A local clip
 * registered with ShadowMediaPlayer plays, and the activity finishes at its end. An empty path
 * plays nothing and shows a toast, and the back icon still closes the screen.
 */
package com.solvabex.besttravel.external_utils.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.player.View.VitamioVideoView;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {

    /** The video list's play button (MgnServiceActivity) starts the player with the clip's path. */
    private PlayerActivity play(String path) {
        VitamioVideoModel model = new VitamioVideoModel();
        model.setVideoPath(path);
        Context context = RuntimeEnvironment.getApplication();
        // The model is passed as a Parcelable extra under VitamioVideoModel.KEY.
        Intent intent = new Intent(context, PlayerActivity.class).putExtra(VitamioVideoModel.KEY, model);
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    @Test
    public void playsALocalVideoToItsEndAndGoesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File clip = new File(context.getCacheDir(), "clip.mp4");
        // An empty file, so the path exists on disk; the playback itself comes from the shadow's
        // media info.
        new FileOutputStream(clip).close();
        // MediaInfo(3000, 100) declares a 3000 ms clip that takes 100 ms to prepare.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(clip.getPath())),
                new ShadowMediaPlayer.MediaInfo(3000, 100));

        PlayerActivity player = play(clip.getPath());
        // 200 ms passes the 100 ms preparation, so playback has begun.
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        VitamioVideoView view = (VitamioVideoView) player.findViewById(R.id.playerView);
        assertTrue(view.isPlaying());
        assertFalse(player.isFinishing());

        // Three more seconds reach the 3000 ms end, whose completion finishes the activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(player.isFinishing());
    }

    @Test
    public void backIconClosesAndAnEmptyPathPlaysNothing() {
        PlayerActivity player = play("");
        assertFalse(((VitamioVideoView) player.findViewById(R.id.playerView)).isPlaying());
        // The toast text is the app's own message for an invalid video address.
        assertEquals("视频地址无效!", ShadowToast.getTextOfLatestToast());
        player.findViewById(R.id.gobackIv).performClick();
        assertTrue(player.isFinishing());
    }
}
