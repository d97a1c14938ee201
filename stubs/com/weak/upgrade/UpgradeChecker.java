/*
 * Stand-in for an update server's client: there is no update server here, so it finds no upgrade.
 */
package com.weak.upgrade;

import android.util.Log;

public final class UpgradeChecker {
    private UpgradeChecker() {
    }

    public static void check() {
        Log.d("UpgradeChecker", "check: no upgrade");
    }
}
