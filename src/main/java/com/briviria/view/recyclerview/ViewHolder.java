/*
 * Caches the children of a list row or dialog layout by id, so each lookup searches the tree once,
 * and updates those children through chainable setters. The current-view field is the state shared
 * between the setters that take an id and those that do not. The context given at construction is
 * used only to load drawables from resources.
 */
package com.briviria.view.recyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 功能描述：视图持有者，缓存查找过的子视图。
 * A setter with a view id makes that view the current one; the setters without an id act on the
 * current view, so calls chain: holder.setText(id, text).setTextColor(color).
 * Before any setter with an id, the current view is itemView.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    private final Context context;
    /**
     * Keyed by view id. A lookup that found nothing stores null, which SparseArray.get cannot tell
     * apart from a missing key, so that id is searched again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private View currentView;

    public ViewHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
        this.currentView = itemView;
    }

    public <T extends View> T getView(@IdRes int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // Unchecked cast: the caller's expected type fixes T, so a wrong type fails with
        // ClassCastException at the caller's assignment, not here.
        return (T) view;
    }

    /**
     * If the id is not under itemView the current view becomes null, and the following setter then
     * throws NullPointerException.
     */
    private ViewHolder select(@IdRes int viewId) {
        currentView = getView(viewId);
        return this;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        return select(viewId).setText(text);
    }

    /**
     * Casts the current view, so it must be a TextView or a subclass such as Button.
     */
    public ViewHolder setText(CharSequence text) {
        ((TextView) currentView).setText(text);
        return this;
    }

    public ViewHolder setTextColor(@IdRes int viewId, @ColorInt int color) {
        return select(viewId).setTextColor(color);
    }

    public ViewHolder setTextColor(@ColorInt int color) {
        ((TextView) currentView).setTextColor(color);
        return this;
    }

    /**
     * 设置TextView四周的图标，0表示该位置不显示图标
     */
    public ViewHolder setTextDrawable(@IdRes int viewId, @DrawableRes int left, @DrawableRes int top,
                                      @DrawableRes int right, @DrawableRes int bottom) {
        TextView textView = getView(viewId);
        // Each side whose resource id is 0 becomes null, which leaves that side without a
        // drawable; for example, (id, icon, 0, 0, 0) shows only a left icon. The drawables are
        // loaded without a theme.
        textView.setCompoundDrawablesWithIntrinsicBounds(
                left == 0 ? null : context.getResources().getDrawable(left),
                top == 0 ? null : context.getResources().getDrawable(top),
                right == 0 ? null : context.getResources().getDrawable(right),
                bottom == 0 ? null : context.getResources().getDrawable(bottom));
        currentView = textView;
        return this;
    }

    public ViewHolder setTextDrawable(@IdRes int viewId, Drawable left, Drawable top, Drawable right, Drawable bottom) {
        TextView textView = getView(viewId);
        textView.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        currentView = textView;
        return this;
    }

    public ViewHolder setVisibility(@IdRes int viewId, int visibility) {
        return select(viewId).setVisibility(visibility);
    }

    public ViewHolder setVisibility(int visibility) {
        currentView.setVisibility(visibility);
        return this;
    }

    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int resId) {
        ImageView imageView = getView(viewId);
        imageView.setImageResource(resId);
        currentView = imageView;
        return this;
    }

    public ViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int resId) {
        select(viewId);
        currentView.setBackgroundResource(resId);
        return this;
    }

    public ViewHolder setBackgroundColor(@IdRes int viewId, @ColorInt int color) {
        select(viewId);
        currentView.setBackgroundColor(color);
        return this;
    }

    public ViewHolder setChecked(@IdRes int viewId, boolean checked) {
        // Throws ClassCastException unless the view is a CompoundButton such as a CheckBox or
        // Switch.
        select(viewId);
        ((CompoundButton) currentView).setChecked(checked);
        return this;
    }

    /**
     * Acts on the current view, so call it right after setChecked or another id setter that
     * selected the button.
     */
    public ViewHolder setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        ((CompoundButton) currentView).setOnCheckedChangeListener(listener);
        return this;
    }

    public ViewHolder setEnabled(@IdRes int viewId, boolean enabled) {
        return select(viewId).setEnabled(enabled);
    }

    public ViewHolder setEnabled(boolean enabled) {
        currentView.setEnabled(enabled);
        return this;
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        return select(viewId).setOnClickListener(listener);
    }

    public ViewHolder setOnClickListener(View.OnClickListener listener) {
        currentView.setOnClickListener(listener);
        return this;
    }

    public ViewHolder setOnLongClickListener(@IdRes int viewId, View.OnLongClickListener listener) {
        select(viewId);
        currentView.setOnLongClickListener(listener);
        return this;
    }

    /**
     * 整个条目的点击事件
     */
    public ViewHolder setOnItemClickListener(View.OnClickListener listener) {
        // Sets the listener on itemView directly and leaves the current view where it was.
        itemView.setOnClickListener(listener);
        return this;
    }
}
