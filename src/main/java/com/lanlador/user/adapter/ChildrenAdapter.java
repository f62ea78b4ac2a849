/*
 * List adapter that binds each ChildrenData item to a row, loading the child's picture as a
 * circular image and filling in the name and school text.
 */
package com.lanlador.user.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.exam.shuo.commonlib.utils.ImageLoader;
import com.lanlador.user.R;
import com.lanlador.user.dao.ChildrenData;

import java.util.List;

/**
 * 孩子适配器
 */
public class ChildrenAdapter extends BaseQuickAdapter<ChildrenData, BaseViewHolder> {
    /**
     * Kept so that each ImageLoader call has a Context to load with.
     */
    private Context mContext;

    public ChildrenAdapter(Context context,int layoutResId, @Nullable List<ChildrenData> data) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildrenData item) {
        ImageView headIV = helper.getView(R.id.application_iv_head);
        ImageLoader.loadCircular(mContext, item.getImagePath(), headIV, R.mipmap.ic_head_default, R.mipmap.ic_head_default);
        helper.setText(R.id.application_tv_name, item.getUserName());
        helper.setText(R.id.application_tv_school, item.getSchoolName());
    }
}
