/*
 * Wraps the task screen's widgets: a SmartRefreshLayout around an expandable list, the title bar
 * and a daily count text. The activity passes its list to initListView, calls autoRefresh and
 * finishRefresh around each fetch, and calls notifyDataSetChanged after changing the list.
 * initWidget must have run before any of these, since they use the fields it sets.
 */
package com.lanlador.protection.activity.inspection.task;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.inspection.record.InspectionAdapter;
import com.lanlador.protection.dao.InspectionRecordListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import java.util.Locale;

public class InspectionTaskDelegate extends StatusDelegate {

    private ExpandableListView listView;
    private BaseExpandableListAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    @Override
    public int getRootLayoutId() {
        return R.layout.inspection_task_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = get(R.id.inspection_task_refresh_srl);
        // Header and footer drags move the list content along with them.
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView = get(R.id.inspection_task_list_elv);
    }

    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("巡检任务");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void initListView(List<InspectionRecordListDao.InspectionDao> list) {
        // The activity notifies this adapter after it refills the same list it passed here.
        adapter = new InspectionAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }

    void setTaskCount(int totalCount, int finishCount) {
        // Total comes first and finished second, so 5 and 2 produce the text ending in 5/2; the
        // default locale formats the digits.
        holder.setText(R.id.inspection_task_daily_tv, String.format(Locale.getDefault(), "每日巡检（%d/%d）", totalCount, finishCount));
    }

    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener onRefreshListener) {
        refreshLayout.setOnRefreshListener(onRefreshListener);
    }

    void finishRefresh(boolean success) {
        // Closes the header after a 300 ms delay and marks the refresh as succeeded or failed.
        refreshLayout.finishRefresh(300, success);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
