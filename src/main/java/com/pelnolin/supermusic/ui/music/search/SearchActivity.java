/*
 * Hosts SearchFragment in fragment_container, with a SearchPresenter injected before the base
 * onCreate runs.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.os.Bundle;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ui.base.BaseActivity;

/** A search screen: SearchFragment on its own. */
public class SearchActivity extends BaseActivity<SearchPresenter> {

  @Override protected void onCreate(Bundle savedInstanceState) {
    // Injection comes before super.onCreate because the base onCreate runs the init hooks, which
    // may read mPresenter.
    SearchActivityMembersInjector.create(SearchPresenter::new).injectMembers(this);
    super.onCreate(savedInstanceState);
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_search;
  }

  @Override protected void initData() {
    // After a configuration change the fragment manager restores the old fragment, so a new one is
    // added only on first creation.
    if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
      getSupportFragmentManager().beginTransaction()
          .replace(R.id.fragment_container, SearchFragment.newInstance())
          .commit();
    }
  }
}
