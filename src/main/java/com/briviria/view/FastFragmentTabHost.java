package com.briviria.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：底部Tab切换Fragment的TabHost（androidx）。
 * Each tab's fragment is added to the container the first time its tab is selected and then only
 * hidden and shown, so a tab keeps its view and state while others are selected. The layout
 * holds the usual TabWidget (android:id/tabs) and FrameLayout (android:id/tabcontent).
 */
public class FastFragmentTabHost extends TabHost implements TabHost.OnTabChangeListener {

    private final List<TabInfo> tabs = new ArrayList<>();
    private Context context;
    private FragmentManager fragmentManager;
    private int containerId;
    private TabInfo currentTab;

    private static final class TabInfo {
        final String tag;
        final Class<?> clss;
        final Bundle args;
        Fragment fragment;

        TabInfo(String tag, Class<?> clss, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args = args;
        }
    }

    public FastFragmentTabHost(Context context) {
        super(context);
    }

    public FastFragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must come before addTab.
     *
     * @param containerId the view that shows the selected tab's fragment
     */
    public void setup(Context context, FragmentManager manager, int containerId) {
        super.setup();
        this.context = context;
        this.fragmentManager = manager;
        this.containerId = containerId;
        setOnTabChangedListener(this);
    }

    public void addTab(TabSpec tabSpec, Class<?> clss, Bundle args) {
        // The fragment is the content; the tab host itself shows an empty view.
        tabSpec.setContent(tag -> new View(context));
        TabInfo info = new TabInfo(tabSpec.getTag(), clss, args);
        // After a restore the fragment manager already holds the tab's fragment.
        info.fragment = fragmentManager.findFragmentByTag(info.tag);
        tabs.add(info);
        addTab(tabSpec);
    }

    @Override
    public void onTabChanged(String tabId) {
        TabInfo next = null;
        for (TabInfo info : tabs) {
            if (info.tag.equals(tabId)) {
                next = info;
            }
        }
        if (next == null || next == currentTab) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (TabInfo info : tabs) {
            if (info != next && info.fragment != null) {
                transaction.hide(info.fragment);
            }
        }
        if (next.fragment == null) {
            next.fragment = fragmentManager.getFragmentFactory()
                    .instantiate(context.getClassLoader(), next.clss.getName());
            next.fragment.setArguments(next.args);
            transaction.add(containerId, next.fragment, next.tag);
        } else {
            transaction.show(next.fragment);
        }
        currentTab = next;
        transaction.commitAllowingStateLoss();
    }
}
