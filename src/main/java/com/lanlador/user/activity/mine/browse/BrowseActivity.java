/*
 * Browse-history screen: asks the view model for browse pages and shows each item read with its
 * type image, name, type name and read time.
 */
package com.lanlador.user.activity.mine.browse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.user.R;
import com.lanlador.user.activity.mine.MineRecordActivity;
import com.lanlador.user.dao.BrowseBean;

/**
 * 浏览记录: pages through what the user has read.
 */
public class BrowseActivity extends MineRecordActivity<BrowseBean.DataDao.BrowseDao> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, BrowseActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // More pages follow while current < pages: with current 2 and pages 3 a pull-up asks for
        // page 3, but at 3 of 3 it stops. An answer without data gives null records and counts as
        // the last page.
        viewModel.getBrowseLiveData().observe(this, bean -> onPage(bean.data == null ? null : bean.data.records,
                bean.data != null && bean.data.current < bean.data.pages));
    }

    @Override
    protected int getTitleRes() {
        return R.string.mine_browse_title;
    }

    @Override
    protected void requestPage(int page, int limit) {
        viewModel.getBrowseList(page, limit);
    }

    @Override
    protected void convert(BaseViewHolder helper, BrowseBean.DataDao.BrowseDao item) {
        bind(helper, item.entityTypeImage, item.entityName, item.entityTypeName, item.readDt);
    }
}
