/*
 * Fetches a user's profile over HTTP and then that user's children, publishing each to LiveData
 * for the detail activity. fetchUserInfo validates the JSON and maps it to a ContactDao. It then
 * starts fetchChildren with the returned id, so the children request only runs after a valid
 * profile. Any failure in either step goes to getErrorInfo, and the activity shows an error view
 * for it.
 */
package com.lanlador.im.ui.stranger.detail.friend;

import android.accounts.NetworkErrorException;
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
import com.lanlador.im.dao.children.ChildrenDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StrangeFriendDetailViewModel extends StatusViewModel {
    private static final String TAG = "StrangeFriendDetailViewModel";

    private MutableLiveData<ContactDao> userInfo;
    private MutableLiveData<List<ChildrenDao.ChildDao>> childrenList;

    /**
     * This is created on first call, and the same instance is returned afterwards.
     */
    public MutableLiveData<ContactDao> getUserInfo() {
        if (userInfo == null) {
            userInfo = new MutableLiveData<>();
        }
        return userInfo;
    }

    public MutableLiveData<List<ChildrenDao.ChildDao>> getChildrenList() {
        if (childrenList == null) {
            childrenList = new MutableLiveData<>();
        }
        return childrenList;
    }

    void fetchUserInfo(String src) {
        // The user id is appended directly to the base URL.
        HttpClient.build(URLS.PARENT_DATA_BY_USERID + src)
                .addHeader("Connection", "keep-alive")
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG, "fetchUserInfo : " + data);
                        // Empty bodies, bodies with no "data" key and empty "data" objects all end
                        // in the same format error. BusinessException goes through onFailure, so
                        // it reaches getErrorInfo like a network error.
                        if (TextUtils.isEmpty(data)) {
                            Logger.e(TAG, "fetchUserInfo : " + data);
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        JSONObject obj = JSON.parseObject(data);
                        if (obj == null || !obj.containsKey("data")) {
                            Logger.e(TAG, "fetchUserInfo : " + data);
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        JSONObject userInfo = obj.getJSONObject("data");
                        if (userInfo == null || userInfo.isEmpty()) {
                            Logger.e(TAG, "fetchUserInfo : " + data);
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        ContactDao contactDao = convert(userInfo);
                        // setValue is used here, so this callback is expected on the main thread.
                        getUserInfo().setValue(contactDao);
                        // The children query uses the "id" field, not the "userId" that convert
                        // stores as src.
                        String userId = userInfo.getString("id");
                        fetchChildren(userId);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The IOException itself is published, so the activity gets the transport
                        // error unchanged.
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }
                });
    }

    private void fetchChildren(String userId) {
        HttpClient.build(URLS.PARENT_CHILDS)
                .addHeader("Authorization", "Basic <BASIC_AUTH_CREDENTIALS>")
                .addParam("parentId", userId)
                .get(new IHttpCallback<ChildrenDao>() {
                    @Override
                    public void onSuccess(ChildrenDao data) {
                        Logger.d(TAG, "getChildren = " + data);
                        if (data == null) {
                            onFailure(new BusinessException("获取孩子信息失败！"));
                            return;
                        }
                        // A parsed response that reports failure passes its own message to the
                        // error LiveData.
                        if (!data.isSuccess()) {
                            onFailure(new BusinessException(data.message));
                            return;
                        }
                        // A successful response with null data becomes an empty list, so the
                        // activity still clears the old rows and shows the content view.
                        List<ChildrenDao.ChildDao> dataList = data.data == null ? new ArrayList<>(0) : data.data;
                        // childrenList is used directly, so getChildrenList must have created it
                        // first, as the activity does in onCreate.
                        childrenList.setValue(dataList);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The transport error is replaced by a fixed network message and only
                        // printed.
                        getErrorInfo().setValue(new NetworkErrorException("孩子信息失败, 请检查您的网络！"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }
                });
    }

    /**
     * Copies userId to src, plus userName, headPicture and mobilePhone, into a new ContactDao.
     * fastjson's getString gives null for a missing key, so an absent field stays null.
     */
    private ContactDao convert(@NonNull JSONObject data) {
        ContactDao contactDao = new ContactDao();
        contactDao.src = data.getString("userId");
        contactDao.name = data.getString("userName");
        // sex is true only when gender equals "M", which the delegate shows as the male icon. A
        // null or any other value gives false.
        contactDao.sex = "M".equals(data.getString("gender"));
        contactDao.headUrl = data.getString("headPicture");
        contactDao.mobilePhone = data.getString("mobilePhone");
        return contactDao;
    }

}
