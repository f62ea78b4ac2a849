/*
 * Builds the views of the hidden danger record screen: a SmartRefreshLayout around a vertical
 * RecyclerView. A SimpleAdapter renders each record's title, status text, status colour, creation
 * time and place. The activity passes in the backing list once through initRecyclerView and later
 * calls notifyDataSetChanged after changing that same list, so the adapter and the activity share
 * one list instance. initWidget must run before the refresh and list helpers.
 */
package com.lanlador.leader.activity.danger;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.HiddenDangerListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HiddenDangerRecordDelegate extends StatusDelegate {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * Colours for status codes 1, 2 and 3, in that order; getStatusTypeColor maps code n to index
     * n-1.
     */
    private int[] statusColor = new int[]{0xFFFFB54C, 0xFF75B3E6, 0xFFFF9264};

    @Override
    public int getRootLayoutId() {
        return R.layout.hidden_danger_record_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = get(R.id.hidden_danger_record_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = get(R.id.hidden_danger_record_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("隐患记录");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    /**
     * 隐患记录列表
     *
     * @param list     数据源
     * @param listener 点击事件
     */
    void initRecyclerView(List<HiddenDangerListDao.HiddenDangerDao> list, RadioGroup.OnCheckedChangeListener listener) {
        // Each row's click calls the listener's onCheckedChanged with a null group and the row
        // position as the second argument. The activity treats that argument as an index into the
        // list.
        adapter = new SimpleAdapter<HiddenDangerListDao.HiddenDangerDao>(list, R.layout.hidden_danger_record_recycler_item, (holder, list1, position) -> {
            HiddenDangerListDao.HiddenDangerDao hiddenDangerDao = list1.get(position);

            holder.setText(R.id.hidden_danger_record_item_name_tv, hiddenDangerDao.dangerTitle);

            // Only the text before the first semicolon is shown, so a value like A;B displays A; a
            // null or empty value shows nothing.
            holder.setText(R.id.hidden_danger_record_item_status_tv, TextUtils.isEmpty(hiddenDangerDao.dangerStatusCodeStr) ? "" : hiddenDangerDao.dangerStatusCodeStr.split(";")[0]);
            holder.setTextColor(R.id.hidden_danger_record_item_status_tv, getStatusTypeColor(hiddenDangerDao.dangerStatusCode));

            holder.setText(R.id.hidden_danger_record_item_time_tv, hiddenDangerDao.createdDt);
            holder.setText(R.id.hidden_danger_record_item_location_tv, hiddenDangerDao.happenedPlaceName);

            ((ViewHolder) holder).itemView.setOnClickListener(view -> listener.onCheckedChanged(null, position));
        });

        recyclerView.setAdapter(adapter);
    }

    private int getStatusTypeColor(String dangerStatusCode) {
        // For example, code 2 gives index 1 and the second colour, while codes 0 and 4 fall
        // outside the array and give black.
        int index = Integer.valueOf(dangerStatusCode) - 1;
        if (index < 0 || index >= statusColor.length) {
            return Color.BLACK;
        }
        return statusColor[index];
    }

    void setDate(String date) {
        holder.setText(R.id.hidden_danger_record_date_tv, date);
    }

    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    void finishRefresh(boolean isSuccess) {
        // Closes the refresh header after a 300 ms delay, marking it as a success or a failure.
        refreshLayout.finishRefresh(300, isSuccess);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
