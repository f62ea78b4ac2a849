/*
 * Supplies the layout for the group delete screen and sets its title bar to a back icon and the
 * title "删除群" (delete group).
 */
package com.lanlador.im.ui.group.delete;

import android.view.View;

import com.briviria.base.TitleDelegate;
import com.briviria.view.TitleView;
import com.example.shuoim.R;

public class GroupDeleteDelegate extends TitleDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.group_delete_fragment;
    }

    /**
     * The listener handles taps on the back icon.
     */
    void initTitle(View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.addLeftIcon(R.drawable.common_back_icon, listener);
        titleView.setTitleText("删除群");
    }
}
