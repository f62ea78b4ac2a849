/*
 * Holds the silence screen's member list view and builds a fresh SilenceAdapterBack for it
 * whenever data is set; the fragment sends its refreshes and its selection listener through here.
 */
package com.lanlador.im.ui.group.membership.silence;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.base.BaseDelegate;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.example.shuoim.R;
import com.lanlador.im.ui.group.membership.adapter.SilenceAdapterBack;

import java.util.List;

public class GroupSilenceDelegate extends BaseDelegate{
    private static final String TAG = "GroupSilenceDelegate";
    private RecyclerView recyclerView;
    private SilenceAdapterBack adapterBack;

    @Override
    public int getRootLayoutId() {
        return R.layout.group_silence_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        recyclerView = (RecyclerView) get(R.id.group_silence_rv);
    }

    /**
     * Replaces any earlier adapter, so a listener set before this call is lost and must be set
     * again afterward; expand(0, true) opens only the first group, with animation.
     */
    void setAdapter(List<MultiItemEntity> data) {
        adapterBack = new SilenceAdapterBack(data);
        adapterBack.openLoadAnimation(5);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapterBack);
        adapterBack.expand(0, true);
    }

    void notifyDataSetChanged(){
        adapterBack.notifyDataSetChanged();
    }

    /**
     * Works only after setAdapter has run, since adapterBack is null until then.
     */
    void setSelectChangeListener(SilenceAdapterBack.OnMemberSelectChangeListener listener){
        adapterBack.setSelectChangeListener(listener);
    }
}
