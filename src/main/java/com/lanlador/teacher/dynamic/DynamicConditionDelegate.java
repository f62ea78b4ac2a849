/*
 * Builds the dynamic screen's view: initWidget sets the title, then the owning screen calls the
 * three listener setters and setFragments. The listener setters use titleView, which is only
 * assigned in initWidget, so they must be called after it. setFragments places the given fragments
 * in the pager in list order.
 */
package com.lanlador.teacher.dynamic;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.teacher.R;

import java.util.List;

/**
 * 动态: the title bar (back, search, release) over a pager holding the moment lists. The pager
 * gives each list its visible hint, which is what starts its loading.
 */
public class DynamicConditionDelegate extends StatusDelegate {

    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.dynamic_condition_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.dynamic_title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setSearchListener(View.OnClickListener listener) {
        titleView.addRightIcon(R.mipmap.search_wihte_ic, listener);
    }

    /**
     * The label text is read through getActivity(), so this needs the delegate to be attached to
     * its activity.
     */
    void setCameraListener(View.OnClickListener listener) {
        titleView.addRightText(getActivity().getString(R.string.dynamic_release), listener);
    }

    void setFragments(FragmentManager fragmentManager, List<Fragment> fragments) {
        ViewPager viewPager = get(R.id.dynamic_condition_vp);
        // The one-argument FragmentPagerAdapter constructor keeps the legacy visible-hint
        // behaviour the lists depend on. Page n is fragments.get(n), and the page count is the
        // list's size.
        viewPager.setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }
}
