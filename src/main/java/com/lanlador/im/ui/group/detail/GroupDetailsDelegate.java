/*
 * Builds the group details view: a four-column member grid, the header text, and a toggle that
 * collapses long member lists. setGroupInfo hides owner-only controls from other users.
 * setMemberList binds the shared list and forwards taps by position. notifyDataSetChanged must
 * follow each change to that list, since it also shows or hides the grid and recomputes the
 * collapse state.
 */
package com.lanlador.im.ui.group.detail;

import android.animation.ValueAnimator;
import android.text.TextUtils;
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
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;

import java.util.List;

public class GroupDetailsDelegate extends StatusDelegate {
    /**
     * Grid column count. setMoreMemberButton also uses it as the number of rows shown when
     * collapsed.
     */
    private static final int DEFAULT_SPAN_COUNT = 4;
    private SimpleAdapter<ContactDao> adapter;
    private RecyclerView recyclerView;
    private boolean isExtend;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_detail_activity;
    }

    @Override
    public void initWidget() {
        recyclerView = (RecyclerView) get(R.id.group_detail_member_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), DEFAULT_SPAN_COUNT));
    }

    void setTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText("群详情");
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
    }

    void setGroupInfo(ChatDao contact, String userId) {
        this.holder.setText(R.id.group_detail_group_name_tv, contact.name);
        this.holder.setText(R.id.group_detail_group_id_tv, contact.src);
        // These views are only hidden here, never shown again. The name's compound drawables are
        // cleared, so it no longer carries an icon.
        if (!userId.equals(contact.owner)) {
            this.holder.setTextDrawable(R.id.group_detail_group_name_tv, null, null, null, null);
            this.holder.setVisibility(R.id.group_detail_add_member_ib, View.GONE);
            this.holder.setVisibility(R.id.group_detail_delete_member_ib, View.GONE);
            this.holder.setVisibility(R.id.group_detail_group_silence_tv, View.GONE);
        }

    }

    void setMemberList(List<ContactDao> data, RadioGroup.OnCheckedChangeListener listener) {
        adapter = new SimpleAdapter<>(data, R.layout.group_detail_members_recycler_item, (holder, contactDaos, position) -> {
            ContactDao item = contactDaos.get(position);
            String name;
            // Entries without a src are labelled by childrenName followed by
            // childrenParentTypeCode, e.g. "A" and "B" give "AB", or by nickName when childrenName
            // is empty. Other entries use nickName, falling back to name.
            if (TextUtils.isEmpty(item.src)) {
                name = TextUtils.isEmpty(item.childrenName) ? item.nickName : (item.childrenName + item.childrenParentTypeCode);
            } else {
                name = TextUtils.isEmpty(item.nickName) ? item.name : item.nickName;
            }
            holder.setText(R.id.group_detail_member_name_tv, name);
            // The RadioGroup listener is reused as a plain callback: the group is null and the
            // position is passed as checkedId.
            holder.setOnClickListener(v -> listener.onCheckedChanged(null, position));
        });
        recyclerView.setAdapter(adapter);
    }

    void notifyDataSetChanged() {
        adapter.notifyDataSetChanged();

        // An empty list hides the grid entirely.
        recyclerView.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        setMoreMemberButton();
    }

    private void setMoreMemberButton() {
        int count = adapter.getItemCount();

        // Under 16 members (four columns by four rows), the toggle is hidden and the height is
        // left alone.
        if (count < DEFAULT_SPAN_COUNT * 4) {
            this.holder.setVisibility(R.id.group_detail_more_member_ib, View.GONE);
            return;
        }

        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        // The collapsed height is four rows of 41dp plus the top padding. At a density of 2 that
        // is 82 × 4 = 328px plus padding.
        layoutParams.height = UiUtil.dp2px(41) * DEFAULT_SPAN_COUNT + recyclerView.getPaddingTop();
        recyclerView.setLayoutParams(layoutParams);
        isExtend = false;
        this.holder.setVisibility(R.id.group_detail_more_member_ib, View.VISIBLE);

        // The click listener is set again on every refresh, and isExtend is reset to collapsed on
        // each refresh.
        this.holder.setOnClickListener(R.id.group_detail_more_member_ib, v -> {
            isExtend = !isExtend;
            ValueAnimator va;
            if (isExtend) {
                int height = recyclerView.getHeight();
                // Expanding targets the full content height from computeVerticalScrollRange plus
                // both paddings; collapsing returns to the four-row height. Each step of the 500
                // ms animation writes the animated value into the layout height.
                int offtent = recyclerView.computeVerticalScrollRange() + recyclerView.getPaddingTop() + recyclerView.getPaddingBottom();
                va = ValueAnimator.ofInt(height, offtent);
            } else {
                int height = recyclerView.getHeight();
                int offtent = UiUtil.dp2px(41) * DEFAULT_SPAN_COUNT + recyclerView.getPaddingTop();
                va = ValueAnimator.ofInt(height, offtent);
            }
            va.setInterpolator(new AccelerateDecelerateInterpolator());
            va.setDuration(500);
            va.start();
            va.addUpdateListener(animation -> {
                ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
                params.height = (int) animation.getAnimatedValue();
                recyclerView.setLayoutParams(params);
                recyclerView.requestLayout();
            });
        });
    }

    void setNotice(String notice) {
        this.holder.setText(R.id.group_detail_group_notice_tv, notice);
    }

    void setNikeName(String nikeName) {

    }

}
