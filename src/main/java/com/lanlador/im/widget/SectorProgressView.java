/*
 * Draws a filled pie slice centred in the largest square that fits the view. setPercent shows a
 * fixed slice that starts at twelve o'clock. animateIndeterminate shows a quarter slice whose
 * start angle sweeps one full turn per second, repeating without end. Both entry points and
 * detaching cancel any running animator first, so at most one animator drives startAngle.
 */
package com.lanlador.im.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 描述：扇形进度（上传中的视频封面上显示），百分比 0~100；不确定进度时扇形循环转动
 */
public class SectorProgressView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float percent;
    /**
     * Canvas angles run clockwise from three o'clock, so -90 puts the start of the slice at the
     * top.
     */
    private float startAngle = -90;
    private ValueAnimator animator;

    public SectorProgressView(Context context) {
        this(context, null);
    }

    public SectorProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // ARGB colour: partly transparent black.
        paint.setColor(0x99000000);
    }

    public void setPercent(float percent) {
        stopAnimation();
        // Clamped to 0–100; for example 130 becomes 100, a full circle, and -5 becomes 0, nothing
        // drawn.
        this.percent = Math.max(0, Math.min(100, percent));
        // The start angle goes back to the top because the animation may have left it anywhere.
        startAngle = -90;
        invalidate();
    }

    /**
     * 不确定进度：四分之一的扇形循环转动
     */
    public void animateIndeterminate() {
        stopAnimation();
        percent = 25;
        // -90 to 270 spans exactly 360 degrees, so the jump back to -90 at each repeat lands on
        // the same position.
        animator = ValueAnimator.ofFloat(-90, 270);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(a -> {
            startAngle = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelled here so that the infinite animator stops invalidating a detached view.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        // Example: a 200×100 view gives size 100 and an oval from (50,0) to (150,100).
        oval.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2, (getHeight() + size) / 2);
        // Sweep is 360*percent/100, so 25 gives 90 degrees; useCenter true closes the arc into a
        // sector.
        canvas.drawArc(oval, startAngle, 360 * percent / 100, true, paint);
    }
}
