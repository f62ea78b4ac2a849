/*
 * Static helpers that query, show, hide and toggle the soft keyboard through the
 * InputMethodManager of the given activity or context, and they keep no state between calls. The
 * show and hide helpers act on a target view: either the activity's focused view or one the caller
 * supplies.
 */
package com.exam.shuo.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.briviria.utils.UiUtil;
import com.luck.picture.lib.tools.ScreenUtils;

public class KeyBoardUtils {

    /**
     * 判断软键盘是否显示
     *
     * @param activity
     * @return
     */
    public static boolean isSoftInputShow(final Activity activity) {
        // peekDecorView returns null rather than creating the decor, and then the result is false.
        // Otherwise the answer depends on the input method being active and some view holding
        // focus, not on measuring the keyboard.
        final View rootView = activity.getWindow().peekDecorView();
        if (rootView != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            return imm.isActive()
                    && activity.getWindow().getCurrentFocus() != null;
        }
        return false;
    }

    /**
     * 显示键盘
     *
     * @param activity
     */
    public static void showSoftInput(final Activity activity) {
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            // When nothing has focus, a new View built on the activity is passed as the target
            // instead.
            focusView = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, for example through
        // hideSoftInput.
        imm.showSoftInput(focusView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 显示键盘
     *
     * @param view
     */
    public static void showSoftInput(final View view, Activity context) {
        // The view must be able to take focus and actually hold it before the request, because the
        // input method shows only for the focused view, so these calls come first.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏键盘
     *
     * @param activity
     */
    public static void hideSoftInput(final Activity activity) {
        View focusView = activity.getCurrentFocus();
        if (focusView == null) {
            focusView = new View(activity);
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // Hiding works by window token, so any view attached to the target window identifies it;
        // flags 0 puts no conditions on the hide.
        imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
    }

    /**
     * 隐藏键盘
     *
     * @param view
     * @param activity
     */
    public static void hideSoftInput(final View view, Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * 切换软键盘
     *
     * @param context
     */
    public static void toggleSoftInput(final Activity context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The toggle shows the keyboard when it is hidden and hides it when it is shown, forcing
        // it to open in the first case.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    /**
     * 是否弹出软键盘
     *
     * @param context
     */
    public static void isShowSoftInput(final Context context, ISofeShowListener iSofeShowListenerg) {
        final Rect r = new Rect();
        // 屏幕高度与可视高度之差超过 100dp 视为键盘弹出
        final int visibleThreshold = Math.round(UiUtil.dp2px(100));
        ViewTreeObserver.OnGlobalLayoutListener observer = () -> {
            boolean flag = ScreenUtils.getScreenHeight(context) - r.height() > visibleThreshold;
            if (iSofeShowListenerg != null) {
                iSofeShowListenerg.isShow(flag);
            }

        };

    }

    /**
     * Callback that receives a flag saying whether the keyboard is judged to be showing.
     */
    public interface ISofeShowListener {
        void isShow(boolean isShow);
    }
}
