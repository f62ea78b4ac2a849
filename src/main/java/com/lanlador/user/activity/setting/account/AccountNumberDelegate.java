/*
 * Provides the account screen layout, its title text and its one switch, and exposes setters for
 * the back icon and the switch listener. Both setters read fields assigned in initWidget, so they
 * must be called after it.
 */
package com.lanlador.user.activity.setting.account;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.lanlador.user.R;

public class AccountNumberDelegate extends StatusDelegate {
    private TitleView titleView;
    /**
     * Set from id switch_shuo in initWidget; null until then.
     */
    private Switch mSwitch;
    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_account_number;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        titleView.setTitleText(R.string.user_setting_account);
        mSwitch = get(R.id.switch_shuo);
    }

    /**
     * Adds a new left icon carrying the given listener.
     */
    void setBackListener(View.OnClickListener listener) {
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }
    void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener){
        mSwitch.setOnCheckedChangeListener(checkedChangeListener);
    }
}
