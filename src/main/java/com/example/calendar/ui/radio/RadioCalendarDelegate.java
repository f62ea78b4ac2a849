/*
 * View side of a single-date picker that shows a list of month calendars. A tap in one month
 * clears the selection in the month tapped before it, stores the tapped first and last day, and
 * enables the save button. setCalendarAdapter rebuilds the list from the given month strings and
 * scrolls to the current month when the list contains it. The fragment reads the chosen day back
 * through the getters.
 */
package com.example.calendar.ui.radio;

import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briviria.view.TitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.base.StatusDelegate;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.example.calendar.R;
import com.example.calendar.view.CustomCalendar;

import java.util.List;

public class RadioCalendarDelegate extends StatusDelegate {

    public final static String TAG = "RadioCalendarDelegate";
    private RecyclerView mRv;
    private String mFirstDayStr;
    private String mLastDayStr;
    private String mFirstTimeSrt;
    private String mLastTimeStr;

    private CalendarAdapter adapter;
    private CustomCalendar customCalendar;

    @Override
    public int getRootLayoutId() {
        return R.layout.radio_calendar_fragment;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        mRv = get(R.id.radio_calendar_rv);
    }

    void setTitle(String title, View.OnClickListener listener) {
        TitleView titleView = getTitleView();
        titleView.setTitleText(title);
        titleView.addLeftIcon(R.drawable.ic_chevron_left_wihte, listener);
    }

    /**
     * Enables the save button on every call; nothing in this class disables it again.
     */
    void initSelectDate(String firstDayStr, String lastDayStr) {
        get(R.id.radio_calendar_save).setEnabled(true);
        mFirstDayStr = firstDayStr;
        mLastDayStr = lastDayStr;
    }

    void initSelectStartTime(String startTime) {
        mFirstTimeSrt = startTime;
    }

    void initSelectEndTime(String endTime) {
        mLastTimeStr = endTime;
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
     * A new adapter is built on every call, so the list and its scroll position reset each time.
     * The current month is formatted as "yyyy年MM月", for example "2019年03月", and must equal an
     * entry exactly; if none matches, no scroll happens.
     */
    void setCalendarAdapter(List<String> calendarList) {
        mRv.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new CalendarAdapter(R.layout.radio_calendar_item, calendarList);
        mRv.setAdapter(adapter);
        String currentTiem = DateTimeUtil.getDataTime("yyyy年MM月");
        for (int i = 0; i < calendarList.size(); i++) {
            if (currentTiem.equals(calendarList.get(i))) {
                mRv.scrollToPosition(i);
                break;
            }
        }
    }

    /**
     * Binds each month string to a CustomCalendar row and sends taps in that row to the outer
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
            // Unlike the multi-month picker, a tap here stores the range without updating any
            // labels.
            calendar.setCalendarOnClickListener((data, dataMoth, firstDay, lastDay) -> {
                if (delegate().customCalendar != null && delegate().customCalendar != calendar) {
                    delegate().customCalendar.resetCalendarMoth();
                }
                delegate().customCalendar = calendar;
                initSelectDate(firstDay, lastDay);
            });
        }

        /**
         * Gives the enclosing delegate, whose customCalendar field is shared by all rows.
         */
        private RadioCalendarDelegate delegate() {
            return RadioCalendarDelegate.this;
        }
    }
}
