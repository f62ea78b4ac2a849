/*
 * Shows a paged news list for one column passed in through the intent, and opens the detail page
 * when an item is tapped. onCreate binds the adapter to newsContentList, observes the view model's
 * error and data streams, installs the refresh and load-more listeners, and requests page 1. Each
 * data emission appends its records to that shared list and notifies the adapter. onRefresh
 * empties the list and starts again from page 1, while onLoadMore picks the next page from the
 * counters of the last response kept in mNewsContentData.
 */
package com.lanlador.news.activity.sub;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.activity.main.NewsContentViewModel;
import com.lanlador.news.dao.news.NewsClassifyItem;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.news.dao.news.NewsContentItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻列表
 */
public class NewsSubContentActivity extends BaseActivity<NewsSubContentDelegate> implements OnRefreshListener , OnLoadMoreListener {

    /**
     * Stores the column under the key "newsClassify", which onCreate reads back, so both sides
     * must use the same key.
     */
    public static void newInstance(Context context, NewsClassifyItem entity) {
        Intent intent = new Intent(context, NewsSubContentActivity.class);
        intent.putExtra("newsClassify", entity);
        context.startActivity(intent);
    }
    private NewsContentViewModel viewModel;
    /**
     * The adapter gets this same list object, so every change here must be followed by
     * setAdapterNotifyDataSetChanged for the view to show it.
     */
    private List<NewsContentItem> newsContentList = new ArrayList<>();
    /**
     * Page numbers start at 1, and each request asks for limit items.
     */
    private int page = 1;
    private int limit = 12;
    private NewsClassifyItem newsClassifyItem;
    @Override
    protected Class<NewsSubContentDelegate> getDelegateClass() {
        return NewsSubContentDelegate.class;
    }
    /**
     * Last response from the view model, or null before the first one; onLoadMore decides from its
     * current and total whether another page exists.
     */
    private NewsContentData mNewsContentData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        newsClassifyItem = (NewsClassifyItem) getIntent().getSerializableExtra("newsClassify");
        NewsSubContentActivity activity = this;
        // A tapped item opens the detail page with that item's article id and title.
        viewDelegate.setNewsContentAdapter(newsContentList, item -> {
            NewsDetailActivity.startAction(activity, item.getArticleId(), item.getTitle());
        });
        viewModel = ViewModelProviders.of(this).get(NewsContentViewModel.class);
        // Errors raise a toast and stop the refresh and load-more spinners.
        viewModel.getErrorInfo().observe(this, throwable -> {
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            ToastUtils.show(throwable.getMessage());
        });
        // One observer serves both refresh and load-more, so both spinners are finished whichever
        // started the request. The response is stored even when null, which makes a later
        // load-more stop at once. A response with no records leaves the list and adapter
        // unchanged.
        viewModel.getContentDataMutableLiveData().observe(this, newsContentData -> {
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();

            mNewsContentData = newsContentData;
            if (newsContentData != null) {
                if (newsContentData.getRecords().size() > 0) {
                    newsContentList.addAll(newsContentData.getRecords());
                    viewDelegate.setAdapterNotifyDataSetChanged();
                }
            }
        });
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
        // Without a column in the intent there is no title, no back action and no request, so the
        // list stays empty.
        if (newsClassifyItem != null) {
            viewDelegate.addTitileListener(newsClassifyItem.getColumnName(), view -> {
                finish();
            });
            viewModel.refreshNesContentData(this, newsClassifyItem.getColumnId(), page, limit);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is cleared before the request, and the adapter is notified at once.
        newsContentList.clear();
        viewDelegate.setAdapterNotifyDataSetChanged();
        page = 1;
        if (newsClassifyItem != null) {
            viewModel.refreshNesContentData(this, newsClassifyItem.getColumnId(), page, limit);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Before any response has arrived there is nothing to page from, so the spinner is simply
        // stopped.
        if (mNewsContentData == null) {
            viewDelegate.getRefreshLayout().finishLoadMore();
            return;
        }
        // Example: current 2 and total 5 give page 3, requested with limit 12; current 5 and total
        // 5 stop the spinner without a request.
        if (mNewsContentData.getCurrent() < mNewsContentData.getTotal() && newsClassifyItem != null) {
            page = mNewsContentData.getCurrent() + 1;
            viewModel.refreshNesContentData(this, newsClassifyItem.getColumnId(), page, limit);
        } else {
            viewDelegate.getRefreshLayout().finishLoadMore();
        }
    }
}
