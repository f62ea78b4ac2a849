/*
 * Shows each circle label of a moment as text in a flex layout. The list passed in becomes
 * BaseQuickAdapter's data, and convert writes each item's sysCircleName into the label view.
 */
package com.lanlador.teacher.dynamic.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.teacher.R;

import java.util.List;

public class DynamicLabelAdapter extends BaseQuickAdapter<DynamicCondition.SysCircle, BaseViewHolder> {


    public DynamicLabelAdapter(int layoutResId, @Nullable List<DynamicCondition.SysCircle> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DynamicCondition.SysCircle item) {
        helper.setText(R.id.dynamic_condition_label_tv, item.sysCircleName);
    }
}
