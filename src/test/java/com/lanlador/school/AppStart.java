package com.lanlador.school;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): starts the stand-in servers and the app under Robolectric at
 * its launcher, logs nothing in, and shows the first screen as a view tree and a PNG
 * (target/screens/start.png). Not part of the test run (its name is no test's):
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StandIns.reset();
        System.out.println("backend stand-in: http://" + System.getProperty("school.server"));
        System.out.println("IM stand-in: " + System.getProperty("school.server").replaceFirst(":[0-9]+:", ":"));
        Activity first = StandIns.launch();
        System.out.println("first screen: " + first.getClass().getName());
        System.out.println(StandIns.viewTree(first));
        System.out.println("screenshot: " + StandIns.screenshot(first, "start").getAbsolutePath());
    }
}
