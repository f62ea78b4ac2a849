/*
 * Account settings screen: bindEvenListener wires the delegate's back icon to finish(), the
 * modify-password text to open ChangePasswordActivity, and gives the delegate's switch an empty
 * checked-change listener.
 */
package com.lanlador.user.activity.setting.account;

import com.briviria.base.BaseActivity;
import com.lanlador.user.R;
import com.lanlador.user.activity.changePassword.ChangePasswordActivity;

public class AccountNumberActivity extends BaseActivity<AccountNumberDelegate>{


    @Override
    protected Class<AccountNumberDelegate> getDelegateClass() {
        return AccountNumberDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener((v)-> AccountNumberActivity.this.finish());
        viewDelegate.setOnClickListener(R.id.setting_modify_password_tv,(v)-> ChangePasswordActivity.startAction(AccountNumberActivity.this));
        // Goes through the delegate because the delegate owns the Switch found in its initWidget.
        viewDelegate.setOnCheckedChangeListener((bn,b)->{

        });
    }
}
