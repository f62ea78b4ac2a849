/*
 * A press-and-hold record button that draws a grey disc, a white centre dot and a green progress
 * arc that grows while the finger is down. ACTION_DOWN starts a session and schedules the first
 * tick after 600 ms. Each run() adds one degree, redraws, reports angle and elapsed time to the
 * listener, and reposts itself every recordTime/360 ms. Releasing the finger, or a completed
 * 360-degree circle, ends the session: pending ticks are cancelled and the total elapsed time is
 * reported.
 */
package com.lanlador.im.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briviria.utils.UiUtil;

import java.lang.ref.WeakReference;

public class VideoRecordView extends View implements Runnable {
    /**
     * Held weakly, so the view does not keep the listener alive; every callback first checks that
     * get() is still non-null.
     */
    private WeakReference<OnVideoRecordListener> listener;

    private int width;
    private int height;
    private int lineSize;
    private RectF oval;
    private Paint mPaint;
    /**
     * Arc length in degrees, from 0 to 360, raised by one per tick.
     */
    private float sweepAngle = 0;
    /**
     * Total milliseconds for one full circle. It is split into 360 ticks by long division: 15000 /
     * 360 gives 41 ms per degree, with the fraction dropped.
     */
    private long recordTime = 15000;
    private long startTime;
    private boolean recording = false;

    public VideoRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
    }

    public VideoRecordView(Context context) {
        this(context, null);
    }

    public VideoRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        lineSize = UiUtil.dp2px(4);
        width = getWidth();
        height = getHeight();
        // Inset by half the stroke width, because a stroke is centred on the oval's edge; without
        // the inset, half of the 4 dp ring would be clipped at the view bounds.
        oval = new RectF(lineSize / 2, lineSize / 2, width - lineSize / 2, height - lineSize / 2);
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0xffd8d8d8);
        // The radius is a fixed 38 dp, not derived from the view size, so the disc only fits if
        // the view is at least 76 dp across.
        canvas.drawCircle(width / 2, height / 2, UiUtil.dp2px(38), mPaint);

        mPaint.setColor(0xffffffff);
        canvas.drawCircle(width / 2, height / 2, UiUtil.dp2px(11), mPaint);

        mPaint.setColor(0xff8ecb7f);
        mPaint.setStrokeWidth(lineSize);
        mPaint.setStyle(Paint.Style.STROKE);
        // A start of -90 puts the arc's origin at 12 o'clock, and a positive sweep runs clockwise.
        canvas.drawArc(oval, -90, sweepAngle, false, mPaint);
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        // Only press and release are handled here; other actions, including moves, fall through to
        // the default View handling.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_UP:
                stopRecord();
                return true;
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void run() {
        // A tick that was already queued when recording stopped does nothing.
        if (!recording) {
            return;
        }

        if (sweepAngle >= 360) {
            stopRecord();
            return;
        }

        sweepAngle += 1;

        postInvalidate();
        if ((listener != null) && (listener.get() != null)) {
            listener.get().onRecordVideoUpdate(sweepAngle, (SystemClock.elapsedRealtime() - startTime));
        }
        // The delay is read on every tick, so a setMaxRecordTime call made mid-recording changes
        // the pace from the next degree on.
        postDelayed(this, recordTime / 360);
    }

    private void startRecord() {
        sweepAngle = 0;
        recording = true;
        startTime = SystemClock.elapsedRealtime();
        if ((listener != null) && (listener.get() != null)) {
            listener.get().onRecordVideoStart();
        }
        // Elapsed times are measured from startTime, so every update and the stop report include
        // this initial 600 ms wait.
        postDelayed(this, 600);
    }

    private void stopRecord() {
        // A release after the circle completed finds recording already stopped.
        if (!recording) {
            return;
        }
        recording = false;
        // A tick still pending from this press would otherwise run on into the next press.
        removeCallbacks(this);
        if ((listener != null) && (listener.get() != null)) {
            listener.get().onRecordVideoStop(SystemClock.elapsedRealtime() - startTime);
        }
    }

    /**
     * Replaces any earlier listener. Passing null yields a reference whose get() is null, which
     * silences all callbacks.
     */
    public void setOnVideoRecordListener(OnVideoRecordListener listener) {
        this.listener = new WeakReference<>(listener);
    }

    /**
     * Milliseconds for a full circle; see recordTime for how it becomes the per-degree delay.
     */
    public void setMaxRecordTime(long time) {
        recordTime = time;
    }

    /**
     * Clears only the drawn arc and leaves the recording flag alone; postInvalidate can be called
     * from any thread.
     */
    public void resetAngle() {
        sweepAngle = 0;
        postInvalidate();
    }

    /**
     * The time argument is in milliseconds since the press, from SystemClock.elapsedRealtime; the
     * angle runs from 1 to 360.
     */
    public interface OnVideoRecordListener {
        void onRecordVideoStart();

        void onRecordVideoUpdate(float angle, long time);

        void onRecordVideoStop(long time);
    }
}
