/*
 * Logs in as the leader account and drives its dashboard, the error path of an expired token, and
 * the record lists. The record lists are filled by reports posted over HTTP with a security user's
 * token. The dashboard test reads several lists from the backend StandIns.backend() serves. It
 * consumes started intents and next activities in click order, so each assertion reads the screen
 * that the click just before it opened. post needs a token that the backend's store issued, and it
 * fails the test on any status but 200.
 */
package com.lanlador.leader;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.leader.activity.accident.AccidentRecordActivity;
import com.lanlador.leader.activity.classes.ClassListActivity;
import com.lanlador.leader.activity.danger.HiddenDangerRecordActivity;
import com.lanlador.leader.activity.inspection.InspectionRecordActivity;
import com.lanlador.leader.activity.main.LeaderActivity;
import com.lanlador.leader.activity.security.LeaderSafetyFragment;
import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.activity.classes_course.ClassesCourseActivity;
import com.lanlador.teacher.activity.student.StudentManageActivity;
import com.lanlador.zkzx.center_campus.main.FlutterCampusCommonActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The school leader's jobs, from the login of 13800000003 against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class LeaderJobsTest {

    @Test
    public void dashboardShowsTheSchoolsAppsGatewaysAndNews() throws Exception {
        Activity main = StandIns.loginAs("13800000003");
        assertTrue(main instanceof LeaderActivity);
        // The home tab's fragment is looked up by its tag 首页.
        assertTrue(((AppCompatActivity) main).getSupportFragmentManager().findFragmentByTag("首页") instanceof LeaderSafetyFragment);
        RecyclerView apps = main.findViewById(R.id.home_work_app_rv);
        RecyclerView gateways = main.findViewById(R.id.home_door_rv);
        RecyclerView news = main.findViewById(R.id.home_news_rv);
        // The news adapter may be null at first, so it is checked before its count; apps need 4
        // entries and gateways 3.
        StandIns.waitFor(() -> apps.getAdapter().getItemCount() == 4 && gateways.getAdapter().getItemCount() == 3
                && news.getAdapter() != null && news.getAdapter().getItemCount() > 0);
        // The counts below are read only after the refresh spinner stops, so they reflect the
        // loaded data.
        StandIns.waitFor(() -> !((SmartRefreshLayout) main.findViewById(R.id.teacher_refresh_srl)).isRefreshing());
        assertEquals("2", ((TextView) main.findViewById(R.id.home_notice_count_tv)).getText().toString());
        assertEquals(8, ((RecyclerView) main.findViewById(R.id.teacher_home_card_rv)).getAdapter().getItemCount());
        StandIns.screenshot(main, "leader-home");

        // a work app opens its page with the login token
        StandIns.waitFor(() -> apps.getChildCount() == 4);
        apps.getChildAt(0).performClick();
        // Each call takes the next recorded intent off the application's queue, so every click is
        // followed by exactly one read.
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        // The URL must end in an app page and the current login token, such as
        // ".../appIndex/app-safety?token=" followed by the token.
        assertTrue(page.getStringExtra("URL").matches(".*/appIndex/app-[a-z]+\\?token=" + UserHelper.getInstance().getUserToken()));
        // a gateway opens its campus page, and its space with the organisation's name
        StandIns.waitFor(() -> gateways.getChildCount() == 3);
        // The gateway at position 1 belongs to the organisation org-district, whose id the campus
        // URL carries.
        gateways.getChildAt(1).performClick();
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(URLS.WEB_MAIN_URL + "listCampusInformation?schoolOrgId=org-district", page.getStringExtra("URL"));
        // The space button inside the same row is a separate target from the row itself.
        gateways.getChildAt(1).findViewById(R.id.space_tv).performClick();
        // viewTree gives the screen as text, so the checks look for the route name and the
        // arguments it was given.
        String space = StandIns.viewTree(StandIns.next());
        assertTrue(space, space.contains("SpaceUserApp") && space.contains("orgId = org-district")
                && space.contains("orgName = 新城区教育局"));
        // the unread messages open the system message page
        main.findViewById(R.id.home_attendance_rlt).performClick();
        page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(URLS.SYSTEM_MESSAGE_LIST_WEB + UserHelper.getInstance().getUserToken(), page.getStringExtra("URL"));

        // the user card opens the school's space; the grid's course and attendance their screens
        main.findViewById(R.id.home_user_card).performClick();
        Activity own = StandIns.next();
        assertTrue(own instanceof FlutterCampusCommonActivity);
        StandIns.screenshot(own, "leader-space");
        space = StandIns.viewTree(own);
        assertTrue(space, space.contains("SpaceMainApp") && space.contains("orgId = " + UserHelper.getInstance().getSchoolId()));
        RecyclerView grid = main.findViewById(R.id.teacher_home_card_rv);
        // Grid positions 0 and 1 open the course screen and the student screen in that order.
        grid.getChildAt(0).performClick();
        assertTrue(StandIns.next() instanceof ClassesCourseActivity);
        grid.getChildAt(1).performClick();
        assertTrue(StandIns.next() instanceof StudentManageActivity);
        // a school news item opens the article
        news.getChildAt(0).performClick();
        assertTrue(StandIns.next() instanceof NewsDetailActivity);

        // The first back press must keep the main screen open, and only a second press finishes
        // it.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    @Test
    public void dashboardErrorShowsAndTheSpinnerStops() {
        Activity main = StandIns.loginAs("13800000003");
        // the login has expired on the server
        StandIns.backend().store().revokeToken(UserHelper.getInstance().getUserToken());
        Activity again = StandIns.start(new Intent(main, LeaderActivity.class));
        SmartRefreshLayout refresh = again.findViewById(R.id.teacher_refresh_srl);
        // No toast may exist yet, so null is checked before startsWith.
        StandIns.waitFor(() -> ShadowToast.getTextOfLatestToast() != null
                && ShadowToast.getTextOfLatestToast().startsWith("responseCode = 401"));
        // The spinner has to stop even though the load failed.
        StandIns.waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void recordsShowWhatSecurityStaffReported() throws Exception {
        // The store issues a fresh token for u-security, the reporting user that post sends.
        String security = StandIns.backend().store().issueToken("u-security");
        // This report has no level, influence or effectiveDt, and the test expects it among the
        // hidden-danger records.
        post(security, "{\"accidentTitle\":\"围墙裂缝\",\"content\":\"北侧围墙出现裂缝\",\"accidentTypeCode\":\"3\","
                + "\"happenedAddress\":\"北围墙\",\"acceptedUserId\":\"u-leader\",\"acceptedUserName\":\"张校长\",\"images\":\"\"}");
        // This report carries effectiveDt, accidentLevelCode and accidentInfluenceCode, and the
        // test expects it among the accident records.
        post(security, "{\"accidentTitle\":\"食堂烫伤\",\"content\":\"一名学生被热汤烫伤\",\"effectiveDt\":\"2026-01-05 12:00:00\","
                + "\"accidentTypeCode\":\"3\",\"accidentLevelCode\":\"1\",\"accidentInfluenceCode\":\"1\",\"happenedAddress\":\"食堂\","
                + "\"acceptedUserId\":\"u-leader\",\"acceptedUserName\":\"张校长\",\"images\":\"\"}");

        Activity main = StandIns.loginAs("13800000003");
        Activity dangers = StandIns.start(new Intent(main, HiddenDangerRecordActivity.class));
        assertEquals("围墙裂缝", firstRowTitle(dangers, R.id.hidden_danger_record_item_name_tv));
        Activity accidents = StandIns.start(new Intent(main, AccidentRecordActivity.class));
        assertEquals("食堂烫伤", firstRowTitle(accidents, R.id.accident_record_item_name_tv));
        StandIns.screenshot(accidents, "leader-accident-records");

        // the leader sees every route of the school
        Activity inspections = StandIns.start(new Intent(main, InspectionRecordActivity.class));
        ExpandableListView routes = inspections.findViewById(R.id.inspection_record_list_elv);
        // The leader must see the school's 2 inspection routes as groups of the expandable list.
        StandIns.waitFor(() -> routes.getExpandableListAdapter().getGroupCount() == 2);

        Activity classes = StandIns.start(new Intent(main, ClassListActivity.class));
        assertFalse(classes.isFinishing());
        // one page stands on the leader's fragment route
        assertTrue(ARouter.getInstance().build("/Leader/LeaderFragment").navigation() instanceof LeaderSafetyFragment);
    }

    private static String firstRowTitle(Activity records, int titleId) {
        // Both record screens hold their list under the same id, hidden_danger_record_list_rv;
        // only the title id differs.
        RecyclerView list = records.findViewById(R.id.hidden_danger_record_list_rv);
        // Rows bind after the adapter reports its count, so the title view is waited for as well.
        StandIns.waitFor(() -> list.getAdapter().getItemCount() > 0 && list.findViewById(titleId) != null);
        // findViewById returns the first match in tree order, which is the title of the first row
        // on show.
        return ((TextView) list.findViewById(titleId)).getText().toString();
    }

    /** A report sent from the security staff's phone. */
    private static void post(String token, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URLS.Security.securityAccidentAdd).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        // The token goes out as a Bearer header and the report as a UTF-8 JSON body.
        connection.setRequestProperty("Authorization", "Bearer " + token);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        // A status other than 200 fails the test before the connection is closed.
        assertEquals(200, connection.getResponseCode());
        connection.disconnect();
    }
}
