/*
 * Backs a two-level expandable list: each group shows a route name, and each child shows one
 * checked place with its time and status. Group and child rows are inflated once and then reused
 * through a ViewHolder kept in the view's tag. The list is held by reference and never copied, so
 * the owner changes it in place and then calls notifyDataSetChanged.
 */
package com.lanlador.leader.activity.inspection;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.briviria.view.recyclerview.ViewHolder;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.InspectionRecordListDao;

import java.util.List;

public class InspectionAdapter extends BaseExpandableListAdapter {
    /**
     * Shared with the owner; groups are its elements and children are each element's resultList,
     * which must not be null.
     */
    private List<InspectionRecordListDao.InspectionDao> list;
    private Context context;
    //状态码从2开始，依次对应下面的颜色
    private static final int[] STATUS_COLORS = new int[]{
            0xFFFFB54C,
            0xFF75B3E6,
            0xFFFF9264
    };

    public InspectionAdapter(Context context, List<InspectionRecordListDao.InspectionDao> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Reads resultList directly, so a group whose resultList is null would throw here.
        return list.get(i).resultList.size();
    }

    @Override
    public Object getGroup(int i) {
        return list.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return list.get(i).resultList.get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        InspectionRecordListDao.InspectionDao data = list.get(i);
        if (view == null) {
            holder = new ViewHolder(context, View.inflate(context, R.layout.inspection_record_list_group_item, null));
            view = holder.itemView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setText(R.id.inspection_record_group_item_name_tv, data.routeName);

        // b is the expanded flag: an expanded group shows the down arrow and a collapsed group
        // shows the up arrow.
        holder.setImageResource(R.id.inspection_record_group_item_expanded_iv, b ? R.mipmap.common_down_arrows_icon : R.mipmap.common_up_arrows_icon);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        InspectionRecordListDao.InspectionDao groupData = list.get(i);
        InspectionRecordListDao.InspectionDao.InspectionItemDao data = groupData.resultList.get(i1);
        if (view == null) {
            holder = new ViewHolder(context, View.inflate(context, R.layout.inspection_record_list_child_item, null));
            view = holder.itemView;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.setText(R.id.inspection_record_child_item_name_tv, data.placeName);
        holder.setText(R.id.inspection_record_child_item_time_tv, data.checkedDtStr);
        // Shows only the text before the first semicolon; a string with no semicolon is shown
        // whole.
        holder.setText(R.id.inspection_record_child_item_status_tv, data.resultStatusCodeStr.split(";")[0]);
        holder.setTextColor(R.id.inspection_record_child_item_status_tv, getStatusColor(data.resultStatusCode));
        // Hides the divider under the last child of each group, so a group with three children
        // shows it only under the first two.
        holder.setVisibility(R.id.inspection_record_child_item_line_v, i1 == groupData.resultList.size() - 1 ? View.GONE : View.VISIBLE);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return false;
    }

    /**
     * Maps a numeric status code to a text color, with black as the fallback.
     */
    private int getStatusColor(String status) {
        // Subtracting 2 aligns code 2 with the first color, so code "3" gives index 1 and the
        // second color, while "1" or "5" fall outside and give black; text that is not an integer
        // makes Integer.valueOf throw NumberFormatException.
        int index = Integer.valueOf(status) - 2;
        if (index >= 0 && index < STATUS_COLORS.length) {
            return STATUS_COLORS[index];
        } else {
            return Color.BLACK;
        }
    }
}
