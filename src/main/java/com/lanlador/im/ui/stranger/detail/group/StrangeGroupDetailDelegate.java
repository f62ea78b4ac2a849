/*
 * Renders the stranger-group screen: header texts, a four-column member grid and a button that
 * expands or collapses the grid. initWidget must create the RecyclerView before setMemberList, and
 * setMemberList must create the adapter before any notifyDataSetChanged call, since both fields
 * start null. Each notifyDataSetChanged refreshes the adapter, hides the grid when empty and
 * decides whether the grid is clipped to four rows behind the toggle button.
 */
package com.lanlador.im.ui.stranger.detail.group;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.UiUtil;
import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;

import java.util.List;

public class StrangeGroupDetailDelegate extends StatusDelegate {
    /**
     * Used both as the column count and as the number of rows shown while collapsed, so the
     * collapsed grid holds 4 × 4 = 16 members.
     */
    private static final int DEFAULT_SPAN_COUNT = 4;
    private RecyclerView recyclerView;
    private SimpleAdapter<ContactDao> adapter;
    /**
     * false means collapsed; each press of the more-members button flips it before choosing the
     * animation target.
     */
    private boolean isExtend;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_strange_group_detail_layout;
    }

    @Override
    public void initWidget() {
        recyclerView = (RecyclerView) get(R.id.strange_group_detail_member_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DEFAULT_SPAN_COUNT));
    }

    void setTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("详细资料");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void setGroupName(String name) {
        holder.setText(R.id.strange_group_detail_group_name_tv, name);
    }

    void setGroupID(String groupID) {
        holder.setText(R.id.strange_group_detail_group_id_tv, groupID);
    }

    void setGroupNotice(String gg) {
        holder.setText(R.id.strange_group_detail_group_notice_tv, gg == null ? "" : gg);
    }

    void setMemberList(List<ContactDao> data, RadioGroup.OnCheckedChangeListener listener) {
        adapter = new SimpleAdapter<>(data, R.layout.group_detail_members_recycler_item, (holder, list, position) -> {
            ContactDao item = list.get(position);
            holder.setText(R.id.group_detail_member_name_tv, item.nickName);
            // The listener receives the position captured when the row was bound, with a null
            // RadioGroup.
            holder.setOnClickListener(v -> listener.onCheckedChanged(null, position));
        });
        recyclerView.setAdapter(adapter);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();
        // With zero members the grid is set to GONE; with one or more it is VISIBLE.
        recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        /** 查看更多 */
        setMoreMemberButton();
    }

    private void setMoreMemberButton() {
        /** 最多显示16个，更多需要展开 */
        if (adapter.getItemCount() < DEFAULT_SPAN_COUNT * 4) {
            holder.setVisibility(R.id.strange_group_detail_more_member_ib, View.GONE);
            return;
        }
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // Collapsed height is four rows of 41dp converted to pixels plus the top padding only; at
        // a density of 2, that is 82 × 4 = 328px plus padding.
        layoutParams.height = UiUtil.dp2px(41) * DEFAULT_SPAN_COUNT + recyclerView.getPaddingTop();
        recyclerView.setLayoutParams(layoutParams);
        holder.setVisibility(R.id.strange_group_detail_more_member_ib, View.VISIBLE);
        holder.setOnClickListener(R.id.strange_group_detail_more_member_ib, v -> {
            isExtend = !isExtend;
            ValueAnimator va;
            if (isExtend) {
                // Expanding targets the full content height, the vertical scroll range plus top
                // and bottom padding, so every row becomes visible.
                va = ValueAnimator.ofInt(recyclerView.getHeight(), recyclerView.computeVerticalScrollRange() +
                        recyclerView.getPaddingTop() + recyclerView.getPaddingBottom());
            } else {
                va = ValueAnimator.ofInt(recyclerView.getHeight(), UiUtil.dp2px(41) * DEFAULT_SPAN_COUNT + recyclerView.getPaddingTop());
            }
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            // Over 500ms the update listener writes each animated height into the layout params
            // and requests a new layout, resizing the grid frame by frame.
            va.setDuration(500L);
            va.start();
            va.addUpdateListener(valueAnimator -> {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = (Integer) valueAnimator.getAnimatedValue();
                recyclerView.setLayoutParams(params);
                recyclerView.requestLayout();
            });
        });
    }
}
