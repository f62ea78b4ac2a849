/*
 * Builds the membership screen's views: a title bar with a back icon, and a tab row tied to a view
 * pager whose pages come from a list of fragments and a parallel array of tab titles.
 * setBackListener and setViewPager use the views found in initWidget, so they work only after it
 * has run.
 */
package com.lanlador.im.ui.group.membership;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.google.android.material.tabs.TabLayout;

import java.util.List;

public class GroupMembershipDelegate extends StatusDelegate {

    private ViewPagerAdapter adapter;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_silence_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.group_membership_title);
        tabLayout = get(R.id.group_silence_tabLayout);
        viewPager = get(R.id.group_silence_viewPager);
    }

    void setBackListener(View.OnClickListener onClickListener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,onClickListener);
    }

    void setViewPager(FragmentManager manager, List<Fragment> fragments, String[] titles){
        adapter = new ViewPagerAdapter(manager,fragments,titles);
        // Keeps every page loaded, so switching tabs does not recreate either fragment's view.
        viewPager.setOffscreenPageLimit(fragments.size());
        // Tabs are linked before the adapter is set; the TabLayout rebuilds its tabs from the
        // adapter's titles when the adapter is attached.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        viewPager.setCurrentItem(0);
    }
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        List<Fragment> fragments;
        String [] titles;
        public ViewPagerAdapter(FragmentManager fm, List<Fragment> fragments,String []titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }


        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // titles needs at least as many entries as fragments, or this index goes out of range.
            return titles[position];
        }
    }
}
