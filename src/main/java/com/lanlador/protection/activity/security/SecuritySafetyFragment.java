/*
 * Hosts the student-safety screen under a router path and connects its view delegate to
 * navigation. The title's scan icon and four labelled entries each open a separate screen. The
 * delegate does all the view work, and this fragment only supplies the listeners. The recipe entry
 * builds a query string from the signed-in user's token and current student before opening a web
 * page.
 */
package com.lanlador.protection.activity.security;

import android.content.Intent;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.map.ui.marker.MapMarkerActivity;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.accident.report.AccidentReportActivity;
import com.lanlador.protection.activity.inspection.scan.ScanActivity;
import com.lanlador.protection.activity.inspection.task.InspectionTaskActivity;

@Route(path = "/Security/SecurityFragment")
public class SecuritySafetyFragment extends BaseFragment<SecurityDelegate> {

    @Override
    protected Class<SecurityDelegate> getDelegateClass() {
        return SecurityDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        // With no attached activity there is no context for the starts below, so no listener is
        // bound.
        if(getActivity() == null) {
            return;
        }
        // Each listener calls getActivity when it is clicked rather than now, so it uses whatever
        // activity is attached at that moment.
        viewDelegate.initTitleView(view -> startActivity(new Intent(getContext(), ScanActivity.class)));

        // 安全巡检
        viewDelegate.setOnClickListener(R.id.security_main_inspection_tv,
                view -> InspectionTaskActivity.startAction(getActivity()));

        // 安全事故
        viewDelegate.setOnClickListener(R.id.security_main_accident_tv,
                view -> AccidentReportActivity.startAction(getActivity()));

        // 今日食谱
        viewDelegate.setOnClickListener(R.id.security_main_foot_tv,
                view -> clickTodayRecipe());

        // 区域边界
        viewDelegate.setOnClickListener(R.id.security_main_zone_tv,
                view -> MapMarkerActivity.startAction(getActivity()));
    }

    /**
     * Appends parameters in the order token, studentUserId, studentId, using the values as
     * UserHelper returns them; for example, token abc and ids 7 and 9 give
     * ?token=abc&studentUserId=7&studentId=9, which is added after the recipe base URL.
     */
    private void clickTodayRecipe() {
        StringBuilder url = new StringBuilder();
        url.append("?token=").append(UserHelper.getInstance().getUserToken());
        url.append("&studentUserId=").append(UserHelper.getInstance().getCurrentStudentUserId());
        url.append("&studentId=").append(UserHelper.getInstance().getCurrentStudentId());
        BrowserActivity.startAction(getActivity(), R.string.today_recipe_title,
                URLS.PROTECTION_TODAY_RECIPE_WEB + url);
    }
}
