/*
 * Owns the views of the inspection record screen: the title bar, the date label, the
 * pull-to-refresh layout and the expandable list. initWidget looks up the refresh layout and the
 * list, and initListView must run afterwards to attach the adapter. The activity calls the
 * package-private methods to drive refreshing and to redraw after its list changes.
 */
package com.lanlador.leader.activity.inspection;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.InspectionRecordListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class  InspectionRecordDelegate extends StatusDelegate {
    private BaseExpandableListAdapter adapter;
    private SmartRefreshLayout refreshLayout;
    private ExpandableListView listView;

    @Override
    public int getRootLayoutId() {
        return R.layout.inspection_record_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = get(R.id.inspection_record_refresh_srl);
        //开启下拉刷新样式
        refreshLayout.setEnableHeaderTranslationContent(true);
        //开启上拉加载样式
        refreshLayout.setEnableFooterTranslationContent(true);
        // Makes the refresh layout fill its LinearLayout parent in both directions.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        listView =get(R.id.inspection_record_list_elv);
    }

    void initTitle(View.OnClickListener titleBack) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("巡检记录");
        //返回按钮点击事件
        titleView.addLeftIcon(R.drawable.common_back_icon, titleBack);
    }

    void initListView(List<InspectionRecordListDao.InspectionDao> list){
        // The adapter keeps the caller's list, so notifyDataSetChanged below reflects changes made
        // to it.
        adapter =new InspectionAdapter(getActivity(),list);
        listView.setAdapter(adapter);
    }

    void setDate(String date){
        holder.setText(R.id.inspection_record_date_tv,date);
    }

    void autoRefresh(){
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener listener){
        refreshLayout.setOnRefreshListener(listener);
    }

    void finishRefresh(boolean success){
        // Ends the refresh after a 300 ms delay, marked as success or failure.
        refreshLayout.finishRefresh(300, success);
    }

    void notifyDataSetChanged(){
        // Throws NullPointerException if initListView has not run yet, since adapter is still
        // null.
        adapter.notifyDataSetChanged();
    }
}
