/*
 * Fragment for picking one date from the school calendar stored in the Room database. The
 * constructor and startAction both run ARouter injection, which fills userService.
 * onActivityCreated reads the arguments and sets the title. It asks CalendarViewModel for class
 * calendar data, and also for public holiday data when no holidays are stored. It then observes
 * the distinct months in school_calendar_table and rebuilds the delegate's list on every emission.
 * Save gives the chosen start date to OnSelectDateListener and pops the back stack.
 */
package com.example.calendar.ui.radio;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.sqlite.db.SimpleSQLiteQuery;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseFragment;
import com.briviria.utils.Logger;
import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.utils.DateTimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.ui.CalendarViewModel;
import com.lanlador.bus.service.UserService;
import com.lanlador.db.BaseDatabase;

import java.util.ArrayList;
import java.util.List;

public class RadioCalendarFragment extends BaseFragment<RadioCalendarDelegate> {
    private static String TAG = RadioCalendarFragment.class.getSimpleName();
    public OnSelectDateListener mListener;
    @Autowired
    UserService userService;
    private String title;
    private String schoolId;
    private String studentId;
    private String classId;
    private String userToken;
    private BaseDatabase database;


    /**
     * Injection runs on every construction, so userService is filled even on instances that
     * startAction did not create.
     */
    public RadioCalendarFragment() {
        ARouter.getInstance().inject(this);
    }

    public static Fragment startAction(String title, String schoolId, String classId,
                                       String studentId, String usetToken, OnSelectDateListener listener) {
        RadioCalendarFragment fragment = new RadioCalendarFragment();
        ARouter.getInstance().inject(fragment);
        fragment.mListener = listener;
        Bundle bundle = new Bundle();
        bundle.putString("SCHOOL_ID", schoolId);
        bundle.putString("TITLE", title);
        bundle.putString("CLASS_ID", classId);
        bundle.putString("TOKEN", usetToken);
        bundle.putString("STUDENT_ID", studentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected Class<RadioCalendarDelegate> getDelegateClass() {
        return RadioCalendarDelegate.class;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        // This value is replaced below by the one stored under STUDENT_ID.
        studentId = bundle.getString(TAG);
        schoolId = bundle.getString("SCHOOL_ID");
        title = bundle.getString("TITLE");
        userToken = bundle.getString("TOKEN");
        classId = bundle.getString("CLASS_ID");
        studentId = bundle.getString("STUDENT_ID");

        viewDelegate.setTitle(title, v -> getActivity().getSupportFragmentManager().popBackStack());
        Logger.d(TAG, "userService=" + userService + " title=" + title);
        database = BaseDatabase.getInstance();
        database.calendarDao().getSchoolCalendarCount();
        // A holiday count of zero or less triggers a fetch of public holidays.
        long holidayCount = database.holidayFestivalsDao().getHolidayCount();
        CalendarViewModel viewModel = ViewModelProviders.of(this).get(CalendarViewModel.class);
        viewModel.getClassCalendarData(studentId, userToken);
        if (holidayCount <= 0) {
            viewModel.getPublicHolidayAd(userToken);
        }
        // The observer below shares this list, clearing and refilling it on each emission.
        List<String> calendarList = new ArrayList<>();
        if (database != null) {
            Logger.d(TAG, "database=" + database);
            // strftime cuts each calendarDt down to its year and month, and DISTINCT keeps one row
            // per month. For example, 2019-03-01 and 2019-03-15 give a single "2019-03", which is
            // shown as "2019年03月". Sorting the "yyyy-MM" text in ascending order also sorts the
            // months by date.
            SimpleSQLiteQuery query = new SimpleSQLiteQuery("SELECT DISTINCT(strftime('%Y-%m', calendarDt)) as calendarDt " +
                    "FROM school_calendar_table ORDER BY calendarDt ASC");
            // The observer is tied to this fragment's lifecycle, and each database change rebuilds
            // the month list.
            database.calendarDao().queryAllMonth(query).observe(this, calendars -> {
                calendarList.clear();
                for (String moth : calendars) {
                    String calendarMoth = DateTimeUtil.changeMonthFormat(moth, "yyyy-MM", "yyyy年MM月");
                    calendarList.add(calendarMoth);
                }
                // The same list object is handed over each time, and the delegate builds a new
                // adapter around it.
                viewDelegate.setCalendarAdapter(calendarList);
            });
        }

    }

    @Override
    protected void bindEvenListener() {
        // Save needs a listener and both days, but only the start date is passed on.
        viewDelegate.setOnClickListener(R.id.radio_calendar_save, v -> {
            if (mListener != null && !TextUtils.isEmpty(viewDelegate.getSelectStartDate())
                    && !TextUtils.isEmpty(viewDelegate.getSelectEndDate())) {
                mListener.onSelectDate(viewDelegate.getSelectStartDate());
                getActivity().getSupportFragmentManager().popBackStack();
            } else
                ToastUtils.show("请选择正确的时间!");
        });
    }

    public interface OnSelectDateListener {
        /**
         * date is the first day of the tapped range.
         */
        void onSelectDate(String date);
    }
}
