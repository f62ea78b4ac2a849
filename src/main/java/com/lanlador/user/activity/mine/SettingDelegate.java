/*
 * Supplies the settings layout, sets its title text, and lets SettingActivity attach a back
 * handler to the title bar's left icon. setBackListener needs initWidget to have run first, since
 * titleView is assigned there.
 */
package com.lanlador.user.activity.mine;

import android.view.View;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class SettingDelegate extends StatusDelegate {
    private TitleView titleView;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_setting;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText("设置");
    }

    void setBackListener(View.OnClickListener onClickListener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, onClickListener);
    }
}
