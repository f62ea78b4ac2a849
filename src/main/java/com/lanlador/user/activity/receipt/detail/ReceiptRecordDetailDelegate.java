/*
 * Supplies the receipt detail layout, sets its title text, and lets the activity set and read the
 * favorite checkbox's checked state.
 */
package com.lanlador.user.activity.receipt.detail;

import android.widget.CheckBox;

import com.briviria.base.BaseDelegate;
import com.lanlador.user.R;

/**
 * 回执详情
 */
public class ReceiptRecordDetailDelegate extends BaseDelegate {
    /**
     * Assigned in initWidget, so setCollectState and getCollectState depend on initWidget having
     * run first.
     */
    private CheckBox checkBox;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_receipt_record_detail_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        holder.setText(R.id.tvTitle, "回执详情");
        checkBox = get(R.id.top_collect_cb);
    }

    void setCollectState(boolean isFavor) {
        checkBox.setChecked(isFavor);
    }

    boolean getCollectState() {
        return checkBox.isChecked();
    }
}
