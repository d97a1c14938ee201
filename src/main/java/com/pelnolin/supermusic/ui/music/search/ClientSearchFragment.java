/*
 * Passes the keyword search to SearchClient in a single call and returns its list through the base
 * search loader flow, showing and hiding the loading view around the call.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.client.SearchClient;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;

import java.util.List;

public class ClientSearchFragment extends BaseSearchFragment {

    @Override
    protected void resetSearch() {
        // Keeps only the base reset, since this source stores no offset of its own.
        super.resetSearch();
    }

    @Override
    CachingLoader createLoader() {
        // The application context is the loader's context; the fragment is passed separately so
        // the loader can read its fields.
        return new ClientSearchLoader(MusicApp.getContext(), this);
    }

    @Override
    boolean canLoadMore() {
        // 只请求一次,不分页
        return false;
    }

    public static class ClientSearchLoader extends CachingLoader {

        private ClientSearchFragment fragment;

        public ClientSearchLoader(Context context, ClientSearchFragment fragment) {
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
                // The return is inside the try, so hideLoading is still posted from finally for an
                // empty keyword.
                if (TextUtils.isEmpty(fragment.keyword)) {
                    return null;
                }
                if (fragment.needShowLoading) {
                    MainThreadExecutor.INSTANCE.post(() -> {
                        showLoading();
                    });
                }

                // Whatever SearchClient returns, including null, is passed through unchanged; only
                // a thrown error is turned into null by the catch.
                return SearchClient.search(fragment.keyword);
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
