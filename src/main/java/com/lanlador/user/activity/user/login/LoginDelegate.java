/*
 * Binds the login form: the title reads 登录 with an empty left text, and the account and password
 * fields are prefilled from the values stored in UserHelper. The getters return the field text
 * trimmed, which the activity's length checks rely on. setPhoneNumber turns null into an empty
 * string.
 */
package com.lanlador.user.activity.user.login;

import android.view.View;
import android.widget.TextView;

import com.common.base.StatusDelegate;
import com.common.helper.UserHelper;
import com.lanlador.user.R;

public class LoginDelegate extends StatusDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.user_login_activity;
    }

    @Override
    public void initWidget() {
        getTitleView().setTitleText("登录");
        getTitleView().addLeftText("", null);

        holder.setText(R.id.user_login_account_et, UserHelper.getInstance().getUserAccount());
        holder.setText(R.id.user_login_password_et, UserHelper.getInstance().getPassword());
    }

    String getPhoneNumber() {
        return ((TextView) holder.getView(R.id.user_login_account_et)).getText().toString().trim();
    }

    String getPassword() {
        return ((TextView) holder.getView(R.id.user_login_password_et)).getText().toString().trim();
    }

    void setPhoneNumber(CharSequence sequence) {
        holder.setText(R.id.user_login_account_et, sequence == null ? "" : sequence);
    }

    /**
     * The long press is attached to the login icon view, which the activity uses to open server
     * selection.
     */
    void setNetLongClickListener(View.OnLongClickListener listener) {
        holder.getView(R.id.login_icon).setOnLongClickListener(listener);
    }
}
