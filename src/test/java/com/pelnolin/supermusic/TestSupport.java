/*
 * Fixtures the Robolectric tests share. startServer() turns the server's checked failure into an
 * unchecked one, so setUp methods need no throws clause. installDeviceSongs() registers an
 * in-memory SQLite provider under the MediaStore authority. answerPermissions() and waitUntil()
 * drive the main looper. PlayedSongs records EventBus posts and stays registered until its caller
 * unregisters it.
 */
package com.pelnolin.supermusic;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.event.MetaChangedEvent;
import com.stub.music.MusicServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import java.util.function.BooleanSupplier;

/** What the tests and the start share: the stub music server, the device's songs, and waiting. */
public final class TestSupport {
    private TestSupport() {
    }

    public static void startServer() {
        try {
            MusicServer.start();
        } catch (Exception e) {
            // Any start failure becomes an unchecked exception, and the calling test fails with
            // it.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Answers the activity's last permission request as a user tapping Allow or Deny would; the
     * framework's part is to grant the permissions and to end the request before the answer.
     */
    public static PermissionsRequest answerPermissions(Activity activity, boolean allow) {
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Permissions are granted before the callback so that checkSelfPermission below already
        // reports the user's choice.
        if (allow) shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        // While this field stays true, Activity refuses a further requestPermissions call, so
        // clearing it lets the activity ask again later.
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        int[] results = new int[request.requestedPermissions.length];
        // Every permission gets the result of the first one; for the two storage permissions,
        // allowing gives [0, 0] and denying gives [-1, -1].
        Arrays.fill(results, activity.checkSelfPermission(request.requestedPermissions[0]));
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        // Runs the tasks the callback posted to the main looper before the caller makes its
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return request;
    }

    /** Runs the main looper until the condition holds, while loaders and the stub server work. */
    public static void waitUntil(BooleanSupplier condition) {
        // The limit is thirty seconds of wall-clock time, not looper time, because the loaders and
        // the server work on real threads.
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // The condition is checked after each idle, so a condition that is already true
            // returns after one pass and never sleeps.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                // The short sleep lets background threads post their results to the looper between
                // idles.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Plays the device's part: MediaStore's audio table, with 25 songs by Device Artist. */
    public static void installDeviceSongs() {
        Robolectric.setupContentProvider(DeviceSongs.class, MediaStore.AUTHORITY);
    }

    public static class DeviceSongs extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with a
            // fresh table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, artist TEXT, album TEXT, duration INTEGER)");
            // Titles are zero-padded, Device Song 01 to Device Song 25, so alphabetical order
            // matches insertion order.
            for (int i = 1; i <= 25; i++) {
                ContentValues song = new ContentValues();
                song.put("title", String.format("Device Song %02d", i));
                song.put("artist", "Device Artist");
                song.put("album", "Phone");
                song.put("duration", 180_000);
                db.insert("audio", null, song);
            }
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The Uri is ignored, so every query on this authority reads the one audio table, with
            // the caller's projection, selection and order passed through.
            return db.query("audio", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes are accepted and ignored: insert returns no Uri, and delete and update report no
         * rows changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Registers itself and keeps the songs of the MetaChangedEvents posted. */
    public static class PlayedSongs {
        public final List<Music> songs = new ArrayList<>();

        public PlayedSongs() {
            // Events posted after construction are recorded; the caller must unregister, or this
            // instance keeps receiving events afterwards.
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onMetaChanged(MetaChangedEvent event) {
            // Songs are appended in posting order; with EventBus's default POSTING mode, this runs
            // on the thread that posted the event.
            songs.add(event.getMusic());
        }
    }
}
