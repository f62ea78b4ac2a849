/*
 * Shows a small screen with a contact's name and, on confirm, places a phone call to the number
 * passed in, but only if the CALL_PHONE permission was granted. Confirm and cancel both close the
 * screen.
 */
package com.common.ui.callPhone;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.briviria.arch.themvp.presenter.ActivityPresenter;
import com.exam.shuo.commonlib.R;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class CallPhoneActivity  extends ActivityPresenter<CallPhoneDelegate> {
    private String phone;
    private String name;
    private RxPermissions permissions;
    private boolean isCall ;
    /**
     * Name and phone travel as intent extras under the keys that onCreate reads back.
     */
    public static void startAction(Context context, String name, String phone){
        Intent intent = new Intent(context, CallPhoneActivity.class);
        intent.putExtra("NAME_BUNDLE", name);
        intent.putExtra("PHONE_BUNDLE", phone);
        context.startActivity(intent);
    }
    @Override
    protected Class<CallPhoneDelegate> getDelegateClass() {
        return CallPhoneDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission result arrives asynchronously and sets isCall; until it does isCall is
        // false, so confirming early just closes the screen.
        permissions = new RxPermissions(this);
        /**
         * 动态权限申请
         */
        permissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(aBoolean -> isCall = aBoolean);

        Intent intent = getIntent();
        // The phone extra is only read when a name extra is present; with no name both stay null
        // and confirm only closes.
        if(intent != null && intent.getStringExtra("NAME_BUNDLE") != null) {
            name = intent.getStringExtra("NAME_BUNDLE");
            phone = intent.getStringExtra("PHONE_BUNDLE");
        }
        if(!TextUtils.isEmpty(name)) {
            viewDelegate.setCallPhoneName(name);
        }
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.call_phone_sure_tv, v -> {
            // The call is skipped with an empty number or without permission, but finish runs
            // either way.
            if(!TextUtils.isEmpty(phone) && isCall) {
                callPhone(phone);
            }
            finish();
        });

        viewDelegate.setOnClickListener(R.id.call_phone_cancel_tv, v -> {
            finish();
        });
    }

    private void callPhone(String phone) {
        Intent intent = new Intent();
        // ACTION_CALL dials straight away without the dialer's confirmation and needs CALL_PHONE,
        // which is why the isCall check guards it.
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
            startActivity(intent);
    }
}
