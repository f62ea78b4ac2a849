/*
 * Push-notification provider contract: register takes a client id and a RegisterPushListener,
 * registerHandle attaches a Handle under an int key, and unRegister takes no arguments.
 */
package com.lanlador.bus.service;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface NotificationService extends IProvider {
    void unRegister();


    void register(String clientId, RegisterPushListener listener);

    void registerHandle(int parent_message, Handle h);


    interface Handle {
        void onRecivce();
    }
}
