/*
 * Hosts the unsilence screen's member list and creates its SilenceAdapterBack on each data update,
 * passing refreshes and the selection listener through to it.
 */
package com.lanlador.im.ui.group.membership.uncaged;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.shuoim.R;
import com.lanlador.im.ui.group.membership.adapter.SilenceAdapterBack;

import java.util.List;

public class GroupUncagedDelegate extends BaseDelegate {
    private RecyclerView recyclerView;
    private SilenceAdapterBack adapter;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_uncaged_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = (RecyclerView) get(R.id.group_uncaged_rv);
    }


    /**
     * Creates a new adapter each time, so the listener must be set after this call; expandAll(0,
     * true) opens the first group and everything beneath it.
     */
    void setAdapter(List<MultiItemEntity> data) {
        adapter = new SilenceAdapterBack(data);
        adapter.openLoadAnimation(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        adapter.expandAll(0, true);
    }

    void notifyDataSetChanged(){
        adapter.notifyDataSetChanged();
    }

    /**
     * Valid only after setAdapter, since adapter is null before then.
     */
    void setSelectChangeListener(SilenceAdapterBack.OnMemberSelectChangeListener listener){
        adapter.setSelectChangeListener(listener);
    }
}
