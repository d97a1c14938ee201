/*
 * My music tab built from a static Companion factory; it shows only its layout, since initViews
 * does nothing.
 */
package com.pelnolin.supermusic.ui.music.my;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ui.base.BaseFragment;

/** The "my music" page. */
public class MyMusicFragment extends BaseFragment {
  /**
   * Callers create the fragment with MyMusicFragment.Companion.newInstance().
   */
  public static final Companion Companion = new Companion();

  public static final class Companion {
    private Companion() {
    }

    public MyMusicFragment newInstance() {
      return new MyMusicFragment();
    }
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_my_music;
  }

  @Override public void initViews() {
  }
}
