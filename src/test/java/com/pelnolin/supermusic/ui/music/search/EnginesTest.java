/*
 * Calls each search engine's loader directly on the test thread, against the stub server and the
 * in-memory device songs, without any list UI. host() attaches the fragment to a bare activity so
 * it has a context before its loader is created. load() sets the keyword and then runs
 * loadInBackground() synchronously. Repeated loads on one fragment with the same keyword fetch
 * successive pages, because the fragment's page and canLoadMore() state carry over between calls.
 */
package com.pelnolin.supermusic.ui.music.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentActivity;

import com.pelnolin.supermusic.TestSupport;
import com.pelnolin.supermusic.bean.Music;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Each engine's loader against the stub music server (stubs/catalog.tsv). */
@RunWith(RobolectricTestRunner.class)
public class EnginesTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.installDeviceSongs();
    }

    static <T extends BaseSearchFragment> T host(T fragment) {
        // commitNow adds the fragment synchronously, so it is already attached when host returns.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @SuppressWarnings("unchecked")
    static List<Music> load(BaseSearchFragment fragment, String keyword) {
        // The field is set directly instead of calling search(), so the loader is run by hand here
        // and no list is updated.
        fragment.keyword = keyword;
        // The cast is unchecked; these tests expect a null result for an empty keyword from every
        // engine except FreeMp3.
        return (List<Music>) fragment.createLoader().loadInBackground();
    }

    @Test
    public void qqJoinsSingersAndAdvancesThePageWhileSongsRemain() {
        SearchResultFragment qq = host(new SearchResultFragment());
        Music song = load(qq, "river").get(0);
        assertEquals("Blue River", song.getTitle());
        // Two singers are joined with a bare comma, and their ids are joined the same way, which
        // gives two parts on a split.
        assertEquals("Anna Lind,Bo Berg", song.getArtist());
        assertEquals(2, song.getArtistId().split(",").length);
        assertEquals("https://y.gtimg.cn/music/photo_new/T002R300x300M000album1.jpg", song.getCoverUri());
        assertEquals(181_000, song.getDuration());
        // A single hit is less than a full page, so the page stays 1 and there is nothing more to
        // load.
        assertEquals(1, qq.page);
        assertFalse(qq.canLoadMore());

        // The asserts trace night as 25 + 25 + 10 = 60 songs: page is 2 after the first full page
        // and 3 after the second, and the 10-song page ends canLoadMore().
        assertEquals(25, load(qq, "night").size());
        assertEquals(2, qq.page);
        assertTrue(qq.canLoadMore());
        assertEquals(25, load(qq, "night").size());
        assertEquals(10, load(qq, "night").size());
        assertEquals(3, qq.page);
        assertFalse(qq.canLoadMore());
    }

    @Test
    public void jamendoPagesBy50AndFallsBackToCcMixter() {
        JamendoSearchFragment jamendo = host(new JamendoSearchFragment());
        // Jamendo pages by 50: 50 and then 10 give the 60 night songs, and the short page ends
        // paging.
        assertEquals(50, load(jamendo, "night").size());
        assertTrue(jamendo.canLoadMore());
        assertEquals(10, load(jamendo, "night").size());
        assertFalse(jamendo.canLoadMore());

        // Jamendo finds nothing for this keyword, so the result comes from ccMixter, as the song's
        // content URI shows.
        List<Music> fallback = load(jamendo, "old town");
        assertEquals("Old Town", fallback.get(0).getTitle());
        assertEquals("http://ccmixter.org/content/64.mp3", fallback.get(0).getUri());
    }

    @Test
    public void ccMixterListsRemixes() {
        Music song = load(host(new CcMixterSearchFragment()), "river").get(0);
        assertEquals("Blue River", song.getTitle());
        // ccMixter joins artists with a comma and a space, unlike QQ's bare comma.
        assertEquals("Anna Lind, Bo Berg", song.getArtist());
        assertEquals("http://ccmixter.org/content/1.mp3", song.getUri());
    }

    @Test
    public void freeMp3PrefersTheHighQualityUrl() {
        FreeMp3SearchFragment freeMp3 = host(new FreeMp3SearchFragment());
        // river has a high-quality URL and gets it; rain has none and gets the plain track URL.
        assertEquals("https://freemp3.cloud/track/1.mp3?hq", load(freeMp3, "river").get(0).getUri());
        assertEquals("https://freemp3.cloud/track/62.mp3", load(freeMp3, "rain").get(0).getUri());
        // Checks that + and / in the keyword survive the trip to the service and come back as the
        // title unchanged.
        assertEquals("Me+You/Us", load(freeMp3, "me+you/us").get(0).getTitle());
    }

    @Test
    public void miguLeavesOutSongsWithoutFormatsAndPrefersHq() {
        MiguSearchFragment migu = host(new MiguSearchFragment());
        List<Music> clara = load(migu, "clara");
        // Only one clara song is left, since the engine drops songs without formats; this one gets
        // PQ, where river gets HQ.
        assertEquals(1, clara.size());
        assertEquals("Summer Rain", clara.get(0).getTitle());
        assertEquals("Seasons", clara.get(0).getAlbum());
        assertTrue(clara.get(0).getUri().contains("toneFlag=PQ&"));
        assertTrue(load(migu, "river").get(0).getUri().contains("toneFlag=HQ&"));
        assertEquals("Me+You/Us", load(migu, "me+you/us").get(0).getTitle());
    }

    @Test
    public void clientSearchesJamendoOnce() {
        List<Music> songs = load(host(new ClientSearchFragment()), "winter");
        assertEquals(1, songs.size());
        assertEquals("Clara Sun", songs.get(0).getArtist());
    }

    @Test
    public void localListsTheDeviceSongs20APage() {
        LocalSearchFragment local = host(new LocalSearchFragment());
        List<Music> songs = load(local, "device");
        // Local pages by 20: the first page holds 20 of the 25 device songs, in insertion order
        // from Device Song 01.
        assertEquals(20, songs.size());
        assertEquals("Device Song 01", songs.get(0).getTitle());
        assertEquals("local", songs.get(0).getType());
        assertFalse(songs.get(0).isOnline());
        // The URI ends in the row's _id, which is 1 for the first inserted song.
        assertEquals("content://media/external/audio/media/1", songs.get(0).getUri());
    }

    @Test
    public void emptyKeywordAndNoMatch() {
        BaseSearchFragment[] engines = {host(new SearchResultFragment()), host(new JamendoSearchFragment()),
                host(new CcMixterSearchFragment()), host(new MiguSearchFragment()), host(new ClientSearchFragment()),
                host(new LocalSearchFragment())};
        for (BaseSearchFragment engine : engines) {
            // The class name is the assert message, so a failure names the engine.
            assertNull(engine.getClass().getSimpleName(), load(engine, ""));
        }
        // FreeMp3 has no keyword check: it asks the service, which finds nothing.
        assertEquals(0, load(host(new FreeMp3SearchFragment()), "").size());

        for (BaseSearchFragment engine : engines) {
            List<Music> songs = load(engine, "no such song");
            // Local returns null when nothing matches, where the online engines return an empty
            // list.
            if (engine instanceof LocalSearchFragment) {
                assertNull(songs);
            } else {
                assertEquals(engine.getClass().getSimpleName(), 0, songs.size());
            }
            // After an empty result, no engine may offer another page.
            assertFalse(engine.canLoadMore());
        }
    }
}
