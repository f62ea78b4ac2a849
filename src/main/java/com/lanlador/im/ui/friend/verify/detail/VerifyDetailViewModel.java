/*
 * Fetches a user's profile over HTTP and exposes it through LiveData, sending errors to the
 * inherited error LiveData. The response must be JSON with a non-empty "data" object. Anything
 * else is reported as a BusinessException, so the fragment shows the format message. convert maps
 * that object's fields onto a ContactDao.
 */
package com.lanlador.im.ui.friend.verify.detail;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.im.dao.ContactDao;

import java.io.IOException;

public class VerifyDetailViewModel extends StatusViewModel {
    private static final String TAG = "VerifyDetailViewModel";

    private MutableLiveData<ContactDao> userInfo;

    /**
     * Created lazily; the fragment observes it before fetchUserInfo runs, so both use the same
     * instance.
     */
    public MutableLiveData<ContactDao> getUserInfo() {
        if (userInfo == null)
            userInfo = new MutableLiveData<>();
        return userInfo;
    }

    void fetchUserInfo(String userId) {
        // The user id is appended directly to the base URL, giving for example base + "u1".
        HttpClient.build(URLS.PARENT_DATA_BY_USERID + userId)
                .addHeader("Connection", "keep-alive")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "fetchUserInfo : " + s);
                        if (TextUtils.isEmpty(s)){
                            Logger.e(TAG, "fetchUserInfo : " + s);
                            // This calls the callback's own onFailure, so format errors reach
                            // getErrorInfo by the same route as network errors. That compiles only
                            // because BusinessException is an IOException.
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        JSONObject jsonObject = JSON.parseObject(s);
                        // Example: {"code":0} has no "data" and falls to the else branch,
                        // {"data":{}} fails the empty check, and {"data":{"userId":"u1"}} is
                        // converted.
                        if (jsonObject != null && jsonObject.containsKey("data")) {
                            jsonObject = jsonObject.getJSONObject("data");
                            if (jsonObject == null || jsonObject.isEmpty()) {
                                Logger.e(TAG, "fetchUserInfo : " + s);
                                onFailure(new BusinessException("数据格式有误！"));
                                return;
                            }
                            ContactDao contactDao = convert(jsonObject);
                            // setValue is used rather than postValue, and LiveData allows setValue
                            // only on the main thread, so this callback must run there.
                            getUserInfo().setValue(contactDao);
                        } else{
                            Logger.e(TAG, "fetchUserInfo : " + s);
                            onFailure(new BusinessException("数据格式有误！"));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The same main-thread rule applies here; the fragment's handleFailure
                        // observes this value.
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onProgress(long currentLength, long totalLength, double progress) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    private ContactDao convert(@NonNull JSONObject jsonObject) {
        ContactDao contactDao = new ContactDao();
        // A missing key leaves its field null; sex is the only field that gets a non-null default.
        contactDao.src = jsonObject.getString("userId");
        contactDao.name = jsonObject.getString("userName");
        // True only when gender is exactly "M", which the delegate shows as the male icon. Any
        // other value, or none at all, gives false.
        contactDao.sex = "M".equals(jsonObject.getString("gender"));
        contactDao.headUrl = jsonObject.getString("headPicture");
        contactDao.mobilePhone = jsonObject.getString("mobilePhone");
        return contactDao;
    }
}
