/*
 * Registers a global-layout listener on the activity's decor view and compares the visible frame
 * height on each pass with a stored reference. The first pass only records that reference. A later
 * drop or rise of more than KEYBOARD_MIN_HEIGHT pixels reports the difference and becomes the new
 * reference.
 */
package com.common.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * 监听软键盘的弹出和收起：根布局可见高度变小超过200px视为弹出，恢复视为收起。
 */
public class SoftKeyBoardListener {

    private static final int KEYBOARD_MIN_HEIGHT = 200;

    public interface OnSoftKeyBoardChangeListener {
        void showKeyBoardHeight(int height);

        void hideKeyBoardHeight(int height);
    }

    private final View rootView;
    private int visibleHeight;
    private final OnSoftKeyBoardChangeListener listener;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onGlobalLayout);
    }

    private void onGlobalLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        if (visibleHeight == 0) {
            visibleHeight = height;
            return;
        }
        // A change of 200 px or less leaves the reference unchanged, so later passes still compare
        // against it. For example, 1800 falling to 1100 reports show with 700.
        if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
            listener.showKeyBoardHeight(visibleHeight - height);
            visibleHeight = height;
        } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
            listener.hideKeyBoardHeight(height - visibleHeight);
            visibleHeight = height;
        }
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The instance is kept only by the view tree observer, so nothing here holds or returns
        // it.
        new SoftKeyBoardListener(activity, listener);
    }
}
