/*
 * Queries freemp3.cloud for tracks that match the fragment's keyword and maps the results array to
 * Music items, each with a title, an id and a stream URL. The fragment hands itself to the loader
 * in createLoader. The loader reads the keyword and needShowLoading from it and posts loading-view
 * changes through MainThreadExecutor. Each search is one page.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class FreeMp3SearchFragment extends BaseSearchFragment {
    /**
     * One client shared by every instance of this fragment, separate from the OkHttpClientHolder
     * client that other sources use.
     */
    private static OkHttpClient httpClient = new OkHttpClient();

    @Override
    CachingLoader createLoader() {
        return new FreeMp3SearchLoader(MusicApp.instance, this);
    }

    @Override
    protected void resetSearch() {

    }

    @Override
    boolean canLoadMore() {
        // Every search is a single request, so load-more stays off.
        return false;
    }

    public static class FreeMp3SearchLoader extends CachingLoader {

        private FreeMp3SearchFragment fragment;

        public FreeMp3SearchLoader(Context context, FreeMp3SearchFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return search();
        }

        @Nullable
        public List<Music> search() {
            try {
                // No empty-keyword check comes first here; the request is built with whatever
                // keyword is set.
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(() -> {
                        showLoading();
                    });
                }

                // The keyword is percent-encoded into one path segment.
                Request request = new Request.Builder().url(String.format("https://freemp3.cloud/get/search/track/%s", Uri.encode(fragment.keyword)))
                        .addHeader("User-Agent", "Mozilla/5.0 (Linux; Android 7.0; BLL-L22 Build/HUAWEIBLL-L22) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/55.0.2883.91 Mobile Safari/537.36")
                        .addHeader("Accept-Language", "en-US;q=0.9,en;q=0.8,fr-FR;q=0.7,fr;q=0.6,zh-CN;q=0.5,zh;q=0.4,it;q=0.3")
                        .addHeader("Authorization", "FREEMP3.CLOUD")
                        .build();
                // execute blocks; a thrown network error or a null body ends in the catch and
                // yields null.
                String response = httpClient.newCall(request).execute().body().string();
                JSONObject responseObject = new JSONObject(response);
                JSONArray tracks = responseObject.getJSONArray("results");
                List<Music> results = new ArrayList<>();
                for (int i = 0; i < tracks.length(); i++) {
                    Music music = new Music();
                    JSONObject jsonObject = tracks.getJSONObject(i);
                    music.setTitle(jsonObject.getString("title"));
                    // id is read as a number and stored as text.
                    music.setMid(String.valueOf(jsonObject.getLong("id")));
                    String url = jsonObject.getString("high_quality_url");
                    // The high-quality stream is preferred, and an empty string falls back to
                    // low_quality_url. A missing key, rather than an empty value, throws and fails
                    // the whole search.
                    if (TextUtils.isEmpty(url)) {
                        url = jsonObject.getString("low_quality_url");
                    }
                    music.setUri(url);
                    results.add(music);
                }
                return results;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                // Posted in finally, so a failed search still hides the loading view.
                MainThreadExecutor.INSTANCE.post(() -> {
                    hideLoading();
                });
            }
        }

        private void showLoading() {
            fragment.showLoadingView();
        }

        private void hideLoading() {
            fragment.hideLoadingView();
        }

    }
}
