/*
 * Shows the class course schedule for one day: the activity keeps the course list and selected
 * date, the delegate draws them, and the view model fetches schedules and reports through
 * LiveData. It loads today's date on create and reloads whenever a date is picked from the
 * calendar fragment. Each load shows the loading view; the success observer then shows content,
 * while the failure observer shows an error view whose retry reloads the current date.
 */
package com.lanlador.teacher.activity.classes_course;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.briviria.utils.TimeUtil;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.lanlador.bus.service.UserService;
import com.lanlador.teacher.R;
import com.lanlador.teacher.dao.CourseSchedulingDao;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Title:ClassesCourseActivity.java</p>
 * <p>Description: 班级课程</p>
 */
@Route(path = "/Teacher/ClassesCourseActivity")
public class ClassesCourseActivity extends BaseActivity<ClassesCourseDelegate> {

    private static final String TAG = "ClassesCourseActivity";

    @Autowired
    UserService userService;
    private ClassesCourseViewModel viewModel;

    /**
     * The same list instance is handed to the delegate's adapter, so it must be cleared and
     * refilled in place, never reassigned.
     */
    private List<CourseSchedulingDao.CourseDao> list = new ArrayList<>();
    private String currentDate;

    {
        // Runs in the instance initializer, before onCreate, so userService is set by the time the
        // date picker reads the school id and token.
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, ClassesCourseActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<ClassesCourseDelegate> getDelegateClass() {
        return ClassesCourseDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.initTitle(view -> finish());
        viewDelegate.initRecyclerView(list);
        viewModel = ViewModelProviders.of(this).get(ClassesCourseViewModel.class);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        viewModel.getCourseScheduling().observe(this, this::handleSuccess);
        currentDate = TimeUtil.getCurrentDate();
        loadData(currentDate);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.class_course_date_tv, view -> {
            Fragment fragment = RadioCalendarFragment.startAction("时间选择", userService.getSchoolId(),
                    null, null, userService.getToken(), date -> {
                        // The picker returns a date with CJK characters as separators; each one
                        // becomes a dash and a trailing dash is then dropped, so Y年M月D日 becomes
                        // Y-M-D- and then Y-M-D.
                        currentDate = date.replaceAll("[\\u4e00-\\u9fa5]", "-");
                        currentDate = currentDate.replaceAll("-$", "");
                        Logger.d(TAG, "currentDate = " + currentDate);
                        loadData(currentDate);
                    });
            FragmentUtil.showFragment(getSupportFragmentManager(), fragment, TAG, null);
        });
    }

    /**
     * 加载数据
     */
    private void loadData(String calendarDate) {
        viewDelegate.setDate(calendarDate);
        viewDelegate.showLoadingView();
        viewModel.fetchCourseScheduling(calendarDate);
    }

    /**
     * 请求异常
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        viewDelegate.showErrorView(null, v -> loadData(currentDate));
    }

    private void handleSuccess(CourseSchedulingDao dao) {
        viewDelegate.showContentView();
        list.clear();
        // A null result or missing data leaves the cleared list empty, so the screen shows no
        // courses rather than stale rows from the previous date.
        if (dao == null || dao.data == null) {
            viewDelegate.notifyDataSetChanged();
            return;
        }
        list.addAll(dao.data);
        viewDelegate.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        viewDelegate.hideLoadingView();
        super.onDestroy();
    }

}
