package com.lanlador.school;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.common.base.CommonApplication;
import com.example.test_webview_demo.WebAplication;
import com.lanlador.map.MapApplication;
import com.lanlador.notification.NotificationApplication;
import com.lanlador.protection.activity.main.ProtectionApplication;
import com.lanlador.user.activity.user.login.ServerConfig;
import com.lanlador.zkzx.center_campus.CenterCampusApplication;

import java.lang.reflect.Method;

/**
 * The app's Application: points URLS at the chosen server, sets up ARouter, and runs the helper
 * Applications of the modules (web, push, map, security, centre campus).
 */
public class SchoolApplication extends CommonApplication {

    /**
     * The route tables ARouter's compiler generates for this app and for ARouter itself. ARouter
     * finds them by scanning the dex files, or through these names (as its build plugin
     * registers them), which also works where there are no dex files.
     */
    private static final String[] ROUTE_TABLES = {
            "com.alibaba.android.arouter.routes.ARouter$$Root$$school",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$school",
            "com.alibaba.android.arouter.routes.ARouter$$Root$$arouterapi",
            "com.alibaba.android.arouter.routes.ARouter$$Providers$$arouterapi",
    };

    @Override
    protected void initApplications() {
        registerApplicationLogic(WebAplication.class);
        registerApplicationLogic(NotificationApplication.class);
        registerApplicationLogic(MapApplication.class);
        registerApplicationLogic(ProtectionApplication.class);
        registerApplicationLogic(CenterCampusApplication.class);
    }

    @Override
    public void onCreate() {
        new ServerConfig();
        initRouter();
        super.onCreate();
    }

    private void initRouter() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String table : ROUTE_TABLES) {
                register.invoke(null, table);
            }
        } catch (ReflectiveOperationException e) {
            e.printStackTrace();
        }
        ARouter.init(this);
    }
}
