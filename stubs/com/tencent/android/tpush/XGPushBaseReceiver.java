// Stand-in for Tencent XG push (com.tencent.android.tpush): the app's push receiver. XGPushManager
// sends it broadcasts (registration outcomes; messages and shown or tapped notifications, see
// XGPushManager.deliver and deliverText) and onReceive hands each to its callback.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final int SUCCESS = 0;

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(XGPushManager.EXTRA_TYPE);
        if (type == null) {
            return;
        }
        switch (type) {
            case XGPushManager.TYPE_REGISTER:
                // Register and unregister results always carry SUCCESS here, since this stub has
                // no service that can fail; the XG receiver passes the service's own error code.
                onRegisterResult(context, SUCCESS,
                        new XGPushRegisterResult(intent.getStringExtra(XGPushManager.EXTRA_TOKEN)));
                break;
            case XGPushManager.TYPE_UNREGISTER:
                onUnregisterResult(context, SUCCESS);
                break;
            case XGPushManager.TYPE_TEXT:
                onTextMessage(context, new XGPushTextMessage(intent));
                break;
            case XGPushManager.TYPE_SHOWED:
                onNotificationShowedResult(context, new XGPushShowedResult(intent));
                break;
            case XGPushManager.TYPE_CLICKED:
                onNotificationClickedResult(context, new XGPushClickedResult(intent));
                break;
            default:
                break;
        }
    }
}
