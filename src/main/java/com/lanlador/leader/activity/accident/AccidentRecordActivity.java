/*
 * A screen listing accident records for one date. The activity connects a view delegate, which
 * owns the widgets, with a view model that does the network fetch. onCreate shows today's date,
 * binds the shared list to the adapter, observes the result and error LiveData, and starts a load.
 * Pull-to-refresh and a date picked in the calendar fragment both call loadData. A successful
 * fetch replaces the list contents, a failure shows a toast, and tapping a row opens that
 * accident's web page.
 */
package com.lanlador.leader.activity.accident;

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
import com.lanlador.leader.dao.AccidentListDao;

import java.util.ArrayList;
import java.util.List;

public class AccidentRecordActivity extends BaseActivity<AccidentRecordDelegate> {
    private static final String TAG = "AccidentRecordActivity";
    /**
     * Set by ARouter's injection in the constructor; it must not be private for that assignment to
     * work.
     */
    @Autowired
    UserService userService;

    private AccidentRecordViewModel viewModel;
    /**
     * The same instance is handed to the adapter, so it is only cleared and refilled in place;
     * reassigning it would leave the adapter showing the old list.
     */
    private List<AccidentListDao.AccidentDao> list = new ArrayList<>();
    private String currentDate;

    public AccidentRecordActivity() {
        // Injecting this early means userService is set before any click handler reads the school
        // id or token.
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity context) {
        context.startActivity(new Intent(context, AccidentRecordActivity.class));
    }

    @Override
    protected Class<AccidentRecordDelegate> getDelegateClass() {
        return AccidentRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle((v) -> finish());
        // The callback's position indexes this activity's list, the same list the adapter renders.
        viewDelegate.initRecyclerView(list, (group, position) -> {
            goToDetail(list.get(position));
        });
        viewDelegate.setDate(currentDate);
        // ViewModelProviders keeps the view model across configuration changes, and the observers
        // are bound to this activity's lifecycle.
        viewModel = ViewModelProviders.of(this).get(AccidentRecordViewModel.class);
        viewModel.getAccidentRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);
        loadData();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setRefreshLayoutListener((layout) -> loadData());
        viewDelegate.setOnClickListener(R.id.hidden_danger_record_date_tv, (v) -> {
            Fragment fragment = RadioCalendarFragment.startAction("时间选择", (userService.getSchoolId()), null, null, userService.getToken(), (date) -> {
                // Each character in the CJK range becomes a dash, then a trailing dash is dropped;
                // for example YYYY年MM月DD日 becomes YYYY-MM-DD- and then YYYY-MM-DD.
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
        viewModel.fetchAccidentList(currentDate);
    }

    private void goToDetail(AccidentListDao.AccidentDao dao) {
        String token = UserHelper.getInstance().getUserToken();
        String accidentId = dao.accidentId;
        // The token here comes from UserHelper rather than userService, and it is appended to the
        // query string together with the accident id.
        BrowserActivity.startAction(this, R.string.accident_record, URLS.WEB_MAIN_URL + "shigujilu?token=" + token + "&accidentId=" + accidentId);
    }

    private void handleFailure(Throwable throwable) {
        // The refresh header is closed with success false, so the spinner stops even when the
        // request fails.
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.finishRefresh(false);
    }

    /**
     * The refresh is closed before the list changes, and the list is cleared even for an empty or
     * null result, so rows from an earlier date never remain.
     */
    private void handleSuccess(AccidentListDao listDao) {
        viewDelegate.finishRefresh(true);
        list.clear();
        if ((listDao.data == null) || (listDao.data.isEmpty())) {
            viewDelegate.notifyDataSetChanged();
            return;
        }
        list.addAll(listDao.data);
        viewDelegate.notifyDataSetChanged();
    }
}
