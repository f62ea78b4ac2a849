/*
 * Shows the inspection-finished screen; startAction launches it from any activity, and a click on
 * the delegate's title view closes it with finish.
 */
package com.lanlador.protection.activity.inspection.scan.success;

import android.app.Activity;
import android.content.Intent;

import com.briviria.base.BaseActivity;

public class InspectionSuccessActivity extends BaseActivity<InspectionSuccessDelegate> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, InspectionSuccessActivity.class));
    }

    @Override
    protected Class<InspectionSuccessDelegate> getDelegateClass() {
        return InspectionSuccessDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        // The listener is attached to the whole title view, not to a back icon.
        viewDelegate.initTitleView(v -> finish());
    }

}
