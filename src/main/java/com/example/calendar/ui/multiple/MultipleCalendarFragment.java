/*
 * Hosts the multi-month range picker. startAction puts the title, ids and preset days and times
 * into the arguments. onActivityCreated reads them into the delegate, lists five fixed months from
 * March to July 2019, applies default times from string resources when none were passed, and
 * connects the seek bars so that each move updates the delegate's time, labels and span. The
 * confirm button gives the chosen days, times and span text to OnSelectDateListener and pops the
 * back stack. mListener is a plain field, not an argument, so only the instance that startAction
 * builds has one.
 */
package com.example.calendar.ui.multiple;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briviria.base.BaseFragment;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.R;

import java.util.ArrayList;
import java.util.List;

public class MultipleCalendarFragment extends BaseFragment<MultipleCalendarDelegate> {
    /**
     * Also the arguments key under which studentId is stored.
     */
    private static String TAG = MultipleCalendarFragment.class.getSimpleName();
    public OnSelectDateListener mListener;
    private String studentId;
    private String schoolId;
    private int title;
    private String mStartDay;
    private String mStartTime;
    private String mEndDay;
    private String mEndTime;

    /**
     * title is an int passed to TitleView.setTitleText; the days and times may be null, and the
     * delegate then shows prompts.
     */
    public static Fragment startAction(int title, String schoolId, String studentId,
                                       String startDay, String startTime, String endDay, String endTime,
                                       OnSelectDateListener listener) {
        MultipleCalendarFragment fragment = new MultipleCalendarFragment();
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString(TAG, studentId);
        bundle.putString("SCHOOL_ID", schoolId);
        bundle.putInt("TITLE", title);
        bundle.putString("START_DAY", startDay);
        bundle.putString("START_TIME", startTime);
        bundle.putString("END_DAY", endDay);
        bundle.putString("END_TIME", endTime);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<MultipleCalendarDelegate> getDelegateClass() {
        return MultipleCalendarDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Assumes the arguments were set, as startAction does.
        Bundle bundle = getArguments();
        studentId = bundle.getString(TAG);
        schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getInt("TITLE");
        mStartDay = bundle.getString("START_DAY");
        mStartTime = bundle.getString("START_TIME");
        mEndDay = bundle.getString("END_DAY");
        mEndTime = bundle.getString("END_TIME");
        // Runs with the raw argument times, which may still be null at this point.
        initData();

        // Month strings use the "yyyy年MM月" form given to CustomCalendar.setCalendarMoth.
        List<String> calendarList = new ArrayList<>();
        calendarList.add("2019年03月");
        calendarList.add("2019年04月");
        calendarList.add("2019年05月");
        calendarList.add("2019年06月");
        calendarList.add("2019年07月");
        viewDelegate.setCalendarAdapter(calendarList);
        // This runs after initData; the string-resource defaults are used only when no argument
        // time was given.
        viewDelegate.initSelectStartTime(TextUtils.isEmpty(mStartTime)
                ? getString(R.string.calendar_start_time) : mStartTime);
        viewDelegate.initSelectEndTime(TextUtils.isEmpty(mEndTime)
                ? getString(R.string.calendar_end_time) : mEndTime);
        // Each seek bar change sends its timeDate to the delegate, which redraws the label and
        // recomputes the span.
        viewDelegate.getBarStartTime().setOnSeekBarChangeListener((seekBar, timeDate,
                                                                   seekRange) -> viewDelegate.initSelectStartTime(timeDate));
        viewDelegate.getBarEndTime().setOnSeekBarChangeListener((seekBar, timeDate,
                                                                 seekRange) -> viewDelegate.initSelectEndTime(timeDate));
    }

    private void initData() {
        // The back icon pops this fragment off the activity's back stack.
        viewDelegate.setTitle(title, v -> getActivity().getSupportFragmentManager().popBackStack());
        viewDelegate.initSelectDate(mStartDay, mEndDay);
        viewDelegate.initSelectStartTime(mStartTime);
        viewDelegate.initSelectEndTime(mEndTime);
        // The bars are preset only for non-empty argument times.
        viewDelegate.setStartBarTime(mStartTime);
        viewDelegate.setEndBarTime(mEndTime);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Confirm needs a listener and both days; the getters turn empty days into null, so
        // isEmpty catches both cases, and otherwise a toast is shown.
        viewDelegate.setOnClickListener(R.id.calendar_sure_btn, v -> {
            if (mListener != null && !TextUtils.isEmpty(viewDelegate.getSelectStartDate()) &&
                    !TextUtils.isEmpty(viewDelegate.getSelectEndDate())) {
                mListener.onSelectDate(viewDelegate.getSelectStartDate(),
                        viewDelegate.getSelectStartTime(),
                        viewDelegate.getSelectEndDate(),
                        viewDelegate.getSelectEndTime(),
                        viewDelegate.getLeaveDateLong());
                getActivity().getSupportFragmentManager().popBackStack();
            } else {
                ToastUtils.show("请选择正确的时间!");
            }
        });
    }

    /**
     * alldays receives getLeaveDateLong, which is "" when no span was computed.
     */
    public interface OnSelectDateListener {
        void onSelectDate(String startDay, String startTime, String endDay, String endTime,
                          String alldays);
    }
}
