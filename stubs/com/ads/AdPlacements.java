/*
 * Stand-in for an ad SDK's placement settings: it keeps the ids given and shows no ad.
 */
package com.ads;

public final class AdPlacements {
    public static String splashId;
    public static String interstitialId;
    public static String bannerId;
    public static String nativeId;

    private AdPlacements() {
    }

    public static void setSplashId(String id) {
        splashId = id;
    }

    public static void setInterstitialId(String id) {
        interstitialId = id;
    }

    public static void setBannerId(String id) {
        bannerId = id;
    }

    public static void setNativeId(String id) {
        nativeId = id;
    }
}
