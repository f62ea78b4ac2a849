/*
 * Lists today's inspection tasks in an expandable list with pull-to-refresh and a total/finished
 * header. onCreate fixes the date once, wires the delegate, observes the record-list and error
 * values of InspectionRecordViewModel, and then starts the first fetch; each pull-down refetches
 * the same date. Results replace the contents of the one list instance given to the adapter, so
 * the adapter must be notified after every replacement.
 */
package com.lanlador.protection.activity.inspection.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.briviria.utils.TimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.protection.activity.inspection.record.InspectionRecordViewModel;
import com.lanlador.protection.dao.InspectionRecordListDao;

import java.util.ArrayList;
import java.util.List;

public class InspectionTaskActivity extends BaseActivity<InspectionTaskDelegate> {

    private List<InspectionRecordListDao.InspectionDao> list;
    private InspectionRecordViewModel viewModel;
    private String currentDate;

    {
        // Created in the instance initializer so the list exists before onCreate hands it to the
        // adapter.
        list = new ArrayList<>();
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, InspectionTaskActivity.class));
    }

    @Override
    protected Class<InspectionTaskDelegate> getDelegateClass() {
        return InspectionTaskDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle((v) -> finish());
        viewDelegate.initListView(list);
        viewModel = ViewModelProviders.of(this).get(InspectionRecordViewModel.class);
        viewModel.getInspectionRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        loadData(currentDate);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setRefreshLayoutListener(refreshLayout -> {
            loadData(currentDate);
        });
    }

    private void loadData(String date) {
        viewDelegate.autoRefresh();
        viewModel.fetchInspectionRecordList(date);
    }

    /**
     * Ends the refresh animation as failed so the layout leaves its refreshing state.
     */
    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.finishRefresh(false);
    }

    /**
     * Example: two entries with totals 3 and 2 and finished counts 1 and 1 give a header of 5/2;
     * an empty list clears the view and gives 0/0.
     */
    private void handleSuccess(InspectionRecordListDao dao) {
        viewDelegate.finishRefresh(true);
        list.clear();
        list.addAll(dao.data);
        viewDelegate.notifyDataSetChanged();
        int totalCount = 0;
        int finishCount = 0;
        for (InspectionRecordListDao.InspectionDao inspectionDao : dao.data) {
            totalCount += inspectionDao.totalCount;
            finishCount += inspectionDao.finishCount;
        }
        viewDelegate.setTaskCount(totalCount, finishCount);
    }
}
