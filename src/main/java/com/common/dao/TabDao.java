/*
 * Bundles a tab's label, icon and routed Fragment, resolving the icon and Fragment at
 * construction.
 */
package com.common.dao;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;

public class TabDao {

    public String text;
    public Drawable drawable;
    public Fragment fragment;

    public TabDao(Context context, String text, int icon, String routal) {
        this.text = text;
        this.drawable = context.getResources().getDrawable(icon);
        // The cast throws ClassCastException if the route yields a non-Fragment.
        fragment = (Fragment) ARouter.getInstance().
                build(routal).navigation();
    }
}
