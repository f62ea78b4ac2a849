/*
 * Tests the pages a teacher reaches from the home grid and the centre campus tab. Each test begins
 * at TeacherMainTest.home() and reuses its count(), text() and tapGrid() helpers. The class course
 * test also picks a date in the calendar with synthetic touches through tap(). The attendance test
 * finds the late tab's list with lateList() and calls a parent from a popup. The centre tiles test
 * checks native, web and Flutter starts by the intent each tile records. slots() gives the number
 * of course slots the test expects the backend to plan for a given weekday.
 */
package com.lanlador.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.example.calendar.view.CustomCalendar;
import com.example.test_webview_demo.BrowserActivity;
import com.google.android.material.tabs.TabLayout;
import com.lanlador.news.activity.main.NewsActivity;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.activity.classes_course.ClassesCourseActivity;
import com.lanlador.teacher.activity.student.StudentManageActivity;
import com.lanlador.user.activity.bulletin.UserBulletinActivity;
import com.lanlador.zkzx.center_campus.CenterCampusActivity;
import com.lanlador.zkzx.center_campus.main.detail.CenterAppDetailActivity;
import com.lanlador.zkzx.center_campus.main.more.CenterAppAllActivity;
import com.lanlador.zkzx.center_campus.teacherSpace.TeacherSpaceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The teacher's pages from the home grid and the centre campus tab: class course, student
 * attendance, the centre's native, web and Flutter tiles.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class TeacherPagesTest {

    /** The slots the stand-in plans for grade 1 on that day. */
    private static int slots(Calendar day) {
        // Sunday gives 0, Saturday 1, and every other day 4. For example, a Wednesday gives 4,
        // which matches the count checked after a Wednesday is picked.
        int weekday = day.get(Calendar.DAY_OF_WEEK);
        return weekday == Calendar.SUNDAY ? 0 : weekday == Calendar.SATURDAY ? 1 : 4;
    }

    @Test
    public void classCourseShowsTheDayAndReloadsForAnother() throws Exception {
        Activity main = TeacherMainTest.home();
        Activity course = TeacherMainTest.tapGrid(main, 0);
        assertTrue(course instanceof ClassesCourseActivity);
        // The date view shows today in the same yyyy-MM-dd pattern, in the default time zone.
        String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
        assertEquals(today, TeacherMainTest.text(course, R.id.class_course_date_tv));
        StandIns.waitFor(() -> TeacherMainTest.count(course, R.id.class_course_list_tv) == slots(Calendar.getInstance()));

        // Tapping the date opens a calendar that is added later, so waitForView polls for it.
        course.findViewById(R.id.class_course_date_tv).performClick();
        RecyclerView months = waitForView(course, com.example.calendar.R.id.radio_calendar_rv);
        StandIns.waitFor(() -> months.getChildCount() > 0);
        StandIns.screenshot(course, "class_course_calendar");
        // The first month in the calendar list is the one tapped.
        CustomCalendar month = (CustomCalendar) months.getChildAt(0).findViewById(com.example.calendar.R.id.calendar_item);
        View save = course.findViewById(com.example.calendar.R.id.radio_calendar_save);
        // a tap on the third row's Wednesday column
        for (int y = 0; y < month.getHeight() && !save.isEnabled(); y += 10) {
            // x = width * 3.5 / 7 is the middle of column 3 of seven, counting from 0. With a
            // width of 700, x = 350. y steps down 10 px at a time until a tap lands on a day and
            // enables save. If none does, save does nothing and the date wait below times out.
            tap(month, month.getWidth() * 3.5f / 7, y);
        }
        save.performClick();
        StandIns.waitFor(() -> !TeacherMainTest.text(course, R.id.class_course_date_tv).equals(today));
        String picked = TeacherMainTest.text(course, R.id.class_course_date_tv);
        Calendar day = Calendar.getInstance();
        day.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(picked));
        // The picked date must be a Wednesday, so the expected slot count below is 4.
        assertEquals(Calendar.WEDNESDAY, day.get(Calendar.DAY_OF_WEEK));
        // Waits for the reload: four slots, one of which is the class-meeting entry.
        StandIns.waitFor(() -> TeacherMainTest.count(course, R.id.class_course_list_tv) == 4
                && StandIns.viewTree(course).contains("班会"));
        StandIns.screenshot(course, "class_course");
    }

    @Test
    public void attendanceListsTheClassByTabAndCallsAParent() throws Exception {
        Activity main = TeacherMainTest.home();
        Activity students = TeacherMainTest.tapGrid(main, 1);
        assertTrue(students instanceof StudentManageActivity);
        StandIns.waitFor(() -> StandIns.viewTree(students).contains("陈小明") && StandIns.viewTree(students).contains("林小红"));
        StandIns.screenshot(students, "student_manage");

        ((TabLayout) students.findViewById(R.id.student_manage_tab_tl)).getTabAt(1).select();
        StandIns.waitFor(() -> lateList(students) != null);
        RecyclerView late = lateList(students);
        assertEquals("迟到 08:12", ((TextView) late.getChildAt(0).findViewById(R.id.student_manage_item_status_tv)).getText().toString());
        late.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.student_manage_item_phone_iv).performClick();
        // The phone icon opens a popup whose content view is itself the list of the student's
        // parents.
        PopupWindow popup = shadowOf(students.getApplication()).getLatestPopupWindow();
        RecyclerView parents = (RecyclerView) popup.getContentView();
        StandIns.waitFor(() -> parents.getChildCount() == 1);
        assertEquals("呼叫父亲", ((TextView) parents.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
        // Tapping a parent starts a dial intent. Its tel: URI carries that parent's number.
        parents.getChildAt(0).performClick();
        Intent call = shadowOf(students).getNextStartedActivity();
        assertEquals("tel:13800000005", call.getDataString());
    }

    @Test
    public void centreCampusTilesOpenTheirPages() throws Exception {
        Activity main = TeacherMainTest.home();
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(2);
        StandIns.waitFor(() -> TeacherMainTest.count(main, R.id.wisdom_school_rv) == 4);
        StandIns.screenshot(main, "center_campus");

        tapTile(main, R.id.wisdom_education_rv, 0);      // 课程表: native
        assertTrue(StandIns.next() instanceof ClassesCourseActivity);
        tapTile(main, R.id.wisdom_school_rv, 0);         // 我的考勤: web page with the date
        assertTrue(StandIns.next().getIntent().getStringExtra("URL").contains("teacher/addSchoolTeacherWorkCheck?calendarDt="));
        tapTile(main, R.id.wisdom_school_rv, 1);         // 我的请假: web page
        Activity web = StandIns.next();
        assertTrue(web instanceof BrowserActivity);
        assertTrue(web.getIntent().getExtras().toString(), web.getIntent().getExtras().toString()
                .contains("teacher/listSchoolTeacherLeave"));
        tapTile(main, R.id.home_school_link_rv, 8);      // 学生通知: the teacher's notices
        assertTrue(StandIns.next() instanceof UserBulletinActivity);
        tapTile(main, R.id.logistic_service_rv, 0);      // 失物招领: Flutter page
        // Flutter pages are not built by next(), so the raw started intent is read and its extras
        // are checked for the page name.
        Intent flutter = shadowOf(main).getNextStartedActivity();
        assertNotEquals(null, flutter);
        assertTrue(String.valueOf(flutter.getExtras()), String.valueOf(flutter.getExtras()).contains("LostThing"));
    }

    /** The centre's other screens and the empty news screen start on their own. */
    @Test
    public void otherScreensStart() {
        // Each newInstance call starts its screen from main. next() builds it, so this test checks
        // only that each screen starts and shows its title or tiles.
        Activity main = StandIns.loginAs("13800000001");
        CenterCampusActivity.newInstance(main);
        Activity centre = StandIns.next();
        // The centre screen must show 14 tiles.
        StandIns.waitFor(() -> TeacherMainTest.count(centre, R.id.safe_campus_rv) == 14);
        CenterAppAllActivity.newInstance(main);
        assertTrue(StandIns.viewTree(StandIns.next()).contains("中心校园"));
        CenterAppDetailActivity.newInstance(main);
        assertTrue(StandIns.viewTree(StandIns.next()).contains("应用详情"));
        TeacherSpaceActivity.newInstance(main);
        assertTrue(StandIns.next() instanceof TeacherSpaceActivity);
        main.startActivity(new Intent(main, NewsActivity.class));
        assertTrue(StandIns.next() instanceof NewsActivity);
    }

    /**
     * Taps without waiting. The caller then reads the started screen, through next() or through
     * the raw intent.
     */
    private static void tapTile(Activity main, int grid, int position) {
        RecyclerView list = main.findViewById(grid);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * A DOWN and an UP at the same point and time, so the view handles them as a tap at (x, y) in
     * its own coordinates.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Polls until the view exists, then looks it up again to return it typed.
     */
    private static <T extends View> T waitForView(Activity activity, int id) {
        StandIns.waitFor(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The late tab's list: the one page that lists one student. */
    private static RecyclerView lateList(Activity activity) {
        // The pager keeps several pages as children. The late tab's page is the first whose
        // adapter and laid-out children both number 1. It is null until then, and waitFor polls
        // for it.
        ViewPager pager = activity.findViewById(R.id.student_manage_list_vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            RecyclerView list = pager.getChildAt(i).findViewById(R.id.student_manage_pager_rv);
            if (list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1) {
                return list;
            }
        }
        return null;
    }
}
