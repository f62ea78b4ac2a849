/*
 * Holds the views of the group creation screen and exposes setters the activity calls for the
 * title, title-bar actions, the selected-head strip, the tabs and the pager. initWidget must run
 * before any setter, since it looks up every view field those setters use.
 */
package com.lanlador.im.ui.group.create;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.im.adpter.CreateCroupHeadAdapter;
import com.lanlador.user.dao.ChildrenData;

import java.util.List;

public class GroupCreateDelegate extends StatusDelegate {
    private TitleView titleView;
    private RecyclerView mRvHead;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_create_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        mRvHead = (RecyclerView) get(R.id.rv_create_group_head);
        mTabLayout = (TabLayout) get(R.id.create_group_tabLayout);
        mViewPager = (ViewPager) get(R.id.create_group_viewPager);

        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        // The chosen contacts scroll sideways in a single row.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvHead.setLayoutManager(manager);
        // Links tabs and pager, so selecting a tab switches the page and swiping a page selects
        // its tab.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    void setTitle(String title) {
        titleView.setTitleText(title);
    }

    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setMemuClickListener(View.OnClickListener listener) {
        titleView.addRightText("完成", listener);
    }

    void setHeadAdapter(CreateCroupHeadAdapter adapter) {
        mRvHead.setAdapter(adapter);
    }

    void setTabLayout(String tabName) {
        mTabLayout.addTab(mTabLayout.newTab().setText(tabName));
    }

    void setViewPager(GroupCreateActivity.TabPageAdapter adapter, List<ChildrenData> data) {
        // Keeps every page's fragment alive rather than only its neighbours, so lists on other
        // tabs keep their state when switching.
        mViewPager.setOffscreenPageLimit(data.size());
        mViewPager.setAdapter(adapter);
    }
}
