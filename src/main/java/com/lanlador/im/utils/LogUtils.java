/*
 * Static wrappers over Logger.d that tag messages "IM" unless the caller passes a tag.
 */
package com.lanlador.im.utils;

import com.briviria.utils.Logger;

/**
 * IM 模块日志
 */
public class LogUtils {
    private static final String TAG = "IM";

    private LogUtils() {
    }

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        Logger.d(tag, msg);
    }
}
