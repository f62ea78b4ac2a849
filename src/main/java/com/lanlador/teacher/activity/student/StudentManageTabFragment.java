/*
 * One tab page of the student list, filtered by a type string fixed at construction. onViewCreated
 * binds the delegate to a local list, then observes a fragment-scoped StudentManageViewModel and
 * fetches that type. Each result replaces the list's contents in place and refreshes the view.
 */
package com.lanlador.teacher.activity.student;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.lanlador.teacher.dao.StudentInfoDao;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class StudentManageTabFragment extends BaseFragment<StudentManageTabDelegate> {

    private StudentManageViewModel viewModel;
    /**
     * Shared with the delegate's adapter, so it is only cleared and refilled, never reassigned.
     */
    private List<StudentInfoDao.StudentDao> list = new ArrayList<>();
    private String type;

    public StudentManageTabFragment(String type) {
        this.type = type;
    }

    @Override
    protected Class<StudentManageTabDelegate> getDelegateClass() {
        return StudentManageTabDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before the observer is registered, since handleSuccess calls
        // notifyDataSetChanged on the adapter this creates.
        viewDelegate.initRecyclerView(list);
        viewModel = ViewModelProviders.of(this).get(StudentManageViewModel.class);
        viewModel.getAllStudentsLiveData().observe(this, this::handleSuccess);
        viewModel.fetchAllStudents(type);
    }

    private void handleSuccess(StudentInfoDao studentInfoDao) {
        // An empty result still clears the list, so stale rows from an earlier fetch disappear and
        // the empty view shows.
        if (studentInfoDao.data.isEmpty()) {
            list.clear();
            viewDelegate.notifyDataSetChanged();
            return;
        }
        list.clear();
        list.addAll(studentInfoDao.data);
        viewDelegate.notifyDataSetChanged();
    }

}
