/*
 * A FrameLayout that passes window insets to each of its children itself, so children can apply
 * them even when the normal dispatch would not reach them. dispatchApplyWindowInsets first runs
 * the standard dispatch. Unless the incoming insets are already consumed, it then hands those same
 * insets to every child again. addView asks for a new insets pass for each added child so it also
 * gets this treatment.
 */
package com.zenvirex.flutter;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.view.ViewCompat;

/**
 * 容器提供了修改内部View Wininsets机制，用来兼容全面屏手机。
 */
public class FitSystemWindowFrameLayout extends FrameLayout {
    public FitSystemWindowFrameLayout(@NonNull Context context) {
        super(context);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = 21)
    public FitSystemWindowFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @TargetApi(21)
    @Override
    public WindowInsets dispatchApplyWindowInsets(WindowInsets insets) {
        /**
         * 给容器设置setFitsSystemWindows不生效。
         * 容器使用即使消耗也不影响子View，这个框架层面设计导致。
         * 最根本解决要修改框架实现
         */
        WindowInsets applyInsets = super.dispatchApplyWindowInsets(insets);
        // The check is on the incoming insets, not on what super returned; if they arrived
        // consumed, the children get no second pass and super's result is returned.
        if (insets.isConsumed()) {
            return applyInsets;
        }
        int count = getChildCount();
        // Each child gets the original insets object, not what super or a sibling returned, so one
        // child consuming them does not stop the next. The result is the last child's return
        // value, or super's when there are no children.
        for (int index = 0; index < count; index++) {
            /// 调用系统方法、即适配了全面屏
            applyInsets = getChildAt(index).dispatchApplyWindowInsets(insets);
        }
        return applyInsets;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // Requests insets right after attaching, so a child added after the first layout still
        // gets insets through the override above.
        ViewCompat.requestApplyInsets(child);
    }
}
