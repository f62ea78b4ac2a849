/*
 * Supplies the shared main layout with the user-head button hidden. Each tab indicator is built by
 * inflating a tab item and filling its icon and title from a TabBean.
 */
package com.lanlador.protection.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviria.base.BaseDelegate;
import com.common.dao.TabBean;
import com.lanlador.protection.R;

public class SecurityDelegate extends BaseDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.common_main_activity;
    }

    @Override
    public void initWidget() {
        get(R.id.user_head_fab).setVisibility(View.GONE);
    }

    View getImageView(TabBean bean) {
        // Inflated with no parent, so the item's root layout params are dropped and the tab widget
        // lays the view out itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_item, null);
        ((ImageView) view.findViewById(R.id.tab_image)).setImageResource(bean.getIcon());
        ((TextView) view.findViewById(R.id.tab_text)).setText(bean.getTitle());
        return view;
    }
}
