/*
 * Stand-in for an ad SDK's loader: it loads and shows no ad.
 */
package com.adloader;

public final class AdLoader {
    private AdLoader() {
    }

    public static void init() {
    }
}
