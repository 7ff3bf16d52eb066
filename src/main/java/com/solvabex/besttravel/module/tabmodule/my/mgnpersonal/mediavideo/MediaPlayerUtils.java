/*
 * Static helpers that name a player and route track selection to an IjkMediaPlayer, whether it is
 * passed directly or wrapped in a MediaPlayerProxy. toIjkPlayer does the unwrapping. selectTrack,
 * deselectTrack and getSelectedTrack call it first, and when no IjkMediaPlayer is found they do
 * nothing or return -1.
 */
package com.solvabex.besttravel.module.tabmodule.my.mgnpersonal.mediavideo;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.MediaPlayerProxy;
import tv.danmaku.ijk.media.player.TextureMediaPlayer;

/**
 * @description 播放类型工具类
 */
public class MediaPlayerUtils {
    /**
     * Gives "null" for no player. For a TextureMediaPlayer it gives "TextureMediaPlayer <Inner>"
     * with the wrapped player's simple class name, or "TextureMediaPlayer <null>" when nothing is
     * wrapped. For any other player it gives the player's own simple class name.
     */
    public static String getPlayerName(IMediaPlayer mp) {
        String name;
        if (null == mp) {
            name = "null";
        } else if (mp instanceof TextureMediaPlayer) {
            StringBuilder stringBuilder = new StringBuilder("TextureMediaPlayer <");

            IMediaPlayer internalMediaPlayer = ((TextureMediaPlayer) mp).getInternalMediaPlayer();
            if (internalMediaPlayer == null) {
                stringBuilder.append("null>");
            } else {
                stringBuilder.append(internalMediaPlayer.getClass().getSimpleName());
                stringBuilder.append(">");
            }
            name = stringBuilder.toString();
        } else {
            name = mp.getClass().getSimpleName();
        }
        return name;
    }

    public static void selectTrack(IMediaPlayer mp, int track) {
        IjkMediaPlayer ijkMediaPlayer = toIjkPlayer(mp);
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.selectTrack(track);
        }

    }

    /**
     * Only one layer of proxy is unwrapped: a proxy whose inner player is not itself an
     * IjkMediaPlayer yields null, as does any other player type.
     */
    public static IjkMediaPlayer toIjkPlayer(IMediaPlayer mp) {
        IjkMediaPlayer ijkMediaPlayer = null;
        if (mp != null) {
            if (mp instanceof IjkMediaPlayer) {
                ijkMediaPlayer = (IjkMediaPlayer) mp;
            } else if (mp instanceof MediaPlayerProxy) {
                MediaPlayerProxy proxy = (MediaPlayerProxy) mp;
                IMediaPlayer internal = proxy.getInternalMediaPlayer();
                if (internal != null && internal instanceof IjkMediaPlayer) {
                    ijkMediaPlayer = (IjkMediaPlayer) internal;
                }
            }
        }
        return ijkMediaPlayer;
    }

    public static void deselectTrack(IMediaPlayer mp, int track) {
        IjkMediaPlayer ijkMediaPlayer = toIjkPlayer(mp);
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.deselectTrack(track);
        }
    }

    public static int getSelectedTrack(IMediaPlayer mp, int trackType) {
        IjkMediaPlayer ijkMediaPlayer = toIjkPlayer(mp);
        if (ijkMediaPlayer != null) {
            return ijkMediaPlayer.getSelectedTrack(trackType);
        }
        // -1 is returned when no IjkMediaPlayer could be reached from mp, including when mp is
        // null.
        return -1;
    }
}
