/*
 * Loads one page of news for a column into LiveData, from the network when connected and from a
 * disk cache otherwise. refreshNesContentData builds the query from column id, page and page size.
 * A successful response is published to contentDataMutableLiveData and stored in the disk cache
 * under the list URL plus the query map's hash, which is the same key the offline path reads.
 * Failures go to the inherited error LiveData.
 */
package com.lanlador.news.activity.main;

import android.app.Activity;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.common.base.CommonApplication;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.exam.shuo.commonlib.utils.DiskLruCacheUtil;
import com.exam.shuo.commonlib.utils.NetworkUtil;
import com.lanlador.bus.service.UserService;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentData;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class NewsContentViewModel extends StatusViewModel {

    private static final String TAG = "NewsContentViewModel";
    private MutableLiveData<NewsContentData> contentDataMutableLiveData;

    @Autowired
    UserService userService;

    /**
     * Fills userService through ARouter at construction, so the token lookup in
     * refreshNesContentData has a provider to call.
     */
    public NewsContentViewModel() {
        ARouter.getInstance().inject(this);
    }

    /**
     * The refresh callbacks write to this field directly, so this getter has to run before
     * refreshNesContentData is called.
     */
    public MutableLiveData<NewsContentData> getContentDataMutableLiveData() {
        if (contentDataMutableLiveData == null) {
            contentDataMutableLiveData = new MutableLiveData<>();
        }
        return contentDataMutableLiveData;
    }

    public void refreshNesContentData(Activity _activity, String classify, int pageNo, int pageSize) {

        Logger.e(TAG, "url=" + URLS.NEWS_CONTENT_LIST);

        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Authorization", "Bearer " + userService.getToken());

        String APP_CLIENT_PARAM = "Basic YOUR_CLIENT_CREDENTIALS";

        // The callback reuses this map, and its hashCode forms the cache key, so the same column,
        // page and limit always give the same entry. For example, an offline request for columnId
        // "5", page 1, limit 10 reads what that same request stored while online.
        final Map<String, String> paramMap = new HashMap<>();
        paramMap.put("columnId", classify);
        paramMap.put("page", String.valueOf(pageNo));
        paramMap.put("limit", String.valueOf(pageSize));

        // With no connection the cached page is shown if present; when the cache has no entry,
        // nothing is published and no error is raised.
        if (!NetworkUtil.isNetworkConnected(_activity)) {
            getDiskLruCacheData(URLS.NEWS_CONTENT_LIST + paramMap.hashCode());
            return;
        }

        Logger.e(TAG, "params=" + paramMap.toString());
        OkHttpUtils.get()
                .url(URLS.NEWS_CONTENT_LIST)
                .addHeader("Authorization", APP_CLIENT_PARAM)
                .headers(headersMap)
                .params(paramMap)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NewsContenBean newsContenBean = JSON.parseObject(response, NewsContenBean.class);
                        // Only a parsed bean whose result code equals "000000" is published and
                        // cached, so the cache never holds a failed response.
                        if (newsContenBean != null && "000000".equals(newsContenBean.getResultCode())) {
                            contentDataMutableLiveData.setValue(newsContenBean.getData());
                            DiskLruCacheUtil.getInStance(CommonApplication.getContext()).put(URLS.NEWS_CONTENT_LIST + paramMap.hashCode(), response);
                        } else if (response != null) {
                            JSONObject json = JSONObject.parseObject(response);
                            getErrorInfo().postValue(new BusinessException(json.getString("message")));
                        }
                    }
                });

    }

    private void getDiskLruCacheData(String key) {
        String jsonDatas = (String) DiskLruCacheUtil.getInStance(CommonApplication.getContext()).get(key);
        if (jsonDatas != null) {

            NewsContenBean newsContenBean = JSON.parseObject(jsonDatas, NewsContenBean.class);
            if (newsContenBean != null && "000000".equals(newsContenBean.getResultCode())) {
                contentDataMutableLiveData.setValue(newsContenBean.getData());
            }

        }
    }

}
