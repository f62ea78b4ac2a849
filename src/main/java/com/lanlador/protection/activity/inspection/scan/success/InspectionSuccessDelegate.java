/*
 * Supplies the inspection-finished layout and a title setup that sets the caption and makes any
 * click on the title view run the given listener.
 */
package com.lanlador.protection.activity.inspection.scan.success;

import android.view.View;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.lanlador.protection.R;

public class InspectionSuccessDelegate extends TitleDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.inspection_success_activity;
    }

    void initTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("巡检完成");
        titleView.setOnClickListener(listener);
    }
}
