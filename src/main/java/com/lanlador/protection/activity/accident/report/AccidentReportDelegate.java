/*
 * Supplies the accident-report layout and binds a TabLayout to a ViewPager that is fed by a
 * TabAdapter built from the tab titles. Page selections are passed back to the activity through a
 * RadioGroup listener, with a null group and the page position as the id. initWidget looks up both
 * views, so it must run before initTabLayout.
 */
package com.lanlador.protection.activity.accident.report;

import android.view.View;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.protection.R;

public class AccidentReportDelegate extends TitleDelegate {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TabAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.accident_report_activity;
    }

    @Override
    public void initWidget() {
        tabLayout = get(R.id.accident_report_tab_tl);
        viewPager = get(R.id.accident_report_list_vp);
    }

    void initTitle(View.OnClickListener backClickListener) {
        TitleView titleView = getTitleView();
        // The starting title equals the first label in TABS, because ViewPager does not fire
        // onPageSelected for the page it first shows.
        titleView.setTitleText("事故上报");
        titleView.addLeftIcon(R.drawable.common_back_icon, backClickListener);
    }

    void setTitleText(String title) {
        getTitleView().setTitleText(title);
    }

    /**
     * The adapter is given the activity's support fragment manager, which is also where the
     * activity later looks up the page fragments to pass on results.
     */
    void initTabLayout(String[] tabs, RadioGroup.OnCheckedChangeListener listener) {
        adapter = new TabAdapter(getActivity().getSupportFragmentManager(), tabs);
        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Passes null as the group, so the listener may use only the position argument.
                listener.onCheckedChanged(null, position);
            }
        });
    }

    int getCurrentItem() {
        return viewPager.getCurrentItem();
    }
}
