/*
 * Builds a long Snackbar and recolours its background and message text; the caller still has to
 * show it.
 */
package com.exam.shuo.commonlib.utils;

import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbar工具
 */
public class SnackbarUtil {

    /**
     * 长时间显示的Snackbar，需调用show()显示
     *
     * @param messageColor    文字颜色
     * @param backgroundColor 背景颜色
     */
    public static Snackbar LongSnackbar(View view, String message, int messageColor, int backgroundColor) {
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(backgroundColor);
        ((TextView) snackbarView.findViewById(com.google.android.material.R.id.snackbar_text)).setTextColor(messageColor);
        return snackbar;
    }
}
