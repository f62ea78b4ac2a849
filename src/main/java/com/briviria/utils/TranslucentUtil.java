/*
 * Applies status-bar and navigation-bar colors to an activity's window, and picks a strategy by
 * platform level. Below KitKat nothing changes. On Lollipop and later the window colors are set
 * directly. On KitKat the bars are made translucent, and the caller's placeholder views are grown
 * by the bar height and painted instead. One shared instance is handed out by getInstance, and it
 * keeps no state besides the log tag.
 */
package com.briviria.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * 功能描述：沉浸式工具类
 */
public class TranslucentUtil {

    private static final String TAG = "TranslucentHelper";

    /**
     * The only instance; the private constructor stops any other from being built, so every caller
     * shares this one.
     */
    private static final TranslucentUtil INSTANCE = new TranslucentUtil();

    private TranslucentUtil() {

    }

    public static TranslucentUtil getInstance() {
        return INSTANCE;
    }

    @SuppressLint("NewApi")
    public void setTranslucentColor(Activity activity, View statusBar, int statusBarColor, View navigationBar,
                                    int navigationBarColor) {
        Log.d(TAG, activity.getClass().getSimpleName() + " statusBarColor = " + statusBarColor);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//5.0及以上直接设置状态栏颜色
            activity.getWindow().setStatusBarColor(statusBarColor);
            // A navigation color of 0 is read as "no color given", so the navigation bar is left
            // alone; an int color whose value is exactly 0 cannot be applied through this method.
            if (navigationBarColor != 0) {
                activity.getWindow().setNavigationBarColor(navigationBarColor);
            }
        }

        // KitKat only. The window draws under the translucent bars, so the placeholder views must
        // make room for them and take the color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            if (statusBar != null) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup.LayoutParams layoutParams = statusBar.getLayoutParams();
                int deltaHeight = DeviceUtil.getStatusBarHeight();
                // The height grows by the status bar height, and the top padding grows by the same
                // amount below, so the view's content stays under the bar. Each call adds again,
                // so running this twice on one view doubles the growth.
                layoutParams.height += deltaHeight;
                statusBar.setLayoutParams(layoutParams);
                statusBar.setPadding(
                        statusBar.getPaddingLeft(),
                        statusBar.getPaddingTop() + DeviceUtil.getStatusBarHeight(),
                        statusBar.getPaddingRight(),
                        statusBar.getPaddingBottom()
                );
                statusBar.setBackgroundColor(statusBarColor);
            }
            if (navigationBar != null && navigationBarColor != 0) {
                boolean hasNavigationBar = DeviceUtil.hasNavigationBarShow(activity.getWindowManager());
                // This return ends the whole method, which is harmless here because the navigation
                // block is the last step.
                if (!hasNavigationBar) {
                    return;
                }
                ViewGroup.LayoutParams layoutParams = navigationBar.getLayoutParams();
                int deltaHeight = DeviceUtil.getNavigationBarHeight();
                layoutParams.height += deltaHeight;
                navigationBar.setLayoutParams(layoutParams);
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                navigationBar.setBackgroundColor(navigationBarColor);
            }
        }
    }
}
