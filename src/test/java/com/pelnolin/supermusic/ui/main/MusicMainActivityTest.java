/*
 * Exercises the main screen under Robolectric against the stub server. setUp starts the server and
 * calls PlaybackUtils.init(), which also reloads the four ThemeFlags from Prefs, so a flag one
 * test sets by hand is reset for the next. launch() builds, resumes and idles the activity, so
 * tests that set flags do it before calling launch(). Log entries under the RecommendManager and
 * UpgradeChecker tags show what reached those components, so ShadowLog is cleared just before the
 * action being checked.
 */
package com.pelnolin.supermusic.ui.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ApiServices;
import com.pelnolin.supermusic.TestSupport;
import com.pelnolin.supermusic.api.QQMusicApi;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.event.CountDownEvent;
import com.pelnolin.supermusic.event.MetaChangedEvent;
import com.pelnolin.supermusic.event.PlaylistEvent;
import com.pelnolin.supermusic.ui.download.DownloadActivity;
import com.pelnolin.supermusic.utils.PlaybackUtils;
import com.pelnolin.supermusic.utils.ThemeFlags;
import com.rating.RatingActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MusicMainActivityTest {
    private ActivityController<MusicMainActivity> controller;
    private MusicMainActivity activity;

    @Before
    public void setUp() {
        TestSupport.startServer();
        PlaybackUtils.init();
    }

    private void launch() {
        controller = Robolectric.buildActivity(MusicMainActivity.class).setup();
        activity = controller.get();
        // Idles once so tasks posted during setup, such as fragment transactions, have run before
        // the assertions.
        shadowOf(getMainLooper()).idle();
    }

    private static String nextStarted() {
        // Each call takes one intent off the queue of started activities, so the calls must follow
        // the order of the clicks.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void showsMainFragmentWithTheBottomBarAndPagerInStep() {
        launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof MainFragment);
        assertEquals(activity.getString(R.string.app_name), ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
        ViewPager pager = activity.findViewById(R.id.view_pager);
        BottomNavigationView tabs = activity.findViewById(R.id.tabs);
        // Page 0 belongs to the first tab; selecting tab_two must move the pager to 1, and moving
        // the pager back must check tab_one, so the two stay in step both ways.
        assertEquals(0, pager.getCurrentItem());

        tabs.setSelectedItemId(R.id.tab_two);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(tabs.getMenu().findItem(R.id.tab_two).isChecked());
        pager.setCurrentItem(0);
        assertTrue(tabs.getMenu().findItem(R.id.tab_one).isChecked());
    }

    @Test
    public void backGoesToTheHomeScreen() {
        launch();
        // Back sends a HOME intent instead of finishing, so the activity must still be alive
        // afterwards.
        activity.onBackPressed();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void menuOpensDownloadRatingAndTheRecommendation() {
        ThemeFlags.chartTheme = true;
        launch();
        shadowOf(activity).clickMenuItem(R.id.action_download);
        assertEquals(DownloadActivity.class.getName(), nextStarted());
        shadowOf(activity).clickMenuItem(R.id.action_rating);
        assertEquals(RatingActivity.class.getName(), nextStarted());

        // The recommendation is the first toolbar menu item, shown as an action view whose image
        // must report an intrinsic width of 48.
        View recommend = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().getItem(0).getActionView();
        assertEquals(48, ((ImageView) recommend).getDrawable().getIntrinsicWidth());
        // Clearing the log first makes get(0) the entry this click wrote, not one from launch.
        ShadowLog.clear();
        recommend.performClick();
        assertEquals("showRecommend MusicMainActivity", ShadowLog.getLogsForTag("RecommendManager").get(0).msg);
    }

    @Test
    public void eventsShowTheCoverAndTheCountDown() {
        launch();
        Music song = new Music();
        // The wait below ends once the album art's drawable reports a width of 300, meaning this
        // posted cover has been loaded into it.
        song.setCoverUri("https://y.gtimg.cn/music/photo_new/T002R300x300M000album1.jpg");
        EventBus.getDefault().post(new MetaChangedEvent(song));
        TestSupport.waitUntil(() -> activity.albumArt.getDrawable().getIntrinsicWidth() == 300);

        // A false flag must check the switch and show the countdown text; a true flag must uncheck
        // it and hide the text with GONE.
        EventBus.getDefault().post(new CountDownEvent(false));
        assertTrue(activity.countDownSwitch.isChecked());
        assertEquals(View.VISIBLE, activity.countDownText.getVisibility());
        EventBus.getDefault().post(new CountDownEvent(true));
        assertFalse(activity.countDownSwitch.isChecked());
        assertEquals(View.GONE, activity.countDownText.getVisibility());
        // These two posts assert nothing; they only show that handling a queue event and a love
        // event does not throw.
        EventBus.getDefault().post(new PlaylistEvent("queue"));
        EventBus.getDefault().post(new PlaylistEvent("love"));
    }

    @Test
    public void resumingRefreshesQqAndTellsTheOutsidePieces() {
        launch();
        // The current QQ API object is kept so the test can show that resuming replaces it with a
        // new instance.
        QQMusicApi before = ApiServices.QQMusicApi;
        ShadowLog.clear();
        controller.pause().resume();
        assertNotSame(before, ApiServices.QQMusicApi);
        assertEquals("onActivityResume MusicMainActivity", ShadowLog.getLogsForTag("RecommendManager").get(0).msg);
        // This one resume must write exactly one UpgradeChecker log entry.
        assertEquals(1, ShadowLog.getLogsForTag("UpgradeChecker").size());
        ((BottomNavigationView) activity.findViewById(R.id.tabs)).setSelectedItemId(R.id.tab_two);
        // After a pause and a resume, the bottom bar must still drive the pager.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
    }
}
