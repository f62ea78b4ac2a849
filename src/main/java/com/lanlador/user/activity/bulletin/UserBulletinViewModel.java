/*
 * Fetches one page of bulletins for the signed-in user's class and hands the result to observers.
 * getBulletinList sends a GET with the stored token, page, limit and classId. On a success answer,
 * its data goes to bulletinLiveData; a failed answer's message or a network error goes to the
 * inherited getErrorInfo instead. Callers should observe both LiveData before asking for a page.
 */
package com.lanlador.user.activity.bulletin;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.BulletinListBean;

import java.io.IOException;

/**
 * Pages of the notices sent to the students of the teacher's class.
 */
public class UserBulletinViewModel extends StatusViewModel {
    private static final String TAG = "UserBulletinViewModel";
    /**
     * Holds only the latest page's data; a new page replaces the old value, so any merging of
     * pages into one list is up to the observer.
     */
    private final MutableLiveData<BulletinListBean.DataDao> bulletinLiveData = new MutableLiveData<>();

    public MutableLiveData<BulletinListBean.DataDao> getBulletinLiveData() {
        return bulletinLiveData;
    }

    /**
     * page and limit are sent as text query parameters; the token and class id are read from
     * UserHelper at call time, so a change of class applies to the next request.
     */
    public void getBulletinList(int page, int limit) {
        HttpClient.build(URLS.SCHOOL_USER_BULLETIN_LIST)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("limit", String.valueOf(limit))
                .addParam("page", String.valueOf(page))
                .addParam("classId", UserHelper.getInstance().getClassId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "bulletin list result =" + result);
                        BulletinListBean bean = JSONObject.parseObject(result, BulletinListBean.class);
                        if (bean.isSuccess()) {
                            // postValue can be called off the main thread; observers receive the
                            // value on the main thread, and of several quick posts only the latest
                            // may arrive.
                            bulletinLiveData.postValue(bean.data);
                        } else {
                            // A non-success answer still parses; its server message becomes the
                            // error text.
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // The network exception's message is wrapped the same way, so the screen
                        // handles both kinds of failure through one error observer.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
