/*
 * View layer for a class attendance page: a pull-to-refresh container with a pie chart that splits
 * the total device count into in-school, late, early-leave and leave slices. initWidget binds the
 * chart and the refresh layout and sets the title. setPieChart rebuilds the chart's data and
 * styling on each call.
 */
package com.lanlador.teacher.activity.security;

import android.graphics.Color;
import android.widget.LinearLayout;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.lanlador.teacher.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 教师平安校园(首页)
 */
public class TeacherDelegateBack extends StatusDelegate {
    private SmartRefreshLayout refreshLayout;
    private PieChart chart;

    @Override
    public int getRootLayoutId() {
        return R.layout.teacher_fragment;
    }

    @Override
    public void initWidget() {
        chart = get(R.id.teacher_statistics_chart_pc);
        refreshLayout = get(R.id.teacher_refresh_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));

        initTitle();
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        TitleView titleView = getTitleView();
        titleView.setTitleText("我的班级");
        titleView.addLeftText("", null);
    }


    /**
     * 自动刷新
     */
    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    /**
     * 设置刷新事件监听器
     */
    void setRefreshLayoutListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    /**
     * 结束刷新
     */
    void finishRefresh(boolean b) {
        refreshLayout.finishRefresh(100, b);
    }

    /**
     * 设置饼形图数据
     */
    void setPieChart(int total, int late, int early, int clock) {
        chart.getDescription().setEnabled(false);
        chart.setCenterText(String.format(Locale.getDefault(), "学生设备总数\n%d位", total));
        chart.setCenterTextSize(14f);
        chart.setRotationEnabled(true);
        chart.setRotationAngle(120);
        //图形的偏移量
        chart.setExtraOffsets(22, 22, 22, 0);
        //设置数据
        List<Integer> colors = new ArrayList<>();
        List<PieEntry> entries = new ArrayList<>();
        // In-school is the remainder after the three other counts. For example, total 40, late 3,
        // early 2 and leave 5 give 30 in school, with slices of 75, 7.5, 5 and 12.5.
        int inSchool = total - late - early - clock;

        // Slice values are percentages scaled to 0–100, which the percent formatter below prints
        // with a percent sign; each label carries the raw count after a line break.
        entries.add(new PieEntry((float) inSchool / total * 100, "在校\n" + inSchool));
        colors.add(Color.parseColor("#2B73AF"));
        // A negative count leaves out both its slice and its colour, while zero still adds a
        // slice. Entries and colours are appended in step, so each colour lines up with its slice.
        if (late >= 0) {
            entries.add(new PieEntry((float) late / total * 100, "迟到\n" + late));
            colors.add(Color.parseColor("#FFBE64"));

        }
        if (early >= 0) {
            entries.add(new PieEntry((float) early / total * 100, "早退\n" + early));
            colors.add(Color.parseColor("#FF9264"));
        }
        if (clock >= 0) {
            entries.add(new PieEntry((float) clock / total * 100, "请假\n" + clock));
            colors.add(Color.parseColor("#999999"));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        //数据连接线距图形片内部边界的距离，为百分数
        dataSet.setValueLinePart1OffsetPercentage(90f);
        //数据连线颜色
        dataSet.setValueLineColor(Color.GRAY);
        // Values are drawn outside the slices and joined to them by the grey lines configured
        // above.
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData pieData = new PieData(dataSet);
        //百分比
        pieData.setValueFormatter(new PercentFormatter());
        pieData.setValueTextSize(14);
        pieData.setValueTextColor(Color.DKGRAY);
        chart.setData(pieData);
        // Forces a redraw so the new data shows at once.
        chart.invalidate();
    }
}
