/*
 * Contract for a login provider resolved through ARouter: it registers a push client id and logs
 * in either by username and password or by phone code and verification code. Both login methods
 * take the calling activity and report the result through LoginServiceCallBack.
 */
package com.lanlador.bus.service;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.ArrayList;

public interface LoginService extends IProvider {

    void registerPush(String clientId);

    void login(AppCompatActivity activity, String username, String password, LoginServiceCallBack callBack);
    void loginVerificationCode(AppCompatActivity activity, String phoneCode, String verificationCode, LoginServiceCallBack callBack);

    interface LoginServiceCallBack {
        void onLoginSuccess(ArrayList<CharSequence> hierarchys);

        void onLoginFailure(Exception e);
    }
}
