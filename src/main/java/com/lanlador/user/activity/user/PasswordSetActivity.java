/*
 * Password-setting screen with a password field and a confirmation field. Each field's watcher
 * switches its own lock and check icons between selected and normal, and sets the complete button
 * from that field's length alone. The complete button compares the two texts and shows a toast
 * when they differ.
 */
package com.lanlador.user.activity.user;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

@SuppressLint("Registered")
public class PasswordSetActivity extends BaseTitleActivity {

    /**
     * iconLock and ivPasswordSure belong to the first field; the ones ending in 2 belong to the
     * confirmation field.
     */
    private ImageView iconLock,iconLock2,ivPasswordSure,ivPasswordSure2;
    private Button btnComplete;
    private EditText etPass, etPassSure;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_password_set;
    }

    /**
     * Left empty; all setup happens in initView.
     */
    @Override
    protected void init() {
    }

    @Override
    protected void initView() {
        setTitle("密码设置");
        etPass = findViewById(R.id.et_password);
        etPassSure = findViewById(R.id.et_password_sure);
        iconLock = findViewById(R.id.icon_lock);
        iconLock2 = findViewById(R.id.icon_lock2);
        ivPasswordSure = findViewById(R.id.iv_password_sure);
        ivPasswordSure2 = findViewById(R.id.iv_password_sure2);
        btnComplete = findViewById(R.id.btn_complete);

        btnComplete.setOnClickListener(view -> {
            // Exact string comparison, so "abc" and "abc " count as different.
            if (!etPass.getText().toString().equals(etPassSure.getText().toString())) {
                ToastUtils.show("两次密码不一致，请重新输入");
                return;
            }

        });
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Needs 3 or more characters. Because each watcher looks only at its own field,
                // typing "abcd" in the first field enables complete, and then typing "a" in the
                // second disables it again.
                if (s.length() > 2) {
                    btnComplete.setEnabled(true);
                    iconLock.setImageResource(R.mipmap.user_lock_sel);
                    ivPasswordSure.setImageResource(R.drawable.icon_zhengque_sel);
                }else {
                    btnComplete.setEnabled(false);
                    iconLock.setImageResource(R.mipmap.user_lock_nor);
                    ivPasswordSure.setImageResource(R.drawable.icon_zhengque_nor);
                }
            }
        });
        etPassSure.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same threshold as the first field, driving the second pair of icons.
                if (s.length() > 2) {
                    btnComplete.setEnabled(true);
                    iconLock2.setImageResource(R.mipmap.user_lock_sel);
                    ivPasswordSure2.setImageResource(R.drawable.icon_zhengque_sel);
                }else {
                    btnComplete.setEnabled(false);
                    iconLock2.setImageResource(R.mipmap.user_lock_nor);
                    ivPasswordSure2.setImageResource(R.drawable.icon_zhengque_nor);
                }
            }
        });


    }
}
