/*
 * Plays one audio file from a path. start sets the source, prepares synchronously and plays,
 * printing any exception; stop ends playback and releases the MediaPlayer.
 */
package com.solvabex.besttravel.module.xmpp;

import android.media.MediaPlayer;

public class VoicePlayer {
    private MediaPlayer player;
    private String path;

    public VoicePlayer(String path) {
        this.path = path;
        player = new MediaPlayer();
    }

    public boolean start() {
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public boolean stop() {
        player.stop();
        player.release();
        // Once released, this instance cannot play again.
        player = null;
        return false;
    }

}
