/*
 * Pages through LocalSearchClient results for the keyword, using the loader's loadedCount as the
 * start position. Each non-empty page adds its size to loadedCount and turns hasMore on, an empty
 * page turns it off, and resetSearch sets the count back to 0.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.client.LocalSearchClient;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;

import java.util.List;

public class LocalSearchFragment extends BaseSearchFragment {
    /**
     * Kept so resetSearch can reach loadedCount; it stays null until createLoader runs, which is
     * why resetSearch checks it.
     */
    private LocalSearchLoader loader;
    private volatile boolean hasMore = false;

    @Override
    CachingLoader createLoader() {
        loader = new LocalSearchLoader(MusicApp.getContext(), this);
        return loader;
    }

    @Override
    protected void resetSearch() {
        // hasMore is left as it is here; the next search sets it again.
        if (loader != null) {
            loader.loadedCount = 0;
        }
    }

    @Override
    boolean canLoadMore() {
        return hasMore;
    }

    public static class LocalSearchLoader extends CachingLoader {

        public int loadedCount = 0;
        private LocalSearchFragment fragment;

        public LocalSearchLoader(Context context, LocalSearchFragment fragment) {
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
                if (TextUtils.isEmpty(fragment.keyword)) {
                    return null;
                }
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(() -> {
                        showLoading();
                    });
                }

                // loadedCount is the start position; for example, after two pages of 20, the third
                // call passes 40.
                final List<Music> result = LocalSearchClient.search(fragment.keyword, loadedCount);
                if (result != null && result.size() > 0) {
                    loadedCount += result.size();
                    // hasMore turns on after any non-empty page, so the end is found only when a
                    // later call gets an empty list.
                    fragment.hasMore = true;
                    return result;
                } else if (result != null) {
                    fragment.hasMore = false;
                    return null;
                } else {
                    // A null result returns null and leaves hasMore unchanged.
                    return null;
                }
            } catch (Throwable e) {
                e.printStackTrace();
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
