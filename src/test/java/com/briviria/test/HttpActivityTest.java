package com.briviria.test;

import android.app.Activity;
import android.view.ViewGroup;

import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The library's HTTP demo: its button uploads cacheDir/aaa.txt through the proxy, both at the
 * server of the server setting (the stand-in), which keeps what it was sent.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpActivityTest {

    @Test
    public void buttonUploadsTheFileToTheServerOfTheSetting() throws Exception {
        StandIns.reset();
        Activity demo = Robolectric.buildActivity(HttpActivity.class).setup().get();
        try (FileOutputStream out = new FileOutputStream(new File(demo.getCacheDir(), "aaa.txt"))) {
            out.write("上传演示".getBytes(StandardCharsets.UTF_8));
        }
        ((ViewGroup) demo.findViewById(android.R.id.content)).getChildAt(0).performClick();

        StandIns.waitFor(() -> StandIns.backend().store().where("uploads",
                u -> u.getString("body").contains("上传演示")).size() == 1);
    }
}
