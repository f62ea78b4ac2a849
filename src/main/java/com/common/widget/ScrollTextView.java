/*
 * Draws one string of the list at a horizontal offset and moves it left by STEP pixels each frame
 * through a Runnable that reposts itself. The index, offset and scrolling flag are shared by
 * setList, that Runnable and onDraw, all on the UI thread. Nothing moves until startScroll is
 * called, and stopScroll or detaching ends the loop.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 跑马灯：列表里的文字一条接一条从右向左滚过，最后一条之后从头再来。
 */
public class ScrollTextView extends View {

    /** 每帧移动的像素 */
    private static final int STEP = 3;
    /**
     * Roughly 60 frames per second, so with STEP 3 the text moves about 187 px per second.
     */
    private static final long FRAME_DELAY = 16;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<String> list = new ArrayList<>();
    private int index;
    private float offset;
    private boolean scrolling;

    private final Runnable scrollTask = new Runnable() {
        @Override
        public void run() {
            // Returning without reposting ends the loop, so clearing the flag or emptying the list
            // stops it at the next frame.
            if (!scrolling || list.isEmpty()) {
                return;
            }
            offset -= STEP;
            // The current text has left the view on the left: the next one comes in on the right.
            if (offset < -paint.measureText(list.get(index))) {
                index = (index + 1) % list.size();
                // Starting at the full width puts the next text just past the right edge, so it
                // slides in instead of appearing in place.
                offset = getWidth();
            }
            invalidate();
            postDelayed(this, FRAME_DELAY);
        }
    };

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        setTextSize(14);
    }

    /**
     * @param colorRes colour resource of the text
     */
    public void setTextColor(@ColorRes int colorRes) {
        paint.setColor(ContextCompat.getColor(getContext(), colorRes));
        invalidate();
    }

    /**
     * @param size text size in sp
     */
    public void setTextSize(int size) {
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics()));
        requestLayout();
        invalidate();
    }

    /**
     * Replaces the texts; the first one shows from the start of the view.
     */
    public void setList(List<String> texts) {
        list.clear();
        list.addAll(texts);
        // Resetting the index keeps it in range, because a shorter new list would otherwise make
        // list.get(index) fail.
        index = 0;
        offset = 0;
        invalidate();
    }

    public void startScroll() {
        // Removing any pending frame first keeps repeated starts from running two loops at double
        // speed.
        stopScroll();
        scrolling = true;
        postDelayed(scrollTask, FRAME_DELAY);
    }

    public void stopScroll() {
        scrolling = false;
        removeCallbacks(scrollTask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative, so descent - ascent is the full line height. It is rounded up, and
        // the vertical padding is added.
        int height = (int) Math.ceil(metrics.descent - metrics.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScroll();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (list.isEmpty()) {
            return;
        }
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Centres the text vertically. For example, height 40, ascent -30 and descent 8 give (40 +
        // 30 - 8) / 2 = 31.
        float baseline = (getHeight() - metrics.ascent - metrics.descent) / 2f;
        canvas.drawText(list.get(index), offset + getPaddingLeft(), baseline, paint);
    }
}
