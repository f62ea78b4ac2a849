/*
 * A SeekBar that maps progress onto a clock-time span between the startTime and endTime attributes
 * ("HH:mm") and draws the current time as text centred over the thumb. The constructor reads the
 * thumb and indicator widths and both times. init stores the span in minutes (hours × 60 +
 * minutes) and pads the track by half a thumb on each side. On every draw, onDraw turns progress
 * into a fraction, formats the matching time, draws it, and reports the text plus an x position
 * for an external indicator to the registered listener. setDefaultTime does the reverse mapping,
 * from a time to progress.
 */
package com.example.calendar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

import com.example.calendar.R;

public class IndicatorSeekBar extends AppCompatSeekBar {

    private static final String TAG = "IndicatorSeekBar";

    /**
     * Receives the formatted time and the indicator's left x on each draw, not only when progress
     * changes.
     */
    private OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener;

    private Paint mPaint;

    private Rect mProgressTextRect = new Rect();

    private float totalSeconds;
    private float mThumbWidth;
    private float mIndicatorWidth;
    /**
     * onDraw calls mStartTime.length(), so the startTime attribute must be set in the layout.
     */
    private final String mStartTime;
    private final String mEndTime;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        // Uses the app's seekBarStyle attribute as the default style, as the platform SeekBar
        // does.
        this(context, attrs, R.attr.seekBarStyle);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.IndicatorSeekBar, defStyleAttr, 0);

        // Fallbacks are given in dp and converted to pixels for this display.
        mThumbWidth = ta.getDimension(R.styleable.IndicatorSeekBar_thumbWidth, dp2px(46));
        mIndicatorWidth = ta.getDimension(R.styleable.IndicatorSeekBar_indicatorWidth, dp2px(50));
        mStartTime = ta.getString(R.styleable.IndicatorSeekBar_startTime);
        mEndTime = ta.getString(R.styleable.IndicatorSeekBar_endTime);
        ta.recycle();

        // 初始化画笔和监听
        init();
    }


    private void init() {
        mPaint = new TextPaint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(Color.parseColor("#707070"));
        mPaint.setTextSize(sp2px(10));

        // A span in minutes, despite the name.
        totalSeconds = totalSeconds(mStartTime, mEndTime);

        // Half-thumb padding lets the thumb's centre reach both track ends, which the centring
        // maths in onDraw assumes.
        setPadding((int) (mThumbWidth / 2), 0, (int) (mThumbWidth / 2), 0);

        // This is the platform overload. The public setOnSeekBarChangeListener below takes a
        // different interface, so it doesn't replace this internal listener.
        setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {

                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mIndicatorSeekBarChangeListener != null) {

                }
            }
        });
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The start time's text bounds are used as the width and height of every label, since all
        // "HH:mm" strings are about the same size.
        mPaint.getTextBounds(mStartTime, 0, mStartTime.length(), mProgressTextRect);
        float percentage = getProgress() / (float) getMax();
        String progressText = getCheckTimeBySeconds(percentage, totalSeconds, mStartTime);
        // 这里没有考虑就getPaddingLeft
        float stopX = (mThumbWidth - mProgressTextRect.width()) / 2f - mThumbWidth * percentage;
        canvas.drawText(progressText, getWidth() * percentage + stopX, getHeight() / 2f + mProgressTextRect.height() / 2f, mPaint);
        if (mIndicatorSeekBarChangeListener != null) {
            // Same centring for an indicator of width mIndicatorWidth: its left edge is p*(W − t)
            // + t/2 − I/2.
            float indicatorX = getWidth() * percentage - (mIndicatorWidth - mThumbWidth) / 2 - mThumbWidth * percentage;
            mIndicatorSeekBarChangeListener.onProgressChanged(this, progressText, indicatorX);
        }
    }

    /**
     * 设置监听事件
     *
     * @param mIndicatorSeekBarChangeListener
     */
    public void setOnSeekBarChangeListener(OnIndicatorSeekBarChangeListener mIndicatorSeekBarChangeListener) {
        this.mIndicatorSeekBarChangeListener = mIndicatorSeekBarChangeListener;
    }

    /**
     * 进度变化监听
     */
    public interface OnIndicatorSeekBarChangeListener {
        void onProgressChanged(SeekBar seekBar, String text, float stopX);
    }

    /**
     * 有一个默认时间，根据开始时间和默认时间，算出当前时间seekbar的前进距离
     *
     * @param defaultTime
     */
    public void setDefaultTime(String defaultTime) {
        float currentSeconds = totalSeconds(mStartTime, defaultTime);
        // Converts a time to progress. With start 08:00, end 18:00 (600 minutes) and default 12:30
        // (270 minutes), the result is 270/600*max, which is 45 when max is 100.
        setProgress((int) ((currentSeconds / totalSeconds) * getMax()));
    }

    /**
     * dp转px
     *
     * @param dpValue
     * @return
     */
    public int dp2px(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     *
     * @param spValue
     * @return
     */
    private int sp2px(float spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getResources().getDisplayMetrics());
    }

    // ------------------------------------ 辅助方法 ----------------------------

    /**
     * 获取总的时长
     *
     * @param startTime
     * @param endTime
     * @return
     */
    private static float totalSeconds(String startTime, String endTime) {
        if (TextUtils.isEmpty(startTime) || TextUtils.isEmpty(endTime)) {
            return 0;
        }
        float totalSecond = 0;
        String[] startSplit = startTime.split(":");
        String[] endSplit = endTime.split(":");

        // Expects "H:mm"-style strings with at least two ":" parts, each parsed as an integer.
        int totalSeconds1 = Integer.valueOf(startSplit[0]) * 60 + Integer.valueOf(startSplit[1]);
        int totalSeconds2 = Integer.valueOf(endSplit[0]) * 60 + Integer.valueOf(endSplit[1]);
        totalSecond = totalSeconds2 - totalSeconds1;
        return totalSecond;
    }

    /**
     * 根据时长和开始时间算出对应的时间点
     *
     * @param percentage
     * @param totalSeconds
     * @param startTime
     * @return
     */
    private static String getCheckTimeBySeconds(float percentage, float totalSeconds, String startTime) {
        String[] startSplit = startTime.split(":");
        // Start minutes plus the fraction of the span. With start 08:00, span 600 and p 0.45: 480
        // + 270 = 750, giving 12 h and 30 min, so "12:30".
        float currentTotalSeconds = totalSeconds * percentage + (Integer.valueOf(startSplit[0]) * 60 + Integer.valueOf(startSplit[1]));
        int currentHour = (int) (currentTotalSeconds / 60);
        String hourStr = currentHour >= 0 && currentHour < 10 ? "0" + currentHour : currentHour + "";
        // The cast applies before %, so the minutes come from the truncated integer total.
        int currentMinutes = (int) currentTotalSeconds % 60;
        String minusStr = currentMinutes >= 0 && currentMinutes < 10 ? "0" + currentMinutes : currentMinutes + "";
        return hourStr + ":" + minusStr;
    }
}
