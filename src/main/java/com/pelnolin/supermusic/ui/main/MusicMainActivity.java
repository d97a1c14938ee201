/*
 * Hosts the main screen. On startup it makes the status bar transparent, shows the cover of the
 * current track and puts a MainFragment into the fragment container. Event bus subscribers running
 * on the main thread keep the cover in step with track changes and keep the countdown switch and
 * text in step with countdown events. The options menu opens downloads or rating and can carry an
 * extra recommendation icon. Each resume calls QQMusicApi.refresh, notifies RecommendManager and
 * runs UpgradeChecker.check.
 */
package com.pelnolin.supermusic.ui.main;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.util.DensityUtils;
import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.MusicApp;
import com.pelnolin.supermusic.api.QQMusicApi;
import com.pelnolin.supermusic.bean.Music;
import com.pelnolin.supermusic.event.CountDownEvent;
import com.pelnolin.supermusic.event.MetaChangedEvent;
import com.pelnolin.supermusic.event.PlaylistEvent;
import com.pelnolin.supermusic.player.PlayManager;
import com.pelnolin.supermusic.ui.base.BaseActivity;
import com.pelnolin.supermusic.ui.download.DownloadActivity;
import com.pelnolin.supermusic.utils.ThemeFlags;
import com.pelnolin.supermusic.utils.CoverLoader;
import com.rating.RatingActivity;
import com.recommend.RecommendManager;
import com.recommend.RecommendTracker;
import com.weak.upgrade.UpgradeChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicMainActivity extends BaseActivity {
  private MusicMainActivity activity;
  private boolean flagOne = false;
  private boolean flagTwo = false;
  boolean flagThree = false;
  public ImageView albumArt;



  Switch countDownSwitch;
  TextView countDownText;
  private Runnable showMainRunnable = () -> showMainFragment();

  @TargetApi(Build.VERSION_CODES.KITKAT)
  private static void setStatusBarTransparent(Activity activity) {
    // Only acts from Lollipop up: the layout flags let content draw under the status bar, and its
    // colour is made transparent. Older versions are left unchanged.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      View decorView = activity.getWindow().getDecorView();
      int option =
          View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
      decorView.setSystemUiVisibility(option);
      activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
    }
  }

  private void updateAlbumArt(Music music) {
    // A null track leaves the current cover as it is.
    if (music != null) {
      CoverLoader.loadCover(this, music, albumArt);
    }
  }

  /**
   * True only while the container holds a MainFragment; both back handling and the home button
   * depend on this.
   */
  private boolean isMainFragmentShown() {
    return getSupportFragmentManager().findFragmentById(
        R.id.fragment_container) instanceof MainFragment;
  }

  private void refreshQueue() {
  }

  private void showMainFragment() {
    MainFragment mainFragment = MainFragment.newInstance();
    // replace drops whatever fragment was in the container. commitAllowingStateLoss lets the
    // commit run even after state has been saved, though the change may then be lost on restore.
    getSupportFragmentManager().beginTransaction()
        .replace(R.id.fragment_container,
                 mainFragment)
        .commitAllowingStateLoss();
  }

  @Override protected int getLayoutId() {
    return R.layout.include_main;
  }

  @Override protected void initViews() {
    activity = this;
    albumArt = findViewById(R.id.album_art);
    countDownSwitch = findViewById(R.id.count_down_switch);
    countDownText = findViewById(R.id.count_down_text);
    setStatusBarTransparent(this);
  }

  @Override protected void initListeners() {
  }

  @Override protected void initData() {
    // The first cover comes from PlayManager here; later covers arrive through onMetaChangedEvent.
    updateAlbumArt(PlayManager.getPlayingMusic());
    showMainRunnable.run();

  }



  @Override protected void releaseData() {
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void  finishCountDown(CountDownEvent countDownEvent){
    // A finished countdown turns the switch off and removes the text from the layout; otherwise
    // the switch is on and the text is shown.
    boolean isFinish = countDownEvent.isFinish();
    if (isFinish)
    {
      countDownSwitch.setChecked(false);
      countDownText.setVisibility(View.GONE);
    }
    else
    {
      countDownSwitch.setChecked(true);
      countDownText.setVisibility(View.VISIBLE);
    }

  }

  @Override public void onBackPressed() {
    // On the main screen, go to the home screen instead of closing the activity
    if (isMainFragmentShown()) {
      // If launching the home screen throws, the error is printed and the normal back handling
      // runs instead.
      try {
        Intent i = new Intent(Intent.ACTION_MAIN);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        i.addCategory(Intent.CATEGORY_HOME);
        startActivity(i);
        return;
      } catch (Throwable e) {
        e.printStackTrace();
      }
    }
    super.onBackPressed();
  }

  /**
   * Both branches inflate the same menu. Only when ThemeFlags is enabled does the first item get
   * an image view, padded 10 dp on each side, that opens recommendations when tapped.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    if (ThemeFlags.isEnabled()) {
      getMenuInflater().inflate(R.menu.menu_my, menu);
      ImageView iv =  new ImageView(this);
      iv.setPadding((int) DensityUtils.dpToPx(getContext(),10),(int)DensityUtils.dpToPx(getContext(),10),(int)DensityUtils.dpToPx(getContext(),10),(int)DensityUtils.dpToPx(getContext(),10));
      iv.setImageResource(RecommendManager.getInstance().getIconRes());
      iv.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          RecommendTracker.setLastClick(-1L);
          RecommendManager.getInstance().showRecommend(MusicMainActivity.this);
        }
      });
      // An AnimationDrawable does not run on its own, so an animated icon is started here.
      if (iv.getDrawable() instanceof AnimationDrawable) {
        ((AnimationDrawable) iv.getDrawable()).start();
      }
      // This needs menu_my to have at least one item.
      menu.getItem(0).setActionView(iv);
    } else {
      getMenuInflater().inflate(R.menu.menu_my, menu);
    }
    return super.onCreateOptionsMenu(menu);
  }


  @Override protected void onDestroy() {
    super.onDestroy();
    activity = null;
  }



  @Subscribe(threadMode = ThreadMode.MAIN) public void onMetaChangedEvent(MetaChangedEvent metaChanged) {
    updateAlbumArt(metaChanged.getMusic());
  }



  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id)
    {
        case android.R.id.home:
            // Home goes back only when a screen other than MainFragment is shown. On the main
            // screen the press is consumed and does nothing.
            if (!isMainFragmentShown()) {
                super.onBackPressed();
            }
            return true;
        case R.id.action_download:
          // The download and rating cases break out to the superclass result after starting their
          // screens.
          DownloadActivity.start(MusicApp.instance);
          break;
      case R.id.action_rating:
        // Rating is started from the application context rather than the activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added.
        Intent ratingIntent = new Intent(MusicApp.context, RatingActivity.class) ;
        ratingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MusicApp.context.startActivity(ratingIntent);
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  @Subscribe(threadMode = ThreadMode.MAIN) public void updatePlaylist(PlaylistEvent event) {
    // Only the "queue" and "love" types are handled; any other type is ignored.
    switch (event.getType()) {
      case "queue":
        refreshQueue();
        break;
      case "love":
        PlayManager.getPlayingMusic();
        break;
    }
  }

  @Override protected void onResume() {
    super.onResume();
    QQMusicApi.refresh();
    RecommendManager.getInstance().onActivityResume(this);
    UpgradeChecker.check();
  }
}
