/*
 * Builds Retrofit services that share one OkHttpClient and decode JSON with Gson. It also holds
 * the QQ search service, which QQMusicApi.refresh replaces.
 */
package com.pelnolin.supermusic;

import com.pelnolin.supermusic.utils.OkHttpClientHolder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/** The app's Retrofit services, all on the shared OkHttpClient with Gson. */
public class ApiServices {
    /** Built by QQMusicApi.refresh(), which runs again each time the main screen resumes. */
    public static com.pelnolin.supermusic.api.QQMusicApi QQMusicApi;

    static {
        // Runs when the class is first loaded, so QQMusicApi is set before any caller can read it.
        com.pelnolin.supermusic.api.QQMusicApi.refresh();
    }

    public static <T> T create(String baseUrl, Class<T> service) {
        // Each call builds a new Retrofit, and Retrofit requires baseUrl to end in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpClientHolder.getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(service);
    }
}
