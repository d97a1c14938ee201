/*
 * Queries the device's MediaStore for songs whose title or artist matches a keyword, then pages
 * through the cursor by offset, PAGE_SIZE songs at a time. Each row becomes a local, offline Music
 * whose uri is the content uri built from its _ID. The query runs on the caller's thread.
 */
package com.pelnolin.supermusic.client;

import android.content.ContentUris;
import android.database.Cursor;
import android.provider.MediaStore;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;

import java.util.ArrayList;
import java.util.List;

/** The device's songs, from MediaStore. */
public final class LocalSearchClient {
    /**
     * Songs per call; the caller asks for the next page by raising offset by 20.
     */
    private static final int PAGE_SIZE = 20;

    private LocalSearchClient() {
    }

    /**
     * Up to 20 songs, from offset on, whose title or artist holds the keyword, ordered by title; an
     * empty list past the end.
     */
    public static List<Music> search(String keyword, int offset) {
        List<Music> songs = new ArrayList<>();
        // The % on both sides lets LIKE match anywhere, and binding the value to both ?
        // placeholders keeps the keyword out of the SQL text. An empty keyword becomes %% and
        // matches every song with a non-null title or artist.
        String like = "%" + keyword + "%";
        Cursor cursor = MusicApp.getContext().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, null,
                MediaStore.Audio.Media.TITLE + " LIKE ? OR " + MediaStore.Audio.Media.ARTIST + " LIKE ?",
                new String[]{like, like}, MediaStore.Audio.Media.TITLE);
        // ContentResolver.query can return null, for example when the provider is unavailable, and
        // an empty list then stands for no results.
        if (cursor == null) {
            return songs;
        }
        try {
            // moveToPosition fails when offset is past the last row, so the loop never runs. For
            // example, 45 matches with offset 40 give 5 songs, and offset 60 gives none.
            for (boolean more = cursor.moveToPosition(offset); more && songs.size() < PAGE_SIZE; more = cursor.moveToNext()) {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID));
                Music music = new Music();
                music.setType("local");
                music.setOnline(false);
                music.setMid(String.valueOf(id));
                music.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE)));
                music.setArtist(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST)));
                music.setAlbum(cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.ALBUM)));
                music.setDuration(cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DURATION)));
                // Appending the _ID to the audio table's uri gives a content uri that MediaPlayer
                // can open through the app Context.
                music.setUri(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id).toString());
                songs.add(music);
            }
        } finally {
            // In finally, so a missing column thrown by getColumnIndexOrThrow still frees the
            // cursor.
            cursor.close();
        }
        return songs;
    }
}
