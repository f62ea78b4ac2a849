package com.lanlador.user.activity.mine.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.MineRecordDelegate;
import com.lanlador.user.activity.mine.MineRecordViewModel;
import com.lanlador.user.dao.BrowseBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 浏览记录: pages through what the user has read.
 */
public class BrowseActivity extends BaseActivity<MineRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private MineRecordViewModel viewModel;
    private final List<BrowseBean.DataDao.BrowseDao> mList = new ArrayList<>();
    private BrowseBean.DataDao mDataDao;
    private int page = 1;
    private int limit = 10;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, BrowseActivity.class));
    }

    @Override
    protected Class<MineRecordDelegate> getDelegateClass() {
        return MineRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.mine_browse_title, v -> finish());
        viewDelegate.setAdapter(new BrowseAdapter(mList));
        viewModel = ViewModelProviders.of(this).get(MineRecordViewModel.class);
        viewModel.getErrorInfo().observe(this, error -> ToastUtils.show(error.getMessage()));
        // Pages are appended; onRefresh clears the list first.
        viewModel.getBrowseLiveData().observe(this, bean -> {
            mDataDao = bean.data;
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            if (mDataDao != null && mDataDao.records != null) {
                mList.addAll(mDataDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });
        viewModel.getBrowseList(page, limit);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mList.clear();
        page = 1;
        viewModel.getBrowseList(page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mDataDao != null && mDataDao.current < mDataDao.pages) {
            page = mDataDao.current + 1;
            viewModel.getBrowseList(page, limit);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    static class BrowseAdapter extends BaseQuickAdapter<BrowseBean.DataDao.BrowseDao, BaseViewHolder> {

        BrowseAdapter(@Nullable List<BrowseBean.DataDao.BrowseDao> data) {
            super(R.layout.user_mine_record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrowseBean.DataDao.BrowseDao item) {
            ImageView image = helper.getView(R.id.mine_record_item_iv);
            ImageLoader.load(mContext, item.entityTypeImage, image, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
            helper.setText(R.id.mine_record_item_title, item.entityName);
            helper.setText(R.id.mine_record_item_content, item.entityTypeName);
            helper.setText(R.id.mine_record_item_time, item.readDt);
        }
    }
}
