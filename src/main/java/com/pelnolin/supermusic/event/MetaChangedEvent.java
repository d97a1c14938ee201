/*
 * PlayManager.play posts this with the song it starts, so subscribers can show the current song.
 */
package com.pelnolin.supermusic.event;

import com.pelnolin.supermusic.bean.Music;

public class MetaChangedEvent {
  private final Music music;

  public MetaChangedEvent(Music music) {
    this.music = music;
  }

  public Music getMusic() {
    return music;
  }
}
