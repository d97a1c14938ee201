/*
 * Four static flags that stay false until something assigns them; isEnabled() is true as soon as
 * any one of them is set.
 */
package com.pelnolin.supermusic.utils;

/** Which themed tab set the search page shows; loaded from Prefs by PlaybackUtils.init(). */
public final class ThemeFlags {
    public static boolean playlistTheme;
    public static boolean chartTheme;
    public static boolean artistTheme;
    public static boolean newSongTheme;

    private ThemeFlags() {
    }

    public static boolean isEnabled() {
        return playlistTheme || chartTheme || artistTheme || newSongTheme;
    }
}
