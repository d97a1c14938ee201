/*
 * Holds one static check that compares Build.VERSION.SDK_INT with VERSION_CODES.M, so it returns
 * true on M and every later release.
 */
package com.pelnolin.supermusic.utils;

import android.os.Build;

public final class PermissionUtils {
    private PermissionUtils() {
    }

    /** Dangerous permissions are asked for at run time from API 23 on. */
    public static boolean isRuntimePermissionNeeded() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
