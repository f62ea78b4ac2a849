/*
 * Shows the inspection records for one chosen date. onCreate sets today's date, hands the shared
 * list to the delegate's adapter, observes the view model's result and error LiveData, then loads.
 * loadData shows the date, starts the refresh animation and asks the view model to fetch. The
 * reply comes back through the observers: handleSuccess replaces the list contents and refreshes
 * the adapter, and handleFailure shows a toast. Pull-to-refresh reloads the current date, and
 * tapping the date opens a calendar whose pick becomes the new date and is loaded at once.
 */
package com.lanlador.protection.activity.inspection.record;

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
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.lanlador.bus.service.UserService;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.InspectionRecordListDao;
import com.lanlador.protection.dao.InspectionRecordListDao.InspectionDao;

import java.util.ArrayList;
import java.util.List;

/**
 * ARouter opens this screen by this path string.
 */
@Route(path = "/Security/InspectionRecordActivity")
public class InspectionRecordActivity extends BaseActivity<InspectionRecordDelegate> {
    private static final String TAG = "InspectionRecordActivity";
    private InspectionRecordViewModel viewModel;
    /**
     * This same instance is given to the adapter in onCreate. handleSuccess refills it in place,
     * so it must never be reassigned.
     */
    private List<InspectionDao>list = new ArrayList<>();

    public InspectionRecordActivity() {
        // Injecting in the constructor sets userService before onCreate and the click handlers
        // read it.
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, InspectionRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<InspectionRecordDelegate> getDelegateClass() {
        return InspectionRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle(view -> finish());
        viewDelegate.initListView(list);
        viewDelegate.setDate(currentDate);

        viewModel = ViewModelProviders.of(this).get(InspectionRecordViewModel.class);
        viewModel.getInspectionRecordList().observe(this,this::handleSuccess);
        viewModel.getErrorInfo().observe(this,this::handleFailure);

        // The first load must come after viewModel is assigned, because loadData calls
        // fetchInspectionRecordList on it.
        loadData(currentDate);
    }

    private String currentDate;

    @Override
    protected void bindEvenListener() {
        viewDelegate.setRefreshLayoutListener(refreshLayout -> loadData(currentDate));

        viewDelegate.setOnClickListener(R.id.inspection_record_date_tv, v -> {
            Fragment fragment = RadioCalendarFragment.startAction("时间选择", userService.getSchoolId(),null,null,userService.getToken(),s -> {
                currentDate = s.replaceAll("[\\u4e00-\\u9fa5]","-");
                currentDate = currentDate.replaceAll("-$","");
                Logger.d(TAG,"currentDate = "+currentDate);
                loadData(currentDate);
            });
            FragmentUtil.showFragment(getSupportFragmentManager(),fragment,TAG,null);
        });
    }

    private void loadData(String currentDate) {
        viewDelegate.setDate(currentDate);
        viewDelegate.autoRefresh();
        viewModel.fetchInspectionRecordList(currentDate);
    }

    @Autowired
    UserService userService;

    /**
     * On failure the refresh header ends in its failure state, and the list keeps its previous
     * contents.
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.finishRefresh(false);
    }

    private void handleSuccess(InspectionRecordListDao inspectionRecordListDao) {
        viewDelegate.finishRefresh(true);
        // The view model replaces null data with an empty list, so this clear-and-addAll always
        // leaves the list matching the latest response.
        list.clear();
        list.addAll(inspectionRecordListDao.data);
        viewDelegate.notifyDataSetChanged();
    }
}
