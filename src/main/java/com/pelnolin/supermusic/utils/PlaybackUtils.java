package com.pelnolin.supermusic.utils;

import com.pelnolin.supermusic.player.PlayManager;

/** The playback mode flags, kept in Prefs, and playback of the player's current song. */
public final class PlaybackUtils {
    public static boolean radioMode;
    public static boolean localMode;

    private PlaybackUtils() {
    }

    /** Loads the mode and theme flags, each from the Prefs key named as its field. */
    public static void init() {
        radioMode = Prefs.getBoolean2("radioMode", false);
        localMode = Prefs.getBoolean2("localMode", false);
        ThemeFlags.playlistTheme = Prefs.getBoolean2("playlistTheme", false);
        ThemeFlags.chartTheme = Prefs.getBoolean2("chartTheme", false);
        ThemeFlags.artistTheme = Prefs.getBoolean2("artistTheme", false);
        ThemeFlags.newSongTheme = Prefs.getBoolean2("newSongTheme", false);
    }

    public static boolean isPlaylistActive() {
        return Prefs.getBoolean2("playlist", false);
    }

    public static boolean isShuffleOn() {
        return Prefs.getBoolean2("shuffle", false);
    }

    public static boolean isQueueEmpty() {
        return PlayManager.getPlayingMusic() == null;
    }

    public static void startPlaylist() {
        PlayManager.play();
    }

    public static void startQueue() {
        PlayManager.play();
    }
}
