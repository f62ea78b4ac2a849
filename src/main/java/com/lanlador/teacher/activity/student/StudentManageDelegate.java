/*
 * Holds the student management screen's views: initWidget binds the pager and tab strip, which
 * setTabLayout later needs, and the title helpers edit the shared title bar.
 */
package com.lanlador.teacher.activity.student;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.teacher.R;

public class StudentManageDelegate extends StatusDelegate {

    private ViewPager viewPager;
    private TabLayout tabLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.student_manage_activity;
    }

    @Override
    public void initWidget() {
        viewPager =  get(R.id.student_manage_list_vp);
        tabLayout =  get(R.id.student_manage_tab_tl);
    }

    void initTitle(String title, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void setTitle(String title) {
        getTitleView().setTitleText(title);
    }

    /**
     * Builds the pager adapter from the parallel label and type arrays, then links the tab strip
     * so its tabs follow the pager's pages and page titles.
     */
    void setTabLayout(String[] title, String[] type) {
        viewPager.setAdapter(new TabAdapter(getActivity().getSupportFragmentManager(), title, type));
        tabLayout.setupWithViewPager(viewPager);
    }
}
