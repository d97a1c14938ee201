/*
 * Searches ccMixter for the fragment's keyword and turns the first block of the JSON reply into
 * Music items. The fragment hands itself to the loader in createLoader. The loader reads keyword
 * and needShowLoading straight from that fragment, makes one blocking OkHttp request, and posts
 * showLoadingView and hideLoadingView back to the fragment through MainThreadExecutor. Each search
 * returns a single page, so there is no paging state to reset.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;
import com.pelnolin.supermusic.utils.OkHttpClientHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class CcMixterSearchFragment extends BaseSearchFragment {

    @Override
    CachingLoader createLoader() {
        // The loader keeps this fragment reference and reads its search fields on every load.
        return new CcMixterSearchLoader(MusicApp.instance, this);
    }

    /**
     * Empty because this source keeps no page offset or count between searches.
     */
    @Override
    protected void resetSearch() {

    }

    @Override
    boolean canLoadMore() {
        // One request asks for at most 40 items (limit%3D40), and no further page is ever
        // requested.
        return false;
    }

    public static class CcMixterSearchLoader extends CachingLoader {

        private CcMixterSearchFragment fragment;

        public CcMixterSearchLoader(Context context, CcMixterSearchFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public Object loadInBackground() {
            return search();
        }

        public List<Music> search() {
            try {
                // The return sits inside the try, so the finally block still posts hideLoading for
                // an empty keyword.
                if (TextUtils.isEmpty(fragment.keyword)) {
                    return null;
                }
                // Showing the loading view is optional, but hiding it in finally happens on every
                // path out of this method.
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(() -> {
                        showLoading();
                    });
                }

                // The inner query is percent-encoded (%3D is "=", %26 is "&"), so each of items,
                // total and artists is one parameter value. The keyword is encoded twice (for the
                // inner query, then for the outer) in three places, and its hashCode is used as the
                // cache value; for example "abc" gives 96354.
                String searchp = Uri.encode(Uri.encode(fragment.keyword));
                Request request = new Request.Builder().url("http://ccmixter.org/api/queries?items=search_type%3Dall%26" +
                        "limit%3D40%26digrank%3D280%26reqtags%3Dremix%26l" +
                        "ic%3Dall%26searchp%3D"+searchp+"%26dataview%3Dlinks_by%26cache%3D_"+fragment.keyword.hashCode()+"%3Djsex&" +
                        "total=f%3Dcount%26search_type%3Dall%26reqtags%3Dremix%26lic%3Dall%26searchp%3D"+searchp+"%26dataview%3Dlinks_by&" +
                        "artists=limit%3D40%26remixmin%3D1%26searchp%3D"+searchp+"%26dataview%3Duser_basic%26f%3Djsex")
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                        .addHeader("Referer", "http://dig.ccmixter.org/search?searchp="+Uri.encode(fragment.keyword))
                        .addHeader("If-None-Match", "1cada22b6a5601d1087860073b79dba8")
                        .addHeader("Origin","http://dig.ccmixter.org")
                        .addHeader("Accept","application/json, text/javascript, */*; q=0.01")
                        .addHeader("Accept-Encoding", "gzip, deflate")
                        .addHeader("Cookie","_ga=GA1.2.935803222.1571720331; __utma=135342435.1113279677.1571736186.1571736186.1571736186.1; __utmc=135342435; __utmz=135342435.1571736186.1.1.utmccn=(referral)|utmcsr=google.com|utmcct=/|utmcmd=referral; _gid=GA1.2.1031439631.1571964456; _gat=1")
                        .build();
                // execute blocks until the reply arrives; a network error or a null body throws,
                // and the catch turns that into null.
                String response = OkHttpClientHolder.getClient().newCall(request).execute().body().string();

                // The reply is a JSON array with one entry per query; only entry 0 and its items
                // array are read, and later entries are ignored.
                JSONArray queryResults = new JSONArray(response);
                JSONObject itemsResult = queryResults.getJSONObject(0);
                JSONArray items = itemsResult.getJSONArray("items");
                List<Music> results = new ArrayList<>();
                for (int i = 0; i < items.length(); i++) {
                    Music music = new Music();
                    JSONObject jsonObject = items.getJSONObject(i);
                    // getString throws when a key is missing, so one malformed item makes the
                    // whole search return null instead of a partial list.
                    music.setTitle(jsonObject.getString("upload_name"));
                    // upload_id is read as a number and stored as text, so 12345 becomes "12345".
                    music.setMid(String.valueOf(jsonObject.getLong("upload_id")));
                    music.setArtist(jsonObject.getString("user_real_name"));
                    music.setUri(jsonObject.getString("download_url"));
                    results.add(music);
                }
                return results;
            } catch (Throwable e) {
                e.printStackTrace();
                return null;
            } finally {
                MainThreadExecutor.INSTANCE.post(() -> {
                    hideLoading();
                });
            }
        }

        /**
         * Called only from runnables posted to MainThreadExecutor, never directly from search.
         */
        private void showLoading() {
            fragment.showLoadingView();
        }

        private void hideLoading() {
            fragment.hideLoadingView();
        }

    }
}
