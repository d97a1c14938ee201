/*
 * Holds the play queue, the index into it and one MediaPlayer as static state. play(list,
 * position) copies the list into the queue and plays that index. play() resets the player, sets
 * the song's uri as data source and prepares it asynchronously, and the prepared listener starts
 * playback. Every attempt with a song posts MetaChangedEvent.
 */
package com.pelnolin.supermusic.player;

import android.media.MediaPlayer;
import android.net.Uri;

import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.event.MetaChangedEvent;
import com.pelnolin.supermusic.utils.AppLogger;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/** The player: the play queue, the playing position, and a MediaPlayer for the song's uri. */
public final class PlayManager {
    /**
     * Holds a copy of the caller's list, so later changes to that list, such as a search adding
     * pages, don't shift the queue.
     */
    private static List<Music> queue = new ArrayList<>();
    private static int position;
    private static MediaPlayer player;

    private PlayManager() {
    }

    /** Readies the player once. */
    public static void init() {
        if (player == null) {
            player = new MediaPlayer();
            // Playback starts only once prepareAsync finishes, so play returns without waiting for
            // the data source.
            player.setOnPreparedListener(MediaPlayer::start);
        }
    }

    /** The song at the playing position, or null with an empty queue. */
    public static Music getPlayingMusic() {
        // An empty queue gives null, since position 0 is not below size 0.
        return position < queue.size() ? queue.get(position) : null;
    }

    /** Makes the list the queue and plays the song at position. */
    public static void play(List<Music> songs, int position) {
        queue = new ArrayList<>(songs);
        PlayManager.position = position;
        play();
    }

    /** Plays the current song, if any, and posts MetaChangedEvent with it. */
    public static void play() {
        Music music = getPlayingMusic();
        if (music == null) {
            return;
        }
        init();
        try {
            // reset returns the player to idle, so a new data source can be set after an earlier
            // song.
            player.reset();
            player.setDataSource(MusicApp.getContext(), Uri.parse(music.getUri()));
            player.prepareAsync();
        } catch (Exception e) {
            // A bad uri is only logged, and the event below is still posted for this song.
            AppLogger.d("PlayManager", "cannot play " + music.getUri() + ": " + e);
        }
        EventBus.getDefault().post(new MetaChangedEvent(music));
    }
}
