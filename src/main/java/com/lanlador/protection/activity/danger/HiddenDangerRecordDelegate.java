/*
 * Builds and drives the record-list screen's views: a SmartRefreshLayout wrapping a vertical
 * RecyclerView, a title bar and a date label. The other methods rely on refreshLayout and
 * recyclerView set in initWidget, and notifyDataSetChanged relies on the adapter created by
 * initRecyclerView. The adapter reads the list passed to it, so callers change that list and then
 * call notifyDataSetChanged.
 */
package com.lanlador.protection.activity.danger;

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
import com.lanlador.protection.R;
import com.lanlador.protection.dao.HiddenDangerListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class HiddenDangerRecordDelegate extends StatusDelegate {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * Colors for status codes 1, 2 and 3 in that order; getStatusTypeColor maps any other code to
     * opaque black.
     */
    private int[] statusColor = {0xffffb54c, 0xff75b3e6, 0xffff9264};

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

    void initRecyclerView(List<HiddenDangerListDao.HiddenDangerDao> list, RadioGroup.OnCheckedChangeListener listener) {
        // Each row shows title, status, creation time and place; tapping a row reports its
        // position through the listener with a null RadioGroup.
        adapter = new SimpleAdapter<HiddenDangerListDao.HiddenDangerDao>(list, R.layout.hidden_danger_record_recycler_item, (holder, dataList, position) -> {
            HiddenDangerListDao.HiddenDangerDao dao = dataList.get(position);
            holder.setText(R.id.hidden_danger_record_item_name_tv, dao.dangerTitle);
            // Only the text before the first semicolon is shown; a null or empty status string
            // shows nothing.
            holder.setText(R.id.hidden_danger_record_item_status_tv, TextUtils.isEmpty(dao.dangerStatusCodeStr) ? "" : dao.dangerStatusCodeStr.split(";")[0]);
            holder.setTextColor(R.id.hidden_danger_record_item_status_tv, getStatusTypeColor(dao.dangerStatusCode));
            holder.setText(R.id.hidden_danger_record_item_time_tv, dao.createdDt);
            holder.setText(R.id.hidden_danger_record_item_location_tv, dao.happenedPlaceName);
            // 设置选中事件
            ((ViewHolder) holder).itemView.setOnClickListener(v -> listener.onCheckedChanged(null, position));
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * The status code is parsed as a 1-based index: "2" gives index 1 and 0xff75b3e6, while "0" or
     * "4" fall outside 0..2 and give black. A null or non-numeric code makes Integer.valueOf throw
     * NumberFormatException.
     */
    private int getStatusTypeColor(String statusCode) {
        int colorIndex = Integer.valueOf(statusCode) - 1;
        return colorIndex < 0 || colorIndex >= statusColor.length ? 0xff000000 : statusColor[colorIndex];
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
        // Ends the refresh animation after a 300 ms delay, marking it as succeeded or failed.
        refreshLayout.finishRefresh(300, isSuccess);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
