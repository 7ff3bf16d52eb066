/*
 * Stand-in for ijkplayer (tv.danmaku.ijk.media.player.IMediaPlayer), which no registry serves:
 * the common type of the players. The app calls nothing on it directly.
 */
package tv.danmaku.ijk.media.player;

public interface IMediaPlayer {
}
