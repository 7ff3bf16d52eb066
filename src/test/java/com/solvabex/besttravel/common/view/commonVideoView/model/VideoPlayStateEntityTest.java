/*
 * Robolectric test that writes a VideoPlayStateEntity into an Intent, pushes the Intent through a
 * Parcel and reads it back. It checks that every field survives, and that reset clears the
 * playback fields while keeping the path.
 */
package com.solvabex.besttravel.common.view.commonVideoView.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayStateEntityTest {

    /** The state travels as an intent extra (LandscapePlayActivity's "VideoPlayStateEntity"). */
    @Test
    public void travelsInAnIntentAndResetKeepsOnlyThePath() {
        VideoPlayStateEntity state = new VideoPlayStateEntity();
        state.setCurrentPosition(3);
        state.setVideoPlayPosition(12345L);
        state.setSeekProgress(40);
        state.setPlaying(true);
        state.setVideoPath("/sdcard/clip.mp4");

        Intent intent = new Intent().putExtra("VideoPlayStateEntity", state);
        // The class loader lets the extras bundle find VideoPlayStateEntity when it unparcels it.
        intent.setExtrasClassLoader(VideoPlayStateEntity.class.getClassLoader());
        android.os.Parcel parcel = android.os.Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds to the start so createFromParcel reads what was just written.
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        // The received Intent is a new object and needs the class loader set again.
        received.setExtrasClassLoader(VideoPlayStateEntity.class.getClassLoader());
        VideoPlayStateEntity back = received.getParcelableExtra("VideoPlayStateEntity");

        assertEquals(3, back.getCurrentPosition());
        assertEquals(12345L, back.getVideoPlayPosition());
        assertEquals(40, back.getSeekProgress());
        assertTrue(back.isPlaying());
        assertEquals("/sdcard/clip.mp4", back.getVideoPath());

        back.reset();
        // After reset the position index is -1, and time, progress and playing are zero or false.
        assertEquals(-1, back.getCurrentPosition());
        assertEquals(0L, back.getVideoPlayPosition());
        assertEquals(0, back.getSeekProgress());
        assertFalse(back.isPlaying());
        assertEquals("/sdcard/clip.mp4", back.getVideoPath());
    }
}
