/*
 * Logs in as a teacher and opens the class course screen through its 课程表 tile and its date field.
 * It waits for the school calendar and the holidays to reach the database and for five months to
 * show. It then checks that saving with no day picked is refused, and that a tapped Wednesday
 * comes back into the date field.
 */
package com.example.calendar;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.calendar.view.CustomCalendar;
import com.lanlador.db.BaseDatabase;
import com.lanlador.school.StandIns;
import com.lanlador.teacher.activity.classes_course.ClassesCourseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The school calendar picker, from the teacher's class course: the stand-in's school calendar and
 * holidays fill the Room tables and give the months; a picked day returns to the course screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class RadioCalendarFragmentTest {

    @Test
    public void pickedDayReturnsToTheCourseScreen() throws Exception {
        Activity home = StandIns.loginAs("13800000001");
        clickText(home.getWindow().getDecorView(), "课程表");
        Activity course = StandIns.next();
        assertTrue(course instanceof ClassesCourseActivity);
        course.findViewById(com.lanlador.teacher.R.id.class_course_date_tv).performClick();

        BaseDatabase db = BaseDatabase.getInstance();
        // The months are read only after the backend's 10 school calendar rows and 8 holidays are
        // in the Room tables.
        StandIns.waitFor(() -> db.calendarDao().getSchoolCalendarCount() == 10
                && db.holidayFestivalsDao().getHolidayCount() == 8);
        RecyclerView months = course.findViewById(R.id.radio_calendar_rv);
        StandIns.waitFor(() -> months.getAdapter() != null && months.getAdapter().getItemCount() == 5
                && months.getChildCount() > 0);

        // nothing picked yet: saving is refused
        course.findViewById(R.id.radio_calendar_save).performClick();
        assertEquals("请选择正确的时间!", ShadowToast.getTextOfLatestToast());

        StandIns.screenshot(course, "calendar");
        CustomCalendar month = (CustomCalendar) months.getChildAt(0);
        // Walks from the last child down and keeps overwriting, so the month kept is the
        // lowest-index child whose top is not above the list, the first month that starts on
        // screen.
        for (int i = months.getChildCount() - 1; i >= 0; i--) {
            if (months.getChildAt(i).getTop() >= 0) {
                month = (CustomCalendar) months.getChildAt(i);
            }
        }
        // Tap down the Wednesday column until a day is picked (the first row may start later).
        View save = course.findViewById(R.id.radio_calendar_save);
        // 3.5/7 is the centre of the fourth column; the loop stops once save turns enabled, which
        // marks a picked day, or at the month's bottom.
        for (int y = 0; y < month.getHeight() && !save.isEnabled(); y += 10) {
            tap(month, month.getWidth() * 3.5f / 7, y);
        }
        StandIns.screenshot(course, "calendar_picked");
        save.performClick();
        StandIns.waitFor(() -> ((ClassesCourseActivity) course).getSupportFragmentManager().getBackStackEntryCount() == 0);

        String date = ((TextView) course.findViewById(com.lanlador.teacher.R.id.class_course_date_tv)).getText().toString();
        Calendar picked = Calendar.getInstance();
        // The field shows the day unpadded, as in 2019-03-6, so the pattern uses a single d.
        picked.setTime(new SimpleDateFormat("yyyy-MM-d").parse(date));
        assertEquals(date, Calendar.WEDNESDAY, picked.get(Calendar.DAY_OF_WEEK));
        // The taps go from the top down, so the picked day falls in the first or second row, where
        // a Wednesday is at most day 7 or day 14.
        assertTrue(date, picked.get(Calendar.DAY_OF_MONTH) <= 14);
    }

    private static void clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            // Climbs to the nearest clickable ancestor, since the text can sit inside a clickable
            // tile.
            while (!view.isClickable()) {
                view = (View) view.getParent();
            }
            view.performClick();
        } else if (view instanceof android.view.ViewGroup) {
            // Keeps searching after a match, so every view showing the text is clicked.
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                clickText(((android.view.ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
