/*
 * Shows a student status summary: on view creation it subscribes to the all-students stream and
 * loads it, and each reply is counted by status code into a pie chart. Pulling to refresh repeats
 * the load, and selecting or clearing a chart slice opens the student management screen. The
 * delegate's root view is kept and reused across view re-creation.
 */
package com.lanlador.teacher.activity.security;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.test_webview_demo.BrowserActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.lanlador.teacher.R;
import com.lanlador.teacher.activity.classes_course.ClassesCourseActivity;
import com.lanlador.teacher.activity.student.StudentManageActivity;
import com.lanlador.teacher.activity.student.StudentManageViewModel;
import com.lanlador.teacher.dao.StudentInfoDao;

public class TeacherSafetyFragmentBack extends BaseFragment<TeacherDelegateBack> {

    private final static String TAG = "TeacherSafetyFragment";


    private StudentManageViewModel viewModel;


    @Override
    protected Class<TeacherDelegateBack> getDelegateClass() {
        return TeacherDelegateBack.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewModel = ViewModelProviders.of(this).get(StudentManageViewModel.class);
        // Only error info is observed here, so an empty result does not end the refresh through
        // handleFailure.
        viewModel.getAllStudentsLiveData().observe(getViewLifecycleOwner(), this::handleSuccess);
        viewModel.getErrorInfo().observe(getViewLifecycleOwner(), this::handleFailure);
        loadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The base class inflates only when no cached root view exists; otherwise the existing one
        // is reused.
        if (viewDelegate.getRootView() == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        // Detach the cached root view from its previous parent before reusing it
        ViewGroup mRootView = (ViewGroup) viewDelegate.getRootView().getParent();
        if (mRootView != null) {
            // A view can have only one parent, and Android throws if one that still has a parent
            // is added again, so it is detached first.
            mRootView.removeView(viewDelegate.getRootView());
        }
        return viewDelegate.getRootView();
    }
    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void bindEvenListener() {
        if (getActivity() == null) {
            return;
        }
        viewDelegate.setRefreshLayoutListener(refreshLayout -> loadData());
        viewDelegate.setOnClickListener(R.id.teacher_classes_course_tv, v -> ClassesCourseActivity.startAction(getActivity()));
        viewDelegate.setOnClickListener(R.id.teacher_food_safety_btn, v -> clickTodayRecipe());
        ((PieChart) viewDelegate.get(R.id.teacher_statistics_chart_pc)).setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight highlight) {
                StudentManageActivity.startAction(getActivity());
            }

            @Override
            public void onNothingSelected() {
                StudentManageActivity.startAction(getActivity());
            }
        });
        viewDelegate.setOnClickListener(R.id.home_visit_btn, v -> {
        });

    }

    private void loadData() {
        viewDelegate.autoRefresh();
        // A null argument asks for every student; handleSuccess receives the reply.
        viewModel.fetchAllStudents(null);
    }

    private void handleFailure(Throwable e) {
        e.printStackTrace();
        viewDelegate.finishRefresh(false);
        ToastUtils.show(e.getMessage());
    }

    private void handleSuccess(StudentInfoDao result) {
        viewDelegate.finishRefresh(true);
        int lateCount = 0;
        int earlyCount = 0;
        int goOutCount = 0;
        // result.data must be non-null; each student adds to at most one counter.
        for (StudentInfoDao.StudentDao student : result.data) {
            if ("late".equals(student.studentStatusCode)) {
                lateCount++;
            } else if ("early".equals(student.studentStatusCode)) {
                earlyCount++;
            } else if ("leave".equals(student.studentStatusCode)) {
                goOutCount++;
            }
        }
        // The total is every student, so 10 students with 2 late, 1 early and 1 on leave give
        // setPieChart(10, 2, 1, 1).
        viewDelegate.setPieChart(result.data.size(), lateCount, earlyCount, goOutCount);
    }


    private void clickTodayRecipe() {//今日食谱
        StringBuilder url = new StringBuilder();
        // The recipe URL is the base address followed by "?token=" and the user token.
        url.append("?token=").append(UserHelper.getInstance().getUserToken());
        BrowserActivity.startAction(getActivity(), R.string.today_recipe_title, URLS.TEACER_TODAY_RECIPE_WEB + url.toString());
    }

}
