/*
 * Runs the launch screen. On create it starts the crash-log upload service, observes login results
 * and checks permissions; once the permissions are in place it logs in with the stored account.
 * The flow is requestPermissions, then a delayed handler message, then handleMessage, then
 * loginService.login, whose result comes back through the callback methods. On success the
 * user-type list picks a main-page route, and a missing account, password or route leads to the
 * login screen.
 */
package com.lanlador.school.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.base.SafeHandler;
import com.common.crash.UploadIntentService;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.SharedPreferencesUtils;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.UserService;
import com.lanlador.user.activity.user.login.LoginActivity;
import com.lanlador.user.activity.user.login.LoginResultModel;
import com.lanlador.user.activity.user.login.ServerConfig;

import java.util.ArrayList;

public class SchoolyardActivity extends BaseActivity<WelcomeDelegate>
        implements Handler.Callback, LoginService.LoginServiceCallBack {

    private static final int MSG_WHAT = 0x98;

    public Handler handler;

    @Autowired(name = "/User/LoginService")
    LoginService loginService;

    @Autowired
    UserService userService;

    private LoginResultModel resultModel;

    /**
     * Injection runs in the constructor, before onCreate, so both services are looked up before
     * any message is handled.
     */
    public SchoolyardActivity() {
        ARouter.getInstance().inject(this);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerNetworkReceiver();
        // Both observers route into the same callback methods that loginService is given, so
        // success and failure are handled the same way whichever source reports them.
        resultModel = ViewModelProviders.of(this).get(LoginResultModel.class);
        resultModel.getLoginSuccess().observe(this, this::onLoginSuccess);
        resultModel.getLoginFail().observe(this, this::onLoginFailure);
        // The handler must exist before requestPermissions runs, because that method posts to it.
        handler = new SafeHandler(this, this);
        requestPermissions();
    }

    @Override
    public void onLoginSuccess(ArrayList<CharSequence> types) {
        // path stays null when userService or types is null; the login screen opens instead.
        String path = null;
        if (userService != null && types != null) {
            path = userService.getMainPage(types);
        }
        // An empty route is handled the same way as a missing one.
        if (TextUtils.isEmpty(path)) {
            LoginActivity.startAction(this);
            finish();
            return;
        }
        // The user types go along as the UserType extra, so the target page receives the same list
        // that was used to choose it.
        Object o = ARouter.getInstance().build(path).withCharSequenceArrayList("UserType",
                types).navigation();
        // A route that resolves to a fragment replaces this activity's content and the activity
        // stays open; for any other result this activity finishes.
        if (o instanceof Fragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, (Fragment) o)
                    .commit();
        } else {
            if (!"/Parents/ParentsActivity".equals(path)) {

            }
            finish();
        }
    }

    @Override
    public void onLoginFailure(Exception exception) {
        // A failed auto-login goes on to the login screen rather than staying on the splash.
        ToastUtils.show(exception.getMessage());
        LoginActivity.startAction(this);
        finish();
    }

    private void registerNetworkReceiver() {
        // The log directory is "crash/log/" in the external files path; it is handed over as
        // filePath.
        String mLogPath = this.getExternalFilesDir(null).getPath() + "/crash" + "/log/";
        Intent intent = new Intent(this, UploadIntentService.class);
        intent.putExtra("filePath", mLogPath);
        startService(intent);
    }

    @Override
    protected Class<WelcomeDelegate> getDelegateClass() {
        return WelcomeDelegate.class;
    }

    /**
     * This code links the permission request to its result in onRequestPermissionsResult.
     */
    private static final int requestCode = 0x375;

    /**
     * 申请权限
     */
    public void requestPermissions() {
        // 需要进行检测的权限数组
        String[] needPermissions = {
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE",
                "android.permission.CAMERA",
                "android.permission.RECORD_AUDIO",
        };

        // When every permission is granted and no rationale is pending, the login step runs after
        // 100 ms; otherwise the system dialog is shown and the outcome arrives in
        // onRequestPermissionsResult.
        if (checkDangerousPermissions(this, needPermissions)) {
            // 延时操作
            handler.sendEmptyMessageDelayed(MSG_WHAT, 100);
        } else {
            ActivityCompat.requestPermissions(this, needPermissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first grant result is read: if it is granted, the login step runs after 2000
        // ms; if it is denied, a toast is shown and no message is posted.
        if (SchoolyardActivity.requestCode == requestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.sendEmptyMessageDelayed(MSG_WHAT, 2000);
            } else {
                Toast.makeText(this, "授权后才能使用哦", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * 检查应用需要动态权限
     */
    public static boolean checkDangerousPermissions(Activity activity, String[] dangerousPermissions) {
        // Below API 23 permissions are granted at install time, so the check passes at once.
        if (Build.VERSION.SDK_INT < 23)
            return true;
        for (String dangerousPermission : dangerousPermissions) {
            // A permission counts as missing if it is not granted or the system suggests showing a
            // rationale, and the first such permission makes the method return false.
            if (ContextCompat.checkSelfPermission(activity, dangerousPermission) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.shouldShowRequestPermissionRationale(activity, dangerousPermission)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_WHAT:
                // If either stored value is empty, both branches below open the login screen and
                // finish this activity.
                String account = UserHelper.getInstance().getUserAccount();
                String pwd = UserHelper.getInstance().getPassword();

                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
                    boolean isFirstIn = SharedPreferencesUtils.getBoolean("first_guide", false);
                    if (isFirstIn) {
                        LoginActivity.startAction(this);
                        finish();
                    } else {
                        LoginActivity.startAction(this);
                        finish();
                    }
                } else {
                    new ServerConfig();
                    // Passing this as the callback sends the result to onLoginSuccess or
                    // onLoginFailure.
                    loginService.login(this, account, pwd, this);
                }
            default:
        }
        // Under Handler.Callback, returning false means further handling of the message is still
        // wanted.
        return false;
    }

}
