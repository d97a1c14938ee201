/*
 * Covers the welcome screen's three paths. On a first launch it waits for the Start tap. On a
 * later launch it moves on by itself. When storage is denied, a Snackbar asks for it again.
 * launch() grants both storage permissions beforehand when asked, builds the activity and advances
 * the clock three seconds so that timed work has run. The first_coming preference decides between
 * the first two paths: it is read with a default of true and must be false after Start is tapped.
 */
package com.pelnolin.supermusic.ui.main;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.TestSupport;
import com.pelnolin.supermusic.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {
    private static final String[] STORAGE = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    private static WelcomeActivity launch(boolean granted) {
        // Granting before setup means checkSelfPermission already reports both permissions as held
        // while the activity is created.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        return activity;
    }

    private static String nextStarted(WelcomeActivity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void firstLaunchAnimatesTheLogoAndStartOpensTheMainScreen() {
        WelcomeActivity activity = launch(true);
        View logo = activity.findViewById(R.id.logo_app_iv);
        assertEquals(View.VISIBLE, logo.getVisibility());
        // An alpha of 1, within 0.01, shows the fade-in ran to its end within the three seconds.
        assertEquals(1f, logo.getAlpha(), 0.01f);

        Spanned privacy = (Spanned) ((TextView) activity.findViewById(R.id.tv_privacy_policy)).getText();
        // Takes the first clickable span and checks that it covers exactly the privacy_policy
        // string within the longer text.
        ClickableSpan link = privacy.getSpans(0, privacy.length(), ClickableSpan.class)[0];
        assertEquals(activity.getString(R.string.privacy_policy),
                privacy.subSequence(privacy.getSpanStart(link), privacy.getSpanEnd(link)).toString());

        activity.findViewById(R.id.tv_start_btn).performClick();
        assertEquals(MusicMainActivity.class.getName(), nextStarted(activity));
        assertFalse(Prefs.getBoolean("first_coming", true));
    }

    @Test
    public void laterLaunchOpensTheMainScreenAfterTheAnimation() {
        // Marks the first launch as done, so this launch takes the automatic path with no Start
        // button.
        Prefs.setBoolean("first_coming", false);
        WelcomeActivity activity = launch(true);
        // Null means the Start button is not in the layout at all on later launches.
        assertNull(activity.findViewById(R.id.tv_start_btn));
        assertEquals(MusicMainActivity.class.getName(), nextStarted(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void refusedPermissionIsAskedAgainFromTheSnackbar() {
        WelcomeActivity activity = launch(false);
        // Denies the first request; it is kept so the test can show that the Snackbar action
        // raises a new request rather than reusing this one.
        PermissionsRequest first = TestSupport.answerPermissions(activity, false);
        TextView hint = activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(activity.getString(R.string.permission_hint), hint.getText().toString());
        // Without the permission, Start must have no click listener, so tapping it does nothing.
        assertFalse(activity.findViewById(R.id.tv_start_btn).hasOnClickListeners());

        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
        // Allowing the second request must attach the listener to Start.
        assertNotSame(first, TestSupport.answerPermissions(activity, true));
        assertTrue(activity.findViewById(R.id.tv_start_btn).hasOnClickListeners());
    }
}
