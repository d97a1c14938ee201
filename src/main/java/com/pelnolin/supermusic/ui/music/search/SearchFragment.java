/*
 * Connects the keyword field to SearchPagerAdapter. Submitting the field searches the current tab,
 * and switching tabs reruns the last keyword on the new tab, so each tab searches only once it is
 * shown.
 */
package com.pelnolin.supermusic.ui.music.search;

import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.widget.EditText;

import com.allmusic.downloadmusic.mp3downloader.godownloader.R;
import com.pelnolin.supermusic.ui.base.BaseFragment;

/** The search page: a keyword field above the engine tabs; the shown tab searches the keyword. */
public class SearchFragment extends BaseFragment {
  /**
   * The last submitted keyword, null until the first submit, so switching tabs before any submit
   * searches nothing.
   */
  private String keyword;

  public static SearchFragment newInstance() {
    return new SearchFragment();
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_search;
  }

  @Override public void initViews() {
    EditText input = getView().findViewById(R.id.search_input);
    ViewPager pager = getView().findViewById(R.id.pager);
    SearchPagerAdapter adapter = new SearchPagerAdapter(getChildFragmentManager());
    pager.setAdapter(adapter);
    input.setOnEditorActionListener((view, actionId, event) -> {
      keyword = view.getText().toString();
      // Searches only the tab now shown; other tabs catch up through onPageSelected when the user
      // moves to them.
      adapter.search(keyword, pager.getCurrentItem());
      // Returning true consumes the editor action, so the field's default action does not also
      // run.
      return true;
    });
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override public void onPageSelected(int position) {
        // isEmpty covers both null and an empty submitted keyword.
        if (!TextUtils.isEmpty(keyword)) {
          adapter.search(keyword, position);
        }
      }
    });
  }
}
