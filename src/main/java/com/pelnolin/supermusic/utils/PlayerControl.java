/*
 * Static front for PlayManager: init() forwards to PlayManager.init(), and both start methods call
 * PlayManager.play() unchanged.
 */
package com.pelnolin.supermusic.utils;

import com.pelnolin.supermusic.player.PlayManager;

public final class PlayerControl {
    private PlayerControl() {
    }

    public static void init() {
        PlayManager.init();
    }

    public static void startRadio() {
        PlayManager.play();
    }

    public static void startLocal() {
        PlayManager.play();
    }
}
