/*
 * Fetches user data over HTTP for callers that must not block: the one shared instance starts an
 * asynchronous GET per call and reports through the nested Callback. User information and a
 * parent's children report null when the request fails. The friend list reports an empty list when
 * the request fails or the reply is not a success with data. Progress and finish events are
 * ignored, so onResult is called only from onSuccess or onFailure.
 */
package com.lanlador.im.common.interfaces;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.module.response.UserDataBean;
import com.lanlador.user.dao.ChildrenBean;
import com.lanlador.user.dao.UserData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户相关数据：用户信息、家长的孩子、用户的好友。请求失败时回调 null（好友为空列表）
 */
public class UserPresenter {
    private static final String TAG = "UserPresenter";

    private static final UserPresenter INSTANCE = new UserPresenter();

    private UserPresenter() {
    }

    public static UserPresenter getInstance() {
        return INSTANCE;
    }

    /**
     * 用户信息
     */
    public void getUserInformation(String userId, Callback<UserData> callback) {
        HttpClient.build(URLS.PARENT_DATA_BY_USERID + userId).get(new IHttpCallback<UserDataBean>() {
            @Override
            public void onSuccess(UserDataBean bean) {
                // A null bean and a bean with null data both reach the caller as null.
                callback.onResult(bean == null ? null : bean.getData());
            }

            @Override
            public void onFailure(IOException e) {
                Logger.e(TAG, "getUserInformation : " + e);
                callback.onResult(null);
            }

            @Override
            public void onProgress(long total, long current, double percent) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 家长的孩子
     */
    public void getParentChildren(Context context, String parentId, Callback<ChildrenBean> callback) {
        // parentId goes as a query parameter, while the other two requests append the id to the
        // URL path.
        HttpClient.build(URLS.PARENT_CHILDS).addParam("parentId", parentId).get(new IHttpCallback<ChildrenBean>() {
            @Override
            public void onSuccess(ChildrenBean bean) {
                callback.onResult(bean);
            }

            @Override
            public void onFailure(IOException e) {
                Logger.e(TAG, "getParentChildren : " + e);
                callback.onResult(null);
            }

            @Override
            public void onProgress(long total, long current, double percent) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * 用户的全部好友
     */
    public void getUserFriends(Context context, String userId, Callback<List<ContactDao>> callback) {
        HttpClient.build(URLS.USER_ALL_FRIENDS + userId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // The reply is taken as a raw string and parsed here so that success and the
                // presence of data can be checked before the data array is converted.
                JSONObject json = JSON.parseObject(data);
                if (JsonUtil.isSuccessful(json) && JsonUtil.hasData(json)) {
                    callback.onResult(ContactDao.fromFriendsJSON(json.getJSONArray("data")));
                } else {
                    // An unsuccessful reply, or one without data, is reported as an empty list,
                    // the same as a network failure, so callers cannot tell them apart.
                    callback.onResult(new ArrayList<>());
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.e(TAG, "getUserFriends : " + e);
                callback.onResult(new ArrayList<>());
            }

            @Override
            public void onProgress(long total, long current, double percent) {
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Single-method result callback; on failure T is null or an empty list, as described for each
     * method.
     */
    public interface Callback<T> {
        void onResult(T t);
    }
}
