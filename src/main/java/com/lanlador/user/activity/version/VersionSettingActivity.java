/*
 * Screen that shows the installed version and, when asked, gets the latest release from
 * VersionSettingViewModel and compares the two. onCreate sets up back navigation, gets the view
 * model, observes its version LiveData and shows the installed name. The update button starts a
 * fetch whose result comes back through that observer into checkUpdate. checkUpdate strips a
 * prefix from the remote version, compares it part by part with the local name through
 * isNewerVersion, then either opens UpdateDialogFragment with the data or shows a toast.
 */
package com.lanlador.user.activity.version;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.dao.UpdateAppBean;
import com.common.update.UpdateDialogFragment;
import com.common.viewModel.VersionSettingViewModel;
import com.exam.shuo.commonlib.utils.AppUpdateUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

/**
 * 版本设置
 */
public class VersionSettingActivity extends BaseActivity<VersionSettingDelegate> {

    /**
     * Set in onCreate; the update click lambda reads the field at click time, so it sees that
     * instance.
     */
    private VersionSettingViewModel viewModel;

    @Override
    protected Class<VersionSettingDelegate> getDelegateClass() {
        return VersionSettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setBackListener(view -> {
            this.finish();
        });
        // ViewModelProviders scopes the model to this activity, so it outlives configuration
        // changes; observing with this as owner delivers values only while the activity is started
        // and drops the observer on destroy.
        viewModel = ViewModelProviders.of(this).get(VersionSettingViewModel.class);
        viewModel.getVersionMutableLiveData().observe(this, dao -> {
            checkUpdate(dao);
        });
        viewDelegate.setVersionContentData(AppUpdateUtils.getVersionName(this));
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.version_evaluate_tv, view -> {
        });
        viewDelegate.setOnClickListener(R.id.version_update_tv, view -> {
            // The result is not returned here; it arrives later through the observer registered in
            // onCreate.
            viewModel.getVersionInformation(getApplicationInfo().processName);
        });
    }

    private void checkUpdate(UpdateAppBean.DataDao dao) {
        // No data, or no version object, ends the check silently, with neither a dialog nor a
        // toast.
        if (dao == null || dao.appVersionsPtVO == null) {
            return;
        }
        double versionUpdateCode = 0.00;
        String versionUpdateName = null;
        if (dao.appVersionsPtVO != null) {
            if (dao.appVersionsPtVO.versionInfo != null) {
                // Drops the first three characters, e.g. "xyz2.1" becomes "2.1", which is both the
                // name compared below and the text parsed to a double.
                String versionUpdateCodeStr = dao.appVersionsPtVO.versionInfo.substring(3);
                versionUpdateName = versionUpdateCodeStr;
                if (!TextUtils.isEmpty(versionUpdateCodeStr)) {
                    try {
                        // This double only feeds the debug log; a parse failure leaves it at 0.00
                        // and does not stop the check.
                        versionUpdateCode = Double.parseDouble(versionUpdateCodeStr);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // The installed version name must parse as a double. The comparison itself is done per
        // dot-separated number, so "1.10" is newer than "1.9".
        double versionCode = Double.parseDouble(AppUpdateUtils.getVersionName(this));
        Logger.d("VersionSettingActivity", "versionUpdateCode=" + versionUpdateCode + " versionCode=" + versionCode);
        // e.g. remote "2.1" and local "2.0.5": the first parts (2 and 2) tie, the second parts
        // give 1 > 0, so the dialog shows.
        if (isNewerVersion(versionUpdateName, AppUpdateUtils.getVersionName(this))) {
            /**
             * 弹窗提示
             */
            Bundle bundle = new Bundle();
            // The whole response object goes to the dialog under the key "bundle_data".
            bundle.putSerializable("bundle_data", dao);
            UpdateDialogFragment.newInstance(bundle).show(getSupportFragmentManager(), "dialog");
        } else {
            ToastUtils.show("当前已是最新版本");
        }
    }

    /**
     * Walks the longer of the two part lists and treats a missing part as 0, so "1.2" and "1.2.0"
     * are equal and return false; the first unequal part decides. A null argument, or any part
     * that is not an integer, returns false, so no update is offered.
     */
    private static boolean isNewerVersion(String remote, String local) {
        if (remote == null || local == null) {
            return false;
        }
        String[] r = remote.trim().split("\\.");
        String[] l = local.trim().split("\\.");
        try {
            for (int i = 0; i < Math.max(r.length, l.length); i++) {
                int rv = i < r.length ? Integer.parseInt(r[i].trim()) : 0;
                int lv = i < l.length ? Integer.parseInt(l[i].trim()) : 0;
                if (rv != lv) {
                    return rv > lv;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return false;
    }
}
