/*
 * Holds the data behind the dynamic condition screens. It builds paged LiveData from DAO queries
 * for the condition, comment and praise lists, and keeps a set of MutableLiveData slots that
 * server calls fill. Each server call goes through HttpClient bound to a fragment and parses the
 * JSON reply with fastjson. It then posts either the parsed data to its slot or a
 * BusinessException to the inherited error LiveData; an IOException takes the same error path. The
 * lazy getter of each slot must be called before the matching request, because the callbacks post
 * straight to the field. getUserMap stands apart: it posts user ids with plain OkHttp and writes
 * the returned users into the local user table.
 */
package com.lanlador.teacher.dynamic;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.paging.LivePagedListBuilder;
import androidx.paging.PagedList;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.db.BaseDatabase;
import com.lanlador.db.dynamicCondition.dao.DynamicCommentDao;
import com.lanlador.db.dynamicCondition.dao.DynamicConditionDao;
import com.lanlador.db.dynamicCondition.dao.DynamicPraiseDao;
import com.lanlador.db.dynamicCondition.entity.DynamicComment;
import com.lanlador.db.dynamicCondition.entity.DynamicCondition;
import com.lanlador.db.dynamicCondition.entity.DynamicContent;
import com.lanlador.db.dynamicCondition.entity.DynamicPraise;
import com.lanlador.teacher.dao.dynamic.DynamicCommentBean;
import com.lanlador.teacher.dao.dynamic.DynamicConditionHistoryBean;
import com.lanlador.teacher.dao.dynamic.DynamicConditionNewBean;
import com.lanlador.teacher.dao.dynamic.DynamicPraiseBean;
import com.lanlador.teacher.dao.dynamic.DynamicUserBean;

import java.io.IOException;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class DynamicConditionViewModel extends StatusViewModel {
    private final static String TAG = "DynamicConditionViewModel";
    /**
     * Replaced on every getDynamicData call; a LiveData returned by an earlier call keeps working,
     * but the field holds only the latest one.
     */
    private LiveData<PagedList<DynamicCondition>> dynamicLiveData;
    private LiveData<PagedList<DynamicContent>> dynamicContent;
    private LiveData<PagedList<DynamicComment>> commentLiveData;
    private LiveData<PagedList<DynamicPraise>> praiseLiveData;
    /**
     * Filled by getDynamicConditionHistoryData.
     */
    private MutableLiveData<DynamicConditionHistoryBean.DataDao> historyLiveData;
    /**
     * Set to true by deleteDynamicCondition on success; false is never posted, failures go to the
     * error LiveData.
     */
    private MutableLiveData<Boolean> operateDeleteLiveData;
    private DynamicPraiseDao praiseDao;
    private MutableLiveData<DynamicPraise> operatePraiseLiveData;
    private DynamicCommentDao commentDao;
    private DynamicConditionDao conditionDao;
    /**
     * Kept apart from operateCommentLiveData so observers can tell a reply result from a top-level
     * comment result.
     */
    private MutableLiveData<DynamicComment> operateCommentReplyLiveData;
    private MutableLiveData<Boolean> operateDeleteCommentLiveData;
    private MutableLiveData<DynamicComment> operateCommentLiveData;
    private MutableLiveData<DynamicConditionNewBean.DataDao> newDynamicLiveData;

    /**
     * Lazily creates the slot once and returns the same instance afterwards, so the observer and
     * the later postValue in postOperatePraise share one object; it must be called before that
     * request runs.
     */
    public MutableLiveData<DynamicPraise> getOperatePraiseLiveData() {
        if (operatePraiseLiveData == null)
            operatePraiseLiveData = new MutableLiveData<>();
        return operatePraiseLiveData;
    }


    /**
     * 获取本地数据库列表
     */
    public LiveData<PagedList<DynamicCondition>> getDynamicData(DynamicConditionDao dynamicConditionDao, int pageType, String className) {
        // Pages of 12 items, an initial load of 12, and a next-page load when the user is 5 items
        // from the end. With placeholders off, the list size equals the items loaded so far.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(12)//配置分页加载的数量
                .setEnablePlaceholders(false)//配置是否启动PlaceHolders
                .setInitialLoadSizeHint(12)//初始化加载的数量
                .setPrefetchDistance(5)//距离屏幕底部还有多少条item时开始加载
                .build();
         // pageType picks the query. 0 filters by the current student user id, class id and school
         // id from UserHelper; 1 by the logged-in user id; 3 runs the class query with no
         // arguments. Any other value, for example 2, yields a MutableLiveData that is never set,
         // so its observers are never called. The ids are read once here, so a later change of
         // user or class needs a new call.
         if (pageType == 0) {
            dynamicLiveData = new LivePagedListBuilder<>(
                    dynamicConditionDao.dynamicsByDate(UserHelper.getInstance().getCurrentStudentUserId(), UserHelper.getInstance().getCurrentClassId(), UserHelper.getInstance().getCurrentSchoolId()), config).build();
        } else if (1 == pageType) {
            dynamicLiveData = new LivePagedListBuilder<>(
                    dynamicConditionDao.dynamicsPersonal(UserHelper.getInstance().getUserId()), config).build();
        } else if (3 == pageType) {
            dynamicLiveData = new LivePagedListBuilder<>(
                    dynamicConditionDao.dynamicsClass(), config).build();
        } else {
            dynamicLiveData = new MutableLiveData<>();
        }

        return dynamicLiveData;
    }

    /**
     * 获取本地数据库列表
     */
    public LiveData<PagedList<DynamicContent>> getDynamicContent(DynamicConditionDao dynamicConditionDao) {
        // Records the DAO passed in.
        conditionDao = dynamicConditionDao;
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(12)//配置分页加载的数量
                .setEnablePlaceholders(false)//配置是否启动PlaceHolders
                .setInitialLoadSizeHint(12)//初始化加载的数量
                .setPrefetchDistance(5)//距离屏幕底部还有多少条item时开始加载
                .build();

        return dynamicContent;
    }

    /**
     * 获取本地数据库列表
     */
    public LiveData<PagedList<DynamicComment>> getCommentLiveData(DynamicCommentDao dynamicCommentDao,String dynamicConditionId) {
        commentDao = dynamicCommentDao;
        // Comments and praises use pages of 50 with an initial load of 50; each call builds a new
        // LiveData for the given condition id and replaces the field.
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)//配置分页加载的数量
                .setEnablePlaceholders(false)//配置是否启动PlaceHolders
                .setInitialLoadSizeHint(50)//初始化加载的数量
                .setPrefetchDistance(5)//距离屏幕底部还有多少条item时开始加载
                .build();
        commentLiveData = new LivePagedListBuilder<>(
                dynamicCommentDao.commentsByDate(dynamicConditionId), config).build();
        return commentLiveData;
    }

    /**
     * Lazy slot for deleteDynamicCondition; must exist before that request succeeds.
     */
    public MutableLiveData<Boolean> getOperateDeleteLiveData() {
        if (operateDeleteLiveData == null) {
            operateDeleteLiveData = new MutableLiveData<>();
        }
        return operateDeleteLiveData;
    }

    /**
     * 获取本地数据库列表
     */
    public LiveData<PagedList<DynamicPraise>> getPraiseLiveData(DynamicPraiseDao dynamicPraiseDao,String dynamicConditionId) {
        // Records the DAO passed in, then builds the praise query for the given condition id.
        praiseDao = dynamicPraiseDao;
        PagedList.Config config = new PagedList.Config.Builder()
                .setPageSize(50)//配置分页加载的数量
                .setEnablePlaceholders(false)//配置是否启动PlaceHolders
                .setInitialLoadSizeHint(50)//初始化加载的数量
                .setPrefetchDistance(5)//距离屏幕底部还有多少条item时开始加载
                .build();
        // Paged praise list for one condition, filtered by dynamicConditionId.
        praiseLiveData = new LivePagedListBuilder<>(
                dynamicPraiseDao.praisesByDate(dynamicConditionId), config).build();
        return praiseLiveData;
    }

    /**
     * Lazy slot for getDynamicConditionHistoryData; call it before that request.
     */
    public MutableLiveData<DynamicConditionHistoryBean.DataDao> getHistoryLiveData() {
        if (historyLiveData == null) {
            historyLiveData = new MutableLiveData<>();
        }
        return historyLiveData;
    }

    /**
     * Lazy slot for getDynamicConditionNewData; call it before that request, since its callback
     * posts to the field directly.
     */
    public MutableLiveData<DynamicConditionNewBean.DataDao> getNewDynamicLiveData() {
        if (newDynamicLiveData == null) {
            newDynamicLiveData = new MutableLiveData<>();
        }
        return newDynamicLiveData;
    }

    /**
     * Lazy slot for postOperateComment.
     */
    public MutableLiveData<DynamicComment> getOperateCommentLiveData() {
        if (operateCommentLiveData == null)
            operateCommentLiveData = new MutableLiveData<>();
        return operateCommentLiveData;
    }

    /**
     * Lazy slot for postOperateCommentReply.
     */
    public MutableLiveData<DynamicComment> getOperateCommentReplyLiveData() {
        if (operateCommentReplyLiveData == null)
            operateCommentReplyLiveData = new MutableLiveData<>();
        return operateCommentReplyLiveData;
    }

    /**
     * Lazy slot for deleteDynamicComment; only true is ever posted to it.
     */
    public MutableLiveData<Boolean> getOperateDeleteCommentLiveData() {
        if (operateDeleteCommentLiveData == null)
            operateDeleteCommentLiveData = new MutableLiveData<>();
        return operateDeleteCommentLiveData;
    }

    /**
     * 请求服务端数据
     */
    public void getDynamicConditionNewData(Fragment fragment, String time, int pageIndex, String sysCircleId) {
        // GET request carrying userId, time, pageIndex and sysCircleId as parameters. pageIndex 2
        // becomes "2". String.valueOf on a null sysCircleId produces the text "null", not an
        // absent parameter.
        HttpClient.build(URLS.DYNAMIC_CONDITION_LIST).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("time", time)
                .addParam("pageIndex", String.valueOf(pageIndex))
                .addParam("sysCircleId", String.valueOf(sysCircleId))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition new result=" + result);
                        DynamicConditionNewBean bean = JSONObject.parseObject(result, DynamicConditionNewBean.class);
                        // Posts data only when parsing produced a bean, the bean reports success
                        // and it carries data. Otherwise the error carries the server message, or
                        // a null message when parsing returned null.
                        if (bean != null && bean.isSuccess() && bean.data != null) {
                            newDynamicLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean != null ? bean.message : null));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.d(TAG, "onFailure");
                        e.printStackTrace();
                        // Transport failures reach observers through the same error LiveData,
                        // carrying only the exception message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        Logger.d(TAG, "onFinish");
                    }
                });
    }

    /**
     * 请求服务端数据
     */
    public void getDynamicConditionHistoryData(Fragment fragment) {
        // Logs the endpoint and the user id before sending, to trace which account asked for
        // history.
        Logger.d(TAG, "DynamicCondition history url=" + URLS.DYNAMIC_CONDITION_HISTORY_LIST + " userId==" + UserHelper.getInstance().getUserId());
        HttpClient.build(URLS.DYNAMIC_CONDITION_HISTORY_LIST).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition history result=" + result);
                        DynamicConditionHistoryBean bean = JSONObject.parseObject(result, DynamicConditionHistoryBean.class);
                        // On success the parsed data is posted as is, even when the reply holds
                        // none; a failing reply posts the server message as a BusinessException.
                        if (bean.isSuccess()) {
                            historyLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.d(TAG, "onFailure");
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        Logger.d(TAG, "onFinish");
                    }
                });
    }

    /**
     * 删除动态
     */
    public void deleteDynamicCondition(Fragment fragment, String momentId) {
        // Sent as a DELETE with momentId and the logged-in userId; the reply is read only for its
        // success flag and message.
        HttpClient.build(URLS.DYNAMIC_DELETE).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .delete(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition delete result=" + result);
                        // BaseDao is enough here, since a delete reply carries nothing beyond
                        // success and message.
                        BaseDao bean = JSONObject.parseObject(result, BaseDao.class);
                        if (bean.isSuccess()) {
                            // Only true is posted, so observers treat any emission as a completed
                            // delete.
                            operateDeleteLiveData.postValue(true);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        Logger.d(TAG, "onFailure");
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        Logger.d(TAG, "onFinish");
                    }
                });
    }

    /**
     * 给服务端发送请求
     */
    public void postOperatePraise(Fragment fragment, String momentId) {
        // POST with momentId and the logged-in userId. On success the returned DynamicPraise
        // record is posted to operatePraiseLiveData; otherwise the server message goes to the
        // error LiveData.
        HttpClient.build(URLS.DYNAMIC_CONDITION_PRAISE).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition praise result=" + result);
                        DynamicPraiseBean bean = JSONObject.parseObject(result, DynamicPraiseBean.class);
                        if (bean.isSuccess()) {
                            operatePraiseLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Unlike the other requests, this failure path logs only the stack trace
                        // before posting the error.
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 请求服务端数据
     */
    public void postOperateComment(Fragment fragment, String momentId, String content) {
        // POST with momentId, the comment text exactly as passed and the logged-in userId; the
        // created DynamicComment from the reply is posted to operateCommentLiveData.
        HttpClient.build(URLS.DYNAMIC_COMMENT).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("content", content)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition comment result=" + result);
                        DynamicCommentBean bean = JSONObject.parseObject(result, DynamicCommentBean.class);
                        if (bean.isSuccess()) {
                            operateCommentLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 请求服务端数据
     */
    public void postOperateCommentReply(Fragment fragment, String momentId, String toUserId, String content) {
        // Same as a comment, plus toUserId naming the user being replied to. The result goes to
        // its own slot, operateCommentReplyLiveData.
        HttpClient.build(URLS.DYNAMIC_COMMENT_REPLY).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentId", momentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .addParam("toUserId", toUserId)
                .addParam("content", content)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition comment reply result=" + result);
                        DynamicCommentBean bean = JSONObject.parseObject(result, DynamicCommentBean.class);
                        if (bean.isSuccess()) {
                            operateCommentReplyLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 删除评论
     */
    public void deleteDynamicComment(Fragment fragment, String momentCommentId) {
        // Deletes one comment by momentCommentId rather than by condition id; success posts true
        // to operateDeleteCommentLiveData.
        HttpClient.build(URLS.DYNAMIC_DELETE_COMMENT).bind(fragment)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .addParam("momentCommentId", momentCommentId)
                .addParam("userId", UserHelper.getInstance().getUserId())
                .delete(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "DynamicCondition comment delete result=" + result);
                        // Only the success flag and message of the reply are used, so it is parsed
                        // as BaseDao.
                        BaseDao bean = JSONObject.parseObject(result, BaseDao.class);
                        if (bean.isSuccess()) {
                            operateDeleteCommentLiveData.postValue(true);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double writeSpeed) {
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Fetches user records for a list of ids and stores them locally. It posts nothing to any
     * LiveData, so callers learn of new users only through the user table.
     */
    public void getUserMap(List<String> userIds) {
        // userIds must be non-null, since its size is read here before any request is built.
        Logger.d(TAG, "DynamicCondition user list=" + userIds.size());
        // A fresh OkHttpClient per call, outside HttpClient. The request therefore has none of the
        // headers the other calls add and is not bound to any fragment.
        OkHttpClient okHttpClient = new OkHttpClient();
        // The body is the id list as a JSON array; for example ids "7" and "9" are sent as
        // ["7","9"].
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), JSON.toJSONString(userIds));
        Request request = new Request.Builder()
                .post(requestBody)
                .url(URLS.USER_MAP_BY_ID)
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue returns at once; OkHttp runs both callbacks on its own worker thread, not the
        // main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A transport failure is only logged; nothing reaches the error LiveData and no
                // retry is made.
                e.printStackTrace();
                Logger.d(TAG, "DynamicCondition user onFailure");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body can be read only once, so it is kept in result for both logging and
                // parsing.
                String result = response.body().string();
                Logger.d(TAG, "DynamicCondition user result=" + result);

                DynamicUserBean dateCodeBean;
                // A reply that is not valid JSON, such as an error page, makes fastjson throw
                // JSONException. The HTTP status is then logged and the method stops without
                // saving.
                try {
                    dateCodeBean = JSONObject.parseObject(result, DynamicUserBean.class);
                } catch (JSONException e) {
                    Logger.d(TAG, "DynamicCondition user parse error code=" + response.code());
                    return;
                }
                // A null bean, null data or an empty list writes nothing, so existing users in the
                // table stay untouched.
                if (dateCodeBean != null && dateCodeBean.data != null && dateCodeBean.data.size() > 0) {
                    saveData(dateCodeBean);
                }

            }
        });

    }

    /**
     * 新的数据保存在本地数据库中
     */
    private void saveData(DynamicUserBean dateCodeBean) {
        // Runs on the OkHttp worker thread that delivered the response, which keeps the database
        // write off the main thread.
        BaseDatabase.getInstance().userDao().insert(dateCodeBean.data);
    }

}
