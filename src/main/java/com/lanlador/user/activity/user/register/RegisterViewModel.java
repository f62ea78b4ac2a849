/*
 * Holds the network calls for the phone-code screens: requesting a verification code and
 * submitting a registration. Results leave only through LiveData: a Boolean for the code request,
 * the raw reply string for registration, and getErrorInfo from StatusViewModel for registration
 * network failures. The two MutableLiveData fields are created lazily by their getters. Callers
 * must therefore call the matching getter before starting a request whose callback posts to that
 * field, and both activities do so in onCreate.
 */
package com.lanlador.user.activity.user.register;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.constant.URLS;
import com.lanlador.user.dao.VerificationCodeBean;

import java.io.IOException;

public class RegisterViewModel extends StatusViewModel {
    private static final String TAG = "RegisterViewModel";
    /**
     * Null until getBooleanMutableLiveData is first called; the same holds for
     * stringMutableLiveData and its getter.
     */
    private MutableLiveData<Boolean> booleanMutableLiveData;
    private MutableLiveData<String> stringMutableLiveData;

    public MutableLiveData<Boolean> getBooleanMutableLiveData() {
        if (booleanMutableLiveData == null)
            booleanMutableLiveData = new MutableLiveData<>();
        return booleanMutableLiveData;
    }

    public MutableLiveData<String> getStringMutableLiveData() {
        if (stringMutableLiveData == null)
            stringMutableLiveData = new MutableLiveData<>();
        return stringMutableLiveData;
    }

    /**
     * The phone number is appended to the URL as is. Only resultCode "000000" posts true. A
     * network failure is logged and posts false.
     */
    public void getVerificationCode(Activity activity, String strPhone) {

        // The request is bound to the given activity. Results are delivered with postValue, which
        // LiveData accepts from any thread.
        HttpClient.build(URLS.VERIFICATION_CODE + strPhone).bind(activity).get(new IHttpCallback<VerificationCodeBean>() {
            @Override
            public void onSuccess(VerificationCodeBean verificationCodeBean) {

                if ("000000".equals(verificationCodeBean.getResultCode())) {
                    booleanMutableLiveData.postValue(true);
                } else {
                    booleanMutableLiveData.postValue(false);
                }

            }

            @Override
            public void onFailure(IOException e) {
                e.printStackTrace();
                booleanMutableLiveData.postValue(false);
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onProgress(long currentLength, long totalLength, double percent) {

            }
        });


    }

    /**
     * Sends mobile and code as parameters with a JSON content type and hands the reply string back
     * unparsed; RegisterActivity decides success from it.
     */
    public void senUserRegister(String strPhone, String strCode) {

        HttpClient.build(URLS.USER_REGISTER)
                .addHeader("Content-Type", "application/json")
                .addParam("mobile", strPhone)
                .addParam("code", strCode)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, " senUserRegister result=" + s);

                        stringMutableLiveData.postValue(s);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Only the IOException's message is carried into the posted Error; its
                        // stack trace is not kept.
                        getErrorInfo().postValue(new AbstractMethodError(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength, double percent) {

                    }
                });
    }


}
