/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player.MediaPlayerProxy), which no registry
 * serves: a player that wraps another one.
 */
package tv.danmaku.ijk.media.player;

public class MediaPlayerProxy implements IMediaPlayer {

    protected final IMediaPlayer mBackEndMediaPlayer;

    public MediaPlayerProxy(IMediaPlayer backEndMediaPlayer) {
        mBackEndMediaPlayer = backEndMediaPlayer;
    }

    public IMediaPlayer getInternalMediaPlayer() {
        return mBackEndMediaPlayer;
    }
}
