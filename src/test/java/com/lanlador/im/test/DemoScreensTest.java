package com.lanlador.im.test;

import android.app.Activity;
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The IM media demo screens start on their own. */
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
}
