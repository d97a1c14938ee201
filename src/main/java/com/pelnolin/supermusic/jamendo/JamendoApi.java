/*
 * Retrofit interface for Jamendo track search. It holds one shared service, built when the
 * interface is first initialised, and reads the client id from app resources.
 */
package com.pelnolin.supermusic.jamendo;

import android.content.Context;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ApiServices;
import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.JamendoModel;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/** Jamendo's API v3.0: track search, 50 tracks a page. */
public interface JamendoApi {
    /**
     * The path fixes format=json and limit=50, so each answer holds at most 50 tracks, and offset
     * chooses where the page starts.
     */
    @GET("tracks/?format=json&limit=50")
    Call<JamendoModel> searchTracks(@Query("client_id") String clientId, @Query("search") String keyword,
                                    @Query("offset") int offset);

    /** Built once, when first asked for. */
    JamendoApi SERVICE = ApiServices.create("https://api.jamendo.com/v3.0/", JamendoApi.class);

    /**
     * Returns the shared SERVICE whatever the context, so every caller gets the same instance.
     */
    static JamendoApi getService(Context context) {
        return SERVICE;
    }

    /**
     * Reads the string through MusicApp's Context, so it needs MusicApp.onCreate to have run
     * first.
     */
    static String getClientId() {
        return MusicApp.getContext().getString(R.string.jamendo_client_id);
    }
}
