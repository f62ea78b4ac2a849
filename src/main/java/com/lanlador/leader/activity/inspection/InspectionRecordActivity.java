/*
 * Screen that lists inspection records for one chosen date. The constructor fills userService
 * through ARouter before onCreate runs. onCreate hands a single list instance to the delegate's
 * adapter, then observes the view model's result and error LiveData and loads today's records.
 * Each load, whether from pull-to-refresh or from a date picked in the calendar, goes through
 * loadData, and the result refills that same list.
 */
package com.lanlador.leader.activity.inspection;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.Logger;
import com.briviria.utils.TimeUtil;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.lanlador.bus.service.UserService;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.InspectionRecordListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡检记录界面
 */
public class InspectionRecordActivity extends BaseActivity<InspectionRecordDelegate> {
    private static final String TAG = "InspectionRecordActivity";
    /**
     * The adapter holds this exact instance, so it is refilled in place and never reassigned.
     */
    private  List<InspectionRecordListDao.InspectionDao> list = new ArrayList<>();
    private String currentDate ;
    private InspectionRecordViewModel viewModel;
    @Autowired
    UserService userService;

    public InspectionRecordActivity() {
        // Runs in the constructor so userService is set before any click handler or load uses it.
        ARouter.getInstance().inject(this);
    }

    static public void startAction(Activity context) {
        Intent intent = new Intent(context, InspectionRecordActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<InspectionRecordDelegate> getDelegateClass() {
        return InspectionRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle(v -> finish());
        // Must follow super.onCreate, which presumably builds the delegate's views, and must come
        // before any notifyDataSetChanged, because the adapter is created here.
        viewDelegate.initListView(list);
        viewDelegate.setDate(currentDate);
        viewModel = ViewModelProviders.of(this).get(InspectionRecordViewModel.class);
        // Observers are registered before the first loadData so the first result or error is
        // delivered.
        viewModel.getAccidentRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        loadData(currentDate);
    }

    @Override
    protected void bindEvenListener() {
        //注册刷新事件监听
        viewDelegate.setRefreshLayoutListener(refreshLayout -> loadData(currentDate));
        viewDelegate.setOnClickListener(R.id.inspection_record_date_tv, v -> {
            Fragment fragment = RadioCalendarFragment.startAction("时间选择",
                    userService.getSchoolId(), null, null,
                    userService.getToken(), dateStr -> {currentDate = dateStr.replaceAll("[\\u4e00-\\u9fa5]", "-");
                currentDate = currentDate.replaceAll("-$","");
                Logger.d(TAG,"currentDate = "+currentDate);
                loadData(currentDate);
            });
            // The calendar is shown as a fragment, and its callback updates currentDate and
            // reloads.
            FragmentUtil.showFragment(getSupportFragmentManager(),fragment,TAG,null);
        });
    }

    /**
     * Shows the date, starts the refresh animation, then requests that date's records from the
     * view model.
     */
    private void loadData(String date) {
        viewDelegate.setDate(date);
        viewDelegate.autoRefresh();
        viewModel.fetchAccidentList(date);
    }

    private void handleFailure(Throwable throwable) {
        // Any error ends the refresh as failed and shows its message as a toast.
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.finishRefresh(false);
    }

    private void handleSuccess(InspectionRecordListDao dao) {
        viewDelegate.finishRefresh(true);
        // Clears before adding so the previous date's rows do not remain; dao.data is never null
        // here, because the view model replaces null with an empty list.
        list.clear();
        list.addAll(dao.data);
        viewDelegate.notifyDataSetChanged();
    }
}
