/*
 * Feeds an ExpandableListView from a list of InspectionDao groups: each group row shows its
 * routeName and an expand arrow, and each child row shows one entry of that group's resultList
 * with place, time and a coloured status. The adapter keeps the caller's list by reference, so the
 * owner changes that list in place and then calls notifyDataSetChanged. Each status string packs a
 * label and a colour joined by ';', and the two halves are split apart for the text and for its
 * colour. Row views are recycled by storing a ViewHolder as the view's tag.
 */
package com.lanlador.protection.activity.inspection.record;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.briviria.view.recyclerview.ViewHolder;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.InspectionRecordListDao.InspectionDao;

import java.util.List;

public class InspectionAdapter extends BaseExpandableListAdapter {
    private static final int[] STATUS_COLORS = new int[]{0xffffb54c,0xff75b3e6,0xffff9264};

    private Context context;
    private List<InspectionDao> list;

    public InspectionAdapter(Context context, List<InspectionDao> list) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each group's resultList must be non-null, because its size is read directly.
        return list.get(groupPosition).resultList.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).resultList.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they only identify a row for the current contents, which
        // matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        InspectionDao groupItem = (InspectionDao) getGroup(groupPosition);
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; its holder goes into the tag
        // so later calls can reuse the looked-up child views.
        if (convertView == null) {
            holder = new ViewHolder(context, View.inflate(context, R.layout.inspection_record_list_group_item, null));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setText(R.id.inspection_record_group_item_name_tv,groupItem.routeName);
        // An expanded group shows the down arrow and a collapsed group shows the up arrow.
        holder.setImageResource(R.id.inspection_record_group_item_expanded_iv,isExpanded?R.mipmap.common_down_arrows_icon:R.mipmap.common_up_arrows_icon);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        InspectionDao groupItem = (InspectionDao) getGroup(groupPosition);
        InspectionDao.InspectionItemDao dao = (InspectionDao.InspectionItemDao) getChild(groupPosition, childPosition);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder(context, View.inflate(context, R.layout.inspection_record_list_child_item, null));
            convertView = holder.itemView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.setText(R.id.inspection_record_child_item_name_tv,dao.placeName);
        holder.setText(R.id.inspection_record_child_item_time_tv,dao.checkedDtStr);
        // Only the text before the first ';' is shown, so "Done;#4CAF50" displays "Done" while the
        // part after it sets the colour.
        holder.setText(R.id.inspection_record_child_item_status_tv,dao.resultStatusCodeStr.split(";")[0]);
        holder.setTextColor(R.id.inspection_record_child_item_status_tv,getStatusColor(dao.resultStatusCodeStr));
        // The divider below a child is hidden only for the last child of its group, found by
        // comparing the position with resultList.size()-1.
        holder.setVisibility(R.id.inspection_record_child_item_line_v,childPosition==groupItem.resultList.size()-1?View.GONE:View.VISIBLE);
        return convertView;
    }

    /**
     * The second ';'-separated field must be a colour that Color.parseColor accepts, such as
     * "#RRGGBB". A string without ';' throws ArrayIndexOutOfBoundsException, and a malformed
     * colour throws IllegalArgumentException, while the row is being drawn.
     */
    private int getStatusColor(String resultStatusCodeStr) {
        String[] split = resultStatusCodeStr.split(";");
        return Color.parseColor(split[1]);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so tapping them does not produce a child click.
        return false;
    }
}
