package com.lanlador.notification;

import android.content.Context;

import com.common.base.CommonApplication;
import com.tencent.android.tpush.XGPushConfig;

public class NotificationApplication extends CommonApplication {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // These calls come after super.attachBaseContext, so the base context exists for
        // getApplicationContext. They also run before onCreate.
        XGPushConfig.enableOtherPush(getApplicationContext(), true);
        XGPushConfig.enableDebug(this, true);
        // The vendor channel ids and keys must be set before push registration.
        XGPushConfig.setMiPushAppId(getApplicationContext(), "YOUR_PUSH_APP_ID");//小米通道id，是厂商推送时需要传递的参数
        XGPushConfig.setMiPushAppKey(getApplicationContext(), "YOUR_PUSH_APP_KEY");//小米推送时需要传递的参数
        XGPushConfig.setMzPushAppId(this, "YOUR_PUSH_APP_ID");//魅族推送时需要传递的参数
        XGPushConfig.setMzPushAppKey(this, "YOUR_PUSH_APP_KEY");//魅族推送时需要传递的参数

    }
}
