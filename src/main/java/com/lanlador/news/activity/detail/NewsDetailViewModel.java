/*
 * Backs the news detail screen by loading one article's detail and submitting favorite and like
 * actions, each with its own LiveData for the result. The getters create each LiveData lazily and
 * also record the Activity that later requests bind to, so a screen must call the matching getter
 * before articleFavor or articlePraiseSubmit. Adding a favorite or a like is a POST through
 * HttpClient. Removing one is a DELETE sent through a fresh OkHttpClient, with a JSON array that
 * holds the single id. Every request carries the bearer token read from the injected UserService.
 */
package com.lanlador.news.activity.detail;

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
import com.lanlador.news.dao.news.NewsDetailBean;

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

public class NewsDetailViewModel extends StatusViewModel {
    private static final String TAG = "NewsDetailViewModel";

    /**
     * Filled by the ARouter inject call in the constructor. getToken() is read each time a request
     * is built, so a request uses whatever token is current at that moment.
     */
    @Autowired
    UserService userService;

    /**
     * Gets a value only when the detail request reports success. It never receives an error value.
     */
    private MutableLiveData<NewsDetailBean.DataDao> newsDetailDataMutableLiveData;
    /**
     * Receives true when a favorite add or remove request succeeds and false otherwise. It does
     * not say which operation ran, so the observer must remember the opType it sent to tell "now
     * favorited" from "now removed".
     */
    private MutableLiveData<Boolean> booleanArticleCollectLiveData;
    /**
     * Same contract as the favorite LiveData, applied to likes.
     */
    private MutableLiveData<Boolean> booleanArticlePraiseLiveData;

    /**
     * The Activity passed most recently to any getter. The favorite and like POSTs bind to it, so
     * it stays null until some getter has run.
     */
    private Activity mActivity;

    /**
     * Injection must happen before any request, because every request reads
     * userService.getToken().
     */
    public NewsDetailViewModel() {
        ARouter.getInstance().inject(this);
    }

    /**
     * The detail request fires only when the LiveData is first created. Later calls return the
     * same instance without fetching again, even with a different articleId, but they still
     * replace mActivity.
     */
    public MutableLiveData<NewsDetailBean.DataDao> getNewsDetailDataMutableLiveData(Activity activity, String articleId) {
        mActivity = activity;
        if (newsDetailDataMutableLiveData == null) {
            newsDetailDataMutableLiveData = new MutableLiveData<>();
            refreshNewsDetailData(mActivity, articleId);
        }
        return newsDetailDataMutableLiveData;
    }

    public MutableLiveData<Boolean> getBooleanArticleCollectLiveData(Activity activity) {
        mActivity = activity;
        if (booleanArticleCollectLiveData == null) {
            booleanArticleCollectLiveData = new MutableLiveData<>();
        }
        return booleanArticleCollectLiveData;
    }

    public MutableLiveData<Boolean> getBooleanArticlePraiseLiveData(Activity activity) {
        mActivity = activity;
        if (booleanArticlePraiseLiveData == null) {
            booleanArticlePraiseLiveData = new MutableLiveData<>();
        }
        return booleanArticlePraiseLiveData;
    }

    /**
     * 刷新新闻详情数据
     *
     * @param articleId 新闻文章id
     */
    private void refreshNewsDetailData(Activity activity, String articleId) {
        // GET carrying articleId as a parameter. The anonymous callback keeps this ViewModel
        // referenced until the request finishes.
        HttpClient.build(URLS.NEWS_DETAIL_DATA)
                .bind(activity)
                .addHeader("Authorization", "Basic CLIENT_CREDENTIALS")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + this.userService.getToken())
                .addParam("articleId", articleId)
                .get(new IHttpCallback<NewsDetailBean>() {
                    @Override
                    public void onSuccess(NewsDetailBean bean) {
                        Logger.e(TAG, "detail result =" + bean);
                        // An unsuccessful response leaves the LiveData untouched, and onFailure
                        // below is empty, so on any error the observer simply never receives
                        // detail data.
                        if (bean.isSuccess()) {
                            newsDetailDataMutableLiveData.postValue(bean.data);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {

                    }

                    @Override
                    public void onProgress(long read, long count, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 文章收藏提交接口
     *
     * @param articleId     文章id
     * @param opType        1：收藏，其他：取消收藏
     */
    public void articleFavor(String articleId, int opType, String entityName, String entityType, String entityTypeName) {
        Logger.e(TAG, "OPTYPE =" + opType);
        // Only 1 means add, and any other value such as 0 or 2 takes the DELETE branch. The add
        // POST sends evaluateTypeCode "agree", the same code the like POST sends, so the two
        // requests differ only by URL.
        if (opType == 1) {
            HttpClient.build(URLS.NEWS_ARTICLE_FAVOR)
                    .bind(mActivity)
                    .addHeader("Authorization", "Basic CLIENT_CREDENTIALS")
                    .setHeader("Content-Type", "application/json")
                    .setHeader("Authorization", "Bearer " + userService.getToken())
                    .addParam("entityId", articleId)
                    .addParam("evaluateTypeCode", "agree")
                    .addParam("entityName", entityName)
                    .addParam("entityType", entityType)
                    .addParam("entityTypeName", entityTypeName)
                    .post(new IHttpCallback<BaseDao>() {
                        @Override
                        public void onSuccess(BaseDao bean) {
                            Logger.e(TAG, "collect submit result =" + bean);
                            if (bean.isSuccess()) {
                                booleanArticleCollectLiveData.postValue(true);
                            } else {
                                booleanArticleCollectLiveData.postValue(false);
                            }
                        }
                        // On the add path a transport failure reports false. The remove path below
                        // only logs in onFailure and posts nothing.
                        @Override
                        public void onFailure(IOException e) {
                            booleanArticleCollectLiveData.postValue(false);
                        }
                        @Override
                        public void onProgress(long read, long count, double percent) {
                        }
                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            // The DELETE body is a JSON array built from this one id. For example, articleId "42"
            // is sent as ["42"].
            List<String> idStrings = new ArrayList<>();
            idStrings.add(articleId);
            // This request goes through a plain OkHttpClient, so it carries only the bearer token
            // header and is not bound to mActivity.
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    JSON.toJSONString(idStrings));
            client.newCall(new Request.Builder().delete(requestBody).url(URLS.NEWS_ARTICLE_FAVOR_DELETE)
                    .header("Authorization", "Bearer " + userService.getToken()).build())
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            Logger.d(TAG, "DynamicCondition user onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // string() reads and closes the whole body, so it can be called only
                            // once. This callback runs on an OkHttp worker thread, which is why
                            // the result goes out through postValue rather than setValue.
                            String resData = response.body().string();
                            Logger.d(TAG, "DynamicCondition user result=" + resData);
                            // The isSuccess flag of the parsed BaseDao decides the posted value.
                            // The HTTP status code is not checked.
                            if (JSONObject.parseObject(resData, BaseDao.class).isSuccess()) {
                                booleanArticleCollectLiveData.postValue(true);
                            } else {
                                booleanArticleCollectLiveData.postValue(false);
                            }
                        }
                    });
        }
    }

    /**
     * 点赞提交接口
     *
     * @param articleId   文章id
     * @param evaluateTypeCode  1：点赞，其他：取消点赞
     * @param entityName 文章标题
     * @param entityTypeName 实体名称
     */
    public void articlePraiseSubmit(String articleId,int evaluateTypeCode, String entityName,String entityType, String entityTypeName) {
        // Only 1 submits a like, and any other value removes it through the DELETE branch. The int
        // itself is never sent: the POST always carries the string "agree".
        if (evaluateTypeCode == 1) {
            Logger.e(TAG, "OPTYPE =" + evaluateTypeCode);
            HttpClient.build(URLS.NEWS_ARTICLE_PRAISE)
                    .bind(mActivity)
                    .addHeader("Authorization", "Basic CLIENT_CREDENTIALS")
                    .setHeader("Content-Type", "application/json")
                    .setHeader("Authorization", "Bearer " + this.userService.getToken())
                    .addParam("entityId", articleId)
                    .addParam("evaluateTypeCode", "agree")
                    .addParam("entityName", entityName)
                    .addParam("entityType", entityType)
                    .addParam("entityTypeName", entityTypeName)
                    .post(new IHttpCallback<String>() {
                        // This callback gets the raw response text and parses it into BaseDao with
                        // fastjson here, instead of receiving a typed bean as the favorite POST
                        // does.
                        @Override
                        public void onSuccess(String string) {
                            Logger.e(TAG, "like submit result =" + string);
                            if(JSONObject.parseObject(string, BaseDao.class).isSuccess()) {
                                booleanArticlePraiseLiveData.postValue(true);
                            } else {
                                booleanArticlePraiseLiveData.postValue(false);
                            }
                        }
                        @Override
                        public void onFailure(IOException e) {
                            booleanArticlePraiseLiveData.postValue(false);
                        }
                        @Override
                        public void onProgress(long read, long count, double percent) {
                        }
                        @Override
                        public void onFinish() {
                        }
                    });
        } else {
            // Mirrors favorite removal: a one-element JSON id array is sent with DELETE to the
            // like removal URL, with only the bearer header.
            List<String> idStrings = new ArrayList<>();
            idStrings.add(articleId);
            OkHttpClient client = new OkHttpClient();
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    JSON.toJSONString(idStrings));
            client.newCall(new Request.Builder().delete(requestBody).url(URLS.NEWS_ARTICLE_PRAISE_DELETE)
                    .header("Authorization", "Bearer " + userService.getToken()).build())
                    .enqueue(new Callback() {
                        // A network failure here is only logged, so the like LiveData receives no
                        // value and observers see no change.
                        @Override
                        public void onFailure(Call call, IOException e) {
                            e.printStackTrace();
                            Logger.d(TAG, "DynamicCondition user onFailure");
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            String resData = response.body().string();
                            Logger.d(TAG, "DynamicCondition user result=" + resData);
                            // A null parse result counts as failure and posts false, the same as a
                            // response whose isSuccess is false.
                            BaseDao dao = JSONObject.parseObject(resData, BaseDao.class);
                            if (dao != null && dao.isSuccess()) {
                                booleanArticlePraiseLiveData.postValue(true);
                            } else {
                                booleanArticlePraiseLiveData.postValue(false);
                            }
                        }
                    });
        }
    }

}
