/*
 * Runs two GET requests, each sending the user token as a Bearer Authorization header. One loads
 * hot keywords (page 1, limit 10); the other searches articles for a term (page 1, limit 20).
 * Results go into two LiveData created with the ViewModel, so the activity can observe them before
 * any call. Network failures from both requests, and unsuccessful search replies, go to the
 * inherited error LiveData.
 */
package com.lanlador.news.activity.search;

import androidx.lifecycle.MutableLiveData;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.news.dao.news.NewsContenBean;
import com.lanlador.news.dao.news.NewsContentData;
import com.lanlador.news.dao.news.NewsSearchHotBean;

import java.io.IOException;

/**
 * Loads the hot search keywords and searches articles by a term. Failures go to getErrorInfo.
 */
public class NewsSearchViewModel extends StatusViewModel {

    /**
     * Created eagerly, unlike a lazy getter, so observers attach before the first request is made.
     */
    private MutableLiveData<NewsSearchHotBean.DataDao> hotLiveData = new MutableLiveData<>();
    private MutableLiveData<NewsContentData> resultLiveData = new MutableLiveData<>();

    public MutableLiveData<NewsSearchHotBean.DataDao> getHotLiveData() {
        return hotLiveData;
    }

    public MutableLiveData<NewsContentData> getResultLiveData() {
        return resultLiveData;
    }

    void fetchHotKeywords() {
        HttpClient.build(URLS.NEWS_SEARCH_HOT)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("page", "1")
                .addParam("limit", "10")
                .get(new IHttpCallback<NewsSearchHotBean>() {
                    @Override
                    public void onSuccess(NewsSearchHotBean bean) {
                        // An unsuccessful reply, or one without data, is ignored: no value and no
                        // error are posted, so the hot row stays empty.
                        if (bean.isSuccess() && bean.data != null) {
                            hotLiveData.setValue(bean.data);
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Posts the IOException itself, which the activity shows as a toast of its
                        // message.
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * Only page 1 with limit 20 is requested; this class asks for no later page.
     */
    void search(String keyword) {
        HttpClient.build(URLS.NEWS_SEARCH)
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("keyword", keyword)
                .addParam("page", "1")
                .addParam("limit", "20")
                .get(new IHttpCallback<NewsContenBean>() {
                    @Override
                    public void onSuccess(NewsContenBean bean) {
                        // Only this exact result code with non-null data publishes results; any
                        // other reply turns the server message into a BusinessException.
                        if ("000000".equals(bean.getResultCode()) && bean.getData() != null) {
                            resultLiveData.setValue(bean.getData());
                        } else {
                            getErrorInfo().setValue(new BusinessException(bean.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Network failures go to the same error LiveData as business errors.
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onProgress(long written, long total, double percent) {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }
}
