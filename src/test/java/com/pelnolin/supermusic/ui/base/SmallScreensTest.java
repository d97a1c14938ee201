/*
 * Checks three wiring points. The search screen gets a SearchPresenter injected and hosts
 * SearchFragment. The members injector rejects a null target. DownloadActivity can be started from
 * the application context and titles its action bar with the download string.
 */
package com.pelnolin.supermusic.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.ui.download.DownloadActivity;
import com.pelnolin.supermusic.ui.music.search.SearchActivity;
import com.pelnolin.supermusic.ui.music.search.SearchActivityMembersInjector;
import com.pelnolin.supermusic.ui.music.search.SearchFragment;
import com.pelnolin.supermusic.ui.music.search.SearchPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmallScreensTest {

    @Test
    public void searchActivityHasItsPresenterInjectedAndShowsSearchFragment() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertTrue(activity.mPresenter instanceof SearchPresenter);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SearchFragment);
    }

    @Test(expected = NullPointerException.class)
    public void injectingIntoNothingFails() {
        // A constructor reference serves as the provider; the injector must reject a null instance
        // with a NullPointerException rather than ignore it.
        SearchActivityMembersInjector.create(SearchPresenter::new).injectMembers(null);
    }

    @Test
    public void downloadOpensFromTheApplicationContext() {
        // A start from a non-activity context is recorded on the application's shadow, so the
        // intent is taken from there.
        DownloadActivity.start(MusicApp.instance);
        Intent intent = shadowOf(MusicApp.instance).getNextStartedActivity();
        assertEquals(DownloadActivity.class.getName(), intent.getComponent().getClassName());
        // The recorded intent is passed back in, so the activity is built with whatever start()
        // put on it.
        DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        assertEquals(activity.getString(R.string.download), activity.getSupportActionBar().getTitle());
    }
}
