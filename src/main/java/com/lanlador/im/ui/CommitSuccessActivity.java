/*
 * Confirmation screen shown after a friend request is submitted; its close button only finishes
 * the screen. onSendEvenBusSuccess posts an AddFriendSuccessEven with sendSuccess true, the event
 * FriendAddDetailActivity listens for to close itself.
 */
package com.lanlador.im.ui;

import android.content.Context;
import android.content.Intent;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.example.shuoim.R;
import com.lanlador.im.module.evenBean.AddFriendSuccessEven;

import org.greenrobot.eventbus.EventBus;

public class CommitSuccessActivity extends BaseTitleActivity {

    private static final String TAG = "CommitSuccessActivity";

    /**
     * The user id is stored under the TAG key.
     */
    public static void startAction(Context context, String userId) {
        Intent intent = new Intent(context, CommitSuccessActivity.class);
        intent.putExtra(CommitSuccessActivity.TAG, userId);
        context.startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.commit_success_activity;
    }

    @Override
    protected void initView() {
        setTitle(R.string.commit_success_title);
        findViewById(R.id.commit_success_close_btn).setOnClickListener((v) -> {
            finish();
        });

    }

    private void onSendEvenBusSuccess() {
        AddFriendSuccessEven even = new AddFriendSuccessEven();
        // FriendAddDetailActivity finishes only when this flag is true.
        even.sendSuccess = true;
        EventBus.getDefault().post(even);
    }
}
