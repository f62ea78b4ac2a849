/*
 * Runs the push flow end to end under Robolectric. StandIns logs a user in, and the backend store
 * is polled until it holds the device's push binding. A handle is registered with
 * NotificationService for one message id, XGPushManager.deliver shows a message, and
 * tapNotification fires the last shown notification so that the Flutter page it names can be
 * checked. The second test resets StandIns first, so the tap happens with nobody logged in, and
 * the page is expected only after a login through the login screen.
 */
package com.lanlador.notification;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONObject;
import com.common.helper.UserHelper;
import com.idlefish.flutterboost.containers.BoostFlutterActivity;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.activity.main.TeacherActivity;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push: the login registers the device and binds its token; a pushed message reaches the handle
 * registered for it and its custom content; tapping it opens the page it names.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /** A shown message reaches its handle and sets the class id; tapping it opens its page. */
    @Test
    public void pushedMessageReachesItsHandlerAndOpensItsPage() throws Exception {
        // The teacher account lands on TeacherActivity; later checks read the push token and the
        // user token from the UserHelper singleton.
        Activity home = StandIns.loginAs("13800000001");
        assertTrue(home instanceof TeacherActivity);
        String token = UserHelper.getInstance().getPushToken();
        // Polled rather than checked once, this passes only when a pushBindings row has a
        // loginValue of the app id, a comma and this token, and a subjectId of u-teacher.
        StandIns.waitFor(() -> !StandIns.backend().store().where("pushBindings", b ->
                ("YOUR_PUSH_APP_ID," + token).equals(b.getString("loginValue"))
                        && "u-teacher".equals(b.getString("subjectId"))).isEmpty());

        // A one-element array, because the handle lambda can't assign to a plain local int.
        int[] received = new int[1];
        // The handle is registered for id 7, the same id delivered below, so waitFor expects it to
        // run exactly once.
        ARouter.getInstance().navigation(NotificationService.class).registerHandle(7, () -> received[0]++);
        Application app = RuntimeEnvironment.getApplication();
        XGPushManager.deliver(app, 7, "设备档案", "档案已更新", "{\"entityType\":\"devicedata\",\"entityId\":\"class-9\"}");
        StandIns.waitFor(() -> received[0] == 1);
        // The entityId class-9 from the message's custom JSON is expected to become the stored
        // class id.
        assertEquals("class-9", UserHelper.getInstance().getClassId());

        tapNotification(app);
        // For entityType devicedata the page is StoragePlacePage; its params value is a JSON
        // string whose token must equal the user token.
        BoostFlutterActivity page = (BoostFlutterActivity) StandIns.next();
        assertEquals("StoragePlacePage", page.getContainerUrl());
        assertEquals("class-9", page.getContainerUrlParams().get("entityId"));
        assertEquals(UserHelper.getInstance().getUserToken(),
                JSONObject.parseObject((String) page.getContainerUrlParams().get("params")).getString("token"));
    }

    /**
     * A message tapped before the main page is open: its page opens once the main page does; a
     * message no handle is registered for changes nothing else.
     */
    @Test
    public void tappedBeforeLoginOpensItsPageAfterIt() throws Exception {
        StandIns.reset();
        int[] received = new int[1];
        // The handle is registered for id 9 while the message below has id 8, so it must not run,
        // and the class id read next must stay unchanged.
        ARouter.getInstance().navigation(NotificationService.class).registerHandle(9, () -> received[0]++);
        Application app = RuntimeEnvironment.getApplication();
        String classId = UserHelper.getInstance().getClassId();
        XGPushManager.deliver(app, 8, "答题统计", "本周答题结果", "{\"entityType\":\"statistics\",\"entityId\":\"quiz-3\"}");
        tapNotification(app);
        StandIns.waitFor(() -> true);
        assertEquals(0, received[0]);
        assertEquals(classId, UserHelper.getInstance().getClassId());

        // log in (as StandIns.loginAs does, without its reset)
        Activity login = StandIns.launch();
        ((TextView) login.findViewById(com.lanlador.user.R.id.user_login_account_et)).setText("13800000001");
        ((TextView) login.findViewById(com.lanlador.user.R.id.user_login_password_et)).setText("123456");
        login.findViewById(com.lanlador.user.R.id.user_login_btn).performClick();
        // Order matters: the main page starts first, then the page held back from the earlier tap,
        // here LineChartPage for the statistics message.
        assertTrue(StandIns.next() instanceof TeacherActivity);
        BoostFlutterActivity page = (BoostFlutterActivity) StandIns.next();
        assertEquals("LineChartPage", page.getContainerUrl());
        assertEquals("quiz-3", page.getContainerUrlParams().get("entityId"));
    }

    private static void tapNotification(Application app) throws Exception {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        // Takes the last entry of the shadow's list and sends its content intent with request code
        // 0 and an empty fill-in Intent; with nothing shown, get(-1) throws
        // IndexOutOfBoundsException.
        List<android.app.Notification> shown = shadowOf(manager).getAllNotifications();
        shown.get(shown.size() - 1).contentIntent.send(app, 0, new Intent());
    }
}
