/*
 * Application class whose startup runs only the inherited CommonApplication setup.
 */
package com.lanlador.protection.activity.main;

import com.common.base.CommonApplication;

public class ProtectionApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
