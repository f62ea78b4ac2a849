/*
 * Supplies the call_phone_dialog layout for CallPhoneActivity and fills in the name shown in its
 * call_phone_name_tv text view.
 */
package com.common.ui.callPhone;

import android.widget.TextView;

import com.briviria.arch.themvp.view.AppDelegate;
import com.exam.shuo.commonlib.R;

public class CallPhoneDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.call_phone_dialog;
    }

    @Override
    public void initWidget() {
        super.initWidget();
    }

    public void setCallPhoneName(String name) {
        TextView textView = get(R.id.call_phone_name_tv);
        textView.setText(name);
    }
}
