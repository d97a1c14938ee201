/*
 * Creates one OkHttpClient when the class loads and gives that same instance to every getClient()
 * caller.
 */
package com.pelnolin.supermusic.utils;

import okhttp3.OkHttpClient;

/** The one OkHttpClient that the app's requests share. */
public final class OkHttpClientHolder {
    private static final OkHttpClient client = new OkHttpClient();

    private OkHttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        return client;
    }
}
