/*
 * Robolectric tests of MediaRecorderActivity driven through its buttons. The toggle starts and
 * stops recording. The complete button returns the clip path as the result when the clip is at
 * least ten seconds long. The delete button removes the clip, and a toggle after a stop opens
 * PlayerActivity on the clip.
 */
package com.solvabex.besttravel.external_utils.videonew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.solvabex.besttravel.R;
import com.solvabex.besttravel.external_utils.player.PlayerActivity;
import com.solvabex.besttravel.external_utils.player.model.VitamioVideoModel;
import com.yixia.camera.VCamera;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MediaRecorderActivityTest {

    /**
     * A fresh recorder is built before each test in openRecorder.
     */
    private MediaRecorderActivity recorder;

    @Before
    public void openRecorder() {
        // 1 GB free on the external storage, where the clips are kept.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
        // MgnServiceActivity's "record video" starts the recorder with no extras, for a result.
        recorder = Robolectric.buildActivity(MediaRecorderActivity.class).setup().get();
    }

    private void record(int seconds) throws InterruptedException {
        recorder.findViewById(R.id.rl_video_toggle).performClick();
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
        recorder.findViewById(R.id.rl_video_toggle).performClick();
        ImageView thumbnail = (ImageView) recorder.findViewById(R.id.iv_video_thumbnail);
        // Polls up to 100 times with 50 ms real sleeps, about 5 s in all, since the thumbnail may
        // be made off the main looper and only appears once it is posted.
        for (int i = 0; i < 100 && thumbnail.getDrawable() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
    }

    @Test
    public void recordsAClipIntoTheVideoCache() throws Exception {
        record(10);
        // Ten seconds meets the minimum, so completing sets RESULT_OK and finishes.
        recorder.findViewById(R.id.iv_video_complete).performClick();

        ShadowActivity shadow = shadowOf(recorder);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The clip path comes back under the "video_data" extra.
        String path = shadow.getResultIntent().getStringExtra("video_data");
        assertTrue(path, path.startsWith(VCamera.getVideoCachePath()));
        assertTrue(new File(path).isFile());
        assertTrue(recorder.isFinishing());
    }

    @Test
    public void aClipUnderTenSecondsIsRefusedAndDeleteStartsAfresh() throws Exception {
        // Five seconds is under the minimum, so completing only shows the toast and the screen
        // stays open.
        record(5);
        recorder.findViewById(R.id.iv_video_complete).performClick();
        assertEquals("视频录制时间不小于10秒", ShadowToast.getTextOfLatestToast());
        assertFalse(recorder.isFinishing());

        File[] recorded = new File(VCamera.getVideoCachePath()).listFiles();
        // Exactly one file is in the cache, the clip just recorded, so the delete can be checked
        // on it.
        assertEquals(1, recorded.length);
        recorder.findViewById(R.id.iv_video_del).performClick();
        assertFalse(recorded[0].exists());
        assertEquals(View.GONE, recorder.findViewById(R.id.iv_video_del).getVisibility());
    }

    @Test
    public void theToggleAfterAStopPlaysTheClip() throws Exception {
        record(10);
        // With a clip recorded, the same toggle now opens the player instead of recording again.
        recorder.findViewById(R.id.rl_video_toggle).performClick();

        Intent play = shadowOf(recorder).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        VitamioVideoModel clip = play.getParcelableExtra(VitamioVideoModel.KEY);
        assertTrue(new File(clip.getVideoPath()).isFile());
    }
}
