/*
 * Makes the comment screen's network calls and reports results through three LiveData objects: a
 * page of comments, whether a comment post succeeded, and whether a like or unlike succeeded. Each
 * getter creates its LiveData on first use and records the activity that HttpClient requests bind
 * to, so the getters must run before the request methods. Requests carry the user's bearer token
 * from the UserService that ARouter injects in the constructor. Results are delivered with
 * postValue, so observers run on the main thread.
 */
package com.lanlador.news.activity.comment;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.news.dao.news.NewsCommentBean;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 评论
 */
public class NewsCommentViewModel extends StatusViewModel {
    private static final String TAG = "NewsCommentViewModel";
    /**
     * A null value posted here means the request failed or the server reported no success.
     */
    private MutableLiveData<NewsCommentBean.DataDao> commentMutableLiveData;
    private MutableLiveData<Boolean> booleanNewsCommentLiveData;
    private MutableLiveData<Boolean> booleanLikeReplyLiveData;
    /**
     * Overwritten by each of the three getters; every HttpClient request below binds to it.
     */
    private Activity mActivity;
    @Autowired
    UserService userService;

    public NewsCommentViewModel() {
        // Injection in the constructor gives userService a value before any request reads the
        // token.
        ARouter.getInstance().inject(this);
    }

    /**
     * Repeated calls return the same instance, so the activity observes it once.
     */
    public MutableLiveData<NewsCommentBean.DataDao> getCommentMutableLiveData(Activity activity) {
        mActivity = activity;
        if (commentMutableLiveData == null) {
            commentMutableLiveData = new MutableLiveData<NewsCommentBean.DataDao>();
        }
        return commentMutableLiveData;
    }

    public MutableLiveData<Boolean> getBooleanNewsCommentLiveData(Activity activity) {
        mActivity = activity;
        if (booleanNewsCommentLiveData == null) {
            booleanNewsCommentLiveData = new MutableLiveData<Boolean>();
        }
        return booleanNewsCommentLiveData;
    }

    public MutableLiveData<Boolean> getBooleanLikeReplyLiveData(Activity activity) {
        mActivity = activity;
        if (booleanLikeReplyLiveData == null) {
            booleanLikeReplyLiveData = new MutableLiveData<Boolean>();
        }
        return booleanLikeReplyLiveData;
    }

    /**
     * 获取新闻评论列表
     */
    public void getCommentList(String articleId, int page, int limit) {

        // Sends entityId, limit and page as parameters of a GET request; page 2 with limit 12 asks
        // for the second group of 12 comments.
        HttpClient.build(URLS.NEWS_DETAIL_COMMENT_LIST)
                .bind(mActivity)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("entityId", articleId)
                .addParam("limit", String.valueOf(limit))
                .addParam("page", String.valueOf(page))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "comment result =" + result);
                        // fastjson maps the body onto NewsCommentBean, whose data field holds the
                        // page records and the current and total values used for paging.
                        NewsCommentBean commentBean = JSONObject.parseObject(result, NewsCommentBean.class);
                        // Only a successful body posts data. An unsuccessful body or a network
                        // failure posts null, so the observer still ends the refresh.
                        if (commentBean.isSuccess()) {
                            commentMutableLiveData.postValue(commentBean.data);
                        } else {
                            commentMutableLiveData.postValue(null);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        commentMutableLiveData.postValue(null);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long loadByte, long totalByte, double percent) {

                    }
                });
    }

    /**
     * 新闻评论提交
     */
    public void newsCommentSubmit(String articleId, String entityType, String entityTypeName, String entityName, String content, String parId) {
        Logger.e(TAG, "comment submit param : articleId="+articleId+" entityType="+entityType+"entityTypeName " +
                "parentId="+parId);

        // The six values go as request parameters; parentId is whatever reply target the activity
        // passed.
        HttpClient.build(URLS.NEWS_ARTICLE_CONTENT)
                .bind(mActivity)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("entityId", articleId)
                .addParam("content", content)
                .addParam("entityType", entityType)
                .addParam("entityName", entityName)
                .addParam("entityTypeName", entityTypeName)
                .addParam("parentId", parId)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "comment submit result =" + result);
                        BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                        // Posts true or false from the server's success flag. A network failure
                        // posts nothing, so the activity's observer is not called.
                        if (baseDao.isSuccess()) {
                            booleanNewsCommentLiveData.postValue(true);
                        } else {
                            booleanNewsCommentLiveData.postValue(false);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long loadByte, long totalByte, double percent) {

                    }
                });
    }

    /**
     * 点赞评论
     */
    public void likeCommentReply(String id,int opType,String name,String entityType,String entityTypeName) {

        Logger.e(TAG, "OPTYPE =" + opType);
        // opType 1 (CHECK_CODE in the activity) posts an "agree" evaluation; any other value takes
        // the delete branch below.
        if (opType == 1) {
            Logger.e(TAG, "OPTYPE =" + opType);
            HttpClient.build(URLS.NEWS_ARTICLE_PRAISE)
                    .bind(mActivity)
                    .addHeader("Authorization", "Basic cGlnOnBpZw==")
                    .setHeader("Content-Type", "application/json")
                    .setHeader("Authorization", "Bearer " + userService.getToken())
                    .addParam("entityId", id)
                    .addParam("evaluateTypeCode", "agree")
                    .addParam("entityName", name)
                    .addParam("entityType", entityType)
                    .addParam("entityTypeName", entityTypeName)
                    .post(new IHttpCallback<String>() {
                        @Override
                        public void onSuccess(String result) {
                            Logger.e(TAG, "like submit result =" + result);
                            BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                            if (baseDao.isSuccess()) {
                                // The activity's observer flips the row's isPraise only when this
                                // is true.
                                booleanLikeReplyLiveData.postValue(true);
                            } else {
                                booleanLikeReplyLiveData.postValue(false);
                            }
                        }

                        @Override
                        public void onFailure(IOException e) {

                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onProgress(long loadByte, long totalByte, double percent) {

                        }
                    });

        } else {
            // 新闻点赞删除 取消点赞
            List<String> idList = new ArrayList<>();
            // The delete endpoint receives a JSON array of ids; a single id becomes a one-element
            // array.
            idList.add(id);
            // This branch calls OkHttp directly rather than HttpClient, so the request is not
            // bound to mActivity and carries only the bearer token header.
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"),
                    JSON.toJSONString(idList)
            );

            Request request = new Request.Builder()
                    .header("Authorization", "Bearer " + userService.getToken())
                    .delete(requestBody)
                    .url(URLS.NEWS_ARTICLE_PRAISE_DELETE)
                    .build();
            // enqueue runs these callbacks on a background thread, which is why the result goes
            // through postValue.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    // A failure only logs, and nothing is posted, so the row's like state stays as
                    // it was.
                    e.printStackTrace();
                    Logger.d(TAG, "DynamicCondition user onFailure");
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // The body is read as a string whatever the HTTP status; success is judged
                    // only by the parsed flag.
                    String result = response.body().string();
                    Logger.d(TAG, "DynamicCondition user result=" + result);
                    BaseDao baseDao = JSONObject.parseObject(result, BaseDao.class);
                    if (baseDao.isSuccess()) {
                        booleanLikeReplyLiveData.postValue(true);
                    } else {
                        booleanLikeReplyLiveData.postValue(false);
                    }
                }
            });
        }
    }
}
