/*
 * Wires up the leader safety screen's click targets. Three text views open the hidden-danger,
 * accident and inspection record activities, and a recipe text view opens a web page in
 * BrowserActivity with the user's token in the query string. getDelegateClass hands BaseFragment
 * the LeaderDelegateBack type as its view delegate, and bindEvenListener uses that delegate to
 * look up views by id and attach listeners. The statistics pie chart also gets a value-selection
 * listener.
 */
package com.lanlador.leader.activity.security;

import android.app.Activity;

import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lanlador.leader.R;
import com.lanlador.leader.activity.accident.AccidentRecordActivity;
import com.lanlador.leader.activity.danger.HiddenDangerRecordActivity;
import com.lanlador.leader.activity.inspection.InspectionRecordActivity;

/**
 * 领导安全fragment
 */
public class LeaderSafetyFragmentBack extends BaseFragment<LeaderDelegateBack> {
    private static final String TAG = "LeaderSafetyFragmentBack";

    @Override
    protected Class<LeaderDelegateBack> getDelegateClass() {
        return LeaderDelegateBack.class;
    }

    @Override
    protected void bindEvenListener() {
        Activity activity = getActivity();
        // Without an attached activity no listener is registered at all; the click lambdas call
        // getActivity() again when clicked instead of reusing this local.
        if (activity == null) {
            return;
        }

        // 安全巡查模块
        viewDelegate.setOnClickListener(R.id.leader_main_danger_tv, (v)->HiddenDangerRecordActivity.startAction(getActivity()));  // 安全隐患
        viewDelegate.setOnClickListener(R.id.leader_main_accident_tv, (v)->AccidentRecordActivity.startAction(getActivity()));  // 安全事故
        viewDelegate.setOnClickListener(R.id.leader_main_inspection_tv, (v)->InspectionRecordActivity.startAction(getActivity()));  // 安全检查


        PieChart pieChart = viewDelegate.get(R.id.leader_statistics_chart_pc);
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry entry, Highlight highlight) {

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // 今日食谱
        viewDelegate.setOnClickListener(R.id.leader_main_foot_tv, v -> clickTodayRecipe());
    }

    // 今日食谱页面跳转
    private void clickTodayRecipe() {
        // Only the query part is built here and appended to the base recipe URL below; for
        // example, a token of abc gives ?token=abc.
        StringBuilder url = new StringBuilder();
        url.append("?token=").append(UserHelper.getInstance().getUserToken());
        // Opens the recipe URL constant with the user's token query in BrowserActivity, titled by
        // the today_recipe_title string resource.
        BrowserActivity.startAction(getActivity(), R.string.today_recipe_title, URLS.LEADER_TODAY_RECIPE_WEB + url.toString());
    }
}
