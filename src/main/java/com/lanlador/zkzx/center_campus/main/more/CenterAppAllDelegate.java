/*
 * Builds the all-apps screen. getRootLayoutId supplies the layout, and initWidget sets the title
 * text and looks up the RecyclerView by id. Two package-private setters let the activity attach a
 * back handler and an item-click handler. Each setter depends on earlier state: titleView from
 * initWidget, and the adapter field.
 */
package com.lanlador.zkzx.center_campus.main.more;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center_campus.R;
import com.lanlador.zkzx.center_campus.adapter.CenterAppAdapter;

public class CenterAppAllDelegate extends StatusDelegate {

    private RecyclerView recyclerView;
    private CenterAppAdapter adapter;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.center_campus_all_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.center_campus_title);
        recyclerView = get(R.id.center_all_rv);
    }

    /**
     * titleView must already be set by initWidget, or this call throws NullPointerException.
     */
    void addBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setCenterItemClickListener(BaseQuickAdapter.OnItemClickListener listener){
        // While adapter is null the listener is dropped rather than saved, so a call made before
        // an adapter exists has no later effect.
        if(adapter != null){
            adapter.setOnItemClickListener(listener);
        }
    }
}
