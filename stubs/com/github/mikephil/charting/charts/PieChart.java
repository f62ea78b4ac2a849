// Stand-in for MPAndroidChart 3 (com.github.mikephil.charting): a pie (ring) chart view. Draws its
// entries as coloured slices around a hole with the centre text, the entry labels on the slices and
// the formatted values inside or outside them (with a line); a drag turns it when rotation is
// enabled; a tap on a slice selects it (drawn larger) and calls onValueSelected with its entry, a
// tap elsewhere or on the selected slice calls onNothingSelected.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private static final float HOLE_RADIUS_PERCENT = 50f;

    private final Description description = new Description();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final int touchSlop;
    private PieData data;
    private CharSequence centerText = "";
    private float centerTextSizePx;
    private boolean rotationEnabled = true;
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    private final float[] extraOffsets = new float[4];
    private OnChartValueSelectedListener listener;
    private int selected = -1;

    private float centerX;
    private float centerY;
    private float radius;
    private float downX;
    private float downY;
    private float lastTouchAngle;
    private boolean rotating;

    public PieChart(Context context) {
        this(context, null);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        centerTextSizePx = sp(12);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private float sp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, value, getResources().getDisplayMetrics());
    }

    public Description getDescription() {
        return description;
    }

    public void setCenterText(CharSequence text) {
        centerText = text != null ? text : "";
    }

    /** In sp. */
    public void setCenterTextSize(float size) {
        // The size is read as sp here, whereas the library converts the center text size from dp.
        centerTextSizePx = sp(size);
    }

    /** The values drawn are each entry's share of the total, in percent, instead of the entry itself. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Room (dp) kept free around the pie on the left, top, right and bottom. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = dp(left);
        extraOffsets[1] = dp(top);
        extraOffsets[2] = dp(right);
        extraOffsets[3] = dp(bottom);
    }

    public void setData(PieData data) {
        this.data = data;
        selected = -1;
    }

    public PieData getData() {
        return data;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        listener = l;
    }

    private float total() {
        float sum = 0;
        for (PieEntry e : data.getDataSet().getEntries()) {
            sum += Math.abs(e.getY());
        }
        return sum;
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float left = getPaddingLeft() + extraOffsets[0];
        float top = getPaddingTop() + extraOffsets[1];
        float right = getWidth() - getPaddingRight() - extraOffsets[2];
        float bottom = getHeight() - getPaddingBottom() - extraOffsets[3];
        centerX = (left + right) / 2;
        centerY = (top + bottom) / 2;
        radius = Math.max(0, Math.min(right - left, bottom - top) / 2);
        boolean outside = data != null
                && data.getDataSet().getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        if (outside) {
            radius *= 0.8f;
        }
        if (data == null || data.getDataSet().getEntries().isEmpty()) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextSize(sp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float total = total();
        float hole = radius * HOLE_RADIUS_PERCENT / 100f;

        paint.setStyle(Paint.Style.FILL);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? Math.abs(entries.get(i).getY()) / total * 360f : 0;
            if (!(sweep > 0)) {
                continue;
            }
            // The selected slice always grows by a fixed 8 dp here, where the library takes the
            // shift from the data set's selection shift.
            float r = i == selected ? radius + dp(8) : radius;
            oval.set(centerX - r, centerY - r, centerX + r, centerY + r);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        paint.setColor(Color.WHITE);
        canvas.drawCircle(centerX, centerY, hole, paint);

        paint.setTextAlign(Paint.Align.CENTER);
        angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            PieEntry e = entries.get(i);
            float sweep = total > 0 ? Math.abs(e.getY()) / total * 360f : 0;
            if (!(sweep > 0)) {
                continue;
            }
            double mid = Math.toRadians(angle + sweep / 2);
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);
            float labelR = (hole + radius) / 2;
            paint.setColor(Color.WHITE);
            paint.setTextSize(sp(11));
            drawLines(canvas, e.getLabel(), centerX + cos * labelR, centerY + sin * labelR);

            String value = data.formatValue(usePercentValues ? e.getY() / total * 100f : e.getY());
            // The value text size is converted as sp here, whereas the library converts a data
            // set's value text size from dp, so sizes differ when the font scale is not 1.
            paint.setTextSize(sp(data.getValueTextSize()));
            if (outside) {
                float startR = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                // The bend at 1.1 times the radius and the 12 dp horizontal run are fixed here;
                // the library takes the line lengths from the data set's value line part settings.
                float bendR = radius * 1.1f;
                float bx = centerX + cos * bendR;
                float by = centerY + sin * bendR;
                float ex = bx + (cos >= 0 ? dp(12) : -dp(12));
                paint.setColor(set.getValueLineColor());
                paint.setStrokeWidth(dp(1));
                canvas.drawLine(centerX + cos * startR, centerY + sin * startR, bx, by, paint);
                canvas.drawLine(bx, by, ex, by, paint);
                paint.setColor(data.getValueTextColor());
                paint.setTextAlign(cos >= 0 ? Paint.Align.LEFT : Paint.Align.RIGHT);
                canvas.drawText(value, ex + (cos >= 0 ? dp(2) : -dp(2)), by + paint.getTextSize() / 3, paint);
                paint.setTextAlign(Paint.Align.CENTER);
            } else {
                paint.setColor(data.getValueTextColor());
                float valueR = labelR + (radius - hole) / 4;
                canvas.drawText(value, centerX + cos * valueR, centerY + sin * valueR, paint);
            }
            angle += sweep;
        }

        paint.setColor(Color.BLACK);
        paint.setTextSize(centerTextSizePx);
        drawLines(canvas, centerText.toString(), centerX, centerY);

        if (description.isEnabled()) {
            paint.setTextSize(sp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), getWidth() - getPaddingRight() - dp(5),
                    getHeight() - getPaddingBottom() - dp(5), paint);
        }
    }

    /** Draws text of one or more lines centred on (x, y). */
    private void drawLines(Canvas canvas, String text, float x, float y) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String[] lines = text.split("\n");
        float lineHeight = paint.getTextSize() * 1.2f;
        float first = y - lineHeight * (lines.length - 1) / 2 + paint.getTextSize() / 3;
        for (int i = 0; i < lines.length; i++) {
            canvas.drawText(lines[i], x, first + i * lineHeight, paint);
        }
    }

    // ---- touch: turning and selecting ----

    private float angleOf(float x, float y) {
        double a = Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        return (float) ((a + 360) % 360);
    }

    /** The slice under (x, y), or -1. */
    private int sliceAt(float x, float y) {
        if (data == null) {
            return -1;
        }
        float dist = (float) Math.hypot(x - centerX, y - centerY);
        // A tap inside the hole selects nothing here, unlike the library, whose pie highlighter
        // only rejects taps beyond the radius and picks the slice by angle even in the hole.
        if (dist > radius || dist < radius * HOLE_RADIUS_PERCENT / 100f) {
            return -1;
        }
        float a = ((angleOf(x, y) - rotationAngle) % 360 + 360) % 360;
        List<PieEntry> entries = data.getDataSet().getEntries();
        float total = total();
        float start = 0;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = total > 0 ? Math.abs(entries.get(i).getY()) / total * 360f : 0;
            if (a >= start && a < start + sweep) {
                return i;
            }
            start += sweep;
        }
        return -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastTouchAngle = angleOf(x, y);
                rotating = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (rotationEnabled && (rotating || Math.hypot(x - downX, y - downY) > touchSlop)) {
                    rotating = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                    float a = angleOf(x, y);
                    // The pie turns only while the finger moves, with no fling afterwards, unlike
                    // the library, which by default keeps turning and slows down after a drag
                    // ends.
                    rotationAngle = (rotationAngle + a - lastTouchAngle + 360) % 360;
                    lastTouchAngle = a;
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!rotating) {
                    tap(x, y);
                    performClick();
                }
                return true;
            default:
                return true;
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private void tap(float x, float y) {
        int slice = sliceAt(x, y);
        if (slice < 0 || slice == selected) {
            selected = -1;
            invalidate();
            if (listener != null) {
                listener.onNothingSelected();
            }
            return;
        }
        selected = slice;
        invalidate();
        PieEntry entry = data.getDataSet().getEntries().get(slice);
        if (listener != null) {
            listener.onValueSelected(entry, new Highlight(slice, entry.getY()));
        }
    }
}
