/*
 * Searches Jamendo page by page and falls back to ccMixter when Jamendo gives nothing or fails.
 * The loader reads keyword and offset from the fragment. After each non-empty page it advances
 * offset by 50 and sets hasMore, which canLoadMore returns. resetSearch puts offset back to 0, and
 * offset survives state saves under "curOffset". Results are shuffled before they are returned, so
 * order within a page is random.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.JamendoModel;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.client.CcMixterClient;
import com.pelnolin.supermusic.jamendo.JamendoApi;
import com.pelnolin.supermusic.utils.AppLogger;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

public class JamendoSearchFragment extends BaseSearchFragment {

    private int offset = 0;
    /**
     * volatile because search writes it and canLoadMore reads it, and those calls may run on
     * different threads.
     */
    private volatile boolean hasMore = false;


    @Override
    CachingLoader createLoader() {
        return new JamendoSearchLoader(MusicApp.getContext(), this);
    }

    @Override
    boolean canLoadMore() {
        return hasMore;
    }

    @Override
    protected void resetSearch() {
        super.resetSearch();
        // The next search starts again from Jamendo's first page.
        offset = 0;
    }

    public static class JamendoSearchLoader extends CachingLoader {

        private JamendoSearchFragment fragment;

        public JamendoSearchLoader(Context context, JamendoSearchFragment fragment) {
            super(context);
            AppLogger.d("SearchEFragment", "AsyncSearchResultLoader create");
            this.fragment = fragment;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            return search();
        }

        @Nullable
        public List<Music> search() {
            // This check sits before the try, so an empty keyword returns without posting
            // hideLoadingView.
            if (TextUtils.isEmpty(fragment.keyword)) {
                return null;
            }
            try {
                // Cleared first so that a fallback or a failure leaves load-more off.
                fragment.hasMore = false;
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showLoadingView();
                        }
                    });
                }
                List<Music> result = new ArrayList<>();
                Response<JamendoModel> response = JamendoApi.getService(getContext())
                        .searchTracks(JamendoApi.getClientId(), fragment.keyword, fragment.offset).execute();
                if (response != null && response.body() != null &&
                        response.body().results.size() > 0) {
                    AppLogger.d("SearchEFragment",
                            " AsyncSearchResultLoader load searchJamendoData..." + response.body().results);
                    result.addAll(response.body().results);
                    // Shuffling changes order only within the fetched page, not across pages.
                    Collections.shuffle(result);

                    // Example: a full page of 50 moves offset from 0 to 50 and sets hasMore; a
                    // following page of 23 moves it from 50 to 100 and clears hasMore.
                    fragment.offset += 50;
                    if (response.body().results.size() == 50) {
                        fragment.hasMore = true;
                    } else {
                        fragment.hasMore = false;
                    }
                } else {
                    // Jamendo 无结果时改用 CCMixter
                    AppLogger.d("SearchEFragment", "loadInBackground CCMixterClient.findMusic222 >>>");
                    List<Music> r = CcMixterClient.findMusic(fragment.keyword);
                    if (r != null) {
                        // If the fallback returns null, result stays the empty list, so the caller
                        // gets an empty list here rather than null.
                        result = r;
                        Collections.shuffle(result);
                    }
                }
                return result;
            } catch (Throwable e) {
                e.printStackTrace();
                AppLogger.d("SearchEFragment", "loadInBackground CCMixterClient.findMusic >>>");
                // In the error path a null fallback does become null, unlike the empty list above.
                // This call is outside the try, so an exception it throws is not caught here and
                // propagates after finally runs.
                List<Music> r = CcMixterClient.findMusic(fragment.keyword);
                if (r != null) {
                    Collections.shuffle(r);
                    return r;
                } else {
                    return null;
                }
            } finally {
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideLoadingView();
                    }
                });
            }
        }

    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("curOffset", offset);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Restored before super.onViewCreated so the offset is in place by the time the base
            // setup runs.
            offset = savedInstanceState.getInt("curOffset", 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }

}
