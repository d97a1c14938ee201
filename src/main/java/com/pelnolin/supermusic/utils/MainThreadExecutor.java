/*
 * Single-instance enum that hands Runnables to the main looper's queue from any thread.
 */
package com.pelnolin.supermusic.utils;

import android.os.Handler;
import android.os.Looper;

/** Runs work posted from background threads, such as the loaders', on the main thread. */
public enum MainThreadExecutor {
    INSTANCE;

    public void post(Runnable runnable) {
        // Each post makes a new Handler, but all of them feed the same main-thread queue, so posts
        // keep their order.
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
