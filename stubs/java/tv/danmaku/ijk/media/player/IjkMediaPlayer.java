/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IjkMediaPlayer), which no registry serves.
 * There is no native ijk library: the player hands its work on to android.media.MediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;

public class IjkMediaPlayer implements IMediaPlayer {

    private final MediaPlayer player = new MediaPlayer();

    public void selectTrack(int track) {
        player.selectTrack(track);
    }

    public void deselectTrack(int track) {
        player.deselectTrack(track);
    }

    /** Index of the selected track of the given type, or -1 when none is. */
    public int getSelectedTrack(int trackType) {
        return player.getSelectedTrack(trackType);
    }
}
