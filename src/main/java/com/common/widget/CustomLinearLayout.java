/*
 * A LinearLayout that keeps only the bottom system-window inset and zeroes left, top and right. It
 * does this on both the old fitSystemWindows path and the WindowInsets path, so when it fits
 * system windows, only bottom padding is applied.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.LinearLayout;

import androidx.annotation.RequiresApi;

/**
 * 忽略左、上、右的系统窗口内边距，只保留底部
 */
public class CustomLinearLayout extends LinearLayout {
    public CustomLinearLayout(Context context) {
        super(context);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public CustomLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    protected boolean fitSystemWindows(Rect insets) {
        // Changes the caller's Rect in place before the superclass uses it for padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            insets.left=0;
            insets.top=0;
            insets.right=0;
        }
        return super.fitSystemWindows(insets);
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT_WATCH)
    @Override
    public WindowInsets onApplyWindowInsets(WindowInsets insets) {
        // replaceSystemWindowInsets returns a new WindowInsets. The superclass then sees only the
        // bottom value, and the incoming object is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 只保留底部的系统窗口内边距
            return super.onApplyWindowInsets(
                    insets.replaceSystemWindowInsets(0,
                            0,
                            0,
                            insets.getSystemWindowInsetBottom()
                    )
            );
        } else {
            // Below KITKAT the insets are passed back without being applied.
            return insets;
        }

    }
}
