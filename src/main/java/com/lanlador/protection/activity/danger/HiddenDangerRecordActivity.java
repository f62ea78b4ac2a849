/*
 * Shows one day's hidden-danger records and opens a web detail page for a tapped record. onCreate
 * sets up the delegate's title, list and date label, subscribes to the view model's list and error
 * LiveData, then calls loadData. Pull-to-refresh and the date picker also end in loadData, which
 * shows the refresh indicator and asks the view model to fetch records for currentDate. Results
 * return through the observers: handleSuccess refills the list shared with the adapter,
 * handleFailure shows a toast, and both close the indicator.
 */
package com.lanlador.protection.activity.danger;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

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
import com.lanlador.protection.dao.HiddenDangerListDao;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/Security/HiddenDangerRecordActivity")
public class HiddenDangerRecordActivity extends BaseActivity<HiddenDangerRecordDelegate> {
    private static final String TAG = "HiddenDangerRecordActivity";

    /**
     * Backing list handed to the delegate's adapter in onCreate; it is refilled in place rather
     * than replaced, so the adapter keeps reading the same instance.
     */
    private List<HiddenDangerListDao.HiddenDangerDao> list = new ArrayList<>();

    private HiddenDangerRecordViewModel viewModel;

    @Autowired UserService userService;

    /**
     * Injection runs in the constructor so userService is set before the date-picker click handler
     * reads the school id from it.
     */
    public HiddenDangerRecordActivity() {
        ARouter.getInstance().inject(this);
    }

    /**
     * Date sent to the server as checkDate and shown in the date label; it starts as today's date
     * in onCreate.
     */
    private String currentDate;

    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, HiddenDangerRecordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected Class<HiddenDangerRecordDelegate> getDelegateClass() {
        return HiddenDangerRecordDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        currentDate = TimeUtil.getCurrentDate();
        viewDelegate.initTitle(v -> finish());
        // index is the tapped row's position in list.
        viewDelegate.initRecyclerView(list, (RadioGroup group, int index) -> {
            goToDetail(list.get(index));
        });
        viewDelegate.setDate(currentDate);

        // The observers are bound to this activity's lifecycle, so results are only delivered
        // while it is active.
        viewModel = ViewModelProviders.of(this).get(HiddenDangerRecordViewModel.class);
        viewModel.getHiddenDangerRecordList().observe(this, this::handleSuccess);
        viewModel.getErrorInfo().observe(this, this::handleFailure);

        loadData();
    }

    @Override
    protected void bindEvenListener() {
        viewDelegate.setRefreshLayoutListener(layout -> loadData());

        viewDelegate.setOnClickListener(R.id.hidden_danger_record_date_tv, v -> {
            Fragment dateChooseFragment = RadioCalendarFragment.startAction("时间选择", userService.getSchoolId(), null, null, UserHelper.getInstance().getUserToken(), date -> {
                // The calendar returns dates with Chinese unit characters; turn them into dashes
                currentDate = date.replaceAll("[\\u4e00-\\u9fa5]", "-");
                // Each CJK character became one dash, so a form like Y年M月D日 becomes Y-M-D- and
                // this strips the trailing dash to leave Y-M-D.
                currentDate = currentDate.replaceAll("-$", "");
                loadData();
                viewDelegate.setDate(currentDate);
            });
            FragmentUtil.showFragment(getSupportFragmentManager(), dateChooseFragment, TAG, null);
        });
    }

    private void loadData() {
        // Shows the refresh indicator; handleSuccess or handleFailure later closes it.
        viewDelegate.autoRefresh();
        viewModel.fetchHiddenDangerList(currentDate);
    }

    private void goToDetail(HiddenDangerListDao.HiddenDangerDao dao) {
        String token = UserHelper.getInstance().getUserToken();
        String id = dao.dangerId;
        BrowserActivity.startAction(this, R.string.hidden_danger_record, URLS.WEB_MAIN_URL + "yinhuanjilu?token=" + token + "&dangerId=" + id);
    }

    private void handleFailure(Throwable e) {
        e.printStackTrace();
        ToastUtils.show(e.getMessage());
        viewDelegate.finishRefresh(false);
    }

    private void handleSuccess(HiddenDangerListDao dao) {
        viewDelegate.finishRefresh(true);
        // The list is cleared first so a null or empty data result leaves an empty list on screen
        // instead of the previously loaded records.
        list.clear();
        if (dao.data == null || dao.data.isEmpty()) {
            viewDelegate.notifyDataSetChanged();
            return;
        }

        list.addAll(dao.data);
        viewDelegate.notifyDataSetChanged();
    }
}
