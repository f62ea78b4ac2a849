/*
 * Opens the class list screen. onCreate sets up the title with a back action that finishes the
 * activity and gets a ClassListViewModel scoped to this activity. It then asks the view model to
 * fetch classes for today, formatted as yyyy-MM-dd with Locale.US so the digits stay ASCII
 * whatever the device locale is.
 */
package com.lanlador.leader.activity.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClassListActivity extends BaseActivity<ClassListDelegate> {

    private ClassListViewModel viewModel;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ClassListActivity.class));
    }

    @Override
    protected Class<ClassListDelegate> getDelegateClass() {
        return ClassListDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewDelegate.initTitle(v -> finish());

        viewModel = ViewModelProviders.of(this).get(ClassListViewModel.class);

        viewModel.fetchClassList(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
    }
}
