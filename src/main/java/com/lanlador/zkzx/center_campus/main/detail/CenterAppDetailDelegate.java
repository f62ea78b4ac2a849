/*
 * Supplies the layout and title bar for the campus app detail screen. getRootLayoutId picks the
 * layout, and initWidget fetches the title view from StatusDelegate and sets its text.
 * addBackListener later adds a left chevron icon that carries the caller's click handler.
 */
package com.lanlador.zkzx.center_campus.main.detail;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.zkzx.center_campus.R;
import com.lanlador.zkzx.center_campus.adapter.CenterAppAdapter;

public class CenterAppDetailDelegate extends StatusDelegate {

    private RecyclerView recyclerView;
    private CenterAppAdapter adapter;
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.center_campus_detail_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.center_campus_detail_title);
    }

    /**
     * This must run after initWidget, because titleView is null until then and the call would
     * throw NullPointerException.
     */
    void addBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }
}
