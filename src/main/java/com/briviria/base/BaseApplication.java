/*
 * Application that stores itself statically so code anywhere can get a context, and registers the
 * activity tracker's lifecycle callbacks at startup.
 */
package com.briviria.base;

import android.app.Application;
import android.content.Context;

public class BaseApplication extends Application {

    private static Application application;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Set in attachBaseContext, which runs before onCreate, so getContext works as early as
        // possible.
        application = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        registerActivityLifecycleCallbacks(ActivityControler.getInstance().callbacks);
    }

    public static Context getContext() {
        return application;
    }
}
