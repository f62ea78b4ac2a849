/*
 * Runs the log-in-by-SMS-code screen. It reuses RegisterViewModel only to request the code, with
 * the same 120-second countdown and isCounting guard as the registration screen. It then hands the
 * phone and code to the injected LoginService, passing itself as the callback. The outcome arrives
 * either through that callback or through LiveData on LoginResultModel; both paths end in
 * onLoginSuccess or onLoginFailure, which dismiss the loading dialog shown by sendLogin. On
 * success it registers for push and routes to the main page that UserService picks for the
 * returned user types.
 */
package com.lanlador.user.activity.user.verifyLogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.base.BaseActivity;
import com.briviria.base.BaseApplication;
import com.briviria.utils.Logger;
import com.common.dialog.DialogFactory;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.bus.service.LoginService;
import com.lanlador.bus.service.NotificationService;
import com.lanlador.bus.service.UserService;
import com.lanlador.user.R;
import com.lanlador.user.activity.user.login.LoginResultModel;
import com.lanlador.user.activity.user.register.RegisterViewModel;

import java.util.ArrayList;

public class VerifyLoginActivity extends BaseActivity<VerifyLoginDelegate> implements LoginService.LoginServiceCallBack {
    private static final String TAG = "VerifyLoginActivity";
    public static final int REQUEST_CODE = 301;
    private ArrayList<CharSequence> users = new ArrayList<>();
    private RegisterViewModel codeViewModel;
    private DialogFragment loadingDialog;
    private boolean isCounting;

    @Autowired
    LoginService loginService;
    @Autowired
    NotificationService notificationService;
    @Autowired
    UserService userService;

    /**
     * Injection runs in the constructor, before onCreate, so the services are already set when the
     * first click arrives.
     */
    public VerifyLoginActivity() {
        ARouter.getInstance().inject(this);
    }

    /**
     * The calling activity is finished straight away, so backing out of this screen does not
     * return to it.
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, VerifyLoginActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Same countdown as registration: 120 s in 1 s steps, with the label showing whole seconds, so
     * 8700 ms left shows "8s".
     */
    CountDownTimer timer = new CountDownTimer(120 * 1000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {
            if (viewDelegate != null) {
                viewDelegate.setTxtCode(millisUntilFinished / 1000 + "s");
            }
        }

        @Override
        public void onFinish() {
            isCounting = false;
            if (viewDelegate != null) {
                viewDelegate.setTxtCode("获取验证码");
            }
        }
    };

    @Override
    protected Class<VerifyLoginDelegate> getDelegateClass() {
        return VerifyLoginDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.user_verify_login_title, v -> finish());
        // loginService reports the code login's result through this screen's LoginResultModel.
        LoginResultModel resultModel = ViewModelProviders.of(this).get(LoginResultModel.class);
        resultModel.getLoginSuccess().observe(this, this::onLoginSuccess);
        resultModel.getLoginFail().observe(this, this::onLoginFailure);
        codeViewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        codeViewModel.getBooleanMutableLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("验证码发送成功!");
            }
        });

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.verify_login_code_btn, v -> getVerificationCode());
        viewDelegate.setOnClickListener(R.id.verify_login_btn, v -> sendLogin());

    }


    private void handleFailure(Throwable throwable) {
        throwable.printStackTrace();
        ToastUtils.show(throwable.getMessage());
        viewDelegate.hideLoadingView();

    }

    private void sendLogin() {
        String strPhone = viewDelegate.getPhoneStr();
        String strCode = viewDelegate.getCodeStr();
        // An 11-character phone is required first. An 11-character phone with an empty code is
        // then stopped by the next check.
        if (strPhone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }

        if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strCode)) {
            ToastUtils.show("手机号或验证码不能为空!");
            return;
        }

        // The dialog is kept in a field so that the login callbacks can dismiss it.
        loadingDialog = DialogFactory.createLoadingDialog();
        loadingDialog.show(getSupportFragmentManager(), null);

        // Passing this as the LoginServiceCallBack lets loginService report back directly to
        // onLoginSuccess or onLoginFailure.
        loginService.loginVerificationCode(this, strPhone, strCode, this);
    }

    private void getVerificationCode() {
        // Checked before the input is read, so clicks during the countdown are ignored without a
        // toast.
        if (isCounting) {
            return;
        }
        String strPhone = viewDelegate.getPhoneStr();
        if (strPhone.length() != 11) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        // The countdown starts before the request is sent. A failed send leaves the button locked
        // until the countdown ends, and only a true result shows a toast.
        isCounting = true;
        timer.start();
        codeViewModel.getVerificationCode(this, strPhone);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further ticks once the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess(ArrayList<CharSequence> userTypes) {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        if (notificationService != null) {
            // Only a non-empty equipment id returned by the registration callback is forwarded to
            // loginService.registerPush.
            notificationService.register(UserHelper.getInstance().getUserId(), (equipmentId) -> {
                Logger.e(TAG, "handleSuccess equipmentId:" + equipmentId);
                if (!TextUtils.isEmpty(equipmentId)) {
                    loginService.registerPush(equipmentId);
                }

            });
        }
        // path stays null when userService was not injected or no user types came back.
        String path = null;
        if (userService != null && userTypes != null) {
            path = userService.getMainPage(userTypes);
        }
        // The user types are passed on to the route under the "UserType" key.
        Object navigation = ARouter.getInstance().build(path).withCharSequenceArrayList("UserType", userTypes).navigation();
        // A Fragment result replaces the whole content area and this activity stays open. Any
        // other result closes this screen, except in the parents-route case below.
        if (navigation instanceof Fragment) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(android.R.id.content, ((Fragment) navigation))
                    .commit();
        } else {
            // 如果路由的包名是家长包名就放行，否则提示“用户名错误”
            if ("/Parents/ParentsActivity".equals(path)) {
                // The parents route is allowed only inside the "com.lanlador.parents" package.
                // Otherwise a toast is shown and the screen stays open.
                if (!"com.lanlador.parents".equals(BaseApplication.getContext().getPackageName())) {
                    ToastUtils.show("用户名错误!");
                    return;
                }
            }
            finish();
        }
    }

    @Override
    public void onLoginFailure(Exception e) {
        // Only the dialog is dismissed and a toast shown; the entered phone and code stay in place
        // for a retry.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        ToastUtils.show(e.getMessage());
    }


}
