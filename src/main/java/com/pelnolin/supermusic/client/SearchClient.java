/*
 * Fetches Jamendo's first page of tracks for a keyword in one blocking call and returns Gson's
 * results list.
 */
package com.pelnolin.supermusic.client;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.JamendoModel;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.jamendo.JamendoApi;

import java.util.List;

/** One-shot search: the first page of Jamendo's tracks for a keyword. */
public final class SearchClient {
    private SearchClient() {
    }

    /** The songs found, or null when the request fails. */
    public static List<Music> search(String keyword) {
        try {
            // Offset 0 with JamendoApi's limit gives at most 50 tracks; execute blocks, so call
            // this off the main thread.
            JamendoModel model = JamendoApi.getService(MusicApp.getContext())
                    .searchTracks(JamendoApi.getClientId(), keyword, 0).execute().body();
            // Retrofit gives a null body for an error status, which yields null just like a thrown
            // failure.
            return model == null ? null : model.results;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
