/*
 * Lets a signed-in user change the password. changePassword checks the three fields in order and
 * stops at the first problem with a toast. It then posts the old and new password with the stored
 * token. On a success answer the new password is saved and the screen closes; otherwise the server
 * or network message is shown and the screen stays open for another try.
 */
package com.lanlador.user.activity.changePassword;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.business.BaseDao;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.base.BaseTitleActivity;
import com.exam.shuo.commonlib.utils.ToastUtils;
import com.lanlador.user.R;

import java.io.IOException;

/**
 * Change password (from the account screen): the old password, the new one (6 to 16 characters,
 * as login checks it) twice. On success the new password is also the one auto-login uses.
 */
public class ChangePasswordActivity extends BaseTitleActivity {

    /**
     * Old password, new password and its repeat; bound in initView, so changePassword must not run
     * before initView.
     */
    private EditText etOld, etNew, etNewSure;

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ChangePasswordActivity.class));
    }

    @Override
    protected int getContentView() {
        return R.layout.user_activity_change_password;
    }

    @Override
    protected void initView() {
        setTitle("修改密码");
        etOld = findViewById(R.id.change_password_old_et);
        etNew = findViewById(R.id.change_password_new_et);
        etNewSure = findViewById(R.id.change_password_sure_et);
        findViewById(R.id.change_password_btn).setOnClickListener(v -> changePassword());
    }

    private void changePassword() {
        // Both values are trimmed, so leading or trailing spaces never count toward the length
        // check or the match.
        String oldPassword = etOld.getText().toString().trim();
        String newPassword = etNew.getText().toString().trim();
        if (oldPassword.isEmpty()) {
            ToastUtils.show("请输入原密码");
            return;
        }
        // The length is that of the trimmed text: "12345" (5 characters) and a 17-character entry
        // are refused, while 6 through 16 pass.
        if (newPassword.length() < 6 || newPassword.length() > 16) {
            ToastUtils.show("新密码为6-16位");
            return;
        }
        // The repeat is compared only after the length check, so a pair that is too short reports
        // the length message, not a mismatch.
        if (!newPassword.equals(etNewSure.getText().toString().trim())) {
            ToastUtils.show("两次密码不一致，请重新输入");
            return;
        }
        HttpClient.build(URLS.USER_CHANGE_PASSWORD)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("oldPassword", oldPassword)
                .addParam("newPassword", newPassword)
                .bind(this)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        BaseDao dao = JSONObject.parseObject(result, BaseDao.class);
                        if (dao.isSuccess()) {
                            // newPassword is the trimmed value the user confirmed, captured by
                            // this callback.
                            UserHelper.getInstance().setPassword(newPassword);
                            ToastUtils.show("密码修改成功");
                            finish();
                        } else {
                            // A failed answer leaves the typed fields as they are.
                            ToastUtils.show(dao.message);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        ToastUtils.show(e.getMessage());
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
