/*
 * ID-binding screen: the login button opens StudentInfoActivity, and a text watcher enables it
 * only while the ID field holds at least two characters.
 */
package com.lanlador.user.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;

import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.lanlador.user.R;

public class IdBindActivity extends BaseTitleActivity {

    private Button btnLogin;
    private EditText etId;

    @Override
    protected int getContentView() {
        return R.layout.user_activity_id_bind;
    }

    @Override
    protected void initView() {
        etId = findViewById(R.id.user_login_account_et);
        btnLogin = findViewById(R.id.btn_login);
        btnLogin.setOnClickListener((view) -> {
            startActivity(new Intent(IdBindActivity.this,StudentInfoActivity.class));
        });
        etId.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "A" leaves the button disabled, "AB" enables it; before any typing the
                // button keeps whatever state the layout gives it, since the watcher only runs on
                // text changes.
                if (s.length() > 1) {
                    btnLogin.setEnabled(true);
                }else {
                    btnLogin.setEnabled(false);
                }
            }
        });
    }
}
