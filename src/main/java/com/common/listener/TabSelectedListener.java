package com.common.listener;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener with empty methods; override only what is needed.
 */
public class TabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
