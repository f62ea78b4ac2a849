/*
 * Robolectric tests of the "mine" tab for the teacher, security and leader roles. Each test logs
 * in by phone number through StandIns, switches the main page with openMineTab and checks the name
 * shown. It then taps each row and checks which activity or web route that row starts. The click
 * helper clears the application's queue of started intents before tapping and then polls for the
 * next one, so each assertion sees only the intent its own tap produced. Some tests follow a tap
 * into the opened screen with StandIns.next and wait for text in its view tree, or for rows in the
 * backend's store.
 */
package com.lanlador.user.mine;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TextView;

import com.lanlador.news.activity.detail.NewsDetailActivity;
import com.lanlador.school.StandIns;
import com.lanlador.user.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The "mine" tab of each role's main page: the logged-in user, each row's screen, and the user's
 * own records (collections, comments, browse history) from the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MineTabsTest {

    @Test
    public void teacherTabRowsOpenTheirScreens() throws Exception {
        // The number ending 01 logs in the teacher whose name is asserted below; the other tests
        // use 02 for the security staff and 03 for the leader.
        Activity main = StandIns.loginAs("13800000001");
        openMineTab(main);
        assertEquals("王老师", ((TextView) main.findViewById(R.id.mine_user_name_tv)).getText().toString());
        StandIns.screenshot(main, "mine_teacher");
        assertOpens(main, R.id.im_me_teacher_collection_tv, "CollectionActivity");
        assertOpens(main, R.id.im_me_teacher_comment_tv, "CommentActivity");
        assertOpens(main, R.id.im_me_teacher_browse_tv, "BrowseActivity");
        assertOpens(main, R.id.im_me_teacher_setting_tv, "SettingActivity");
        assertOpens(main, R.id.im_me_teacher_head_llt, "SchoolYardInformationActivity");
        assertOpens(main, R.id.user_me_teacher_receipt_tv, "UserBulletinActivity");
        assertOpens(main, R.id.im_me_teacher_security_tv, "TeacherNoticeActivity");
        assertOpens(main, R.id.im_me_teacher_add_security_tv, "AddNoticeActivity");
        // The head image starts a Flutter container, while the header row tapped just above starts
        // the information screen.
        assertOpens(main, R.id.mine_user_head_iv, "FlutterCampusCommonActivity");
        // These two rows are checked only by the flattened URI, which includes the intent's
        // extras, so the route name may sit in an extra; the URI is also the assertion's failure
        // message.
        Intent web = click(main, R.id.im_me_teacher_home_and_school_tv);
        assertTrue(web.toUri(0), web.toUri(0).contains("schoolHomeLink"));
        assertTrue(click(main, R.id.im_me_teacher_day_off_record_tv).toUri(0).contains("qingJiaJiLu"));

        // the browse history is the teacher's own (the security staff's record is not listed)
        main.findViewById(R.id.im_me_teacher_browse_tv).performClick();
        // Unlike click, which only returns the intent, StandIns.next hands back the started screen
        // as an Activity so that its list can be read.
        Activity browse = StandIns.next();
        StandIns.waitFor(() -> StandIns.viewTree(browse).contains("开学安全第一课"));
        // This is checked only after the wait, so the list has loaded; run earlier, it would also
        // pass on an empty list.
        assertTrue(!StandIns.viewTree(browse).contains("暑期防溺水安全提醒"));
    }

    @Test
    public void newsReadAndFavouredAreListed() throws Exception {
        Activity main = StandIns.loginAs("13800000001");
        NewsDetailActivity.startAction(main, "article-2", "我校举行秋季运动会");
        Activity article = StandIns.next();
        // The read must reach the store before the browse list is opened, or the list could be
        // built without this article.
        StandIns.waitFor(() -> !StandIns.backend().store().where("reads", r -> "u-teacher".equals(r.getString("userId"))
                && "article-2".equals(r.getString("entityId"))).isEmpty());
        // The favour box lives in the news module's layout, hence that module's R class.
        article.findViewById(com.lanlador.news.R.id.news_detail_favor_cb).performClick();
        StandIns.waitFor(() -> !StandIns.backend().store().where("collections", r -> "u-teacher".equals(r.getString("userId"))
                && "article-2".equals(r.getString("entityId"))).isEmpty());
        // Finishing the article leaves the main page on top for the tab switch and the row taps.
        article.finish();

        openMineTab(main);
        main.findViewById(R.id.im_me_teacher_collection_tv).performClick();
        Activity collections = StandIns.next();
        // The title is the one given to startAction, so finding it proves the list shows the
        // stored record.
        StandIns.waitFor(() -> StandIns.viewTree(collections).contains("我校举行秋季运动会"));
        main.findViewById(R.id.im_me_teacher_browse_tv).performClick();
        Activity browse = StandIns.next();
        StandIns.waitFor(() -> StandIns.viewTree(browse).contains("我校举行秋季运动会"));
        StandIns.screenshot(browse, "mine_browse");
    }

    @Test
    public void securityTabListsOwnRecords() throws Exception {
        Activity main = StandIns.loginAs("13800000002");
        openMineTab(main);
        assertEquals("李安保", ((TextView) main.findViewById(R.id.mine_user_name_tv)).getText().toString());
        assertOpens(main, R.id.user_me_security_inspection_tv, "InspectionRecordActivity");
        assertOpens(main, R.id.user_me_security_accident_tv, "AccidentRecordActivity");
        assertOpens(main, R.id.user_me_security_danger_tv, "HiddenDangerRecordActivity");
        main.findViewById(R.id.user_me_security_collections_tv).performClick();
        Activity collections = StandIns.next();
        StandIns.waitFor(() -> StandIns.viewTree(collections).contains("暑期防溺水安全提醒"));
        StandIns.screenshot(collections, "mine_collections");
    }

    @Test
    public void leaderTabListsOwnComments() throws Exception {
        Activity main = StandIns.loginAs("13800000003");
        openMineTab(main);
        assertEquals("张校长", ((TextView) main.findViewById(R.id.mine_user_name_tv)).getText().toString());
        assertOpens(main, R.id.im_me_leader_setting_tv, "SettingActivity");
        // The leader's home-school row carries a different route name from the teacher's.
        assertTrue(click(main, R.id.im_me_leader_home_and_school_tv).toUri(0).contains("homeSchLink"));
        main.findViewById(R.id.im_me_leader_comment_tv).performClick();
        Activity comments = StandIns.next();
        StandIns.waitFor(() -> StandIns.viewTree(comments).contains("运动会组织得很好"));
        StandIns.screenshot(comments, "mine_comments");
    }

    /**
     * Switches a role's main page to its "我的" tab (under Robolectric the tab host keeps its tabs
     * itself, so the tab is chosen by its tag, the title, as a tap on it would).
     */
    public static void openMineTab(Activity main) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tag is taken from the string resource, so it follows the title of the current
        // locale.
        tabs.setCurrentTabByTag(main.getString(R.string.tab_mine_title));
        // The name view is in the tree only once the mine tab's content is shown, so later lookups
        // depend on this wait.
        StandIns.waitFor(() -> main.findViewById(R.id.mine_user_name_tv) != null);
    }

    private static Intent click(Activity screen, int id) {
        // Clearing first keeps an intent left over from an earlier tap from being returned as this
        // tap's.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        screen.findViewById(id).performClick();
        // A one-element array lets the lambda store the intent, since locals captured by a lambda
        // must be effectively final.
        Intent[] next = new Intent[1];
        // getNextStartedActivity returns and removes the oldest queued intent, so the intent
        // returned here is not seen again.
        StandIns.waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Activity screen, int id, String activity) {
        // getComponent is read directly, so only explicit intents can satisfy this check.
        String opened = click(screen, id).getComponent().getClassName();
        // The leading dot prevents a suffix match inside a longer name: "SettingActivity" does not
        // match "com.x.UserSettingActivity".
        assertTrue(opened, opened.endsWith("." + activity));
    }
}
