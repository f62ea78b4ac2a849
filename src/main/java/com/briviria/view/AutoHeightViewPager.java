/*
 * A ViewPager that sizes its height to the current page. Each measure pass measures every child
 * with unbounded height and stores the results by child index. It then measures itself at exactly
 * the current item's stored height. resetHeight applies a stored height to the layout params, so
 * the pager can be resized after the page changes.
 */
package com.briviria.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

/**
 * 功能描述：使用ViewPager是按照顺序进行设置进行的时，使得Viewpager能够自动的使用child的高度
 */
public class AutoHeightViewPager extends ViewPager {

    private SparseIntArray heights = new SparseIntArray();

    public AutoHeightViewPager(Context context) {
        super(context);
    }


    public AutoHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // With no children the pager collapses to zero size instead of keeping the first
        // measurement.
        if (getChildCount() == 0) {
            setMeasuredDimension(0, 0);
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED height lets each child report its full natural height, rather than
            // being clipped to the pager's current height.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            heights.put(i, child.getMeasuredHeight());
        }
        // SparseIntArray.get returns 0 for a missing key, so a current item with no stored height
        // makes the pager zero tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(heights.get(getCurrentItem()),
                MeasureSpec.EXACTLY));
    }


    public void resetHeight(int current) {
        // Reads the height cached by the last measure pass; a page that has not been measured
        // gives 0.
        int height = heights.get(current);
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Before the view has a parent there may be no layout params, so new ones are made here.
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        layoutParams.height = height;
        setLayoutParams(layoutParams);
    }
}
