/*
 * Supplies the main activity's layout and builds the icon-and-title view used as each bottom tab's
 * indicator.
 */
package com.lanlador.leader.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.briviria.base.BaseDelegate;
import com.common.dao.TabBean;
import com.lanlador.leader.R;

public class LeaderDelegate extends BaseDelegate{

    private RadioGroup radioGroup;

    @Override
    public int getRootLayoutId() {
        return R.layout.common_main_activity;
    }

    /**
     * Inflates a new tab_view_item without a parent on every call, so each tab gets its own view;
     * icon and title come straight from the TabBean's resource ids.
     */
    View getImageView(TabBean tabBean) {
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_item, null);

        ImageView image = (ImageView) indicator.findViewById(R.id.tab_image);
        image.setImageResource(tabBean.getIcon());

        TextView text = (TextView) indicator.findViewById(R.id.tab_text);
        text.setText(tabBean.getTitle());
        return indicator;
    }

    @Override
    public void initWidget() {

    }

}
