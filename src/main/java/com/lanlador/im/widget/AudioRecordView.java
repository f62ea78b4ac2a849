/*
 * Acts as a press-to-record button that draws a centred hint text above a centred button bitmap
 * and reports recording start and finish to an OnRecordListener. A press calls onStart and
 * schedules run() for 60 seconds later; releasing or cancelling removes that timeout and calls
 * run() at once. The isFinish flag makes run() deliver onFinish at most once per press, whichever
 * comes first.
 */
package com.lanlador.im.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.briviria.utils.UiUtil;
import com.example.shuoim.R;

/**
 * 描述：录音控件
 */

public class AudioRecordView extends View implements Runnable {

    private static final String TAG = "RecordView";

    private String text = "按住录音";

    private static final int MAX_RECORD_TIME = 60;

    private Paint paint;
    private Bitmap bitmap;

    private OnRecordListener listener;

    private boolean isFinish;

    public AudioRecordView(Context context) {
        this(context, null);
    }

    public AudioRecordView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioRecordView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        bitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.chat_record_btn_up);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setTextSize(UiUtil.dp2px(13));
        paint.setColor(context.getResources().getColor(R.color.color_69));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        float textWidth = paint.measureText(text);
        // The text's x centres it by its measured width and its baseline sits at 34 dp; the
        // bitmap's top sits at 50 dp.
        canvas.drawText(text, ((float) getWidth() - textWidth) / 2, UiUtil.dp2px(34), paint);
        canvas.drawBitmap(bitmap, (getWidth() - bitmap.getWidth()) / 2, UiUtil.dp2px(50), null);

        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (null == listener) {
                    // Consuming the down event even without a listener keeps the later up and
                    // cancel events coming to this view.
                    return true;
                }
                isFinish = false;
                listener.onStart();
                // MAX_RECORD_TIME * 1000 = 60000 ms; if the finger is still down then, run()
                // finishes the recording, and the later release finds isFinish already true.
                postDelayed(this, MAX_RECORD_TIME * 1000);
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                removeCallbacks(this);
                run();
                break;
            default:
                break;
        }
        return super.onTouchEvent(event);
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setOnRecordListener(OnRecordListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (null != listener && !isFinish) {
            isFinish = true;
            listener.onFinish();
        }
    }

    public interface OnRecordListener {

        void onStart();

        void onFinish();
    }

}
