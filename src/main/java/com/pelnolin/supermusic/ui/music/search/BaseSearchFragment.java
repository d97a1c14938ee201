/*
 * Each engine subclass supplies a CachingLoader, its paging state and canLoadMore, while this
 * class owns the result list, the adapter and one loader with id 0. search stores the keyword,
 * resets paging, empties the list and loads. Scrolling to the bottom loads again without a reset.
 * Every delivery is appended to songs, so a loader's result must hold only the new page. Loaders
 * read keyword and needShowLoading from their background thread, and subclasses toggle the loading
 * view through showLoadingView and hideLoadingView.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.player.PlayManager;
import com.pelnolin.supermusic.ui.base.BaseFragment;
import com.pelnolin.supermusic.utils.CachingLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One engine's tab: searches a keyword through the engine's loader and lists the songs found.
 * Scrolling to the end loads the next page while the engine can load more; tapping a song plays it
 * with the list as the queue.
 */
public abstract class BaseSearchFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<Object> {
    /** Read by the loaders on their background thread. */
    volatile String keyword;
    /** Whether the loader shows the loading view: for a new keyword, not for the next page. */
    volatile boolean needShowLoading;
    /**
     * Grows page by page; the adapter reads it, and PlayManager copies it when a song is tapped.
     */
    private final List<Music> songs = new ArrayList<>();
    private final SongAdapter adapter = new SongAdapter();
    /**
     * A main-thread flag that stops the scroll listener from starting a second load before
     * onLoadFinished.
     */
    private boolean loading;
    /** The result last added, so that a loader handing its cached result again adds nothing. */
    private Object lastResult;
    private View loadingView;

    /**
     * Maps a tab type to its engine fragment: 7 and 11 share ClientSearchFragment, and any
     * unlisted value, 1 included, gives SearchResultFragment.
     */
    public static BaseSearchFragment newInstance(int type) {
        switch (type) {
            case 2:
                return new LocalSearchFragment();
            case 3:
                return new JamendoSearchFragment();
            case 4:
                return new CcMixterSearchFragment();
            case 5:
                return new FreeMp3SearchFragment();
            case 6:
                return new MiguSearchFragment();
            case 7:
            case 11:
                return new ClientSearchFragment();
            default:
                return new SearchResultFragment();
        }
    }

    /**
     * Called only from onCreateLoader, so once per fragment, since load reuses loader 0
     * afterwards.
     */
    abstract CachingLoader createLoader();

    /** Clears the engine's paging state before a new keyword. */
    protected void resetSearch() {
    }

    abstract boolean canLoadMore();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_search_result;
    }

    @Override
    public void initViews() {
        // Both views come from fragment_search_result, and getView is non-null here because
        // initViews runs after the view exists.
        loadingView = getView().findViewById(R.id.loading);
        RecyclerView songList = getView().findViewById(R.id.song_list);
        songList.setLayoutManager(new LinearLayoutManager(getContext()));
        songList.setAdapter(adapter);
        songList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // dy > 0 means a downward scroll, and canScrollVertically(1) false means the list
                // is at its end. A first page too short to scroll never reaches dy > 0, so it
                // triggers no paging.
                if (dy > 0 && !loading && canLoadMore() && !recyclerView.canScrollVertically(1)) {
                    needShowLoading = false;
                    load();
                }
            }
        });
    }

    public void search(String keyword) {
        this.keyword = keyword;
        // Resets the subclass's paging before the load below, so the loader fetches the first page
        // of the new keyword.
        resetSearch();
        songs.clear();
        adapter.notifyDataSetChanged();
        // True only for a new keyword; the scroll listener sets it false for later pages.
        needShowLoading = true;
        load();
    }

    /** Loads with the loader from createLoader, the same loader for every keyword and page. */
    private void load() {
        loading = true;
        // initLoader creates and starts the loader only the first time. Calling it again would
        // hand back the old result, so later searches call forceLoad on the same loader, which
        // then reads the new keyword.
        Loader<Object> loader = getLoaderManager().getLoader(0);
        if (loader == null) {
            getLoaderManager().initLoader(0, null, this);
        } else {
            loader.forceLoad();
        }
    }

    void showLoadingView() {
        loadingView.setVisibility(View.VISIBLE);
    }

    void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    @NonNull
    @Override
    public Loader<Object> onCreateLoader(int id, @Nullable Bundle args) {
        // Reached only through the first initLoader, so one loader serves every keyword and page.
        return createLoader();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onLoadFinished(@NonNull Loader<Object> loader, Object data) {
        // Cleared even when data is not a list, such as null from a failed page, so paging is not
        // left blocked.
        loading = false;
        // The identity check drops a repeated delivery of the same object, such as CachingLoader
        // replaying its cached list when the fragment restarts, which would otherwise duplicate
        // the songs.
        if (data instanceof List && data != lastResult) {
            lastResult = data;
            songs.addAll((List<Music>) data);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Object> loader) {
    }

    private class SongAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // simple_list_item_2 has two text rows, filled below with the title and the artist.
            View item = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            return new RecyclerView.ViewHolder(item) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            Music music = songs.get(position);
            ((TextView) holder.itemView.findViewById(android.R.id.text1)).setText(music.getTitle());
            ((TextView) holder.itemView.findViewById(android.R.id.text2)).setText(music.getArtist());
            // getAdapterPosition is read at click time rather than bind time, since items may have
            // moved after binding.
            holder.itemView.setOnClickListener(v -> PlayManager.play(songs, holder.getAdapterPosition()));
        }

        @Override
        public int getItemCount() {
            return songs.size();
        }
    }
}
