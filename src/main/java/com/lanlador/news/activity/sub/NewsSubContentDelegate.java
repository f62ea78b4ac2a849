/*
 * Holds the views of the column news list: the title bar, the refresh layout and the recycler
 * view. initWidget must run first because it looks up every view the other methods use.
 * setNewsContentAdapter must come before setAdapterNotifyDataSetChanged, since the adapter field
 * stays null until then.
 */
package com.lanlador.news.activity.sub;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.news.R;
import com.lanlador.news.activity.adapter.NewsContentAdapter;
import com.lanlador.news.activity.main.NewsContentDelegate;
import com.lanlador.news.dao.news.NewsContentItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class NewsSubContentDelegate extends StatusDelegate {

    /**
     * The ids news_content_srl and news_content_rv looked up in initWidget must exist in this
     * layout.
     */
    public int getRootLayoutId() {
        return R.layout.news_content_fragment;
    }

    private RecyclerView mRvContent;
    private NewsContentAdapter adapterContent;
    private RefreshLayout mRefreshLayout;
    private TitleView titleView;


    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        mRefreshLayout = get(R.id.news_content_srl);
        mRvContent = get(R.id.news_content_rv);
    }

    /**
     * Sets the title text and adds a left chevron icon that runs the given listener.
     */
    void addTitileListener(String title, android.view.View.OnClickListener listener) {
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    /**
     * Both listeners go to the same refresh layout, which calls them on pull-down and on scrolling
     * to the end.
     */
    public void setOnRefreshAndLoadMoreListener(OnRefreshListener onRefreshListener, OnLoadMoreListener onLoadMoreListener) {
        mRefreshLayout.setOnRefreshListener(onRefreshListener);
        mRefreshLayout.setOnLoadMoreListener(onLoadMoreListener);
    }

    /**
     * The adapter keeps the caller's list, so the caller changes that list and then calls
     * setAdapterNotifyDataSetChanged; the list itself is never copied here.
     */
    void setNewsContentAdapter(List<NewsContentItem> list, NewsContentDelegate.OnNewsItemClickListener listener) {
        mRvContent.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapterContent = new NewsContentAdapter(R.layout.news_content_item, list, listener);
        mRvContent.setAdapter(adapterContent);
    }

    void setAdapterNotifyDataSetChanged() {
        adapterContent.notifyDataSetChanged();
    }
}
