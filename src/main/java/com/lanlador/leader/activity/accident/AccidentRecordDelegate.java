/*
 * The view half of the accident-record screen: it inflates the layout, sets up the refresh layout
 * and the recycler, and binds each record into a row. Level and status codes arrive as numeric
 * strings and are mapped to an icon or a colour by code minus one; out-of-range codes fall back to
 * no icon or black. The activity drives the refresh indicator, the date label and adapter updates
 * through its package-private methods.
 */
package com.lanlador.leader.activity.accident;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.AccidentListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AccidentRecordDelegate extends StatusDelegate {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView.Adapter adapter;

    /**
     * Indexed by status code minus 1, so only codes 1 to 3 get a colour.
     */
    private int[] statusColor = new int[]{0xffffb54c, 0xff75b3e6, 0xffff9264};
    /**
     * Indexed by level code minus 1; codes 3 and 4 share one icon, and other codes yield resource
     * id 0.
     */
    private int[] levelImageRes = new int[]{
            R.mipmap.accident_record_level_one,
            R.mipmap.accident_record_level_two,
            R.mipmap.accident_record_level_zero,
            R.mipmap.accident_record_level_zero,
    };

    @Override
    public int getRootLayoutId() {
        return R.layout.hidden_danger_record_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = (SmartRefreshLayout) get(R.id.hidden_danger_record_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // A value of -1 is MATCH_PARENT for both width and height, and these LinearLayout params
        // assume the parent is a LinearLayout.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        recyclerView = (RecyclerView) get(R.id.hidden_danger_record_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("事故记录");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    /**
     * A RadioGroup listener type is reused as the row-click callback; it is invoked with a null
     * group and the row position in place of a checked id.
     */
    void initRecyclerView(List<AccidentListDao.AccidentDao> list, RadioGroup.OnCheckedChangeListener listener) {
        adapter = new SimpleAdapter<>(
                list,
                R.layout.accident_record_recycler_item,
                (holder, list1, position) -> {
                    AccidentListDao.AccidentDao item = list1.get(position);
                    holder.setImageResource(R.id.accident_record_item_level_iv, getLevelImageRes(item.accidentLevelCode));
                    holder.setText(R.id.accident_record_item_name_tv, item.accidentTitle);
                    // Only the text before the first ';' is shown; a string without a ';' is shown
                    // whole.
                    holder.setText(R.id.accident_record_item_status_tv, item.accidentStatusCodeStr.split(";")[0]);
                    holder.setTextColor(R.id.accident_record_item_status_tv, getStatusTypeColor(item.accidentStatusCode));
                    holder.setText(R.id.accident_record_item_time_tv, item.createdDt);
                    holder.setText(R.id.accident_record_item_location_tv, item.happenedAddress);
                    ((ViewHolder) holder).itemView.setOnClickListener((v) -> {
                        listener.onCheckedChanged(null, position);
                    });
                });
        recyclerView.setAdapter(adapter);
    }

    private int getLevelImageRes(String codeStr) {
        // Integer.valueOf throws NumberFormatException for a non-numeric code. For example, "2"
        // gives index 1 and the level-two icon, while "5" gives index 4, which is out of range and
        // returns 0.
        int index = Integer.valueOf(codeStr) - 1;
        return ((index < 0) || (index >= levelImageRes.length)) ? 0 : levelImageRes[index];
    }

    private int getStatusTypeColor(String codeStr) {
        int index = Integer.valueOf(codeStr) - 1;
        // For example, "3" gives index 2 and 0xffff9264, while "0" gives index -1 and falls back
        // to opaque black.
        return ((index < 0) || (index >= statusColor.length)) ? 0xFF000000 : statusColor[index];
    }

    void setDate(String data) {
        // This sets the text of the date label that the activity also uses as the calendar
        // trigger.
        holder.setText(R.id.hidden_danger_record_date_tv, data);
    }

    void autoRefresh() {
        refreshLayout.autoRefresh();
    }

    void setRefreshLayoutListener(OnRefreshListener listener) {
        refreshLayout.setOnRefreshListener(listener);
    }

    void finishRefresh(boolean success) {
        // The refresh header closes after a 300 ms delay, and success selects the finished-success
        // or finished-failure state.
        refreshLayout.finishRefresh(300, success);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
