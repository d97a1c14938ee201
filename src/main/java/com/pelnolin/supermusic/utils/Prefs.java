/*
 * Reads and writes booleans in the default SharedPreferences of MusicApp's context, looking the
 * store up again on every call. Writes use apply(), so they reach memory at once and disk
 * asynchronously.
 */
package com.pelnolin.supermusic.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelnolin.supermusic.MusicApp;

/** The app's settings, one SharedPreferences store. */
public final class Prefs {
    private Prefs() {
    }

    private static SharedPreferences store() {
        return PreferenceManager.getDefaultSharedPreferences(MusicApp.getContext());
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return store().getBoolean(key, defaultValue);
    }

    public static void setBoolean(String key, boolean value) {
        store().edit().putBoolean(key, value).apply();
    }
}
