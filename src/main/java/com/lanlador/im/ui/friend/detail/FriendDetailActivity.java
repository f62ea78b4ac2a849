/*
 * Contact detail screen: it receives a UserTypeBean through the "BUNDLE_DATA" extra and shows its
 * honorific. It then asks UserPresenter for the full UserData asynchronously, stores it, and hands
 * it to the delegate for display. Buttons open chat, dial, delete and remark screens.
 * onActivityResult closes the screen or updates the remark text depending on the request code.
 * Because userData stays null until the callback arrives, the handlers that need it check it
 * first.
 */
package com.lanlador.im.ui.friend.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.briviria.base.BaseActivity;
import com.exam.shuo.commonlib.utils.CommonUtils;
import com.example.shuoim.R;
import com.lanlador.im.common.interfaces.UserPresenter;
import com.lanlador.im.module.UserTypeBean;
import com.lanlador.im.ui.FriendDeleteActivity;
import com.lanlador.im.ui.FriendRemarksChangeActivity;
import com.lanlador.im.ui.chat.ChatActivity;
import com.lanlador.user.dao.UserData;

/**
 * <pre>
 *     desc   : 联系人详情界面
 * </pre>
 */
public class FriendDetailActivity extends BaseActivity<FriendDetailDelegate> {

    /**
     * Set only from the intent; when it is null, onCreate returns early and nothing is loaded.
     */
    private UserTypeBean userTypeBean;
    /**
     * Filled by the UserPresenter callback and null until then.
     */
    private UserData userData;

    public static void startAction(Context context, UserTypeBean userTypeBean) {
        Intent intent = new Intent(context, FriendDetailActivity.class);
        // The bean travels as a Serializable and is read back with getSerializableExtra in
        // onCreate.
        intent.putExtra("BUNDLE_DATA", userTypeBean);
        context.startActivity(intent);
    }

    @Override
    protected Class<FriendDetailDelegate> getDelegateClass() {
        return FriendDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.getSerializableExtra("BUNDLE_DATA") != null) {
            userTypeBean = (UserTypeBean) intent.getSerializableExtra("BUNDLE_DATA");
        }
        if (userTypeBean == null) return;
        String honorific = userTypeBean.honorific;
        if (!TextUtils.isEmpty(honorific)) {
            // The honorific is wrapped in brackets, so "Dr" is shown as "[Dr]"; an empty value
            // leaves the view untouched.
            viewDelegate.setHonorific("[" + honorific + "]");
        }

        // Until this callback runs, the dial and remark actions do nothing because userData is
        // still null.
        UserPresenter.getInstance().getUserInformation(userTypeBean.src,userData -> {
                    this.userData = userData;
                    viewDelegate.setUserData(userData);
                });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setBackListener(view -> {
            finish();
        });
        viewDelegate.setOnClickListener(R.id.friend_detail_send_message, view -> {
            if (userTypeBean != null) {
                ChatActivity.startAction(FriendDetailActivity.this, userTypeBean);
            }
        });
        viewDelegate.setOnClickListener(R.id.friend_detail_dial, view -> {
            // Dialing needs both the bean and the loaded userData, which supplies the phone
            // number.
            if (userTypeBean != null && userData != null) {
                CommonUtils.callPhone(FriendDetailActivity.this, userData.getMobilePhone());
            }
        });
        viewDelegate.setOnClickListener(R.id.btn_delete, view -> {
            onDeleteFriendRequest();
        });
        viewDelegate.setOnClickListener(R.id.rlt_remarks, view -> {
            FriendDetailActivity.this.remarksClick();
        });
    }

    private void remarksClick() {
        // Opening the remark editor requires a loaded user with a non-null user id.
        if (userData == null || userData.getUserId() == null) {
            return;
        }
        FriendRemarksChangeActivity.startAction(this, userData.getUserId());
    }

    /**
     * 删除好友
     */
    private void onDeleteFriendRequest() {
        // The bean is passed as it is, even when it is null.
        FriendDeleteActivity.startAction(this, userTypeBean);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        // For request 1102, a true "return" extra closes this screen; for request 103, the
        // "remark" extra replaces the shown remark.
        if (requestCode == 1102) {
            boolean isDismiss = data.getBooleanExtra("return", false);
            if (isDismiss) {
                finish();
            }
        } else if (requestCode == 103) {
            String remark = data.getStringExtra("remark");
            viewDelegate.setUpDateRemarks(remark);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
}
