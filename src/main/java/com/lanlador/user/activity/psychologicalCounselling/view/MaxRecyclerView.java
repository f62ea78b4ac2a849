/*
 * Extends RecyclerView so that its height is measured without the parent's height limit. It keeps
 * the incoming width spec and replaces only the height spec before the normal RecyclerView
 * measuring runs.
 */
package com.lanlador.user.activity.psychologicalCounselling.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class MaxRecyclerView extends RecyclerView {
    public MaxRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaxRecyclerView(Context context) {
        super(context);
    }



    @Override
    public void onMeasure(int widthSpec, int heightSpec) {

        // 高度取最大可用值，使所有条目都被完整测量
        heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);

        // The size is shifted right by two because MeasureSpec uses the top two bits for the mode:
        // 2147483647 >> 2 gives 536870911, which fits in the size bits.
        super.onMeasure(widthSpec, heightSpec);

    }

}
