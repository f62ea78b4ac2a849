/*
 * Starts the IM media demo screens with Robolectric and checks their first state: the upload
 * progress view type and the record and send buttons' visibility. It also checks that the back
 * button finishes the video screen. The second test presses the record button, advances the main
 * looper's clock between touches, and reads the length the send button returns as the activity's
 * result. Each test calls StandIns.reset before building its screens.
 */
package com.lanlador.im.test;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.example.shuoim.R;
import com.lanlador.im.widget.SectorProgressView;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IM media demo screens start on their own, and a video take ends once its circle is full. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class DemoScreensTest {

    @Test
    public void mediaDemosStart() throws Exception {
        StandIns.reset();
        Activity test = Robolectric.buildActivity(TestActivity.class).setup().get();
        assertTrue(test.findViewById(R.id.chat_upload_progress_upv) instanceof SectorProgressView);

        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_record_btn).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.video_send_btn).getVisibility());
        StandIns.screenshot(video, "video_demo");
        video.findViewById(R.id.video_back_btn).performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void aTakeEndsWhenTheCircleIsFull() {
        StandIns.reset();
        Activity video = Robolectric.buildActivity(VideoActivity.class).setup().get();
        View record = video.findViewById(R.id.video_record_btn);
        System.gc(); // the record view holds its listener weakly
        // a press too short to keep, then one held on past the full circle
        touch(record, MotionEvent.ACTION_DOWN, 300);
        touch(record, MotionEvent.ACTION_UP, 200);
        // The hold of 20 s is longer than a full circle, so the take ends before the up touch
        // arrives.
        touch(record, MotionEvent.ACTION_DOWN, 20_000);
        touch(record, MotionEvent.ACTION_UP, 0);
        video.findViewById(R.id.video_send_btn).performClick();
        // The send button's result intent carries the take's length in milliseconds, and 0 if it
        // is missing.
        long length = shadowOf(video).getResultIntent().getLongExtra("VIDEO_LENGTH", 0);
        // The length has to come from the full circle, at 15 to 16 s, not from the 20 s hold or
        // the first short press.
        assertTrue(String.valueOf(length), length >= 15_000 && length < 16_000);
    }

    private static void touch(View view, int action, long thenMillis) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        // idleFor runs every main-looper task due within that time, so the recording's timers fire
        // without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(thenMillis));
    }
}
