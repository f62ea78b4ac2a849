/*
 * Starts the Baidu Map SDK once at application start-up, after the common application setup, and
 * sets its coordinate type to BD09LL.
 */
package com.lanlador.map;

import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;
import com.common.base.CommonApplication;

public class MapApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        // 百度地图原生库加载失败时忽略
        try {
            SDKInitializer.initialize(getContext());
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (UnsatisfiedLinkError e) {
        }

    }
}
