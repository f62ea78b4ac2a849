/*
 * Offers push registration as a service at an ARouter path. init must run before register or
 * unRegister, because both hand the stored context to XGPushManager. On success the device token
 * is saved on UserHelper and passed to the listener. Failures are only logged. registerHandle
 * forwards to the shared NotificationManager, where the push receiver finds the handle by message
 * id.
 */
package com.lanlador.notification;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.utils.Preconditions;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.RegisterPushListener;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;

@Route(path = "/Notification/NotificationService")
public class NotificationServiceImpl implements NotificationService {
    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public void register(String pin, final RegisterPushListener registerPushListener) {
        // Registration is refused for a null pin; the pin is not used further in this method.
        Preconditions.checkNotNull(pin, "userId is empty");
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("NotificationServiceImpl", "注册成功，设备token为：" + data + " flag:" + flag);
                // Concatenation turns any token into a string, so a null token is saved as "null".
                // The token is saved even when it is not a String, but the listener hears only
                // about String tokens.
                UserHelper.getInstance().setPushToken("" + data);
                if (registerPushListener != null) {
                    if (data instanceof String) {
                        registerPushListener.registerSuccess("" + data);
                    }
                }
            }



            @Override
            public void onFail(Object data, int errCode, String msg) {
                // The listener is not told about failures, so a caller waiting on it gets no
                // callback.
                Log.d("NotificationServiceImpl", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }
        });
    }

    @Override
    public void unRegister() {
        XGPushManager.unregisterPush(context);
    }

    @Override
    public void registerHandle(int id, Handle handle) {
        // The int id is widened to a long key, so it matches a message id with the same value when
        // the receiver looks it up.
        NotificationManager.getInstance().registerHandle(id, handle);
    }

}
