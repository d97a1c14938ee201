/*
 * Holds the page fragments for a view pager and serves them by position. The list is filled by
 * addFragment before the adapter is attached. Page titles come only from the array passed to the
 * constructor.
 */
package com.pelnolin.supermusic.ui.main;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();
    private List<String> pageTitleList = new ArrayList<>();
    private String[] pageTitles;

    public MainPagerAdapter(FragmentManager fm, String[] pageTitles) {
        super(fm);
        this.pageTitles = pageTitles;
        notifyDataSetChanged();
    }

    /**
     * Fragment and title are appended together, so a fragment's list index is its page position.
     */
    public void addFragment(Fragment fragment, String pageTitle) {
        fragments.add(fragment);
        pageTitleList.add(pageTitle);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With no title array every page gets an empty title; a non-null array must be at least as
        // long as the page count.
        if (pageTitles != null) return pageTitles[position];
        return "";
    }

    // Forces pages to be recreated whenever the data set changes
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }

}
