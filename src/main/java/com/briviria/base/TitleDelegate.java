/*
 * Delegate that puts the subclass layout in a vertical LinearLayout beneath a TitleView, so
 * rootView becomes that wrapper and the inflated layout is kept as contentView. Swapping content
 * later replaces only the lower child and points the ViewHolder at the new content.
 */
package com.briviria.base;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.briviria.utils.UiUtil;
import com.briviria.view.TitleView;
import com.briviria.view.recyclerview.ViewHolder;

public abstract class  TitleDelegate extends BaseDelegate {

    private TitleView titleView;
    private View contentView;
    
    @Override
    public void create(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent inflates first, so getActivity can resolve the context from rootView before
        // the title view is built.
        super.create(layoutInflater, container, savedInstanceState);
        
        titleView = new TitleView(getActivity());
        contentView = rootView;

        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutTransition(new LayoutTransition());

        // The 24dp top padding leaves room for the status bar area that the parent lets content
        // draw under.
        titleView.setPadding(0, UiUtil.dp2px(24), 0, 0);
        
        linearLayout.addView(titleView);
        linearLayout.addView(contentView);
        linearLayout.setBackgroundColor(0xfff5f5f5);

        // Replaced last, so the holder the parent built still searches the inflated content and
        // not this wrapper.
        rootView = linearLayout;
    }
    
    @Override
    public void setRootView(View contentView) {
        
        // Only valid after create has run, because the cast depends on rootView being the wrapper
        // built there.
        LinearLayout linearLayout = (LinearLayout) rootView;
        linearLayout.removeView(this.contentView);
        // The new content is appended after the title view, taking the place of the removed one.
        linearLayout.addView(contentView);
        this.contentView = contentView;
        holder = new ViewHolder(getActivity(), contentView);
    }

    @Override
    public Toolbar getToolbar() {
        return titleView.getToolbar();
    }
    
    public TitleView getTitleView() {
        return titleView;
    }

    public View getContentView() {
        return contentView;
    }
}
