/*
 * Shows the range picker on a logged-in host screen and waits for its months to lay out. It then
 * picks two days of the first month by tapping, sets both time bars, confirms, and checks the five
 * values its callback received.
 */
package com.example.calendar;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.FragmentUtil;
import com.example.calendar.ui.multiple.MultipleCalendarFragment;
import com.example.calendar.view.CustomCalendar;
import com.example.calendar.view.IndicatorSeekBar;
import com.lanlador.school.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertArrayEquals;

/**
 * The range picker, from its own start (nothing in the app opens it): two days of a month and the
 * times on the seek bars return to the caller with the length between them.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class MultipleCalendarFragmentTest {

    @Test
    public void pickedRangeReturnsWithItsLength() throws Exception {
        FragmentActivity host = (FragmentActivity) StandIns.loginAs("13800000001");
        // One slot per callback argument, in the order the callback receives them.
        String[] result = new String[5];
        Fragment fragment = MultipleCalendarFragment.startAction(R.string.user_day_off_record, "school-1", null,
                null, null, null, null, (startDay, startTime, endDay, endTime, alldays) -> {
                    result[0] = startDay;
                    result[1] = startTime;
                    result[2] = endDay;
                    result[3] = endTime;
                    result[4] = alldays;
                });
        FragmentUtil.showFragment(host.getSupportFragmentManager(), fragment, "range", null);
        // The months list exists and fills only after the fragment is shown and laid out, so the
        // taps below wait until it has a child.
        StandIns.waitFor(() -> host.findViewById(R.id.calendar_rv) != null
                && ((RecyclerView) host.findViewById(R.id.calendar_rv)).getChildCount() > 0);
        RecyclerView months = host.findViewById(R.id.calendar_rv);
        StandIns.screenshot(host, "range_calendar");

        // March 2019: tap down the Tuesday column until a day is picked, then that row's Thursday
        CustomCalendar march = (CustomCalendar) months.getChildAt(0);
        TextView start = host.findViewById(R.id.calendar_start_day);
        int y = 0;
        // Taps start at y=10 and step down 10 pixels until the start label leaves its 请选择 prompt,
        // passing headers and empty cells; y then lies on a row that holds a day.
        while (start.getText().toString().startsWith("请选择")) {
            tap(march, march.getWidth() * 2.5f / 7, y += 10);
        }
        // 4.5/7 is the centre of the fifth column, two columns right of the 2.5/7 tap on the same
        // row, so the end day is two days after the start.
        tap(march, march.getWidth() * 4.5f / 7, y);
        ((IndicatorSeekBar) host.findViewById(R.id.calendar_start_time)).setProgress(25);
        ((IndicatorSeekBar) host.findViewById(R.id.calendar_end_time)).setProgress(100);
        StandIns.screenshot(host, "range_calendar_picked");

        host.findViewById(R.id.calendar_sure_btn).performClick();
        // The assertion expects progress 25 to read 10:30 and progress 100 to read 18:00. From 5
        // March 10:30 to 7 March 18:00 is 2 days 7 hours 30 minutes, and the expected 2天7小时 shows
        // no minutes.
        assertArrayEquals(new String[]{"2019年03月5日", "10:30", "2019年03月7日", "18:00", "2天7小时"}, result);
    }

    /**
     * Sends a down and an up at the same point 50 ms apart, straight to the view, so no parent
     * decides where the touch lands.
     */
    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
