/*
 * Owns the views of the record list screens: the refresh layout found in initWidget, the title,
 * and the adapter given by setAdapter. The activity keeps the data and the page state. This class
 * only wires listeners to the refresh layout and forwards data-change notices to the adapter, so
 * setAdapter must run before notifyDataSetChanged.
 */
package com.lanlador.user.activity.mine;

import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * View side shared by the collection, comment and browse lists: title with back chevron, refresh
 * layout and one list with an empty view.
 */
public class MineRecordDelegate extends StatusDelegate {
    private SmartRefreshLayout mRefreshLayout;
    /**
     * The wildcard type lets one delegate serve every record type.
     */
    private BaseQuickAdapter<?, ?> adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_mine_record_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Must run before getRefreshLayout or setOnRefreshAndLoadMoreListener, which both use this
        // field.
        mRefreshLayout = get(R.id.mine_record_srl);
    }

    public void setTitle(int resId, View.OnClickListener back) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(resId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, back);
    }

    public RefreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    public void setOnRefreshAndLoadMoreListener(OnRefreshListener refreshListener, OnLoadMoreListener loadMoreListener) {
        mRefreshLayout.setOnRefreshListener(refreshListener);
        mRefreshLayout.setOnLoadMoreListener(loadMoreListener);
    }

    /**
     * The adapter keeps the activity's list; the activity fills it and calls notifyDataSetChanged.
     */
    public void setAdapter(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
        RecyclerView rv = get(R.id.mine_record_rv);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv.setAdapter(adapter);
        // The adapter shows this view whenever its list is empty, for example after a refresh
        // clears it or when the first page has no records.
        adapter.setEmptyView(LayoutInflater.from(getActivity()).inflate(R.layout.common_status_empty_view, null));
    }

    public void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
