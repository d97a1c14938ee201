/*
 * Runs keyword song searches one page of 25 at a time on a background loader, converting each
 * returned song into a Music item for the base search fragment. The fragment owns page and
 * hasMore, and SearchLoader reads the keyword and page from it, requests that page, and updates
 * both fields after a response. The loading view is shown and hidden by posting to the main
 * thread. page survives recreation through the saved state bundle.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.pelnolin.supermusic.ApiServices;
import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.bean.QQApiModel;
import com.pelnolin.supermusic.utils.CachingLoader;
import com.pelnolin.supermusic.utils.MainThreadExecutor;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Paged search results. The loader advances page and hasMore after each successful response;
 * resetSearch starts a new keyword from page 1.
 */
public class SearchResultFragment extends BaseSearchFragment {

    /**
     * Volatile because the loader writes it on its background thread while the UI thread reads it
     * through canLoadMore.
     */
    private volatile boolean hasMore = false;

    /**
     * Holds the next page to request, starting at 1. The loader increments it on its own thread
     * after each response that still leaves results, and it is saved and restored with the
     * instance state.
     */
    int page = 1;

    @Override
    protected void resetSearch() {
        // Only page is reset; hasMore keeps its value until the next fetch clears it.
        page = 1;
    }

    @Override
    CachingLoader createLoader() {
        return new SearchLoader(MusicApp.getContext(), this);
    }

    @Override
    boolean canLoadMore() {
        return hasMore;
    }


    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("page", page);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // page is restored before the superclass runs, so it already holds its saved value
            // during the base class's view setup; a missing key yields 1.
            page = savedInstanceState.getInt("page", 1);
        }
        super.onViewCreated(view, savedInstanceState);
    }


    /**
     * The class is static, so it captures no outer instance and reaches fragment state only
     * through the explicit fragment field.
     */
    public static class SearchLoader extends CachingLoader {

        public SearchLoader(Context context, SearchResultFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        private SearchResultFragment fragment;


        @Nullable
        public List<Music> fetchSongs() {
            List<Music> songList = null;
            try {
                if (!TextUtils.isEmpty(fragment.keyword)) {
                    // hasMore is cleared first, so a failure below leaves no further page
                    // advertised.
                    fragment.hasMore = false;
                    if (fragment.needShowLoading) {
                        MainThreadExecutor.INSTANCE.post(new Runnable() {
                            @Override
                            public void run() {
                                fragment.showLoadingView();
                            }
                        });
                    }

                    // execute is a synchronous Retrofit call, so this must run on the loader's
                    // background thread. 25 is the page size, the same figure used in the page
                    // arithmetic below.
                    Response<QQApiModel> response = ApiServices.QQMusicApi.searchSongs(fragment.keyword,25, this.fragment.page).execute();
                    if (response != null && response.body() != null) {
                        QQApiModel responseBody = response.body();
                        songList = new ArrayList<>();
                        // A null anywhere along this getter chain throws and falls to the catch,
                        // discarding the whole page.
                        List<QQApiModel.DataBean.SongBean.ListBean> songs = responseBody.getData().getSong().getList();
                        for (int i = 0; i < songs.size(); i++) {
                            QQApiModel.DataBean.SongBean.ListBean item = songs.get(i);
                            Music songItem = new Music();
                            songItem.setType("qq");
                            songItem.setOnline(true);
                            songItem.setMid(item.getSongmid());
                            songItem.setTitle(item.getSongname());
                            // Multiple singers are joined with commas in list order, for names and
                            // ids alike: singers A (id 1) and B (id 2) give artist A,B and artist
                            // id 1,2. An empty singer list throws on get(0), and the catch turns
                            // that into a null result.
                            String singerName = item.getSinger().get(0).getName();
                            String singerId = item.getSinger().get(0).getId() + "";
                            for (int j = 1; j < item.getSinger().size(); j++) {
                                singerName += "," + item.getSinger().get(j).getName();
                                singerId += "," + item.getSinger().get(j).getId();
                            }
                            songItem.setArtist(singerName);
                            songItem.setArtistId(singerId);
                            songItem.setAlbum(item.getAlbumname());
                            songItem.setAlbumId(String.valueOf(item.getAlbumid()));
                            // interval is taken as seconds and stored as milliseconds, so 215
                            // becomes 215000.
                            songItem.setDuration(item.getInterval() * 1000);
                            // All three cover sizes are built from the album mid by one pattern
                            // and differ only in the size segment.
                            String cover = "https://y.gtimg.cn/music/photo_new/T002R300x300M000" + item.getAlbummid() + ".jpg";
                            String coverBig = "https://y.gtimg.cn/music/photo_new/T002R500x500M000" + item.getAlbummid() + ".jpg";
                            String coverSmall = "https://y.gtimg.cn/music/photo_new/T002R150x150M000" + item.getAlbummid() + ".jpg";
                            songItem.setCoverUri(cover);
                            songItem.setCoverBig(coverBig);
                            songItem.setCoverSmall(coverSmall);
                            songList.add(songItem);

                        }

                        // The page advances only while results remain. curnum counts this page's
                        // songs: with curnum 25 of totalnum 60, page goes from 1 to 2 and hasMore
                        // stays true.
                        if ((fragment.page - 1) * 25 + responseBody.getData().getSong().getCurnum() < responseBody.getData().getSong().getTotalnum()) {
                            fragment.page++;
                            fragment.hasMore = true;
                        } else {
                            fragment.hasMore = false;
                        }
                    }

                }

            } catch (Throwable e) {
                e.printStackTrace();
                // a failed search yields no list, not a partial one
                songList = null;

            } finally {
                // Posted in finally so the loading view is hidden after success, an empty keyword
                // or an exception, even when it was never shown.
                MainThreadExecutor.INSTANCE.post(new Runnable() {
                    @Override
                    public void run() {
                        fragment.hideLoadingView();
                    }
                });
            }

            return songList;
        }

        @Nullable
        @Override
        public Object loadInBackground() {
            // Delegates to fetchSongs and returns its List<Music>, or null, as an Object.
            return fetchSongs();
        }
    }


}
