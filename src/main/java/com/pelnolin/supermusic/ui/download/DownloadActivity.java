/*
 * Download screen on BaseActivity, showing its layout with a toolbar titled Download set as the
 * action bar.
 */
package com.pelnolin.supermusic.ui.download;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ui.base.BaseActivity;

public class DownloadActivity extends BaseActivity {

  /** Opens the screen from any context, the application's too. */
  public static void start(Context context) {
    Intent intent = new Intent(context, DownloadActivity.class);
    // Without NEW_TASK, starting an activity from a non-activity context throws.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_download;
  }

  @Override protected void initViews() {
    // initViews runs after setContentView, so the toolbar is already in the view tree.
    Toolbar toolbar = findViewById(R.id.toolbar);
    toolbar.setTitle(R.string.download);
    setSupportActionBar(toolbar);
  }
}
