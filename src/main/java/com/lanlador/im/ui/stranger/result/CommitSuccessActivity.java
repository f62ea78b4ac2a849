/*
 * Shows a confirmation screen after a submission and, when its close button is pressed, launches
 * the activity at the bottom of the app's tracked activity stack. The layout and title come from
 * CommitSuccessDelegate, which the base class gets from getDelegateClass. bindEvenListener then
 * wires the close button to close.
 */
package com.lanlador.im.ui.stranger.result;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.briviria.base.ActivityControler;
import com.briviria.base.BaseActivity;
import com.briviria.base.BaseApplication;
import com.briviria.utils.Logger;
import com.example.shuoim.R;

public class CommitSuccessActivity extends BaseActivity<CommitSuccessDelegate> {

    private static final String TAG = "CommitSuccessActivity";

    /**
     * 启动Activity
     */
    public static void startAction(Context context) {
        Intent intent = new Intent(context, CommitSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<CommitSuccessDelegate> getDelegateClass() {
        return CommitSuccessDelegate.class;
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.commit_success_close_btn, // 关闭返回主页
                v -> close());
    }

    /**
     * 关闭返回主页
     */
    private void close() {
        // The bottom activity is treated as the home screen. Only its class is used, so a new
        // launch of that class is requested rather than the existing instance being resumed.
        Activity mainActivity = ActivityControler.getInstance().getBottomActivity();
        Logger.d(TAG, "mainActivity = " + mainActivity);
        Intent mIntent = new Intent(BaseApplication.getContext(), mainActivity.getClass());
        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mIntent);
    }

}
