/*
 * Binds the code-login layout and keeps the submit button enabled only while both the phone and
 * code fields report valid input. Unlike the registration delegate, it pre-fills the phone field
 * with the account stored in UserHelper and seeds the phone flag from it. A returning user
 * therefore only has to enter the code. The activity reads input and updates the countdown label
 * through the package-private accessors.
 */
package com.lanlador.user.activity.user.verifyLogin;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.common.helper.UserHelper;
import com.common.widget.EditTextHope;
import com.lanlador.user.R;

/**
 * 用户验证码登录页
 */

public class VerifyLoginDelegate extends StatusDelegate {

    private EditTextHope mEditPhone;
    private EditTextHope mEditCode;
    private TextView mTvCode;
    private Button mBtnNext;
    private boolean bPhone = false;
    private boolean bCode = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_activity_veri_fy_lodin;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mEditPhone = get(R.id.verify_login_phone_et);
        mEditCode = get(R.id.verify_login_code_et);
        mTvCode = get(R.id.verify_login_code_btn);
        mBtnNext = get(R.id.verify_login_btn);
        // The stored account is read twice: once to fill the field and once to seed bPhone. bPhone
        // becomes true for any non-empty account, with no format check.
        mEditPhone.setText(UserHelper.getInstance().getUserAccount());
        String userAccount = UserHelper.getInstance().getUserAccount();
        if (!TextUtils.isEmpty(userAccount) && userAccount.length() > 0) {
            bPhone = true;
        }
        mEditPhone.setTextChangedListener((bValid) -> {
            this.bPhone = bValid;
            setButtonBg();
        });

        mEditCode.setTextChangedListener((bValid) -> {
            this.bCode = bValid;
            setButtonBg();
        });
    }

    /**
     * Fetches the title view on each call instead of caching it, and needs initWidget to have run
     * first.
     */
    void setTitle(@StringRes int titleId, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(titleId);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    void setTxtCode(String strCode) {
        mTvCode.setText(strCode);
    }

    String getPhoneStr() {
        return mEditPhone.getEditText();
    }

    String getCodeStr() {
        return mEditCode.getEditText();
    }

    /**
     * The enabled state changes only when a listener fires. A pre-filled phone therefore still
     * needs an edit to the code field before the button is enabled.
     */
    private void setButtonBg() {
        if (bCode && bPhone) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }
}
