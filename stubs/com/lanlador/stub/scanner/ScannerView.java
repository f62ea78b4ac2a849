/*
 * Stand-in for the camera and QR-code decoder of the scan screen (a device: no camera here).
 * The view draws an empty viewfinder; what the camera "sees" is given with show(text), e.g. a
 * place's code "check&<placeId>". The decoding view of the newest screen (the one in front) hands
 * each code it sees to its callback on the main thread, once, as a decoder does.
 */
package com.lanlador.stub.scanner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ScannerView extends View {

    /** Gets the text of each code decoded. */
    public interface Callback {
        void onDecoded(String text);
    }

    private static final List<ScannerView> attached = new ArrayList<>();
    /** The code in front of the camera, until a decoding view has read it. */
    private static String inSight;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Callback callback;

    public ScannerView(Context context) {
        this(context, null);
    }

    public ScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(6);
        paint.setColor(Color.GREEN);
    }

    /** Puts a code in front of the camera (what a person holding the phone to a code does). */
    public static void show(String text) {
        inSight = text;
        for (ScannerView view : new ArrayList<>(attached)) {
            view.post(view::decode);
        }
    }

    /** Decodes every code that comes into sight, until the view leaves the window. */
    public void decodeContinuous(Callback callback) {
        this.callback = callback;
        post(this::decode);
    }

    private void decode() {
        String text = inSight;
        if (text != null && callback != null && inFront() == this) {
            inSight = null;
            callback.onDecoded(text);
        }
    }

    private static ScannerView inFront() {
        for (int i = attached.size() - 1; i >= 0; i--) {
            if (attached.get(i).callback != null) {
                return attached.get(i);
            }
        }
        return null;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached.add(this);
        post(this::decode);
    }

    @Override
    protected void onDetachedFromWindow() {
        attached.remove(this);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int side = Math.min(getWidth(), getHeight()) * 3 / 5;
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        canvas.drawRect(left, top, left + side, top + side, paint);
    }
}
