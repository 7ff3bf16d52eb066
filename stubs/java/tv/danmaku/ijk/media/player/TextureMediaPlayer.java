/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player.TextureMediaPlayer), which no registry
 * serves: a proxy that, in ijkplayer, keeps the video texture across view changes.
 */
package tv.danmaku.ijk.media.player;

public class TextureMediaPlayer extends MediaPlayerProxy {

    public TextureMediaPlayer(IMediaPlayer backEndMediaPlayer) {
        super(backEndMediaPlayer);
    }
}
