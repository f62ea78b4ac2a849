/*
 * Binds the registration layout's phone field, code field, code button and submit button, and
 * gives the activity narrow accessors to read input and update the countdown label. Each
 * EditTextHope reports a validity flag when its text changes. The two flags are kept here and
 * together decide whether the submit button is enabled.
 */
package com.lanlador.user.activity.user.register;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.StringRes;

import com.briviria.view.TitleView;
import com.common.base.StatusDelegate;
import com.common.widget.EditTextHope;
import com.lanlador.user.R;

/**
 * 用户注册页
 */

public class RegisterDelegate extends StatusDelegate {

    private EditTextHope mEditPhone;
    private EditTextHope mEditCode;
    private TextView mTvCode;
    private Button mBtnNext;
    private TitleView titleView;

    /**
     * Both flags start false and change only through the text-change listeners set in initWidget.
     */
    private boolean bPhone = false;
    private boolean bCode = false;

    @Override
    public int getRootLayoutId() {
        return R.layout.user_register_activity;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        titleView = getTitleView();
        mEditPhone = get(R.id.register_phone_et);
        mEditCode = get(R.id.register_code_et);
        mTvCode = get(R.id.register_code_btn);
        mBtnNext = get(R.id.register_btn);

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
     * Must be called after initWidget has set titleView. The left icon runs the given listener,
     * which the activity uses to finish.
     */
    void setTitle(@StringRes int titleId, View.OnClickListener listener) {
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
     * The button is enabled only while both fields last reported valid. Nothing sets it until a
     * listener fires, so its initial state comes from the layout.
     */
    private void setButtonBg() {
        if (bCode && bPhone) {
            mBtnNext.setEnabled(true);
        } else {
            mBtnNext.setEnabled(false);
        }
    }

}
