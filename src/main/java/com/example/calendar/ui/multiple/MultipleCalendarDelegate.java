/*
 * Drives the screen for picking a date range across several month calendars, with start and end
 * time seek bars. The fragment stores days and times through initSelectDate, initSelectStartTime
 * and initSelectEndTime. Each time setter calls updateSelectDay, which rewrites the start and end
 * labels and, once both days are set, builds the span text in initAllDayText. A tap in any month
 * calendar clears the selection in the month tapped before it, records the new calendar, stores
 * its first and last day and refreshes the labels. The fragment reads the result back through the
 * getters.
 */
package com.example.calendar.ui.multiple;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.utils.Logger;
import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.example.calendar.view.CustomCalendar;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.example.calendar.R;
import com.example.calendar.view.IndicatorSeekBar;

import java.util.List;

public class MultipleCalendarDelegate extends StatusDelegate {
    public final static String TAG = "CalendarDelegate";
    private RecyclerView mRv;
    /**
     * Chosen start and end days; updateSelectDay cuts off their first five characters, so a
     * non-empty day shorter than that throws.
     */
    private String mFirstDayStr;
    private String mLastDayStr;
    /**
     * Chosen start and end times, shown after the day and joined to it with a space for the span
     * calculation.
     */
    private String mFirstTimeSrt;
    private String mLastTimeStr;

    private IndicatorSeekBar mBarStart;
    private IndicatorSeekBar mBarEnd;
    /**
     * Span text from the last initAllDayText run; it stays null until both days have been set
     * once, and it keeps its old value if a day is later cleared.
     */
    private String mLeaveLong;
    private CalendarAdapter adapter;
    /**
     * The month calendar tapped most recently; it is kept so that its selection can be reset when
     * a different month is tapped, leaving a selection in only one month.
     */
    private CustomCalendar customCalendar;

    @Override
    public int getRootLayoutId() {
        return R.layout.calendar_multiple_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.calendar_rv);
        mBarStart = get(R.id.calendar_start_time);
        mBarEnd = get(R.id.calendar_end_time);
    }

    void setTitle(int title, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Only stores the days; the labels change on the next updateSelectDay, which runs from a time
     * setter or a calendar tap.
     */
    void initSelectDate(String firstDayStr, String lastDayStr) {
        mFirstDayStr = firstDayStr;
        mLastDayStr = lastDayStr;
    }

    void initSelectStartTime(String startTime) {
        mFirstTimeSrt = startTime;
        updateSelectDay();
    }

    void initSelectEndTime(String endTime) {
        mLastTimeStr = endTime;
        updateSelectDay();
    }

    /**
     * An empty day is returned as null, so callers need only one check.
     */
    String getSelectStartDate() {
        if (TextUtils.isEmpty(mFirstDayStr)) return null;
        return mFirstDayStr;
    }

    String getSelectEndDate() {
        if (TextUtils.isEmpty(mLastDayStr)) {
            return null;
        }
        return mLastDayStr;
    }

    String getSelectStartTime() {
        return mFirstTimeSrt;
    }

    String getSelectEndTime() {
        return mLastTimeStr;
    }

    /**
     * Each side shows the day without its first five characters, two tabs and the time (for
     * example "2019-03-05" with "09:00" shows "03-05\t\t09:00"), or a prompt when the day is
     * empty.
     */
    void updateSelectDay() {
        if (!TextUtils.isEmpty(mFirstDayStr)) {
            holder.setText(R.id.calendar_start_day, mFirstDayStr.substring(5) + "\t\t" + mFirstTimeSrt);
        } else {
            holder.setText(R.id.calendar_start_day, "请选择开始时间");
        }
        if (!TextUtils.isEmpty(mLastDayStr)) {
            holder.setText(R.id.calendar_end_day, mLastDayStr.substring(5) + "\t\t" + mLastTimeStr);
        } else {
            holder.setText(R.id.calendar_end_day, "请选择结束时间");
        }
        // The span is computed only when both days are present.
        if (!TextUtils.isEmpty(mFirstDayStr) && !TextUtils.isEmpty(mLastDayStr)) {
            initAllDayText(mFirstDayStr + " " + mFirstTimeSrt, mLastDayStr + " " + mLastTimeStr);
        }
    }

    /**
     * Gets the day, hour and minute difference from indices 0, 1 and 2 of
     * DateTimeUtil.getDateDifferent. With 1 day and 3 hours it shows "1天3小时" and drops the
     * minutes; with 0 days, 5 hours and 30 minutes it shows "5小时30分钟".
     */
    void initAllDayText(String firstDay, String lastDay) {
        TextView textView = get(R.id.calendar_all_day);
        long[] datePoor = DateTimeUtil.getDateDifferent(firstDay, lastDay);
        long day = datePoor[0];
        long hour = datePoor[1];
        long min = datePoor[2];
        Logger.d(TAG, "firstDay =" + firstDay + " lastDay=" + lastDay + " days=" + day + " hours=" + hour);
        if (day > 0) {
            mLeaveLong = day + "天" + hour + "小时";
            textView.setText(mLeaveLong);
        } else {
            mLeaveLong = hour + "小时" + min + "分钟";
            textView.setText(mLeaveLong);
        }
    }

    /**
     * Returns "" rather than null when no span has been computed.
     */
    String getLeaveDateLong() {
        if (TextUtils.isEmpty(mLeaveLong)) return "";
        return mLeaveLong;
    }


    IndicatorSeekBar getBarStartTime() {
        return mBarStart;
    }

    IndicatorSeekBar getBarEndTime() {
        return mBarEnd;
    }

    /**
     * An empty or null time leaves the bar's current default unchanged.
     */
    void setStartBarTime(String startTime) {
        if (!TextUtils.isEmpty(startTime)) {
            mBarStart.setDefaultTime(startTime);
        }
    }

    void setEndBarTime(String endTime) {
        if (!TextUtils.isEmpty(endTime)) {
            mBarEnd.setDefaultTime(endTime);
        }
    }

    /**
     * A new adapter is built on every call, with one calendar row per month string.
     */
    void setCalendarAdapter(List<String> calendarList) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CalendarAdapter(R.layout.calendar_item, calendarList);
        mRv.setAdapter(adapter);
    }

    /**
     * Binds each month string to a CustomCalendar row and sends taps in that row back to the outer
     * delegate.
     */
    private class CalendarAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CalendarAdapter(int layoutResId, @Nullable List<String> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String moth) {
            CustomCalendar calendar = helper.getView(R.id.calendar_item);
            calendar.setCalendarMoth(moth);

            // Taps follow this order: reset the old month, remember this one, store the tapped
            // range, then refresh the labels and span.
            calendar.setCalendarOnClickListener((data, dataMoth, firstDay, lastDay) -> {
                if (delegate().customCalendar != null && delegate().customCalendar != calendar) {
                    delegate().customCalendar.resetCalendarMoth();
                }
                delegate().customCalendar = calendar;
                initSelectDate(firstDay, lastDay);
                updateSelectDay();
            });
        }

        /**
         * Gives the enclosing delegate, whose customCalendar field is shared by all rows.
         */
        private MultipleCalendarDelegate delegate() {
            return MultipleCalendarDelegate.this;
        }
    }
}
