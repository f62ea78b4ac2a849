/*
 * Shows a looping three-frame playback animation inside a RelativeLayout, with the frame set
 * chosen by a line colour code read from the VoicePlayView styleable or set later. The constructor
 * builds the AnimationDrawable and sets it as the background of a single child ImageView aligned
 * to the end. startPlay and stopPlay drive that drawable, and setLineColor swaps in a new one.
 * setGravity positions the image, while setWidth resizes the whole view.
 */
package com.lanlador.im.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.shuoim.R;

public class AudioPlayView extends RelativeLayout {

    public static final int WHITE_LINE = 0;
    public static final int GREEN_LINE = 1;
    public static final int GREY_LINE = 2;

    private static final int DURATION = 300;

    private int lineColor;

    private ImageView imageView;

    private AnimationDrawable frameAnim;

    public AudioPlayView(Context context) {
        this(context, null);
    }

    public AudioPlayView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VoicePlayView);
        // The value read is later matched against the codes 0, 1 and 2 in getAnimationDrawable,
        // with 0 (white) as the default when the attribute is absent.
        lineColor = typedArray.getColor(R.styleable.VoicePlayView_lineColor, WHITE_LINE);
        typedArray.recycle();

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(ALIGN_PARENT_END);

        frameAnim = getAnimationDrawable(lineColor);
        imageView = new ImageView(context);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackground(frameAnim);
        addView(imageView);
    }

    public void startPlay() {
        // Rewinding to frame 0 first means each start shows the fram_3 image; setOneShot(false)
        // makes it cycle, three frames at 300 ms each giving a 900 ms loop.
        frameAnim.selectDrawable(0);
        frameAnim.setOneShot(false);
        frameAnim.start();
    }

    public void stopPlay() {
        // Resetting before stopping leaves the first frame on screen as the idle image.
        frameAnim.selectDrawable(0);
        frameAnim.stop();
    }

    public void setWidth(int width) {
        // Requires the view to already have layout params, as it does once added to a parent; the
        // width is in pixels.
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = width;
        setLayoutParams(layoutParams);
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
        // The new drawable is not started, so a running animation stops until startPlay is called
        // again.
        frameAnim = getAnimationDrawable(lineColor);
        imageView.setBackground(frameAnim);
    }

    @Override
    public void setGravity(int gravity) {
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The argument is used as a RelativeLayout rule verb such as ALIGN_PARENT_START, not a
        // Gravity flag, and these fresh params replace the end alignment set in the constructor.
        layoutParams.addRule(gravity);
        imageView.setLayoutParams(layoutParams);
    }

    private AnimationDrawable getAnimationDrawable(int lineColor) {
        switch (lineColor) {
            case WHITE_LINE:
                return getWhiteAnimationDrawable();
            case GREEN_LINE:
                return getGreenAnimationDrawable();
            case GREY_LINE:
                return getGreyAnimationDrawable();
            default:
                // Any other code yields an empty drawable with no frames, so no image is shown.
                return new AnimationDrawable();
        }
    }


    private AnimationDrawable getWhiteAnimationDrawable() {
        AnimationDrawable draw = new AnimationDrawable();
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_white_fram_3), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_white_fram_1), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_white_fram_2), DURATION);
        return draw;
    }

    private AnimationDrawable getGreenAnimationDrawable() {
        AnimationDrawable draw = new AnimationDrawable();
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_green_fram_3), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_green_fram_1), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_green_fram_2), DURATION);
        return draw;
    }

    private AnimationDrawable getGreyAnimationDrawable() {
        AnimationDrawable draw = new AnimationDrawable();
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_grey_fram_3), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_grey_fram_1), DURATION);
        draw.addFrame(getResources().getDrawable(R.mipmap.chat_audio_play_grey_fram_2), DURATION);
        return draw;
    }
}
