/*
 * Fills each row from a CenterAppDetailDao.DataBean: it loads the app image from its image path
 * into the row's ImageView and sets the app name on the row's TextView. The BaseQuickAdapter base
 * class owns the list and calls convert for every bound row, so this class keeps no state of its
 * own.
 */
package com.lanlador.leader.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.CenterAppDetailDao;

import java.util.List;

public class WorkAppAdapter extends BaseQuickAdapter<CenterAppDetailDao.DataBean, BaseViewHolder> {

    public WorkAppAdapter(int layoutResId, @Nullable List<CenterAppDetailDao.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterAppDetailDao.DataBean data) {
        ImageView logoIv = helper.getView(R.id.work_app_item_iv);
        ImageLoader.load(helper.itemView.getContext(), data.getImagePath(), logoIv,R.mipmap.ic_launcher,R.mipmap.ic_launcher);
        TextView textTv = helper.getView(R.id.work_app_item_tv);
        textTv.setText(data.getAppName());
    }
}
