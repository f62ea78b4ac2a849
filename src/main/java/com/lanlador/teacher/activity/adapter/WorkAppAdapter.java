/*
 * Binds work application entries to list rows, loading each entry's image path into the row icon
 * and its app name into the label; this adapter sets no click handling of its own.
 */
package com.lanlador.teacher.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.CenterAppDetailDao;

import java.util.List;

public class WorkAppAdapter extends BaseQuickAdapter<CenterAppDetailDao.DataBean, BaseViewHolder> {

    public WorkAppAdapter(int layoutResId, @Nullable List<CenterAppDetailDao.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CenterAppDetailDao.DataBean item) {
        ImageView imageView = helper.getView(R.id.work_app_item_iv);
        // The launcher icon fills both fallback image arguments, as in the gateway adapter.
        ImageLoader.load(helper.itemView.getContext(), item.getImagePath(), imageView,R.mipmap.ic_launcher,R.mipmap.ic_launcher);
        TextView tv = helper.getView(R.id.work_app_item_tv);
        tv.setText(item.getAppName());


    }
}
