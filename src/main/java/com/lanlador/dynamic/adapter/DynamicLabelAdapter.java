/*
 * Renders each circle tag of a moment as a text label. BaseQuickAdapter inflates the given layout
 * and calls convert for each item, and DynamicAdapter creates a new instance on every bind with
 * the moment's sysCircle list.
 */
package com.lanlador.dynamic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.shuoim.R;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;

import java.util.List;

public class DynamicLabelAdapter extends BaseQuickAdapter<DynamicCondition.SysCircle, BaseViewHolder> {

    public DynamicLabelAdapter(int layoutResId, @Nullable List<DynamicCondition.SysCircle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DynamicCondition.SysCircle item) {
        holder.setText(R.id.dynamic_condition_label_tv,item.sysCircleName);
    }
}
