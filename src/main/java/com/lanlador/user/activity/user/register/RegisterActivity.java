/*
 * Runs the phone-number registration screen: it reads the phone and code from RegisterDelegate,
 * sends them through RegisterViewModel, and reacts to the LiveData the view model posts.
 * Requesting a code starts a 120-second countdown shown on the code button. The counting flag
 * blocks a second request until that countdown finishes. The registration reply arrives as a raw
 * JSON string, which is parsed here into a BaseDao to decide whether the screen closes.
 */
package com.lanlador.user.activity.user.register;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import androidx.lifecycle.ViewModelProviders;

import com.alibaba.fastjson.JSONObject;
import com.briviria.base.BaseActivity;
import com.common.business.BaseDao;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

public class RegisterActivity extends BaseActivity<RegisterDelegate> {

    private RegisterViewModel viewModel;
    private boolean counting;
    /**
     * Runs for 120 seconds with one-second ticks. The label shows whole seconds left by integer
     * division, so 45300 ms remaining shows "45s".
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
            // Clearing the flag here is the only place that lets a new code request through again.
            counting = false;
            if (viewDelegate != null) {
                viewDelegate.setTxtCode("获取验证码");
            }
        }
    };

    public static void startAction(Context context) {
        Intent intent = new Intent(context, RegisterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected Class<RegisterDelegate> getDelegateClass() {
        return RegisterDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setTitle(R.string.user_register_title, v -> finish());
        // The view model's LiveData getters create their fields on first call. These observers are
        // registered here, before any click can start a request, so the view model's callbacks
        // find those fields set.
        viewModel = ViewModelProviders.of(this).get(RegisterViewModel.class);
        viewModel.getBooleanMutableLiveData().observe(this, aBoolean -> {
            if (aBoolean) {
                ToastUtils.show("验证码发送成功!");
            }
        });
        viewModel.getStringMutableLiveData().observe(this, s -> {
            // The server message is toasted in every case. The screen closes on success or when
            // resultCode equals BaseDao.REGISTER_MOBILE, and stays open for any other result code.
            BaseDao baseDao = JSONObject.parseObject(s, BaseDao.class);
            ToastUtils.show(baseDao.message);
            if (baseDao.isSuccess() || BaseDao.REGISTER_MOBILE.equals(baseDao.resultCode)) {
                finish();
            }
        });

        viewModel.getErrorInfo().observe(this, throwable -> {
            ToastUtils.show(throwable.getMessage());
        });
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(R.id.register_code_btn, v -> getVerificationCode());
        viewDelegate.setOnClickListener(R.id.register_btn, v -> sendRegister());
        viewDelegate.setOnClickListener(R.id.iv_weixin, v -> {

        });
        viewDelegate.setOnClickListener(R.id.iv_qq, v -> {

        });
        viewDelegate.setOnClickListener(R.id.iv_weibo, v -> {

        });

    }

    private void sendRegister() {
        String strPhone = viewDelegate.getPhoneStr();
        String strCode = viewDelegate.getCodeStr();
        // Only emptiness is checked here; no length or format check is made before sending.
        if (TextUtils.isEmpty(strPhone) || TextUtils.isEmpty(strCode)) {
            ToastUtils.show("手机号或验证码不能为空!");
            return;
        }
        viewModel.senUserRegister(strPhone, strCode);

    }

    private void getVerificationCode() {
        String strPhone = viewDelegate.getPhoneStr();
        if (TextUtils.isEmpty(strPhone)) {
            ToastUtils.show("请输入正确的手机号!");
            return;
        }
        if (counting) {
            return;
        }
        // The flag and countdown start before the request is sent, so a failed send still locks
        // the code button until the 120 seconds run out.
        counting = true;
        timer.start();
        viewModel.getVerificationCode(this, strPhone);

    }

    @Override
    protected void onDestroy() {
        // Cancelling stops any further ticks from reaching the label once the screen is destroyed.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        super.onDestroy();
    }
}
