/*
 * Holds the news screen's view lookups and setup. initWidget caches the tab bar and title view
 * that the other methods use, so it has to run before them. setNewsClassify adds one tab per item
 * in list order, so a tab's position is its item's index.
 */
package com.lanlador.news.activity.main;

import android.view.View;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.news.R;
import com.lanlador.news.dao.news.NewsClassifyItem;

import java.util.List;

public class NewsListDelegate extends StatusDelegate {

    private TabLayout mTab;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.news_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mTab = get(R.id.news_tl);
        titleView=getTitleView();
    }

    void setTitle(View.OnClickListener _onClickListener){
        titleView.setTitleText(R.string.news_title);
        titleView.addRightIcon(R.mipmap.search_wihte_ic,_onClickListener);
    }

    void addBackClickList(View.OnClickListener _onClickListener){
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte,_onClickListener);
    }

    void setNewsClassify(List<NewsClassifyItem>classifyItems, TabLayout.BaseOnTabSelectedListener selectedListener) {
        for (NewsClassifyItem classifyItem : classifyItems) {
            mTab.addTab(mTab.newTab().setText(classifyItem.getColumnName()));
        }
        // The listener is attached after the tabs, so it reacts only to later selections; the
        // fragment shows the first column itself.
        mTab.addOnTabSelectedListener(selectedListener);
    }

}
