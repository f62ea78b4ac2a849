/*
 * Starts an activity with a shared-element transition from a given view, and finishes one with the
 * reverse transition. Both act only on API 21 and above.
 */
package com.briviria.utils;

import android.content.Intent;
import android.os.Build;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

public class AnimationUtil {

    /**
     * 跳转
     * @param activity FragmentActivity
     * @param view from
     * @param transName shared element name
     * @param clazz to
     */
    public static void showTransitionView(final FragmentActivity activity, final View view, String transName, Class<?> clazz) {
        // Below API 21 this returns without starting the target activity at all.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // The same string names the view and the shared element passed to
        // makeSceneTransitionAnimation.
        view.setTransitionName(transName);
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, view, transName);
        activity.startActivity(new Intent(activity, clazz), options.toBundle());
    }

    /**
     * 返回
     * @param activity FragmentActivity
     */
    public static void backTransitionView(FragmentActivity activity) {
        // On older versions nothing happens, so the activity is not finished.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.supportFinishAfterTransition();
        }
    }
}
