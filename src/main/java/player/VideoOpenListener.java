/*
 * One no-argument callback; listeners get no details about the opened video.
 */
package player;

/**
 * Told once a video has been opened and is ready to play, for example to seek to a saved
 * position.
 */
public interface VideoOpenListener {
    void onVideoOpen();
}
