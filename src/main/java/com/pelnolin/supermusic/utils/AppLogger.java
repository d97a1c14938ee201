/*
 * Forwards debug messages to Logcat through android.util.Log.d.
 */
package com.pelnolin.supermusic.utils;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
