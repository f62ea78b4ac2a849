/*
 * Builds a "my school" screen whose content is one pie chart of fixed student-device counts, drawn
 * once when the widgets are initialised.
 */
package com.lanlador.leader.activity.security;

import android.graphics.Color;

import com.common.base.StatusDelegate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanlador.leader.R;

import java.util.ArrayList;
import java.util.List;

public class LeaderDelegateBack extends StatusDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.leader_fragment;
    }

    @Override
    public void initWidget() {
        getTitleView().setTitleText("我的学校");
        setPieChart();
    }

    void setPieChart() {
        PieChart pieChart = get(R.id.leader_statistics_chart_pc);
        pieChart.getDescription().setEnabled(false);
        pieChart.setCenterText("学生设备总数\n509位");
        pieChart.setCenterTextSize(14);
        // With percent values on and a PercentFormatter, slices are labelled by share: 362/509 ≈
        // 71.1%, 8/509 ≈ 1.6% and 139/509 ≈ 27.3%.
        pieChart.setUsePercentValues(true);
        pieChart.setRotationEnabled(true);
        pieChart.setRotationAngle(120);
        // Padding of 22 on the left, top and right and none at the bottom leaves room for the
        // labels drawn outside the slices.
        pieChart.setExtraOffsets(22,22,22,0);



        // Slice sizes are the label counts 362, 8 and 139, which sum to 509, the
        // total shown in the centre text.
        List<PieEntry> yvalues = new ArrayList<>();
        yvalues.add(new PieEntry(362, "在校\n362"));
        yvalues.add(new PieEntry(8, "请假\n8"));
        yvalues.add(new PieEntry(139, "离校\n139"));


        // Colours are applied by position, so the first colour goes to the first entry, and so on.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#2B73AF"));
        colors.add(Color.parseColor("#FFBE64"));
        colors.add(Color.parseColor("#FF9264"));

        PieDataSet pieDataSet = new PieDataSet(yvalues, "");
        pieDataSet.setColors(colors);
        pieDataSet.setValueLinePart1OffsetPercentage(90);
        pieDataSet.setValueLineColor(Color.GRAY);
        pieDataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(pieDataSet);
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.DKGRAY);

        pieChart.setData(pieData);
        // invalidate makes the chart redraw with the new data.
        pieChart.invalidate();
    }
}
