package com.lanlador.notification;

import android.content.Context;

import com.common.base.CommonApplication;
import com.tencent.android.tpush.XGPushConfig;

public class NotificationApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // As a registered helper this object gets only onCreate and has no base context of its
        // own, so the config goes to the app's context. It runs before any push registration.
        Context context = getContext();
        XGPushConfig.enableOtherPush(context, true);
        XGPushConfig.enableDebug(context, true);
        // The vendor channel ids and keys must be set before push registration.
        XGPushConfig.setMiPushAppId(context, "YOUR_PUSH_APP_ID");//小米通道id，是厂商推送时需要传递的参数
        XGPushConfig.setMiPushAppKey(context, "YOUR_PUSH_APP_KEY");//小米推送时需要传递的参数
        XGPushConfig.setMzPushAppId(context, "YOUR_PUSH_APP_ID");//魅族推送时需要传递的参数
        XGPushConfig.setMzPushAppKey(context, "YOUR_PUSH_APP_KEY");//魅族推送时需要传递的参数

    }
}
