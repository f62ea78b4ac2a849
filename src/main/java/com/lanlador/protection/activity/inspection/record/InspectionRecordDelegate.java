package com.lanlador.protection.activity.inspection.record;

import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.InspectionRecordListDao.InspectionDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Holds the record screen's widgets: a SmartRefreshLayout wrapping an ExpandableListView backed by
 * InspectionAdapter, the title bar and the date text. The activity drives it by setting up the
 * title and list once, then using setDate, autoRefresh and finishRefresh around each load.
 * notifyDataSetChanged relies on the adapter created in initListView.
 */
public class InspectionRecordDelegate extends StatusDelegate{

    private SmartRefreshLayout refreshLayout;
    private ExpandableListView listView;
    private BaseExpandableListAdapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.inspection_record_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = (SmartRefreshLayout) get(R.id.inspection_record_refresh_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // Replaces the refresh layout's layout params so it fills its parent in both width and
        // height.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
        listView = (ExpandableListView) get(R.id.inspection_record_list_elv);
    }

    /**
     * Sets the title text and a back icon whose click runs the given listener.
     */
    void initTitle(View.OnClickListener listener){
        TitleView titleView = getTitleView();
        titleView.setTitleText("巡检记录");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void initListView(List<InspectionDao> list) {
        adapter = new InspectionAdapter(getActivity(), list);
        listView.setAdapter(adapter);
    }


    void setDate(String currentDate){
        // holder is inherited from the base delegate and resolves the date TextView by id.
        holder.setText(R.id.inspection_record_date_tv, currentDate);
    }

    void autoRefresh(){
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener listener){
        refreshLayout.setOnRefreshListener(listener);
    }

    void finishRefresh(boolean success){
        // Ends the refresh animation after a 300 ms delay; the flag picks the header's success or
        // failure state.
        refreshLayout.finishRefresh(300,success);
    }

    void notifyDataSetChanged() {
        // adapter is null until initListView has run, so this call must come after it.
        adapter.notifyDataSetChanged();
    }
}
