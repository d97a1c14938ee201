/*
 * Stand-in for a cross-promotion SDK's click tracker: it keeps the time of the last click.
 */
package com.recommend;

public final class RecommendTracker {
    public static long lastClick;

    private RecommendTracker() {
    }

    public static void setLastClick(long time) {
        lastClick = time;
    }
}
