/*
 * Reads screen size and system bar heights, and checks whether a navigation bar takes screen
 * space. Width and height come from the application context's display metrics on first use and are
 * cached in static fields, where -1 means not yet read. Bar heights are looked up by name through
 * reflection on each call.
 */
package com.briviria.utils;

import android.annotation.SuppressLint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.briviria.base.BaseApplication;

public class DeviceUtil {
    private static final String TAG = "DeviceUtil";

    private DeviceUtil() {}

    private static int sScreenWidth = -1;
    private static int sScreenHeight = -1;

    public static int getScreenWidth() {
        // Cached after the first call, so later calls return the size seen at that moment even if
        // the orientation changes.
        if (sScreenWidth < 0) {
            sScreenWidth = BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels;
        }
        return sScreenWidth;
    }

    public static int getScreenHeight() {
        if (sScreenHeight < 0) {
            sScreenHeight = BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
        }
        return sScreenHeight;
    }

    public static int getStatusBarHeight() {
        return getSystemComponentDimen("status_bar_height");
    }

    public static int getNavigationBarHeight() {
        return getSystemComponentDimen("navigation_bar_height");
    }

    private static int getSystemComponentDimen(String key) {
        int statusBarHeight = -1;
        try {
            // Reads the named int field of the platform's internal dimension class and converts
            // that resource id to pixels. Any failure along the way is logged and -1 is returned.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            statusBarHeight = Integer.parseInt(clazz.getField(key).get(object).toString());
            statusBarHeight = BaseApplication.getContext().getResources().getDimensionPixelSize(statusBarHeight);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    @SuppressLint("NewApi")
    public static boolean hasNavigationBarShow(WindowManager windowManager) {
        boolean show = false;
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics point = new DisplayMetrics();
        display.getRealMetrics(point);
        int screenHeight = point.heightPixels;
        int screenWidth = point.widthPixels;

        DisplayMetrics rect = new DisplayMetrics();
        display.getMetrics(rect);
        int windowHeight = rect.heightPixels;
        int windowWidth = rect.widthPixels;
        // Compares the full display size with the size available to the app. For example, real
        // 1080x2340 against 1080x2214 gives deltaHeight 126 and true, while a side bar in
        // landscape shows up in deltaWidth.
        int deltaWidth = screenWidth - windowWidth;
        int deltaHeight = screenHeight - windowHeight;
        Log.d(TAG, "hasNavigationBarShow : height = " + deltaHeight);

        if (deltaWidth > 0 || deltaHeight > 0) {
            show = true;
        }

        return show;
    }

}
