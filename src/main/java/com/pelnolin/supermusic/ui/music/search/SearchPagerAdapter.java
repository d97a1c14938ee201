/*
 * Builds the list of search fragments a ViewPager shows, choosing the tab set from global playback
 * and theme flags that are read once in the constructor. Each add*Tabs helper appends fragments in
 * pager order. For each position it first asks the FragmentManager for a fragment already attached
 * under that position's switcher tag, and only when none is found does it create a new
 * BaseSearchFragment with a fixed argument. getCount, getItem and getPageTitle then serve the
 * pager from that list and the title array, and search forwards a keyword to the fragment at a
 * given position.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;

import com.pelnolin.supermusic.R;
import com.pelnolin.supermusic.utils.PlaybackUtils;
import com.pelnolin.supermusic.utils.PlayerControl;
import com.pelnolin.supermusic.utils.ThemeFlags;

import java.util.ArrayList;

class SearchPagerAdapter extends FragmentPagerAdapter {
    /**
     * Titles are indexed by pager position. There are 11 of them, and no branch builds more than 7
     * tabs; a position of 11 or more would throw ArrayIndexOutOfBoundsException.
     */
    private String[] pageTitles = {"Engine 1", "Engine 2", "Engine 3", "Engine 4", "Engine 5", "Engine 6", "Engine 7", "Engine 8","Engine 9","Engine 10","Engine 11"};
    /**
     * Kept so the add*Tabs helpers, which run from the constructor, can look up fragments restored
     * under the pager's tags.
     */
    private FragmentManager fragmentManager;
    /**
     * A fragment's index in this list is its pager position, because getItem, getCount and search
     * all index the list directly; helpers must therefore append in tab order.
     */
    private ArrayList<BaseSearchFragment> fragments = new ArrayList<>();

    /**
     * Branch order decides the tab set: radio mode wins over local mode, and both win over every
     * theme flag. Only one tab-building path runs, so the list is filled once per adapter. The
     * flags are read only here, so changing them later does not rebuild the tabs of an existing
     * adapter.
     */
    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments.clear();
        // In radio mode the five artist tabs are built, and then radio playback is started as a
        // side effect of creating the adapter.
        if (PlaybackUtils.radioMode) {
            addArtistTabs();
            PlayerControl.startRadio();
        } else if (PlaybackUtils.localMode) {
            addAlbumTabs();
            PlayerControl.startLocal();
        } else if (ThemeFlags.playlistTheme) {
            addPlaylistTabs();
        } else if (ThemeFlags.chartTheme) {
            addChartTabs();
        } else if (ThemeFlags.artistTheme) {
            if (PlaybackUtils.isPlaylistActive()) {
                addArtistTabs();
                PlaybackUtils.startPlaylist();
            } else if (!PlaybackUtils.isQueueEmpty() && !PlaybackUtils.isShuffleOn()) {
                addHotTabs();
            } else {
                addAlbumTabs();
                PlaybackUtils.startQueue();
            }
        } else if (ThemeFlags.newSongTheme) {
            if (PlaybackUtils.isPlaylistActive()) {
                addArtistTabs();
                PlaybackUtils.startPlaylist();
            } else if (!PlaybackUtils.isQueueEmpty() && !PlaybackUtils.isShuffleOn()) {
                addNewSongTabs();
            } else {
                addAlbumTabs();
                PlaybackUtils.startQueue();
            }
        } else {
            // FragmentPagerAdapter attaches each page under the tag android:switcher:<pager
            // id>:<position>, so with pager id P the first page is android:switcher:P:0. After the
            // activity is recreated, the fragment found here is reused instead of a second copy
            // being created. The cast assumes whatever is stored under that tag is a
            // BaseSearchFragment.
            BaseSearchFragment f1 = (BaseSearchFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
            if (f1 != null) {
                fragments.add(f1);
            } else {
                // A new fragment is created only when none was restored; the argument to
                // newInstance differs per position and per tab set.
                fragments.add(BaseSearchFragment.newInstance(3));
            }
            BaseSearchFragment f2 = (BaseSearchFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
            if (f2 != null) {
                fragments.add(f2);
            } else {
                fragments.add(BaseSearchFragment.newInstance(2));
            }
            BaseSearchFragment f3 = (BaseSearchFragment) fm.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
            if (f3 != null) {
                fragments.add(f3);
            } else {
                fragments.add(BaseSearchFragment.newInstance(1));
            }


        }
    }

    /**
     * Builds seven tabs, positions 0 to 6, and each position reuses a restored fragment when one
     * is present.
     */
    private void addPlaylistTabs()
    {
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(4));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(3));
        }
        BaseSearchFragment f6 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":5");
        if (f6 != null) {
            fragments.add(f6);
        } else {
            fragments.add(BaseSearchFragment.newInstance(2));
        }
        BaseSearchFragment f7 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":6");
        if (f7 != null) {
            fragments.add(f7);
        } else {
            fragments.add(BaseSearchFragment.newInstance(6));
        }


    }

    /**
     * Builds six tabs, whose positions 0 to 5 use the same arguments as the playlist set, minus
     * its seventh tab.
     */
    private void addChartTabs()
    {
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(4));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(3));
        }
        BaseSearchFragment f6 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":5");
        if (f6 != null) {
            fragments.add(f6);
        } else {
            fragments.add(BaseSearchFragment.newInstance(2));
        }
    }

    /**
     * Builds five tabs: 7 at position 0, then the same arguments as the chart set's positions 1 to
     * 4 (5, 10, 11, 3).
     */
    private void addNewSongTabs()
    {
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(7));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(3));
        }
    }

    /**
     * Builds seven tabs: the new-song set's five, followed by 6 and 4 at positions 5 and 6.
     */
    private void addHotTabs(){
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(7));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(3));
        }
        BaseSearchFragment f6 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":5");
        if (f6 != null) {
            fragments.add(f6);
        } else {
            fragments.add(BaseSearchFragment.newInstance(6));
        }
        BaseSearchFragment f7 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":6");
        if (f7 != null) {
            fragments.add(f7);
        } else {
            fragments.add(BaseSearchFragment.newInstance(4));
        }
    }

    /**
     * Builds five tabs, used by radio mode and by the artist and new-song themes when a playlist
     * is active.
     */
    private void addArtistTabs(){
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(4));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(2));
        }
    }

    /**
     * Builds five tabs like the artist set, but with the first two arguments swapped (5, then 4).
     * Local mode and the themes' fallback case use it.
     */
    private void addAlbumTabs(){
        BaseSearchFragment f1 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":0");
        if (f1 != null) {
            fragments.add(f1);
        } else {
            fragments.add(BaseSearchFragment.newInstance(5));
        }
        BaseSearchFragment f2 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":1");
        if (f2 != null) {
            fragments.add(f2);
        } else {
            fragments.add(BaseSearchFragment.newInstance(4));
        }
        BaseSearchFragment f3 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":2");
        if (f3 != null) {
            fragments.add(f3);
        } else {
            fragments.add(BaseSearchFragment.newInstance(10));
        }
        BaseSearchFragment f4 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":3");
        if (f4 != null) {
            fragments.add(f4);
        } else {
            fragments.add(BaseSearchFragment.newInstance(11));
        }
        BaseSearchFragment f5 = (BaseSearchFragment) fragmentManager.findFragmentByTag("android:switcher:" + R.id.pager + ":4");
        if (f5 != null) {
            fragments.add(f5);
        } else {
            fragments.add(BaseSearchFragment.newInstance(2));
        }
    }

    /**
     * item must be a valid pager position, or get throws IndexOutOfBoundsException. A fragment not
     * yet attached to its host ignores the call, so a keyword sent before its page exists is
     * dropped rather than queued.
     */
    public void search(String keyword, int item) {
        BaseSearchFragment fragment = fragments.get(item);
        if (fragment.isAdded()) {
            fragment.search(keyword);
        }
    }


    /**
     * The count is fixed once the constructor finishes, because nothing else changes the list; a
     * verbose log line is written on every call.
     */
    @Override
    public int getCount() {
        Log.v("xx", "getCount :::" + fragments.size());
        return fragments.size();
    }

    /**
     * Returns the prebuilt instance rather than creating one; FragmentPagerAdapter calls this only
     * when no fragment is attached yet for the position.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Titles depend only on position, not on the tab set, so position 0 is titled Engine 1 in
     * every mode.
     */
    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }


}
