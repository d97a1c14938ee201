/*
 * Builds the two-page home screen. A view pager holds a search page and a my-music page. A bottom
 * navigation bar switches between them, and the toolbar becomes the activity's action bar. Tab
 * taps move the pager and page changes check the matching tab, so these two listeners keep the
 * tabs and pages in step. PlayerControl.init is called once the pager is set up.
 */
package com.pelnolin.supermusic.ui.main;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ui.base.BaseFragment;
import com.pelnolin.supermusic.ui.music.my.MyMusicFragment;
import com.pelnolin.supermusic.ui.music.search.SearchFragment;
import com.pelnolin.supermusic.utils.PlayerControl;

public class MainFragment extends BaseFragment {

  @BindView(R.id.view_pager) ViewPager mViewPager;
  @BindView(R.id.tabs) BottomNavigationView mTabLayout;
  @BindView(R.id.toolbar) Toolbar mToolbar;

  /**
   * Pages are added in order, so search is page 0 and my music is page 1. These are the indices
   * that the tab listener and onPageSelected rely on.
   */
  private void setupViewPager(ViewPager viewPager) {
    MainPagerAdapter adapter = new MainPagerAdapter(getChildFragmentManager(), null);
    adapter.addFragment(SearchFragment.newInstance(), getContext().getString(R.string.search));
    adapter.addFragment(MyMusicFragment.Companion.newInstance(), getContext().getString(R.string.my));
    viewPager.setAdapter(adapter);
  }

  public static MainFragment newInstance() {
    Bundle args = new Bundle();
    MainFragment fragment = new MainFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override public int getLayoutId() {
    return R.layout.main_fragment;
  }

  @Override public void initViews() {
    // Toolbar setup only runs while the fragment is attached, and the cast requires the host to be
    // an AppCompatActivity.
    if (getActivity() != null) {
      mToolbar.setTitle(org.litepal.R.string.app_name);
      ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
      ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    mTabLayout.setOnNavigationItemSelectedListener(
        new BottomNavigationView.OnNavigationItemSelectedListener() {
          // Returning false means the navigation bar does not mark the tapped item itself; the
          // check mark comes from onPageSelected once the pager moves. An unknown item id leaves
          // the pager where it is.
          @Override public boolean onNavigationItemSelected(@NonNull MenuItem item) {
            switch (item.getItemId()) {
              case R.id.tab_one:
                mViewPager.setCurrentItem(0);
                break;
              case R.id.tab_two:
                mViewPager.setCurrentItem(1);
                break;
            }
            return false;
          }
        });

    mViewPager.setCurrentItem(0);
    setupViewPager(mViewPager);
    // A limit of 2 covers both pages, so the page not on screen is kept alive instead of being
    // rebuilt on each swipe.
    mViewPager.setOffscreenPageLimit(2);
    mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
      }

      @Override public void onPageSelected(int position) {
        // Menu item positions must match pager positions, because the page index is used directly
        // as the menu index.
        mTabLayout.getMenu().getItem(position).setChecked(true);
      }

      @Override public void onPageScrollStateChanged(int state) {
      }
    });
    PlayerControl.init();

  }

  @Override protected void initListeners() {

  }

  @Override protected void releaseViews() {

  }



}
