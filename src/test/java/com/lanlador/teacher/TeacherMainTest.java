/*
 * Tests the teacher's main page after a login as a teacher account. home() logs in and waits for
 * the news, work-app and gateway lists to load. Every test here starts from it, and so do
 * TeacherPagesTest's page tests, which also use count(), text() and tapGrid(). The tests check the
 * header and the icon grid and tap grid entries and tabs. They also check a sticky push event,
 * leaving with back twice, and a refresh made with a bad token.
 */
package com.lanlador.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.common.helper.UserHelper;
import com.lanlador.bus.event.PushOpenPageEvent;
import com.lanlador.im.bulletin.BulletinListActivity;
import com.lanlador.news.activity.main.NewsListFragment;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.activity.main.TeacherActivity;
import com.lanlador.zkzx.center_campus.main.CenterCampusFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's main page and home, from the login: header, reminders, work apps, gateways,
 * news, the icon grid, the other tabs, back twice, a push page, and errors on refresh.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TeacherMainTest {

    /**
     * Waits for all three lists, with exact sizes for work apps (4) and gateways (3), so a test's
     * first check does not race a load still in progress.
     */
    static Activity home() {
        Activity main = StandIns.loginAs("13800000001");
        StandIns.waitFor(() -> count(main, R.id.home_news_rv) > 0 && count(main, R.id.home_work_app_rv) == 4
                && count(main, R.id.home_door_rv) == 3);
        return main;
    }

    /**
     * Gives 0 while the list or its adapter is missing, so it can be polled from waitFor before
     * the list exists.
     */
    static int count(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /**
     * Reads the text once, without waiting; callers wait first when the text loads later.
     */
    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the home grid's entry at position; returns the screen it opens. */
    static Activity tapGrid(Activity main, int position) {
        // The holder is null unless the position is laid out. next() then waits up to 10 s for the
        // started screen.
        RecyclerView grid = main.findViewById(R.id.teacher_home_card_rv);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        return StandIns.next();
    }

    @Test
    public void homeShowsTheTeachersDay() throws Exception {
        Activity main = home();
        assertTrue(main instanceof TeacherActivity);
        assertEquals("王老师", text(main, R.id.teacher_name_tv));
        assertEquals("班主任\t\t一年级1班", text(main, R.id.teacher_describe_tv));
        assertEquals("2", text(main, R.id.home_notice_count_tv));
        assertEquals(8, count(main, R.id.teacher_home_card_rv));
        StandIns.screenshot(main, "teacher_home");

        // Grid entry 2 opens a web page whose URL carries the work-check path with the calendarDt
        // query.
        assertTrue(tapGrid(main, 2).getIntent().getStringExtra("URL").contains("teacher/addSchoolTeacherWorkCheck?calendarDt="));
        Activity notices = tapGrid(main, 3);
        assertTrue(notices instanceof BulletinListActivity);
        StandIns.waitFor(() -> count(notices, com.lanlador.user.R.id.mine_record_rv) == 2);

        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 2 shows the centre campus fragment inside the same activity, so the test waits on
        // the fragment manager rather than on a started screen.
        tabs.setCurrentTab(2);
        StandIns.waitFor(() -> ((TeacherActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CenterCampusFragment && f.isVisible()));
        tabs.setCurrentTab(3);
        StandIns.waitFor(() -> count(main, R.id.find_rv) == 2);
        RecyclerView find = main.findViewById(R.id.find_rv);
        find.findViewHolderForAdapterPosition(0).itemView.performClick();     // 学习空间: Flutter page
        // A Flutter page starts as an activity whose extras name the page, so the check reads the
        // extras string, not the activity class.
        assertTrue(String.valueOf(shadowOf(main).getNextStartedActivity().getExtras()).contains("SpaceMainPage"));
        // The second entry switches to the news list fragment inside the main activity instead of
        // starting a screen.
        find.findViewHolderForAdapterPosition(1).itemView.performClick();
        StandIns.waitFor(() -> ((TeacherActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof NewsListFragment));
    }

    @Test
    public void backTwiceLeavesAndAPushOpensItsPage() {
        Activity main = home();
        // A sticky post also reaches a subscriber that registers later. waitFor(() -> true) idles
        // the main looper once, so the handler runs before the started intent is read.
        EventBus.getDefault().postSticky(new PushOpenPageEvent("statistics", "chart-1"));
        StandIns.waitFor(() -> true);
        Intent page = shadowOf(main).getNextStartedActivity();
        assertTrue(String.valueOf(page), String.valueOf(page.getExtras()).contains("LineChartPage"));

        // onKeyDown is called directly. The first back press only shows the toast; the second,
        // right after, finishes the activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
    }

    /** The home's requests report failures through the view model's empty info too: they show. */
    @Test
    public void aFailedRefreshStopsAndSaysSo() {
        Activity main = home();
        // The test expects this token to be refused, and the refresh toast to carry the code 401.
        UserHelper.getInstance().setUserToken("expired");
        SmartRefreshLayout refresh = main.findViewById(R.id.teacher_refresh_srl);
        refresh.autoRefresh();
        // The failed request must still end the refreshing state, or this wait times out after 10
        // s.
        StandIns.waitFor(() -> !refresh.isRefreshing());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("401"));
    }
}
