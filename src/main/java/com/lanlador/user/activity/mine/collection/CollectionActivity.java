/*
 * Collection screen: asks the view model for collection pages and shows each collected item with
 * its type image, name, type name and collected time.
 */
package com.lanlador.user.activity.mine.collection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.MineRecordActivity;
import com.lanlador.user.dao.CollectionBean;

/**
 * 我的收藏: pages through the items the user has collected.
 */
public class CollectionActivity extends MineRecordActivity<CollectionBean.DataDao.CollectionDao> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, CollectionActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same rule as the other lists: current 1 of 1 page means no more pages, and null data
        // gives null records with loading stopped.
        viewModel.getCollectionLiveData().observe(this, bean -> onPage(bean.data == null ? null : bean.data.records,
                bean.data != null && bean.data.current < bean.data.pages));
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_collection_title;
    }

    @Override
    protected void requestPage(int page, int limit) {
        viewModel.getCollectionList(page, limit);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectionBean.DataDao.CollectionDao item) {
        // The time column shows collectedDt, and the entity's type name fills the content line.
        bind(helper, item.entityTypeImage, item.entityName, item.entityTypeName, item.collectedDt);
    }
}
