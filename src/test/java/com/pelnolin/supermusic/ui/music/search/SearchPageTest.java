/*
 * Checks the search UI in place. A keyword fills the pager's tabs, scrolling loads one page after
 * another, a tapped song plays, and a tab keeps its page when recreated. Unlike EnginesTest it
 * goes through search() and the fragments' lists, so loads run off the test thread. Every check
 * therefore waits with TestSupport.waitUntil or by pumping the main looper. listed() counts the
 * adapter's items, which is the number of songs the list shows at that moment.
 */
package com.pelnolin.supermusic.ui.music.search;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.TestSupport;
import com.pelnolin.supermusic.player.PlayManager;
import com.pelnolin.supermusic.ui.main.MusicMainActivity;
import com.pelnolin.supermusic.utils.PlaybackUtils;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SearchPageTest {

    @Before
    public void setUp() {
        TestSupport.startServer();
        TestSupport.installDeviceSongs();
        PlaybackUtils.init();
    }

    private static RecyclerView songList(Fragment engine) {
        return engine.getView().findViewById(R.id.song_list);
    }

    private static int listed(Fragment engine) {
        return songList(engine).getAdapter().getItemCount();
    }

    @Test
    public void aKeywordListsTheShownTabsSongsAndAnotherTabSearchesItToo() throws Exception {
        MusicMainActivity activity = Robolectric.buildActivity(MusicMainActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("river");
        // Sends the IME search action directly, as the keyboard's search key would, without any
        // key events.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);

        // Walks from the main fragment through two child fragment managers to the pager's first
        // tab; FragmentPagerAdapter tags each page android:switcher:<pager id>:<position>.
        Fragment jamendo = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                .getChildFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        View loading = jamendo.getView().findViewById(R.id.loading);
        // Runs the main looper one task at a time, so the loading view is seen between its show and hide.
        boolean shown = false;
        // Stops when a song is listed or after 30 seconds of wall-clock time, whichever comes
        // first.
        for (long end = System.currentTimeMillis() + 30_000; listed(jamendo) == 0 && System.currentTimeMillis() < end; ) {
            // Sleeps only when nothing is queued, which gives the background load time to post its
            // result.
            if (shadowOf(getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(getMainLooper()).runOneTask();
            shown |= loading.getVisibility() == View.VISIBLE;
        }
        assertTrue(shown);
        // river lists exactly one song in this tab, and by then the loading view must be hidden
        // again.
        TestSupport.waitUntil(() -> listed(jamendo) == 1);
        assertEquals(View.GONE, loading.getVisibility());

        ViewPager pager = activity.findViewById(R.id.pager);
        // Moving to the third tab must start that tab's own search for the same keyword, with no
        // retyping.
        pager.setCurrentItem(2);
        Fragment qq = ((SearchPagerAdapter) pager.getAdapter()).getItem(2);
        TestSupport.waitUntil(() -> listed(qq) == 1);
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilTheEngineHasNoMore() {
        // Each row holds an engine, a keyword and the list sizes expected after each scroll: QQ's
        // night goes 25, 50, 60 as pages of 25, 25 and 10 arrive, Jamendo's goes 50, 60 and
        // local's goes 20, 25.
        Object[][] engines = {{new SearchResultFragment(), "night", new int[]{25, 50, 60}},
                {new JamendoSearchFragment(), "night", new int[]{50, 60}}, {new LocalSearchFragment(), "device", new int[]{20, 25}}};
        for (Object[] engine : engines) {
            BaseSearchFragment fragment = EnginesTest.host((BaseSearchFragment) engine[0]);
            fragment.search((String) engine[1]);
            int last = 0;
            for (int size : (int[]) engine[2]) {
                TestSupport.waitUntil(() -> listed(fragment) == size);
                // Scrolls far past the end so the list reaches its last item and asks for the next
                // page.
                songList(fragment).scrollBy(0, 100_000);
                last = size;
            }
            // Waits until the engine reports no more pages, then checks that the last scroll added
            // nothing beyond the final size.
            TestSupport.waitUntil(() -> !fragment.canLoadMore());
            assertEquals(last, listed(fragment));
        }
    }

    @Test
    public void tappingASongPlaysItWithTheListAsTheQueue() {
        BaseSearchFragment qq = EnginesTest.host(new SearchResultFragment());
        qq.search("night");
        TestSupport.waitUntil(() -> listed(qq) == 25);
        // Registered only around the click, so only the songs this tap announces are recorded.
        TestSupport.PlayedSongs played = new TestSupport.PlayedSongs();
        // Position 1 is the second song, so Night Drive 2, not the first song, must be playing.
        songList(qq).findViewHolderForAdapterPosition(1).itemView.performClick();
        EventBus.getDefault().unregister(played);
        assertEquals("Night Drive 2", PlayManager.getPlayingMusic().getTitle());
        // The MetaChangedEvent must carry the very Music instance that is now playing.
        assertSame(PlayManager.getPlayingMusic(), played.songs.get(0));
        assertFalse(PlaybackUtils.isQueueEmpty());
    }

    @Test
    public void aRecreatedTabKeepsItsPage() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        // Both engines are added with tags but no container, so they have no view and only their
        // paging state matters.
        controller.get().getSupportFragmentManager().beginTransaction().add(new SearchResultFragment(), "qq")
                .add(new JamendoSearchFragment(), "jamendo").commitNow();
        EnginesTest.load((BaseSearchFragment) controller.get().getSupportFragmentManager().findFragmentByTag("qq"), "night");
        EnginesTest.load((BaseSearchFragment) controller.get().getSupportFragmentManager().findFragmentByTag("jamendo"), "night");

        // recreate() destroys and rebuilds the activity, and the fragment manager restores both
        // fragments under their tags.
        controller.recreate();
        FragmentManager fragments = controller.get().getSupportFragmentManager();
        // One full page of night was loaded, so QQ's page of 2 must survive from the saved state.
        assertEquals(2, ((SearchResultFragment) fragments.findFragmentByTag("qq")).page);
        // Jamendo carries on after its first 50, so the next load returns the last 10.
        assertEquals(10, EnginesTest.load((BaseSearchFragment) fragments.findFragmentByTag("jamendo"), "night").size());
    }
}
