/*
 * Writes a crash log into the crash/log folder under the external files, starts the launcher, and
 * takes the upload service it asked for. It then runs that service by hand, since Robolectric
 * records a started service and does not run it. With a logged-in teacher the file must disappear,
 * and the stored row must carry the log, the platform and the user id. With no login the service
 * stops itself and no call is left running. The file then stays and no row is added.
 */
package com.common.crash;

import android.app.Application;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.lanlador.school.StandIns;
import com.lanlador.school.main.SchoolyardActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Crash logs: the launcher starts the upload of each file in the crash log folder; a file is
 * removed once the stand-in has stored it, and kept when the upload is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadIntentServiceTest {

    /**
     * The exact body written to each crash file, compared whole with the stored errorContent, so
     * the upload must send the file text unchanged.
     */
    private static final String LOG = "java.lang.IllegalStateException: 测试崩溃\n\tat com.example.Foo.bar(Foo.java:1)";

    @Test
    public void crashFileIsUploadedAndRemoved() throws Exception {
        StandIns.loginAs("13800000001");
        File file = crashFile();
        startLauncherAndItsUpload();
        // the launcher logs in again with the saved account
        StandIns.next();

        StandIns.waitFor(() -> !file.exists());
        List<JSONObject> logs = StandIns.backend().store().table("systemErrorLogs");
        // The newest row is taken as this test's, since the store may already hold rows from other
        // tests.
        JSONObject log = logs.get(logs.size() - 1);
        assertEquals(LOG, log.getString("errorContent"));
        assertEquals("Android", log.getString("commandClass"));
        assertEquals("u-teacher", log.getString("userId"));
    }

    @Test
    public void refusedUploadKeepsTheFile() throws Exception {
        StandIns.reset();
        // Counting first lets the final check prove that no row was added, whatever the store
        // already held.
        int stored = StandIns.backend().store().table("systemErrorLogs").size();
        File file = crashFile();
        ServiceController<UploadIntentService> service = startLauncherAndItsUpload();

        // no login, no token: the stand-in refuses it
        StandIns.waitFor(() -> shadowOf(service.get()).isStoppedBySelf()
                && OkHttpUtils.client().dispatcher().runningCallsCount() == 0);
        StandIns.waitFor(() -> true);
        assertTrue(file.exists());
        assertEquals(stored, StandIns.backend().store().table("systemErrorLogs").size());
    }

    private static File crashFile() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "crash/log");
        dir.mkdirs();
        // nanoTime in the name gives each test its own file.
        File file = new File(dir, "crash-" + System.nanoTime() + ".log");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(LOG.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    /** Starts the launcher and runs the upload service it started (as Android would). */
    private static ServiceController<UploadIntentService> startLauncherAndItsUpload() {
        Application app = RuntimeEnvironment.getApplication();
        // Cleared first so that the next started service is the one this launcher asked for.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(SchoolyardActivity.class).setup();
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(UploadIntentService.class.getName(), intent.getComponent().getClassName());
        // startCommand(0, 1) delivers the intent with no flags and start id 1, as the system
        // would.
        return Robolectric.buildService(UploadIntentService.class, intent).create().startCommand(0, 1);
    }
}
