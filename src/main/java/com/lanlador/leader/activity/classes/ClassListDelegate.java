/*
 * Holds the views of the class list screen and offers small package-private helpers that the
 * activity calls: title setup, date text, pull-to-refresh control and list refresh. initWidget
 * looks up the SmartRefreshLayout and the ExpandableListView from the root layout. The refresh
 * helpers use that refresh layout, so they assume initWidget has already run.
 */
package com.lanlador.leader.activity.classes;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.leader.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class ClassListDelegate extends StatusDelegate {

    private SmartRefreshLayout refreshLayout;
    private ExpandableListView listView;
    private BaseExpandableListAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.class_list_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = get(R.id.class_list_refresh_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // Forces the refresh layout to fill its LinearLayout parent in both directions, replacing
        // whatever layout params the XML gave it.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listView = get(R.id.class_list_elv);
    }

    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("班级列表");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void setDate(String date) {
        holder.setText(R.id.class_list_date_tv, date);
    }

    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    void finishRefresh(boolean isSuccess) {
        // The 300 ms delay keeps the refresh header on screen briefly before it closes, showing
        // success or failure according to isSuccess.
        refreshLayout.finishRefresh(300, isSuccess);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
