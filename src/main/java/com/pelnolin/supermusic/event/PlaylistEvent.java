/*
 * Immutable event carrying one type string, fixed at construction.
 */
package com.pelnolin.supermusic.event;

public class PlaylistEvent {
  private final String type;

  public PlaylistEvent(String type) {
    this.type = type;
  }

  public String getType() {
    return type;
  }
}
