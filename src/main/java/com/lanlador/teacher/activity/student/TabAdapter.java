/*
 * Pager adapter where tabs supplies the page titles and page count, and types supplies each page's
 * StudentManageTabFragment argument at the same index, so types must be at least as long as tabs.
 */
package com.lanlador.teacher.activity.student;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public class TabAdapter extends FragmentStatePagerAdapter {
  private String[] tabs;
  private String[] types;

  public TabAdapter(FragmentManager fm, String[] tabs, String[] types) {
    super(fm);
    this.tabs = tabs;
    this.types = types;
  }

  @Override
  public Fragment getItem(int position) {
    // A new fragment is built on each call; the state adapter destroys pages that scroll away and
    // requests them again.
    return new StudentManageTabFragment(types[position]);
  }

  @Override
  public int getCount() {
    return tabs == null ? 0 : tabs.length;
  }

  @Nullable
  @Override
  public CharSequence getPageTitle(int position) {
    return tabs[position];
  }
}
