/*
 * One view model serves three record lists that differ only in URL, bean type and target LiveData;
 * each public request method passes its own three to getRecordList. The request carries the stored
 * token, page, limit and user id, and the answer is parsed into the given bean class. Because each
 * list has its own LiveData, a screen that observes collections never receives comment or browse
 * pages.
 */
package com.lanlador.user.activity.mine;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.BrowseBean;
import com.lanlador.user.dao.CollectionBean;
import com.lanlador.user.dao.CommentNewsBean;

import java.io.IOException;

/**
 * Pages of the user's own records: collections, comments and browse history. Each page is posted
 * to its LiveData; errors go to the inherited error info.
 */
public class MineRecordViewModel extends StatusViewModel {
    private static final String TAG = "MineRecordViewModel";

    /**
     * Each LiveData keeps only the latest page; appending across pages is done by the observer.
     */
    private final MutableLiveData<CollectionBean> collectionLiveData = new MutableLiveData<>();
    private final MutableLiveData<CommentNewsBean> commentLiveData = new MutableLiveData<>();
    private final MutableLiveData<BrowseBean> browseLiveData = new MutableLiveData<>();

    public MutableLiveData<CollectionBean> getCollectionLiveData() {
        return collectionLiveData;
    }

    public MutableLiveData<CommentNewsBean> getCommentLiveData() {
        return commentLiveData;
    }

    public MutableLiveData<BrowseBean> getBrowseLiveData() {
        return browseLiveData;
    }

    public void getCollectionList(int page, int limit) {
        getRecordList(URLS.USER_COLLECTION_LIST, page, limit, CollectionBean.class, collectionLiveData);
    }

    public void getCommentList(int page, int limit) {
        getRecordList(URLS.USER_COMMENT_LIST, page, limit, CommentNewsBean.class, commentLiveData);
    }

    public void getBrowseList(int page, int limit) {
        getRecordList(URLS.USER_BROWSE_LIST, page, limit, BrowseBean.class, browseLiveData);
    }

    /**
     * Requests one page of the signed-in user's records and posts the parsed bean when its result
     * code is a success.
     */
    private <T extends BaseDao> void getRecordList(String url, int page, int limit, Class<T> type,
                                                   MutableLiveData<T> liveData) {
        // The token and user id are read from UserHelper at call time, so pages belong to
        // whichever user is signed in when the request is made.
        HttpClient.build(url)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("limit", String.valueOf(limit))
                .addParam("page", String.valueOf(page))
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "record list result =" + result);
                        // T is bounded by BaseDao, which supplies the isSuccess and message used
                        // below for every bean type.
                        T bean = JSONObject.parseObject(result, type);
                        if (bean.isSuccess()) {
                            // postValue can be called off the main thread; the observer gets the
                            // bean on the main thread.
                            liveData.postValue(bean);
                        } else {
                            // A failed answer posts the server message; MineRecordActivity's error
                            // observer then stops the spinners and rolls back the page.
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures take the same path, with the exception's message as the
                        // text.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
