/*
 * Shows one news column as a pageable list. The column arrives as a serialized NewsClassifyItem in
 * the arguments, its children fill the sub-category grid, and its column id drives page requests
 * to NewsContentViewModel. Requests go out when the view is first created, on pull-to-refresh and
 * on load-more. Every result comes back through one content LiveData, where the current page value
 * decides whether the list is replaced or extended. The fragment owns newsContentList and changes
 * it in place, then asks the delegate to redraw the adapter built on that same list.
 */
package com.lanlador.news.activity.main;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.utils.NetworkUtil;
import com.exam.shuo.commonlib.utils.SnackbarUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.news.R;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.news.activity.sub.NewsSubContentActivity;
import com.lanlador.news.dao.news.NewsClassifyItem;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.news.dao.news.NewsContentItem;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class NewsContentFragment extends BaseFragment<NewsContentDelegate> implements

        OnRefreshListener, OnLoadMoreListener {

    private static final String TAG = "NewsContentFragment";

    /**
     * Cleared on the first visible hint. In this class nothing but the log depends on it.
     */
    private boolean isFirst = true;
    private String columnId;
    /**
     * One-based page of the latest request. The observer reads it to choose between replacing and
     * appending, so it must be set before each request is sent.
     */
    private int page = 1;
    /**
     * Page size sent with every request.
     */
    private int limit = 12;

    private NewsContentViewModel viewModel;
    private NewsClassifyItem mNewsClassifyItem;
    private List<NewsClassifyItem> newsClassifyList =new ArrayList<>();
    private List<NewsContentItem> newsContentList =new ArrayList<>();
    /**
     * The last page result applied. Its current and total values drive onLoadMore, and it lets the
     * observer skip an object it has already handled, such as the value LiveData replays to a new
     * observer when the view is recreated.
     */
    private NewsContentData mNewsContentData;

    /**
     * The column travels in the arguments Bundle, which survives fragment recreation, under the
     * same key that onViewCreated reads back.
     */
    public static NewsContentFragment startAction(NewsClassifyItem newsClassifyItem) {
        NewsContentFragment fragment = new NewsContentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("NewsContentFragment", newsClassifyItem);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<NewsContentDelegate> getDelegateClass() {
        return NewsContentDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //获取参数
        mNewsClassifyItem = (NewsClassifyItem) getArguments().getSerializable("NewsContentFragment");
        if(mNewsClassifyItem!=null){
            columnId =  mNewsClassifyItem.getColumnId();
        }

        initData(mNewsClassifyItem);

        // of(this) scopes the ViewModel to this fragment, so it outlives view recreation along
        // with its LiveData.
        viewModel = ViewModelProviders.of(this).get(NewsContentViewModel.class);
        // The failing request may have been a refresh or a load-more, so both indicators are
        // ended.
        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), e -> {
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            ToastUtils.show(e.getMessage());
        });

        // One LiveData serves the first load, refresh and load-more. Every result therefore ends
        // both indicators and appends to the list, and a non-empty first page replaces the list.
        viewModel.getContentDataMutableLiveData().observe(getViewLifecycleOwner(), newsContentDataViewModel -> {
            //刷新结束
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            if (newsContentDataViewModel == mNewsContentData) return;
            mNewsContentData = newsContentDataViewModel;
           // A null or empty page leaves the list as it was. For example, a refresh that returns
           // zero records keeps the old items on screen.
           if(newsContentDataViewModel!=null && newsContentDataViewModel.getRecords().size() > 0){
               if (page == 1) newsContentList.clear();
               newsContentList.addAll(newsContentDataViewModel.getRecords());
            viewDelegate.setAdapterNotifyDataSetChanged();
               }
        });

        // Only an empty list triggers the first load, so a recreated view whose fragment kept its
        // items shows them without a new request.
        if (newsContentList.isEmpty()) {
            page = 1;
            viewModel.refreshNesContentData(getActivity(), columnId, page,limit);
        }
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isFirst) {
            isFirst = false;
            Logger.d(TAG, "Fragment visible");
        }
    }

    private void initData(NewsClassifyItem newsClassifyItem) {
        newsClassifyList.clear();
        // Opens the detail screen with the tapped article's id and title.
        viewDelegate.setNewsContentAdapter(newsContentList,newsContentDataItem -> {
            NewsDetailActivity.startAction(getActivity(),newsContentDataItem.getArticleId(),newsContentDataItem.getTitle());
        });

        // The grid holds only this column's children, so a column without children gets an empty,
        // hidden grid.
        if (newsClassifyItem != null && newsClassifyItem.getChildren() != null && newsClassifyItem.getChildren().size() > 0){
            newsClassifyList.addAll(newsClassifyItem.getChildren());
        }

        viewDelegate.setClassifyAdapter(newsClassifyList);

        // A tap clears the list, resets page to 1, stores the child's column id and opens
        // NewsSubContentActivity. No page is requested here, so this list stays empty until the
        // next refresh, and that refresh uses the child's id.
        viewDelegate.setItemClassifyClickListener((adapter, view, position) -> {
            newsContentList.clear();
            page = 1;
            viewDelegate.setAdapterNotifyDataSetChanged();
            NewsClassifyItem item =newsClassifyList.get(position);
            Logger.e(TAG,"ColumnId==============:"+item.getColumnId());
            if(item!=null) {
                columnId = item.getColumnId();
                NewsSubContentActivity.newInstance(getActivity(),item);
            }

        });

    }


    /**
     * 刷新
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // When offline, the refresh ends at once as failed and shows a red snackbar. page keeps
        // its previous value.
        if (!NetworkUtil.isNetworkConnected(getActivity())) {
            viewDelegate.getRefreshLayout().finishRefresh(0, false);
            SnackbarUtil.LongSnackbar(viewDelegate.getRefreshLayout(),
                    getResources().getString(R.string.net_error),
                    getResources().getColor(android.R.color.white),
                    getResources().getColor(android.R.color.holo_red_dark))
                    .show();
        } else {
            //重新从第1页加载最新数据
            page = 1;
            viewModel.refreshNesContentData(getActivity(), columnId, page,limit);
        }
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        // Until the first result arrives there is nothing to page from, so load-more does nothing.
        if (mNewsContentData == null) return;
        if (mNewsContentData.getCurrent() < mNewsContentData.getTotal()) {
            if (!NetworkUtil.isNetworkConnected(getActivity())) {
                viewDelegate.getRefreshLayout().finishLoadMore();
                SnackbarUtil.LongSnackbar(viewDelegate.getRefreshLayout(),
                        getResources().getString(R.string.net_error),
                        getResources().getColor(android.R.color.white),
                        getResources().getColor(android.R.color.holo_red_dark))
                        .show();
                return;
            }

            // The next page comes from the server's current value, not from the local counter. For
            // example, current 2 with total 5 requests page 3, while current 5 with total 5 goes
            // to the else branch and only closes the indicator.
            page = mNewsContentData.getCurrent() + 1;
            viewModel.refreshNesContentData(getActivity(), columnId, page,limit);
        } else {
            viewDelegate.getRefreshLayout().finishLoadMore();
        }
    }

}
