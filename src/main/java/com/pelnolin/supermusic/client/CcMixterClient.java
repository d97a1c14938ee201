/*
 * Runs one blocking ccMixter query and turns each returned item into a Music with title, id,
 * artist and download link. Because it calls execute on the caller's thread, it must run off the
 * main thread, for example inside a loader.
 */
package com.pelnolin.supermusic.client;

import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.utils.OkHttpClientHolder;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

/** ccMixter's query API: up to 40 remixes for a keyword, as CcMixterSearchFragment asks for them. */
public final class CcMixterClient {
    private CcMixterClient() {
    }

    /** The songs found, or null when the request or its answer fails. */
    public static List<Music> findMusic(String keyword) {
        try {
            // The keyword is encoded on its own, then the whole filter string is encoded again as
            // the value of the single items parameter.
            String query = URLEncoder.encode("search_type=all&limit=40&reqtags=remix&lic=all&searchp=" + URLEncoder.encode(keyword, "UTF-8")
                    + "&dataview=links_by&f=jsex", "UTF-8");
            Request request = new Request.Builder().url("http://ccmixter.org/api/queries?items=" + query).build();
            // Blocks on the network; a missing body or any IO error ends in the catch below and
            // yields null.
            String response = OkHttpClientHolder.getClient().newCall(request).execute().body().string();
            // The answer must be a JSON array whose first object holds the items array; any other
            // shape throws and returns null.
            JSONArray items = new JSONArray(response).getJSONObject(0).getJSONArray("items");
            List<Music> results = new ArrayList<>();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                Music music = new Music();
                music.setTitle(item.getString("upload_name"));
                // upload_id is read as a long and stored as text, matching the other sources'
                // string ids.
                music.setMid(String.valueOf(item.getLong("upload_id")));
                music.setArtist(item.getString("user_real_name"));
                music.setUri(item.getString("download_url"));
                results.add(music);
            }
            return results;
        } catch (Exception e) {
            e.printStackTrace();
            // Null tells the caller the search failed, while an empty list means it succeeded with
            // no match.
            return null;
        }
    }
}
