package com.lanlador.user.activity.user.login;

import android.net.Uri;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.bus.service.IMService;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.Map;

/**
 * Login calls of the login screen, the login service and the settings screen. A login gets a token
 * (account and password, or phone and SMS code), then the user's data with it. On success the
 * account (and the password, for auto-login at the next start) is saved, the user's data with its
 * access_token goes to getUserInfo, then getSuccessInfo gets whether the user has any group (and
 * the userId). Any failure goes to getErrorInfo.
 */
public class LoginViewModel extends StatusViewModel {
    private static final String TAG = "LoginViewModel";
    private MutableLiveData<JSONObject> userInfo;
    private MutableLiveData<Map.Entry<Boolean, String>> successInfo;

    public MutableLiveData<JSONObject> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    public MutableLiveData<Map.Entry<Boolean, String>> getSuccessInfo() {
        if (successInfo == null) {
            successInfo = new MutableLiveData<>();
        }
        return successInfo;
    }

    public void loginPassword(String account, String password) {
        HttpClient.build(URLS.USER_ACOUNT_LOGIN + "grant_type=password&username=" + Uri.encode(account)
                + "&password=" + Uri.encode(password))
                .post(new TokenCallback(account, password));
    }

    public void loginSecurityCode(String phone, String code) {
        HttpClient.build(URLS.USER_VERIFY_CODE_LOGIN)
                .addParam("mobile", phone)
                .addParam("code", code)
                .post(new TokenCallback(phone, null));
    }

    /**
     * The token answer's data holds access_token and userId; the user's data is asked for next.
     */
    private class TokenCallback implements IHttpCallback<JSONObject> {
        private final String account;
        private final String password;

        TokenCallback(String account, String password) {
            this.account = account;
            this.password = password;
        }

        @Override
        public void onSuccess(JSONObject result) {
            JSONObject data = checked(result);
            if (data != null) {
                loadUserInfo(data.getString("access_token"), data.getString("userId"), account, password);
            }
        }

        @Override
        public void onFailure(IOException e) {
            getErrorInfo().setValue(new BusinessException(e.getMessage()));
        }

        @Override
        public void onProgress(long written, long total, double percent) {

        }

        @Override
        public void onFinish() {

        }
    }

    private void loadUserInfo(String token, String userId, String account, String password) {
        HttpClient.build(URLS.LOGIN_USERINFO + "userId=" + Uri.encode(userId))
                .setHeader("Authorization", "Bearer " + token)
                .get(new IHttpCallback<JSONObject>() {
                    @Override
                    public void onSuccess(JSONObject result) {
                        JSONObject data = checked(result);
                        if (data == null) {
                            return;
                        }
                        data.put("access_token", token);
                        UserHelper.getInstance().setUserAccount(account);
                        if (password != null) {
                            UserHelper.getInstance().setPassword(password);
                        }
                        getUserInfo().setValue(data);
                        // 登录 IM（用刚保存的 token）
                        ARouter.getInstance().navigation(IMService.class).login(account, 0, password, "android", null);
                        JSONArray groupIds = data.getJSONArray("groupIds");
                        getSuccessInfo().setValue(new AbstractMap.SimpleEntry<>(
                                groupIds != null && !groupIds.isEmpty(), data.getString("userId")));
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * The answer's data, or null after posting the server's message as the error.
     */
    private JSONObject checked(JSONObject result) {
        if (result == null || !"000000".equals(result.getString("resultCode"))) {
            getErrorInfo().setValue(new BusinessException(result == null ? "登录失败" : result.getString("message")));
            return null;
        }
        return result.getJSONObject("data");
    }

    /**
     * Binds this device's push token to the logged-in user.
     */
    public void registerPush(String deviceToken) {
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("subjectId", UserHelper.getInstance().getUserId());
        params.put("loginId", UserHelper.getInstance().getParentId());
        params.put("userName", UserHelper.getInstance().getUserName());
        params.put("loginValue", "YOUR_PUSH_APP_ID" + "," + deviceToken);
        params.put("loginName", "android");
        HttpClient.build(URLS.PUSH_REGISTRATION)
                .addParams(params)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .post(new LogCallback("registerPush"));
    }

    /**
     * Unbinds the logged-in user's push token; the request is built at once, so the caller may log
     * out right after.
     */
    public void unbundRegisterPush() {
        HttpClient.build(URLS.UNBUND_PUSH_REGISTRATION + UserHelper.getInstance().getUserId())
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .post(new LogCallback("unbundRegisterPush"));
    }

    private static class LogCallback implements IHttpCallback<String> {
        private final String name;

        LogCallback(String name) {
            this.name = name;
        }

        @Override
        public void onSuccess(String result) {
            Logger.d(TAG, name + " result=" + result);
        }

        @Override
        public void onFailure(IOException e) {
            e.printStackTrace();
        }

        @Override
        public void onProgress(long written, long total, double percent) {

        }

        @Override
        public void onFinish() {

        }
    }
}
