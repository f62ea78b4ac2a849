/*
 * Builds the student-safety screen's view layer. initWidget draws a fixed three-slice ring chart
 * of device counts. The hosting fragment calls initTitleView to set the title and a scan icon,
 * passing in that icon's click handler. The chart is found by id through get, so it depends on the
 * layout that getRootLayoutId names.
 */
package com.lanlador.protection.activity.security;

import android.graphics.Color;
import android.view.View;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanlador.protection.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.security_fragment;
    }

    @Override
    public void initWidget() {
        setPieChart();
    }

    /**
     * The caller supplies the listener, and it is attached only to the right-hand scan icon; the
     * title text is fixed here.
     */
    void initTitleView(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("学生安全");
        titleView.addRightIcon(R.mipmap.security_main_scan_icon, listener);
    }

    void setPieChart() {
        // The cast assumes the view with this id is a PieChart; any other view type throws
        // ClassCastException.
        PieChart pieChart = (PieChart) get(R.id.security_statistics_chart_pc);
        pieChart.getDescription().setEnabled(false);
        pieChart.setCenterText("学生设备总数\n509位");  //设置环中间的文字
        pieChart.setCenterTextSize(14);   //设置环中间文字的大小
        pieChart.setRotationEnabled(true); //设置pieChart图表是否可以手动旋转
        pieChart.setRotationAngle(120);  //设置pieChart图表起始角度
        // Left, top and right get 22 extra units of offset and the bottom gets none, which leaves
        // room for the labels drawn outside the ring.
        pieChart.setExtraOffsets(22, 22, 22, 0);
        // Entry values are the device counts. The chart converts them to percentages of their
        // total (362 + 8 + 139 = 509) before they are formatted.
        pieChart.setUsePercentValues(true);
        // Each entry's label repeats its count after a line break, and the order of these three
        // entries decides which color each slice gets.
        List<PieEntry> yVals = new ArrayList<>();
        yVals.add(new PieEntry(362, "在校\n362"));
        yVals.add(new PieEntry(8, "请假\n8"));
        yVals.add(new PieEntry(139, "离校\n139"));
        // Colors are matched to entries by index, so the first color goes to the 362 entry, the
        // second to 8 and the third to 139.
        List<Integer> colors = new ArrayList<>();
        colors.add(Color.parseColor("#2B73AF"));
        colors.add(Color.parseColor("#FFBE64"));
        colors.add(Color.parseColor("#FF9264"));
        // The empty label gives the data set no legend text.
        PieDataSet dataSet = new PieDataSet(yVals, "");
        dataSet.setColors(colors);
        //将百分比标签放在环外，放在环内，不显示：ValuePosition.INSIDE_SLICE ValuePosition.OUTSIDE_SLICE
        dataSet.setValueLinePart1OffsetPercentage(90f);
        dataSet.setValueLineColor(Color.GRAY);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        // With percent values on, the 362 slice is formatted as about 71.1 %, that is 362 / 509
        // with one decimal place.
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.DKGRAY);
        pieChart.setData(pieData);
        pieChart.invalidate();  //刷新视图
    }
}
