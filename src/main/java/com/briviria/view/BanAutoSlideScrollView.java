/*
 * A NestedScrollView that never scrolls by itself to bring a focused or requested child rectangle
 * into view. It does this by reporting a zero distance from the hook that computes that scroll,
 * and all other scrolling goes through the parent class.
 */
package com.briviria.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

/**
 * 功能描述：禁止自动的上移或者下移的定位的ScrollView
 */
public class BanAutoSlideScrollView extends NestedScrollView {

    public BanAutoSlideScrollView(@NonNull Context context) {
        super(context);
    }

    public BanAutoSlideScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BanAutoSlideScrollView(@NonNull Context context, @Nullable AttributeSet attrs,
                                  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        // A delta of 0 means requests to show a child's rectangle leave the scroll position where
        // it is.
        return 0;
    }
}
