/*
 * Searches the Migu music service for songs matching the keyword, one page of up to 50. Each
 * result becomes a Music item with a title, a content id, an optional album and cover, and a
 * listen URL built from the song's rate formats. The loader reads keyword and needShowLoading from
 * the fragment that created it and posts loading-view changes through MainThreadExecutor.
 * Load-more is off, so resetSearch has nothing to clear.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.utils.AppLogger;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;
import com.pelnolin.supermusic.utils.OkHttpClientHolder;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;

public class MiguSearchFragment extends BaseSearchFragment {

    @Override
    CachingLoader createLoader() {
        return new MiguSearchLoader(MusicApp.instance, this);
    }

    @Override
    protected void resetSearch() {

    }

    @Override
    boolean canLoadMore() {
        // pageNo is fixed at 1 in the request, so there is no later page to load.
        return false;
    }

    public static class MiguSearchLoader extends CachingLoader {

        private MiguSearchFragment fragment;

        public MiguSearchLoader(Context context, MiguSearchFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public Object loadInBackground() {
            return search();
        }

        public List<Music> search() {
            try {
                if (TextUtils.isEmpty(fragment.keyword)) {
                    return null;
                }
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(() -> {
                        showLoading();
                    });
                }

                // The keyword is percent-encoded into the query.
                Request request = new Request.Builder().url("http://pd.musicapp.migu.cn/MIGUM2.0/v1.0/content/search_all.do?ua=Android_migu&version=5.0.1&text=" + Uri.encode(fragment.keyword) + "&pageNo=1&pageSize=50&searchSwitch={\"song\":1,\"album\":0,\"singer\":0,\"tagSong\":0,\"mvSong\":0,\"songlist\":0,\"bestShow\":1}")
                        .addHeader("User-Agent", "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_14_6) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/77.0.3865.120 Safari/537.36")
                        .addHeader("referer", "http://music.migu.cn/")
                        .build();
                // execute blocks until the reply arrives; network errors throw into the catch.
                String response = OkHttpClientHolder.getClient().newCall(request).execute().body().string();
                JSONObject responseObject = new JSONObject(response);
                // Song hits sit under songResultData.result; a missing key throws and the search
                // yields null.
                JSONArray songs = responseObject.getJSONObject("songResultData").getJSONArray("result");
                List<Music> results = new ArrayList<>();
                for (int i = 0; i < songs.length(); i++) {
                    Music music = new Music();
                    JSONObject jsonObject = songs.getJSONObject(i);
                    music.setTitle(jsonObject.getString("name"));
                    // contentId serves both as mid and as a parameter inside each listen URL.
                    String contentId = jsonObject.getString("contentId");
                    music.setMid(contentId);
                    // has() checks that the key exists, optJSONArray returns null when the value
                    // is not an array (such as JSON null), and the length check skips empty
                    // arrays; only then is the first entry read.
                    if (jsonObject.has("albums") && jsonObject.optJSONArray("albums") != null && jsonObject.getJSONArray("albums").length() > 0) {
                        music.setAlbum(jsonObject.getJSONArray("albums").getJSONObject(0).getString("name"));
                    }

                    if (jsonObject.has("imgItems") && jsonObject.optJSONArray("imgItems") != null && jsonObject.getJSONArray("imgItems").length() > 0) {
                        // Only the first image entry becomes the cover.
                        music.setCoverUri(jsonObject.getJSONArray("imgItems").getJSONObject(0).getString("img"));
                    }

                    // A song without a non-empty rateFormats array is left out of the results,
                    // since results.add is inside this block.
                    if (jsonObject.has("rateFormats") && jsonObject.optJSONArray("rateFormats") != null && jsonObject.getJSONArray("rateFormats").length() > 0) {
                        JSONArray rateFormats = jsonObject.getJSONArray("rateFormats");
                        String url = "";
                        for (int j = 0; j < rateFormats.length(); j++) {
                            JSONObject rate = rateFormats.getJSONObject(j);
                            // First pass: take the HQ format if one is present. For formats [PQ,
                            // HQ] this picks HQ.
                            if ("HQ".equals(rate.getString("formatType"))) {
                                // The URL carries formatType as toneFlag, together with contentId
                                // and that format's resourceType.
                                url = String.format("http://app.pd.nf.migu.cn/MIGUM2.0/v1.0/content/sub/listenSong.do?toneFlag=%s&netType=00&userId=USER_ID_PLACEHOLDER&ua=Android_migu&version=5.1&copyrightId=0&contentId=%s&resourceType=%s&channel=0", rate.getString("formatType"), contentId, rate.getString("resourceType"));
                                break;
                            }
                        }

                        // The second pass runs only when no HQ format exists and takes the first
                        // format that is not LQ, so [LQ, PQ, SQ] gives PQ. If every format is LQ,
                        // url stays empty and the song is still added with an empty URI.
                        if (TextUtils.isEmpty(url)) {
                            for (int j = 0; j < rateFormats.length(); j++) {
                                JSONObject rate = rateFormats.getJSONObject(j);
                                if (!"LQ".equals(rate.getString("formatType"))) {
                                    url = String.format("http://app.pd.nf.migu.cn/MIGUM2.0/v1.0/content/sub/listenSong.do?toneFlag=%s&netType=00&userId=USER_ID_PLACEHOLDER&ua=Android_migu&version=5.1&copyrightId=0&contentId=%s&resourceType=%s&channel=0", rate.getString("formatType"), contentId, rate.getString("resourceType"));
                                    break;
                                }
                            }
                        }

                        AppLogger.d("MiguSearchFragment", " MiguSearchFragment contentId " + contentId + " url: " + url);

                        music.setUri(url);

                        results.add(music);
                    }

                }
                return results;
            } catch (Throwable e) {
                e.printStackTrace();
                // Any failure gives null rather than a partial list, even if some songs were
                // already parsed.
                return null;
            } finally {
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
