/*
 * Hosts the student management screen: onCreate sets up the title bar and the tab pager through
 * the delegate, then observes an activity-scoped StudentManageViewModel and starts an unfiltered
 * fetch. The fetched data drives only the loading, error and content states and the title. The
 * list itself is not shown here. An error switches to an error view whose retry runs loadData
 * again.
 */
package com.lanlador.teacher.activity.student;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.lanlador.teacher.dao.StudentInfoDao;

@Route(path = "/Teacher/StudentManageActivity")
public class StudentManageActivity extends BaseActivity<StudentManageDelegate> {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, StudentManageActivity.class));
    }

    private static final String TAG = "StudentManageActivity";

    private StudentManageViewModel viewModel;

    @Override
    protected Class<StudentManageDelegate> getDelegateClass() {
        return StudentManageDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The two arrays are parallel: the label at each index pairs with the filter type at the
        // same index, and the first tab uses an empty type.
        String[] title = {"全部", "迟到", "早退", "请假"};
        String[] type = {"", "late", "early", "leave"};
        viewDelegate.initTitle("学生管理", v -> finish());
        viewDelegate.setTabLayout(title, type);
        viewModel = ViewModelProviders.of(this).get(StudentManageViewModel.class);
        viewModel.getAllStudentsLiveData().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        loadData();
    }


    private void loadData() {
        viewDelegate.showLoadingView();
        // Passing null requests all students; the first entry then supplies the class name for the
        // title.
        viewModel.fetchAllStudents(null);
    }

    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        Logger.e(TAG, throwable.getMessage());
        viewDelegate.showErrorView(null, v -> loadData());
    }

    private void handleSuccess(StudentInfoDao studentInfoDao) {
        viewDelegate.showContentView();
        // An empty result keeps the title set in onCreate, and the content view is already shown,
        // so the loading view does not stay up.
        if (studentInfoDao.data.isEmpty()) {
            return;
        }
        String className = studentInfoDao.data.get(0).className;
        if (!TextUtils.isEmpty(className)) {
            viewDelegate.setTitle(className);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses a loading view that may still be showing, for example when the screen closes
        // before a response arrives.
        viewDelegate.hideLoadingView();
        super.onDestroy();
    }
}
