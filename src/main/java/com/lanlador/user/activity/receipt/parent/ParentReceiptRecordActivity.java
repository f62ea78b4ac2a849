/*
 * Shows receipt records as a pull-to-refresh, paged list and opens a record's detail screen when
 * one is tapped. onCreate sets up the delegate's title, adapter and empty view, observes the
 * record LiveData of ReceiptRecordViewModel and requests page 1. Refresh and load-more callbacks
 * request further pages, and every result comes back through that same observer. mList is handed
 * to the adapter and changed in place, and each change is followed by notifyDataSetChanged.
 */
package com.lanlador.user.activity.receipt.parent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.lanlador.user.activity.receipt.ReceiptRecordViewModel;
import com.lanlador.user.activity.receipt.detail.ReceiptRecordDetailActivity;
import com.lanlador.user.dao.ReceiptRecordBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class ParentReceiptRecordActivity extends BaseActivity<ParentReceiptRecordDelegate> implements OnRefreshListener, OnLoadMoreListener, ParentReceiptRecordDelegate.OnItemClickListener {

    private ReceiptRecordViewModel viewModel;
    public static void startAction(Context context) {
        Intent intent = new Intent(context, ParentReceiptRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<ParentReceiptRecordDelegate> getDelegateClass() {
        return ParentReceiptRecordDelegate.class;
    }
    /**
     * Rows the adapter displays; only the LiveData observer clears it or adds to it.
     */
    private List<ReceiptRecordBean.DataDao.RecordsDao> mList = new ArrayList<>();
    /**
     * Paging info from the last delivered page, read by onLoadMore to choose the next page; null
     * until the first response.
     */
    private ReceiptRecordBean.DataDao mDataDao;
    /**
     * Page last requested; the observer treats page 1 as a replacement rather than an append.
     */
    private int page = 1;
    private int limit = 10;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(view -> {finish();});
        viewDelegate.setReceiptRecordAdapter(mList);
        viewDelegate.setEmptyView();
        viewModel = ViewModelProviders.of(this).get(ReceiptRecordViewModel.class);

        // Each delivered page is appended to mList; a delivered page 1 empties mList first, so it
        // replaces the old rows.
        viewModel.getRecordBeanMutableLiveData().observe(this, dataDao -> {
            mDataDao = dataDao;
            if (null != dataDao && null!= dataDao.records){
                viewDelegate.getRefreshLayout().finishLoadMore();
                viewDelegate.getRefreshLayout().finishRefresh();
                if (page == 1) {
                    mList.clear();
                }
                mList.addAll(mDataDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });

        viewModel.getBulletinReceiptList(page, limit);
        viewDelegate.setItemClick(this);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }


    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The list is not cleared here, so old rows stay visible until page 1 arrives and the
        // observer replaces them.
        page = 1;
        viewModel.getBulletinReceiptList(page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Before any response there is no paging info, so nothing is requested.
        if(null == mDataDao){
            return;
        }
        // Example: current 2 and total 5 request page 3; once current reaches total, no request is
        // made and only the load-more animation is finished.
        if(mDataDao.current < mDataDao.total) {
            page = mDataDao.current+1;
            viewModel.getBulletinReceiptList(page, limit);
        } else
            viewDelegate.getRefreshLayout().finishLoadMore();
    }

    @Override
    public void onItemClick(ReceiptRecordBean.DataDao.RecordsDao item) {
        // Null items are ignored; otherwise userId, bulletinId and isFavor are passed to the
        // detail screen.
        if(item != null){
            ReceiptRecordDetailActivity.startAction(this,item.userId, item.bulletinId,item.isFavor);
        }
    }
}
