/*
 * A text view that also paints a voice-playback indicator: a dot and up to two curved arcs, near
 * the right edge for DIRECTION_SELF or the left edge otherwise. The number of shapes drawn follows
 * lineNumber. startPlay animates lineNumber from 1 to 4 over one second through ObjectAnimator,
 * which calls setLineNumber on each frame to redraw, and restarts the animation each time it ends.
 * stopPlay only raises a flag, so the loop ends when the current cycle finishes. The direction and
 * the line colour come from XML attributes read in the constructor.
 */
package com.lanlador.im.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.briviria.utils.Logger;
import com.briviria.utils.UiUtil;
import com.example.shuoim.R;

public class VoicePlayView extends AppCompatTextView {

    private static final String TAG = "VoicePlayView";
    /**
     * These are compared against direction in onDraw: SELF mirrors the shapes to the right edge,
     * and any other value uses the left edge.
     */
    public static final int DIRECTION_SELF = 1;
    public static final int DIRECTION_FRIEND = 0;

    /**
     * At 1 only the dot is drawn, 2 adds the inner arc, and 3 or more adds the outer arc; at 0 or
     * less nothing extra is painted.
     */
    private int lineNumber = 3;
    private int lineColor = Color.WHITE;
    private int width, height;
    private int direction = DIRECTION_SELF;
    private Paint paint;
    private Path path;
    private ObjectAnimator animator;
    /**
     * Set by stopPlay and checked only when an animation cycle ends.
     */
    private boolean stopping;

    public VoicePlayView(Context context) {
        this(context, null);
    }

    public VoicePlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoicePlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        // Defaults to FRIEND when the attribute is absent, which overrides the SELF field
        // initializer; likewise the colour defaults to 0, not to the white initializer.
        direction = typedArray.getInt(R.styleable.VoicePlayView_direction, DIRECTION_FRIEND);
        lineColor = typedArray.getColor(R.styleable.VoicePlayView_lineColor, 0);
        typedArray.recycle();
        Logger.d(TAG, "direction = " + direction);
        Logger.d(TAG, "lineColor = " + Integer.toHexString(lineColor));

        // A single path is reused across frames and reset at the start of each onDraw.
        this.path = new Path();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(UiUtil.dp2px(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size is captured only once. Width is taken from w, the view's own width.
        if (width == 0) {
            width = w;
            height = h;
            Logger.d(TAG, "onSizeChanged : " + getRight() + ", " + hashCode());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Logger.d(TAG, "onDraw");
        // start each frame with an empty path so only the current lines are drawn
        path.reset();

        if (direction == DIRECTION_SELF) {
            if (lineNumber >= 1) {
                paint.setStyle(Paint.Style.FILL);
                // The offsets are raw pixels from the right edge, while the dot radius is 2 dp, so
                // spacing and dot size scale differently across screen densities.
                canvas.drawCircle(width - 30, height / 2, UiUtil.dp2px(2), paint);
            }
            if (lineNumber >= 2) {
                paint.setStyle(Paint.Style.STROKE);
                // The inner arc runs from height/2.6 to height minus that, with its control point
                // 10 px further from the edge, so it bows away from the dot; for a height of 100
                // it spans y 38.5 to 61.5.
                path.moveTo(width - 45, height / 2.6F);
                path.quadTo(width - 55, height / 2, width - 45, height - height / 2.6F);
                canvas.drawPath(path, paint);
            }
            if (lineNumber >= 3) {
                paint.setStyle(Paint.Style.STROKE);
                // The path still holds the inner arc, so this drawPath repaints the inner arc
                // along with the outer one. The divisor 3.7 makes the outer arc taller: for a
                // height of 100 it spans y 27.0 to 73.0.
                path.moveTo(width - 60, height / 3.7F);
                path.quadTo(width - 80, height / 2, width - 60, height - height / 3.7F);
                canvas.drawPath(path, paint);
            }
        } else {
            // This is the mirror image of the branch above, measured from x = 0.
            if (lineNumber >= 1) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(30, height / 2, UiUtil.dp2px(2), paint);
            }
            if (lineNumber >= 2) {
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(45, height / 2.6F);
                path.quadTo(55, height / 2, 45, height - height / 2.6F);
                canvas.drawPath(path, paint);
            }
            if (lineNumber >= 3) {
                paint.setStyle(Paint.Style.STROKE);
                path.moveTo(60, height / 3.7F);
                path.quadTo(80, height / 2, 60, height - height / 3.7F);
                canvas.drawPath(path, paint);
            }
        }
    }

    /**
     * The property name "lineNumber" makes the animator call setLineNumber by reflection. The
     * value steps through 1, 2 and 3 within 1000 ms and lands on 4 at the end, which draws the
     * same as 3. Each call builds a new animator and replaces the field.
     */
    public void startPlay() {
        stopping = false;
        animator = ObjectAnimator.ofInt(this, "lineNumber", 1, 4);
        animator.setDuration(1000);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Because the flag is read only here, a cycle already running when stopPlay is
                // called plays to completion and leaves lineNumber at 4, with all shapes shown.
                if (!stopping) {
                    animator.start();
                }
            }
        });
        animator.start();
    }

    /**
     * This does not cancel the animator; it only stops the restart in onAnimationEnd.
     */
    public void stopPlay() {
        stopping = true;
    }

    /**
     * Invoked by the animator on every frame, so it redraws at the current count; requestLayout
     * also triggers a layout pass each time.
     */
    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
        invalidate();
        requestLayout();
    }

    public int getLineNumber() {
        return lineNumber;
    }
}
