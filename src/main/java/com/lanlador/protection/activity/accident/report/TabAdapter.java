/*
 * Supplies a view pager with one fragment and one title for each entry of the given tab names.
 */
package com.lanlador.protection.activity.accident.report;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class TabAdapter extends FragmentPagerAdapter {

    private String[] tabs;

    public TabAdapter(FragmentManager fm, String[] tabs) {
        super(fm);
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Position 0 gives an AccidentReportTabFragment and every other position a
        // DangerReportTabFragment, so a third tab name would show a second danger page.
        if (position == 0) {
            fragment = new AccidentReportTabFragment();
        } else {
            fragment = new DangerReportTabFragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null array means no pages.
        return tabs == null ? 0 : tabs.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return tabs[position];
    }
}
