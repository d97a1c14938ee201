/*
 * Each test writes theme and mode flags through set, builds a SearchPagerAdapter over a real
 * activity's fragment manager, and compares one string: the tab classes in order, then the number
 * of songs that building the adapter started. Whether a song is queued before the build decides
 * whether that count can be 1. Tests call queueASong to queue a song, or play an empty list to
 * empty the queue. A flag set to true stays on for the rest of a test until the test writes false.
 * So a test that checks two modes clears the first before it sets the second.
 */
package com.pelnolin.supermusic.ui.music.search;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.pelnolin.supermusic.TestSupport;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.player.PlayManager;
import com.pelnolin.supermusic.utils.PlaybackUtils;
import com.pelnolin.supermusic.utils.Prefs;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

/** The search page's tab set for each mode and theme flag, and the playback that building it starts. */
@RunWith(RobolectricTestRunner.class)
public class TabSetsTest {
    /**
     * The set that radioMode and the playlist and shuffle cases expect. ALBUM differs only in the
     * order of its first two tabs.
     */
    private static final String ARTIST = "CcMixter FreeMp3 SearchResult Client Local";
    private static final String ALBUM = "FreeMp3 CcMixter SearchResult Client Local";
    private FragmentManager fragments;

    @Before
    public void setUp() {
        // Empties the play queue, so every test starts with nothing queued and the count in tabs
        // reads 0 unless the test queues a song.
        PlayManager.play(Collections.<Music>emptyList(), 0);
        fragments = Robolectric.buildActivity(FragmentActivity.class).setup().get().getSupportFragmentManager();
    }

    private static void set(String... keys) {
        for (String key : keys) Prefs.setBoolean(key, true);
        // init runs after every flag is written, so it sees the whole set. set only turns flags
        // on, so a test must write false itself to drop one.
        PlaybackUtils.init();
    }

    private static void queueASong() {
        PlayManager.play(Collections.singletonList(new Music()), 0);
    }

    /** The tab set, and how many songs building it started. */
    private String tabs() {
        // Created before the adapter and unregistered from EventBus right after it, so its count
        // covers only what building the adapter set off.
        TestSupport.PlayedSongs played = new TestSupport.PlayedSongs();
        SearchPagerAdapter adapter = new SearchPagerAdapter(fragments);
        EventBus.getDefault().unregister(played);
        StringBuilder tabs = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            // A class named XSearchFragment becomes X and one named YFragment becomes Y. A name
            // such as SearchResultFragment keeps Search, because SearchFragment is not in it, and
            // loses only Fragment.
            tabs.append(adapter.getItem(i).getClass().getSimpleName().replace("SearchFragment", "").replace("Fragment", "")).append(' ');
        }
        return tabs.append(played.songs.size()).toString();
    }

    @Test
    public void defaultFlagsGiveThreeTabs() {
        set();
        // With no flag set and nothing queued there are three tabs and nothing plays.
        assertEquals("Jamendo Local SearchResult 0", tabs());
    }

    @Test
    public void radioAndLocalModesStartPlayback() {
        queueASong();
        set("radioMode");
        // With a song queued, radioMode gives the ARTIST set and starts exactly one song.
        assertEquals(ARTIST + " 1", tabs());
        // Cleared so that the next check runs with localMode alone.
        Prefs.setBoolean("radioMode", false);
        set("localMode");
        assertEquals(ALBUM + " 1", tabs());
    }

    @Test
    public void playlistAndChartThemes() {
        set("playlistTheme");
        assertEquals("CcMixter FreeMp3 SearchResult Client Jamendo Local Migu 0", tabs());
        // Cleared so chartTheme is checked alone. Its set is playlistTheme's set without the final
        // Migu tab.
        Prefs.setBoolean("playlistTheme", false);
        set("chartTheme");
        assertEquals("CcMixter FreeMp3 SearchResult Client Jamendo Local 0", tabs());
    }

    @Test
    public void artistAndNewSongThemesChooseByPlaylistQueueAndShuffle() {
        // Each row pairs a theme flag with the tab set it gives when neither playlist nor shuffle
        // is on, which is also when nothing starts.
        String[][] themes = {{"artistTheme", "Client FreeMp3 SearchResult Client Jamendo Migu CcMixter"},
                {"newSongTheme", "Client FreeMp3 SearchResult Client Jamendo"}};
        for (String[] theme : themes) {
            // Resets what the previous pass left on. artistTheme must be off so the newSongTheme
            // pass sees that theme alone.
            Prefs.setBoolean("artistTheme", false);
            Prefs.setBoolean("shuffle", false);
            queueASong();
            set(theme[0], "playlist");
            assertEquals(ARTIST + " 1", tabs());
            Prefs.setBoolean("playlist", false);
            // With playlist off the theme's own set shows and nothing plays, though a song is
            // still queued.
            assertEquals(theme[1] + " 0", tabs());
            Prefs.setBoolean("shuffle", true);
            // Shuffle switches to the ALBUM set and starts the queued song.
            assertEquals(ALBUM + " 1", tabs());
            Prefs.setBoolean("shuffle", false);
            PlayManager.play(Collections.<Music>emptyList(), 0);
            // With the queue emptied, shuffle still gives the ALBUM set but nothing starts, so the
            // count follows the queue while the set follows the flags.
            assertEquals(ALBUM + " 0", tabs());
        }
    }
}
