/*
 * Password-recovery screen: tapping the verify text starts a countdown run by a Handler, and the
 * next button opens PasswordSetActivity. Two text watchers apply the same check from each field's
 * side, enabling next only while the phone has exactly 11 characters and the code is non-empty.
 * The countdown runnable reposts itself every second and is removed in onDestroy so it does not
 * update views after the activity is gone. R here is the common library's, so this module's layout
 * and ids are written fully qualified.
 */
package com.lanlador.user.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.exam.shuo.commonlib.R;
import com.exam.shuo.commonlib.base.BaseTitleActivity;

@SuppressLint("Registered")
public class FindPasswordActivity extends BaseTitleActivity {
    private Button btnNext;
    private TextView tvVerify;
    private EditText etPhone, etCode;
    /**
     * Shared by the verify click, the runnable and onDestroy.
     */
    private Handler handler;
    /**
     * Countdown tick count; 0 means no countdown is running.
     */
    private int num = 0;

    @Override
    protected int getContentView() {
        return com.lanlador.user.R.layout.user_activity_find_password;
    }

    @Override
    protected void initView() {
        setTitle("找回密码");
        tvVerify = findViewById(com.lanlador.user.R.id.tv_send_verify);
        etPhone = findViewById(com.lanlador.user.R.id.et_phone);
        etCode = findViewById(com.lanlador.user.R.id.et_code);
        btnNext = findViewById(com.lanlador.user.R.id.btn_next);

        tvVerify.setOnClickListener((View v) -> {
            //这里处理开启定时任务的逻辑；
            handler.postDelayed(runnable, 0);
        });
        btnNext.setOnClickListener((View v) -> {
            startActivity(new Intent(FindPasswordActivity.this,PasswordSetActivity.class));
        });
        etPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // The code field is checked too, so e.g. 11 digits with an empty code keeps next
                // disabled.
                if (s.length() == 11 && !TextUtils.isEmpty(etCode.getText())) {
                    btnNext.setEnabled(true);
                } else {
                    btnNext.setEnabled(false);
                }

            }
        });

        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Mirror of the phone watcher's check, run when the code text changes.
                if (etPhone.getText().length() == 11 && !TextUtils.isEmpty(s.toString())) {

                    btnNext.setEnabled(true);
        } else {
                  btnNext.setEnabled(false);
                }
            }
        });

        // Created after the listeners are set; the click that uses it can only come once initView
        // has returned.
        handler = new Handler();
    }

    /**
     * 计时任务
     * 计数到15后，重置发送验证码的TV
     */
    @SuppressLint("SetTextI18n")
    Runnable runnable = new Runnable() {
        // Trace: the tap runs this at once, num becomes 1, "1" is shown and the text is disabled,
        // which also blocks further taps; each second counts up to 14, then the run that makes num
        // 15 (about 14 s after the tap) resets num to 0, restores the label and re-enables it.
        public void run() {
            //每隔1s循环执行run方法
            num++;
            if (num < 15) {
                handler.postDelayed(this, 1000);
                tvVerify.setText(num + "");
                tvVerify.setEnabled(false);
            } else {
                num = 0;
                tvVerify.setText(R.string.verifyCode);
                tvVerify.setEnabled(true);
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Guards against onDestroy running before initView created the handler.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }
}
