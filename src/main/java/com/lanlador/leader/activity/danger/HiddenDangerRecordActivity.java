/*
 * Shows the hidden danger records for one selected date in a refreshable list. onCreate starts
 * from the current date, hands the shared list to the delegate, observes the view model's list and
 * error LiveData, and then loads. Pull-to-refresh and the date picker both call loadData, which
 * starts the refresh animation and fetches records for currentDate. Results replace the contents
 * of the list the adapter already holds. Tapping a row opens a web detail page in BrowserActivity.
 */
package com.lanlador.leader.activity.danger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.utils.FragmentUtil;
import com.briviria.utils.TimeUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.service.UserService;
import com.lanlador.leader.R;
import com.lanlador.leader.dao.HiddenDangerListDao;

import java.util.ArrayList;
import java.util.List;

/**
 * 隐患记录
 */
public class HiddenDangerRecordActivity extends BaseActivity<HiddenDangerRecordDelegate> {

    private static final String TAG = "HiddenDangerRecordActivity";

    private List<HiddenDangerListDao.HiddenDangerDao> list = new ArrayList<>();
    private HiddenDangerRecordViewModel viewModel;
    private String currentDate;

    @Autowired
    UserService userService;

    /**
     * Injection in the constructor sets userService, which the date picker handler reads for the
     * school id and token.
     */
    public HiddenDangerRecordActivity() {
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, HiddenDangerRecordActivity.class));
    }

    @Override
    protected Class<HiddenDangerRecordDelegate> getDelegateClass() {
        return HiddenDangerRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentDate = TimeUtil.getCurrentDate();

        viewDelegate.initTitle(view -> finish());
        // The delegate reports a tap with the row position as the second argument, so the lambda
        // looks the record up in the same list the adapter shows.
        viewDelegate.initRecyclerView(list, (adapter, position) -> goToDetail(list.get(position)));
        // 日期显示
        viewDelegate.setDate(currentDate);

        // The observers are registered before loadData runs, so the first response reaches
        // handleSuccess or handleFailure.
        viewModel = ViewModelProviders.of(this).get(HiddenDangerRecordViewModel.class);
        // 服务器返回结果监听
        viewModel.getHiddenDangerRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        loadData();
    }

    @Override
    protected void bindEvenListener() {
        // 下拉刷新
        viewDelegate.setRefreshLayoutListener(layout -> loadData());
        // 日期选择
        viewDelegate.setOnClickListener(R.id.hidden_danger_record_date_tv, view -> {
            Fragment fragment = RadioCalendarFragment.startAction("时间选择", userService.getSchoolId(), null, null, userService.getToken(), date -> {
                // Each CJK ideograph in the picked label becomes a dash, and the next step drops
                // the trailing dash. So a label shaped like yyyy年MM月dd日 turns into yyyy-MM-dd.
                currentDate = date.replaceAll("[\\u4e00-\\u9fa5]", "-");
                currentDate = currentDate.replaceAll("-$", "");
                loadData();
                viewDelegate.setDate(currentDate);
            });
            FragmentUtil.showFragment(getSupportFragmentManager(), fragment, TAG, null);
        });
    }

    private void loadData() {
        viewDelegate.autoRefresh();
        viewModel.fetchHiddenDangerList(currentDate);
    }

    private void goToDetail(HiddenDangerListDao.HiddenDangerDao hiddenDangerDao) {
        // The detail URL carries the token from UserHelper and the record's dangerId as query
        // parameters.
        String userToken = UserHelper.getInstance().getUserToken();
        String dangerId = hiddenDangerDao.dangerId;
        // 跳转隐患记录详情页面
        BrowserActivity.startAction(this, R.string.hidden_danger_record, URLS.WEB_MAIN_URL + "yinhuanjilu?token=" + userToken + "&dangerId=" + dangerId);
    }

    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.finishRefresh(false);
    }

    /**
     * 隐患记录
     */
    private void handleSuccess(HiddenDangerListDao hiddenDangerListDao) {
        viewDelegate.finishRefresh(true);
        // The list is cleared first, so a null or empty response leaves the list empty; either way
        // the adapter is told to redraw.
        list.clear();
        if (hiddenDangerListDao.data != null && !hiddenDangerListDao.data.isEmpty()) {
            list.addAll(hiddenDangerListDao.data);
            viewDelegate.notifyDataSetChanged();
            return;
        }
        viewDelegate.notifyDataSetChanged();
    }
}
