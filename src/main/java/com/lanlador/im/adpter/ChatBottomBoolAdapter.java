/*
 * Pages a ViewPager through a list of fragments: setDatas swaps in the whole list and notifies the
 * pager, after which getItem and getCount read straight from it, so pager positions map one to one
 * onto list indexes.
 */
package com.lanlador.im.adpter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ChatBottomBoolAdapter extends FragmentPagerAdapter {
    private List<Fragment> pagerList = new ArrayList<>();

    public ChatBottomBoolAdapter(FragmentManager fm) {
        super(fm);

    }

    public void setDatas(List<Fragment> pagerList) {
        this.pagerList = pagerList;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public Fragment getItem(int position) {
        return pagerList.get(position);
    }


    @Override
    public int getCount() {
        return pagerList.size();
    }
}
