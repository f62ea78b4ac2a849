/*
 * Builds the friend list screen: a RecyclerView with a LinearLayoutManager, sticky letter headers
 * drawn by SuspensionDecoration, and an IndexBar that shows a hint TextView while pressed. Calls
 * must come in order: initWidget looks up the views, initRecyclerView creates the adapter and
 * decoration from them, and notifyDataSetChanged needs both. The list passed in is held by the
 * adapter and the decoration, so the caller edits it in place and then calls notifyDataSetChanged.
 */
package com.lanlador.im.ui.contacts.friends;

import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.briviria.view.recyclerview.SimpleAdapter;
import com.briviria.view.recyclerview.ViewHolder;
import com.exam.shuo.commonlib.utils.CommonUtils;
import com.example.shuoim.R;
import com.lanlador.im.dao.ContactDao;
import com.mcxtzhang.indexlib.IndexBar.widget.IndexBar;
import com.mcxtzhang.indexlib.suspension.SuspensionDecoration;

import java.util.List;

public class FriendDelegate extends BaseDelegate {
    private static final String TAG = "FriendDelegate";
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private IndexBar indexBar;
    private TextView hintView;
    private SuspensionDecoration suspensionDecoration;

    @Override
    public int getRootLayoutId() {
        return R.layout.im_contacts_content_fragment;
    }

    @Override
    public void initWidget() {
        // The same layout manager goes to the IndexBar, so tapping a letter scrolls this list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = get(R.id.contacts_content_contacts_rv);
        recyclerView.setLayoutManager(layoutManager);
        hintView = get(R.id.contacts_content_side_bar_tv);
        indexBar = get(R.id.contacts_content_index_bar_ib);
        indexBar.setmPressedShowTextView(hintView)//设置HintTextView
                .setNeedRealIndex(true)//设置需要真实的索引
                .setmLayoutManager(layoutManager);//设置RecyclerView的LayoutManager
    }

    public void initRecyclerView(List<ContactDao> friends, RadioGroup.OnCheckedChangeListener onCheckedChangeListener) {
        // Each row shows the name and hides the checkbox. It hides the divider only on the last
        // row, reports a row tap as its position through the listener's second argument with a
        // null group, and dials the contact's mobilePhone from the phone button.
        adapter = new SimpleAdapter<ContactDao>(friends, R.layout.contacts_content_recycler_item, (holder, datas, position) -> {
            ContactDao data = datas.get(position);
            holder.setText(R.id.contact_item_name_tv, data.name);
            holder.setVisibility(R.id.common_item_line_v, position == datas.size() - 1 ? View.INVISIBLE : View.VISIBLE);
            holder.setVisibility(R.id.contact_item_choose_cb, View.GONE);
            ((ViewHolder) holder).itemView.setOnClickListener(view -> onCheckedChangeListener.onCheckedChanged(null, position));
            holder.setOnClickListener(R.id.contact_item_phone_ib, v -> CommonUtils.callPhone(getActivity(), data.mobilePhone));
        });
        recyclerView.setAdapter(adapter);
        suspensionDecoration = new SuspensionDecoration(getActivity(), friends);
        suspensionDecoration.setColorTitleFont(getActivity().getResources().getColor(R.color.main_color));
        // An ARGB value, so the header background is opaque white.
        suspensionDecoration.setColorTitleBg(0xFFFFFFFF);
        //如果add两个，那么按照先后顺序，依次渲染。
        recyclerView.addItemDecoration(suspensionDecoration);
        // After each layout the IndexBar shows only when the content is taller than the list: a
        // 2400 px range in a 1600 px view shows it, and a 1200 px range hides it.
        recyclerView.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)->
                indexBar.setVisibility(recyclerView.computeVerticalScrollRange() > recyclerView.getHeight() ? View.VISIBLE : View.GONE));
    }

    public void notifyDataSetChanged(List<ContactDao> friends) {
        adapter.notifyDataSetChanged();
        // The decoration and the index bar get the list again, so headers and letters follow the
        // current data.
        suspensionDecoration.setmDatas(friends);
        indexBar.setmSourceDatas(friends).invalidate();
    }
}
