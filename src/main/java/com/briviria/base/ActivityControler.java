/*
 * Process-wide singleton that tracks live activities in creation order through a lifecycle
 * callback object, which the application has to register. It can finish every tracked activity or
 * return the oldest one.
 */
package com.briviria.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class ActivityControler {

    private static final ActivityControler INSTANCE = new ActivityControler();

    private ActivityControler() {

    }

    public static ActivityControler getInstance() {
        return INSTANCE;
    }

    /**
     * Ordered oldest first, because entries are appended in onActivityCreated and removed in
     * onActivityDestroyed, so index 0 is the bottom of the stack.
     */
    private List<Activity> mActivitys = new ArrayList<>();

    public void finishAllActivity() {
        // Walking backwards finishes the newest activity first and keeps indices valid even if
        // entries leave the list during the loop.
        for (int i = mActivitys.size() -1; i >= 0; i--) {
             mActivitys.get(i).finish();
        }
    }

    public Activity getBottomActivity() {
        if (mActivitys == null || mActivitys.isEmpty())
            return null;
        
        return mActivitys.get(0);
    }

    /**
     * Nothing is tracked until this is passed to registerActivityLifecycleCallbacks, which
     * BaseApplication does in onCreate.
     */
    final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            mActivitys.add(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            mActivitys.remove(activity);
        }
    };
}
