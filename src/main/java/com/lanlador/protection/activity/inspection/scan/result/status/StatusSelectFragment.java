/*
 * Hosts the status-selection delegate as a back-stack fragment and hands the picked status to the
 * activity that opened it. startAction replaces the current fragment with a new instance carrying
 * the starting status, and onViewCreated pre-checks that status and obtains the activity-scoped
 * ScanResultViewModel. Each radio change copies the checked label into currentStatus. The confirm
 * button posts that value into the view model's current-status value before popping back, while
 * the back icon pops without posting.
 */
package com.lanlador.protection.activity.inspection.scan.result.status;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseFragment;
import com.briviria.utils.FragmentUtil;
import com.lanlador.protection.R;
import com.lanlador.protection.activity.inspection.scan.result.ScanResultViewModel;

/**
 * The status comes in through the constructor instead of arguments, so the ValidFragment lint
 * check is suppressed. It is also kept in the saved instance state so that a recreated instance
 * has it.
 */
@SuppressLint("ValidFragment")
public class StatusSelectFragment extends BaseFragment<StatusSelectDelegate> {

    private static final String TAG = "SelectFragment";

    /**
     * Starting status, overwritten by each radio change and restored from the saved state under
     * the TAG key.
     */
    private String currentStatus;
    private ScanResultViewModel viewModel;

    public StatusSelectFragment() {
    }

    public StatusSelectFragment(String currentStatus) {
        this.currentStatus = currentStatus;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            currentStatus = savedInstanceState.getString(TAG);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(TAG, currentStatus);
    }

    public static void startAction(FragmentManager fragmentManager, String currentStatus) {
        FragmentUtil.replaceFragment(fragmentManager, new StatusSelectFragment(currentStatus), TAG, null);
    }

    @Override
    protected Class<StatusSelectDelegate> getDelegateClass() {
        return StatusSelectDelegate.class;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() == null) {
            return;
        }
        viewDelegate.initTitle(v -> {
            FragmentUtil.popBackStack(getFragmentManager());
        });
        viewDelegate.setCurrentStatus(currentStatus);
        // Scoped to the activity, so the screen that observes the chosen status sees this same
        // view model instance.
        viewModel = ViewModelProviders.of(getActivity()).get(ScanResultViewModel.class);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setOnClickListener(R.id.status_select_confirm_btn, v -> {
            // Posting before popping back lets observers of the shared view model receive the
            // choice.
            viewModel.getCurrentStatus().setValue(currentStatus);
            FragmentUtil.popBackStack(getFragmentManager());
        });
        RadioGroup radioGroup = viewDelegate.get(R.id.status_select_rg);
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            currentStatus = viewDelegate.getCurrentStatus();
        });
    }

}
