/*
 * Reads versionName for this app's own package from PackageManager, with no flags.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本工具
 */
public class AppUpdateUtils {

    /**
     * 已安装应用的versionName，取不到时为空串
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Callers get an empty string instead of an exception when the package lookup fails.
            return "";
        }
    }
}
