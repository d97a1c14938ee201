/*
 * Immutable event carrying a single finish flag, fixed at construction.
 */
package com.pelnolin.supermusic.event;

public class CountDownEvent {
  private final boolean finish;

  public CountDownEvent(boolean finish) {
    this.finish = finish;
  }

  public boolean isFinish() {
    return finish;
  }
}
