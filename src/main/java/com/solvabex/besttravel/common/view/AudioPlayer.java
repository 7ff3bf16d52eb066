/*
 * Plays one audio clip at a time through a single MediaPlayer kept in static fields, so every
 * caller shares the same player and state. play creates the player on first use. If a clip is
 * playing, play stops it and fires that clip's completion listener. Asking again for the path that
 * is playing just stops it, like a toggle. currentPath and completionListener record the last clip
 * that started, and isPlaying compares against currentPath, while the paused flag lets resume
 * restart only a player this class paused.
 */
package com.solvabex.besttravel.common.view;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.text.TextUtils;

import java.io.IOException;

public class AudioPlayer {

    private static MediaPlayer player;
    private static OnCompletionListener completionListener;
    private static String currentPath; // 当前正在播放的整路径
    private static boolean paused; // 音频是否暂停的标志位

    /**
     * 停止播放
     */
    public static void stop() {
        if (player != null) {
            player.stop();
        }
        // Clearing the flag means a later resume does nothing on a stopped player.
        paused = false;
    }

    /**
     * 开始播放音频
     *
     * @param path     音频路径
     * @param listener 播放完成的侦听
     */
    public static void play(String path, OnCompletionListener listener) {
        paused = false;
        if (null == player) {
            // 初始化播放音频的对象
            player = new MediaPlayer();
            player.setOnErrorListener(new OnErrorListener() {

                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    // Resetting returns the player to the idle state so the next play can set a
                    // new data source; returning false makes MediaPlayer also call the completion
                    // listener.
                    player.reset();
                    return false;
                }
            });
        } else if (player.isPlaying()) {
            // 如果已经在播某段音频
            player.stop();
            player.reset();
            if (completionListener != null) {
                // 调用之前设置的侦听方法，并设置为null
                completionListener.onCompletion(player);
                completionListener = null;
            }

            // 判断上次播的跟是否这次要播的为同一路径
            if (TextUtils.isEmpty(currentPath) || TextUtils.isEmpty(path) || !currentPath.equals(path)) {
                // 如果不是播同一路径，则开始执行播下面代码，开启新的音频文件的播放
            } else {
                // 如果是同一路径，则不播放了，直接返回，不执行下面的代码
                return;
            }
        } else {
            // 如果不是正在播放
            completionListener = null;
            // A paused or finished clip lands here, so its listener is dropped without being
            // called.
            currentPath = null;
            player.reset();
        }

        try {
            // 设置播放音频时的声音流类型
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnCompletionListener(listener);
            player.setDataSource(path);
            player.prepare();
            player.start();
            // These are stored only after start succeeds; if any step throws, the exception is
            // just printed and the fields keep whatever the branches above left.
            completionListener = listener; // 将侦听方法进行转存
            currentPath = path; // 将要播放的音频访问地址进行转存
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断当前播放的是不是指定的音频
     *
     * @param path 要播放的音频的播放地址
     */
    public static boolean isPlaying(String path) {
        return player != null && player.isPlaying() && !TextUtils.isEmpty(currentPath) && !TextUtils.isEmpty(path)
                && currentPath.equals(path);
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            paused = true;
        }
    }

    public static void resume() {
        if (player != null && paused) {
            player.start();
            paused = false;
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            // The next play builds a fresh player, since it checks for null.
            player = null;
        }
    }

}
