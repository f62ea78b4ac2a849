/*
 * Shows one day's accident records in a pull-to-refresh list and opens a record's web detail page
 * when a row is tapped. The activity owns the record list and the current date. The delegate's
 * adapter renders that same list object, and the view model's LiveData delivers either a fetched
 * AccidentListDao to handleSuccess or a Throwable to handleFailure. Each load goes through
 * loadData, whether on start, on pull-to-refresh or after a date is picked. loadData starts the
 * refresh animation and asks the view model to fetch, and the result callbacks close the
 * animation.
 */
package com.lanlador.protection.activity.accident.record;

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
import com.briviria.utils.TimeUtil;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.example.calendar.ui.radio.RadioCalendarFragment;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.service.UserService;
import com.lanlador.protection.R;
import com.lanlador.protection.dao.AccidentListDao;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Security/AccidentRecordActivity")
public class AccidentRecordActivity extends BaseActivity<AccidentRecordDelegate> {
    private static final String TAG = "AccidentRecordActivity";
    @Autowired
    UserService userService;
    private AccidentRecordViewModel viewModel;
    /**
     * The delegate's adapter holds this exact list, so it is changed in place with clear and
     * addAll and never reassigned.
     */
    private List<AccidentListDao.AccidentDao> list = new ArrayList<>();
    private String currentDate;

    {
        // The instance initializer runs during construction, before any lifecycle method, so
        // userService is already filled when onCreate and the listeners read it.
        ARouter.getInstance().inject(this);
    }

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, AccidentRecordActivity.class));
    }

    @Override
    protected Class<AccidentRecordDelegate> getDelegateClass() {
        return AccidentRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle(v -> {
            finish();
        });
        // Rows report their adapter position as checkedId, so it indexes straight into list.
        viewDelegate.initRecyclerView(list, (group, checkedId) -> {
            goToDetail(list.get(checkedId));
        });
        viewDelegate.setDate(currentDate);

        viewModel = ViewModelProviders.of(this).get(AccidentRecordViewModel.class);

        // Both observers are registered before the first loadData, so the first reply has a
        // handler.
        viewModel.getAccidentRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        loadData(currentDate);
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setRefreshLayoutListener(refreshLayout -> loadData(currentDate));
        viewDelegate.setOnClickListener(R.id.hidden_danger_record_date_tv, v -> {
            Fragment calendarFragment = RadioCalendarFragment.startAction("时间选择", userService.getSchoolId(), null, null, userService.getToken(), date -> {
                // Every CJK character becomes a dash, so a picked "2020年5月6日" becomes "2020-5-6-".
                // The next line then strips the trailing dash to give "2020-5-6".
                currentDate = date.replaceAll("[\\u4e00-\\u9fa5]", "-");
                currentDate = currentDate.replaceAll("-$", "");
                loadData(currentDate);
                viewDelegate.setDate(currentDate);
            });
            FragmentUtil.showFragment(getSupportFragmentManager(), calendarFragment, TAG, null);
        });
    }

    private void loadData(String date) {
        viewDelegate.autoRefresh();
        viewModel.fetchAccidentList(date);
    }

    private void goToDetail(AccidentListDao.AccidentDao accidentDao) {
        String userToken = UserHelper.getInstance().getUserToken();
        String accidentId = accidentDao.accidentId;

        // The token and accident id are concatenated into the query string as they are, without
        // URL encoding.
        BrowserActivity.startAction(this, R.string.accident_record, URLS.WEB_MAIN_URL + "shigujilu?token=" + userToken + "&accidentId=" + accidentId);
    }

    private void handleFailure(Throwable e) {
        e.printStackTrace();
        ToastUtils.show(e.getMessage());
        // On failure the list keeps the rows from the previous load; only the refresh header is
        // closed, with a failure mark.
        viewDelegate.finishRefresh(false);
    }

    private void handleSuccess(AccidentListDao accidentListDao) {
        viewDelegate.finishRefresh(true);
        // Clearing first means a date with no records shows an empty list rather than the previous
        // date's rows. A null data field is handled the same as an empty one.
        list.clear();
        if (accidentListDao.data == null || accidentListDao.data.isEmpty()) {
            viewDelegate.notifyDataSetChanged();
        } else {
            list.addAll(accidentListDao.data);
            viewDelegate.notifyDataSetChanged();
        }
    }
}
