/*
 * Keeps two static mode flags and answers playback questions by reading Prefs or PlayManager each
 * time they are asked. init() must run before radioMode, localMode or the ThemeFlags fields are
 * read, because until then they hold false whatever is stored. The playlist and shuffle checks
 * read Prefs again on every call and are not cached. Both start methods ask PlayManager to play
 * and do nothing else.
 */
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
        radioMode = Prefs.getBoolean("radioMode", false);
        localMode = Prefs.getBoolean("localMode", false);
        ThemeFlags.playlistTheme = Prefs.getBoolean("playlistTheme", false);
        ThemeFlags.chartTheme = Prefs.getBoolean("chartTheme", false);
        ThemeFlags.artistTheme = Prefs.getBoolean("artistTheme", false);
        ThemeFlags.newSongTheme = Prefs.getBoolean("newSongTheme", false);
    }

    public static boolean isPlaylistActive() {
        return Prefs.getBoolean("playlist", false);
    }

    public static boolean isShuffleOn() {
        return Prefs.getBoolean("shuffle", false);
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
