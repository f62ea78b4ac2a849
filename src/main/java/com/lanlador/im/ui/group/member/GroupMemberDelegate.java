/*
 * View delegate for a contact-selection screen: a RecyclerView of rows with checkboxes, a side
 * IndexBar and sticky section headers drawn by SuspensionDecoration. initWidget binds the list and
 * the index bar to one shared LinearLayoutManager. initRecyclerView must run before
 * notifyDataSetChanged, because the latter uses the decoration it creates. The owning fragment
 * passes the same list object to both, changes its items in place, and calls notifyDataSetChanged
 * to redraw.
 */
package com.lanlador.im.ui.group.member;

import android.graphics.Color;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.briviria.utils.Logger;
import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.common.base.StatusDelegate;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.List;

public class GroupMemberDelegate extends StatusDelegate {

    private static final String TAG = "GroupMemberDelegate";
    private RecyclerView recyclerView;
    private IndexBar indexBar;
    private SuspensionDecoration suspensionDecoration;

    private RecyclerView.Adapter adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_member_fragment;
    }

    @Override
    public void initWidget() {
        // One manager is shared by the list and the index bar, so a touch on the bar can move the
        // list to that section.
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView = get(R.id.group_member_list_rv);
        recyclerView.setLayoutManager(manager);

        TextView tvSideBarHint =  get(R.id.group_member_side_bar_tv);//HintTextView  显示在屏幕中间的 字母Hint
        indexBar =  get(R.id.group_member_index_bar_ib);//IndexBar ：  LinearLayout
        indexBar.setmPressedShowTextView(tvSideBarHint)//设置HintTextView
                // 显示右边  IndexBar 对应title
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(manager);//设置RecyclerView的LayoutManager

    }

    public void initTitleView(CharSequence title, View.OnClickListener leftListener,View.OnClickListener rightListener){
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.common_back_icon,leftListener);
        titleView.addRightText("完成",rightListener);

    }

    public void initSearchView( TextWatcher textWatcher){
        EditText searchView = get(R.id.group_member_search_et);
        searchView.addTextChangedListener(textWatcher);
    }


    public void initRecyclerView(List<ContactDao> data) {
        // Binds each row from the item's flags, so the list shows whatever state the caller last
        // set on the shared items.
        adapter = new SimpleAdapter<>(data,R.layout.contacts_content_recycler_item,(holder,datas,position)->{
            ContactDao dto = datas.get(position);
            holder.setText(R.id.contact_item_name_tv,dto.name);

            // Clears the listener first, so setChecked on a recycled holder does not write this
            // row's state into the item the holder showed before.
            holder.<CompoundButton>getView(R.id.contact_item_choose_cb).setOnCheckedChangeListener(null);
            // A row appears checked only if it is both selected and enabled. Existing members,
            // which the fragment marks selected but disabled, appear unchecked and cannot be
            // toggled.
            holder.setChecked(R.id.contact_item_choose_cb,dto.isSelete&&dto.enabled)
                    .setEnabled(dto.enabled)
                    .setOnCheckedChangeListener((buttonView, isChecked) -> {
                        dto.isSelete = isChecked;
                    });
            // Search hides rows through the gone flag instead of removing them, so adapter
            // positions keep matching the data list.
            holder.itemView.setVisibility(dto.gone  ? View.GONE : View.VISIBLE);
            holder.setVisibility(R.id.contact_item_phone_ib,View.GONE);
            // The divider is hidden only under the last position.
            holder.setVisibility(R.id.common_item_line_v,position == datas.size()-1 ? View.INVISIBLE : View.VISIBLE);
        });
        recyclerView.setAdapter(adapter);

        suspensionDecoration = new SuspensionDecoration(getActivity(), data);
        suspensionDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        suspensionDecoration.setColorTitleBg(Color.WHITE);
        //注意：必须设置Item Decoration
        recyclerView.addItemDecoration(suspensionDecoration);

        // The index bar is shown only when the content is taller than the list. For example, a
        // scroll range of 1800 against a height of 1200 makes it visible.
        recyclerView.addOnLayoutChangeListener((view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
                -> indexBar.setVisibility(recyclerView.computeVerticalScrollRange() > recyclerView.getHeight() ? View.VISIBLE : View.GONE));

    }

    /**
     * A null list is ignored. The adapter keeps rendering the list it was built with, and this
     * argument goes only to the decoration and the index bar, so callers pass that same list.
     */
    public void notifyDataSetChanged(List<ContactDao> data) {
        if(data == null)
            return;
        Logger.d(TAG,"friends = " + JSON.toJSONString(data));
        if(adapter!=null)
            adapter.notifyDataSetChanged();

        suspensionDecoration.setmDatas(data);
        indexBar.setmSourceDatas(data)//设置数据
                .invalidate();
    }
}
