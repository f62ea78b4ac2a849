package com.lanlador.user.activity.mine.collection;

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
import com.lanlador.user.dao.CollectionBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏: pages through the items the user has collected.
 */
public class CollectionActivity extends BaseActivity<MineRecordDelegate> implements OnRefreshListener, OnLoadMoreListener {

    private MineRecordViewModel viewModel;
    private final List<CollectionBean.DataDao.CollectionDao> mList = new ArrayList<>();
    private CollectionBean.DataDao mDataDao;
    private int page = 1;
    private int limit = 10;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }

    @Override
    protected Class<MineRecordDelegate> getDelegateClass() {
        return MineRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.mine_collection_title, v -> finish());
        viewDelegate.setAdapter(new CollectionAdapter(mList));
        viewModel = ViewModelProviders.of(this).get(MineRecordViewModel.class);
        viewModel.getErrorInfo().observe(this, error -> ToastUtils.show(error.getMessage()));
        // Pages are appended; onRefresh clears the list first.
        viewModel.getCollectionLiveData().observe(this, bean -> {
            mDataDao = bean.data;
            viewDelegate.getRefreshLayout().finishRefresh();
            viewDelegate.getRefreshLayout().finishLoadMore();
            if (mDataDao != null && mDataDao.records != null) {
                mList.addAll(mDataDao.records);
                viewDelegate.notifyDataSetChanged();
            }
        });
        viewModel.getCollectionList(page, limit);
        viewDelegate.setOnRefreshAndLoadMoreListener(this, this);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mList.clear();
        page = 1;
        viewModel.getCollectionList(page, limit);
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (mDataDao != null && mDataDao.current < mDataDao.pages) {
            page = mDataDao.current + 1;
            viewModel.getCollectionList(page, limit);
        } else {
            refreshLayout.finishLoadMore();
        }
    }

    static class CollectionAdapter extends BaseQuickAdapter<CollectionBean.DataDao.CollectionDao, BaseViewHolder> {

        CollectionAdapter(@Nullable List<CollectionBean.DataDao.CollectionDao> data) {
            super(R.layout.user_mine_record_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, CollectionBean.DataDao.CollectionDao item) {
            ImageView image = helper.getView(R.id.mine_record_item_iv);
            ImageLoader.load(mContext, item.entityTypeImage, image, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
            helper.setText(R.id.mine_record_item_title, item.entityName);
            helper.setText(R.id.mine_record_item_content, item.entityTypeName);
            helper.setText(R.id.mine_record_item_time, item.collectedDt);
        }
    }
}
