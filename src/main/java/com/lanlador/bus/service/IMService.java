/*
 * Contract for an instant-messaging provider resolved through ARouter's IProvider; login reports
 * its outcome through exactly one of IMLoginCallback's two methods.
 */
package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface IMService extends IProvider {

    void login(String account, int terminal, String password, String platform, IMLoginCallback callback);

    void logout();

    interface IMLoginCallback {
        void onSuccess();

        void onFailure(Exception e);
    }
}
