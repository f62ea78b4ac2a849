/*
 * Supplies the safety-education layout and title bar: initWidget sets the title, and the
 * package-private helpers add a left icon or a right text entry to that title view. They all read
 * titleView, so they only work once initWidget has run.
 */
package com.lanlador.user.activity.safetyEducation;

import android.view.View;
import android.widget.ImageButton;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class SafetyEducationDelegate extends StatusDelegate {
    private TitleView titleView;
    @Override
    public int getRootLayoutId() {
        return  R.layout.user_safety_education_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_mine_safety_education);
    }

    /**
     * Each call adds the icon with no click listener and returns the button.
     */
    ImageButton getLeftView() {
       return titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, null);
    }

    void setMenuClickListener(View.OnClickListener listener) {
        titleView.addRightText("我的错题",listener);
    }
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }
}
