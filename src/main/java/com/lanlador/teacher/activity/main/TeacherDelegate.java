/*
 * Supplies the main activity's layout and builds the bottom-tab indicator views; it declares no
 * fields of its own.
 */
package com.lanlador.teacher.activity.main;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.briviria.base.BaseDelegate;
import com.common.dao.TabBean;
import com.lanlador.teacher.R;

public class TeacherDelegate extends BaseDelegate {
    @Override
    public int getRootLayoutId() {
        return R.layout.common_main_activity;
    }

    @Override
    public void initWidget() {

    }

    View getImageView(TabBean tabBean) {
        // A fresh view is inflated on every call because each tab needs its own indicator; the
        // TabBean's icon and title are resource ids.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab_view_item, null);
        ImageView tabImage = (ImageView) view.findViewById(R.id.tab_image);
        tabImage.setImageResource(tabBean.getIcon());

        TextView tabText = (TextView) view.findViewById(R.id.tab_text);
        tabText.setText(tabBean.getTitle());

        return view;
    }
}
