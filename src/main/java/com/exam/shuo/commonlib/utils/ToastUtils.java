/*
 * Shows toasts through one shared Toast that is created on first use and then reused. Every
 * overload resolves a resource ID or a format string and then calls show(CharSequence, int). That
 * method uses the application context read once when the class loads.
 */
package com.exam.shuo.commonlib.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.briviria.base.BaseApplication;

public class ToastUtils {

    /**
     * Shared by every call and never reset. After the first call, later calls update and re-show
     * this same instance.
     */
    private static Toast toast;
    private static Context context = BaseApplication.getContext();

    public static void show(int resid) {
        show(context.getResources().getText(resid), Toast.LENGTH_SHORT);
    }

    public static void show(int resid, int duration) {
        show(context.getResources().getText(resid), duration);
    }

    public static void show(CharSequence text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int duration) {
        // Null and empty text both become a fixed fallback message, so a blank toast is never
        // shown.
        String msg = text == null ? "" : text.toString();
        boolean isEmpty = TextUtils.isEmpty(msg);
        if (isEmpty) {
            text = "请检查您的网络！";
        }
        if (toast == null) {
            toast = Toast.makeText(context, text, duration);
        } else {
            // The reused toast takes the text and duration of each call.
            toast.setText(text);
            toast.setDuration(duration);
        }
        toast.show();

    }

    public static void show(int resid, Object... params) {
        show(String.format(context.getResources().getString(resid), params), Toast.LENGTH_SHORT);
    }

    public static void show(String text, Object... params) {
        show(String.format(text, params), Toast.LENGTH_SHORT);
    }

    public static void show(int resid, int duration, Object... params) {
        show(String.format(context.getResources().getString(resid), params), duration);
    }

    public static void show(String text, int duration, Object... params) {
        show(String.format(text, params), duration);
    }
}
