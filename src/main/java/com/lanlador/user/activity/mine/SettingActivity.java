/*
 * Runs the settings screen: each row tap opens a sub-screen or a web page, and the exit button
 * logs the user out. onCreate must inject the routed services and create the LoginViewModel before
 * any tap reaches exitLogin, since exitLogin uses all three. Logout ends the IM session, push
 * registration and notification registration, then calls UserHelper's loginOut. It then finishes
 * both this screen and the caller held by startAction, after opening the login screen.
 */
package com.lanlador.user.activity.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.utils.Logger;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.example.test_webview_demo.BrowserActivity;
import com.lanlador.bus.service.IMService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.user.R;
import com.lanlador.user.activity.feedback.FeedbackHelpActivity;
import com.lanlador.user.activity.setting.ReminderSettingActivity;
import com.lanlador.user.activity.setting.account.AccountNumberActivity;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.login.LoginViewModel;
import com.lanlador.user.activity.version.VersionSettingActivity;

public class SettingActivity extends BaseActivity<SettingDelegate> {
    private static final String TAG = "SettingActivity";
    /**
     * Holds the activity that called startAction, so exitLogin can finish it as well. exitLogin
     * finishes it when held and then clears it.
     */
    private static Activity mActivity;
    @Autowired(name = "/IM/IMService")
    IMService imService;
    @Autowired
    NotificationService notificationService;

    /**
     * Records the caller before launching, so exitLogin can close it; a launch made another way
     * leaves whatever mActivity already held.
     */
    public static void startAction(Activity activity) {
        mActivity = activity;
        Intent intent = new Intent(activity, SettingActivity.class);
        activity.startActivity(intent);
    }

    LoginViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before any click can reach exitLogin, because it assigns imService and
        // notificationService.
        ARouter.getInstance().inject(this);
        // Scoped to this activity; exitLogin uses it to undo the push registration, with no null
        // check, so it relies on this line having run.
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        SettingActivity proxActivity = this;
        // The back icon only closes this screen; the caller stays open beneath it.
        viewDelegate.setBackListener(v -> {
            proxActivity.finish();
        });
        viewDelegate.setOnClickListener(R.id.setting_account_tv,
                v -> {
                    proxActivity.startActivity(new Intent(proxActivity, AccountNumberActivity.class));
                });
        viewDelegate.setOnClickListener(R.id.setting_reminder_tv,
                v -> {
                    proxActivity.startActivity(new Intent(proxActivity, ReminderSettingActivity.class));
                });
        // Help and about-us both open the shared browser screen, each with its own title resource
        // and web address.
        viewDelegate.setOnClickListener(R.id.setting_help_tv, v -> proxActivity.startActionHelp());
        viewDelegate.setOnClickListener(R.id.setting_complaint_feedback_tv, v -> {
            FeedbackHelpActivity.startAction(proxActivity, null);
        });

        viewDelegate.setOnClickListener(R.id.setting_version_tv,
                v -> {
                    proxActivity.startActivity(new Intent(proxActivity, VersionSettingActivity.class));
                });
        viewDelegate.setOnClickListener(R.id.setting_about_us_tv, v -> proxActivity.startActionAboutUs());
        viewDelegate.setOnClickListener(R.id.setting_exit_logon_btn,
                v -> proxActivity.exitLogin());
    }

    private void startActionAboutUs() {
        // The title is passed as a string resource id, and BrowserActivity resolves it.
        BrowserActivity.startAction(this, R.string.user_setting_about_us_title, URLS.USER_SETTING_ABOUT_US_WEB);
    }

    /**
     * 启动
     */
    private void startActionHelp() {
        BrowserActivity.startAction(this, R.string.user_setting_help_title, URLS.USER_SETTING_HELP_WEB);
    }

    /**
     * Unregisters the IM, push and notification services before UserHelper's loginOut, then
     * launches the login screen before finishing this one.
     */
    private void exitLogin() {
        Logger.d(TAG, "imService = " + imService);
        if (imService != null) {
            imService.logout();
        }
        viewModel.unbundRegisterPush();

        if (notificationService != null) {
            notificationService.unRegister();
        }
        UserHelper.getInstance().loginOut();
        // Finishes the caller too, so going back from the login screen does not return to it. A
        // screen the system restored has no caller held.
        if (mActivity != null) {
            mActivity.finish();
        }
        // Started from this screen before finish, so the login screen opens while the old screens
        // close.
        LoginActivity.startAction(this);
        finish();
        // Cleared last, so the static field keeps no finished activity into the next session.
        mActivity = null;
    }

    @Override
    protected Class<SettingDelegate> getDelegateClass() {
        return SettingDelegate.class;
    }
}
