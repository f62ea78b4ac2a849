/*
 * View side of the accident record screen: it binds the refresh layout and list from the layout,
 * sets the title bar and date label, and renders each record row. The activity passes in the list
 * it owns. The adapter reads that list at bind time, so notifyDataSetChanged must follow every
 * change to it. Level and status codes arrive as strings and are mapped through zero-based tables
 * to an icon and a text color.
 */
package com.lanlador.protection.activity.accident.record;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.common.base.StatusDelegate;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.AccidentListDao;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class AccidentRecordDelegate extends StatusDelegate {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;

    /**
     * Indexed by status code minus one: codes 1 to 3 pick these colors, and any other number falls
     * back to black.
     */
    private int[] statusColor = {0xFFFFB54C, 0xFF75B3E6, 0xFFFF9264};
    /**
     * Indexed by level code minus one: code 1 gives level_one, 2 gives level_two, and 3 and 4 both
     * give level_zero. Any other number yields 0, meaning no image resource.
     */
    private int[] levelImageRes = {R.mipmap.accident_record_level_one, R.mipmap.accident_record_level_two, R.mipmap.accident_record_level_zero, R.mipmap.accident_record_level_zero};

    @Override
    public int getRootLayoutId() {
        return R.layout.hidden_danger_record_activity;
    }

    @Override
    public void initWidget() {
        refreshLayout = get(R.id.hidden_danger_record_srl);
        refreshLayout.setEnableHeaderTranslationContent(true);
        refreshLayout.setEnableFooterTranslationContent(true);
        // Replaces the layout params with LinearLayout params that fill the parent in both
        // directions.
        refreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        recyclerView = get(R.id.hidden_danger_record_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    void initTitle(View.OnClickListener listener) {
        TitleView title = getTitleView();
        title.setTitleText("事故记录");
        title.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    /**
     * The RadioGroup listener type is used only to carry the click. Each row calls it with a null
     * group and its adapter position as checkedId.
     */
    void initRecyclerView(List<AccidentListDao.AccidentDao> list, RadioGroup.OnCheckedChangeListener listener) {
        adapter = new SimpleAdapter<AccidentListDao.AccidentDao>(list, R.layout.accident_record_recycler_item, (holder, accidents, position) -> {
            AccidentListDao.AccidentDao accidentDao = accidents.get(position);

            holder.setImageResource(R.id.accident_record_item_level_iv, getLevelImageRes(accidentDao.accidentLevelCode));
            holder.setText(R.id.accident_record_item_name_tv, accidentDao.accidentTitle);

            // Only the text before the first ';' is shown; a string without ';' is shown whole.
            holder.setText(R.id.accident_record_item_status_tv, accidentDao.accidentStatusCodeStr.split(";")[0]);
            holder.setTextColor(R.id.accident_record_item_status_tv, getStatusTypeColor(accidentDao.accidentStatusCode));

            holder.setText(R.id.accident_record_item_time_tv, accidentDao.createdDt);
            holder.setText(R.id.accident_record_item_location_tv, accidentDao.happenedAddress);

            ((ViewHolder) holder).itemView.setOnClickListener(v -> {
                // position is captured when the row is bound, so the click reports the index the
                // row had at its last bind.
                listener.onCheckedChanged(null, position);
            });
        });
        recyclerView.setAdapter(adapter);
    }

    private int getLevelImageRes(String code) {
        // Integer.valueOf throws NumberFormatException on a non-numeric or null code. For example,
        // "2" gives index 1 and the level_two icon.
        int index = Integer.valueOf(code) - 1;
        if (index < 0 || index >= levelImageRes.length) {
            return 0;
        }
        return levelImageRes[index];
    }

    private int getStatusTypeColor(String code) {
        // For example, "4" gives index 3, which is past the three colors, so the text is black.
        int index = Integer.valueOf(code) - 1;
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

    void finishRefresh(boolean success) {
        // Holds the refresh header for 300 ms before closing it, showing the result as success or
        // failure.
        refreshLayout.finishRefresh(300, success);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
    }
}
