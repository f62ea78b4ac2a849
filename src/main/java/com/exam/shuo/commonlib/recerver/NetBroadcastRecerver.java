/*
 * On a connectivity-change broadcast, passes the current connected state from NetworkUtil to the
 * listener held in BaseActivity.netEvent.
 */
package com.exam.shuo.commonlib.recerver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.exam.shuo.commonlib.base.BaseActivity;
import com.exam.shuo.commonlib.utils.NetworkUtil;

/**
 * 网络状态变化的广播，通知当前的BaseActivity
 */
public class NetBroadcastRecerver extends BroadcastReceiver {

    public interface NetChangeListener {
        void onNetChange(boolean isConnect);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Other actions are ignored, and so is the broadcast when no listener is set.
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction()) && BaseActivity.netEvent != null) {
            BaseActivity.netEvent.onNetChange(NetworkUtil.isNetworkConnected(context));
        }
    }
}
