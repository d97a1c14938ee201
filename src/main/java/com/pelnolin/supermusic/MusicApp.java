/*
 * Keeps the running Application and its application Context in static fields, set in onCreate, for
 * code that has no Context of its own.
 */
package com.pelnolin.supermusic;

import android.app.Application;
import android.content.Context;

public class MusicApp extends Application {
  public static MusicApp instance;
  public static Context context;

  @Override public void onCreate() {
    super.onCreate();
    instance = this;
    context = getApplicationContext();
  }

  public static Context getContext() {
    return context;
  }
}
