/*
 * Base view delegate that inflates a layout chosen by the subclass, wraps the root in a ViewHolder
 * for id lookups and click wiring, and on Lollipop and later lets content draw behind a
 * transparent status bar. The activity comes from the root view's context, so every helper that
 * needs it works only after create or setRootView has set rootView.
 */
package com.briviria.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.IdRes;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.briviria.arch.themvp.view.IDelegate;
import com.briviria.view.recyclerview.ViewHolder;

public abstract class BaseDelegate implements IDelegate {

    protected View rootView;
    protected ViewHolder holder;

    public abstract int getRootLayoutId();

    @Override
    public void create(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false, so the layout comes back unattached and the caller decides where
        // it goes.
        rootView = layoutInflater.inflate(getRootLayoutId(), container, false);
        // Must come after inflation, because getActivity reads the context of rootView, which is
        // null until the line above.
        holder = new ViewHolder(getActivity(), rootView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getActivity().getWindow();
            // LAYOUT_STABLE together with LAYOUT_FULLSCREEN extends the layout under the status
            // bar, which the next call makes see-through.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public View getRootView() {
        return rootView;
    }

    public void setRootView(View contentView) {
        this.rootView = contentView;
        // The holder is rebuilt so later lookups search the new view and not the old one.
        holder = new ViewHolder(getActivity(), rootView);
    }

    public ViewHolder getHolder() {
        return holder;
    }

    @Override
    public void initWidget() {

    }

    public <T extends View> T get(@IdRes int viewId) {
        return holder.getView(viewId);
    }

    public void setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        holder.setOnClickListener(viewId, listener);
    }

    @Override
    public Toolbar getToolbar() {
        return null;
    }

    @Override
    public int getOptionsMenuId() {
        return 0;
    }


    public <T extends FragmentActivity> T getActivity() {
        // Unchecked cast: if the inflater's context is not a FragmentActivity of the caller's
        // type, a ClassCastException follows.
        return (T) rootView.getContext();
    }

    private void setSystemUIVisible(boolean show) {
        // Showing keeps the layout stable with immersive sticky mode, while hiding adds FULLSCREEN
        // to hide the status bar.
        if (show) {
            int uiFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        } else {
            int uiFlags = View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getActivity().getWindow().getDecorView().setSystemUiVisibility(uiFlags);
        }
    }
}
