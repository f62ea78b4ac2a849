/*
 * Supplies the list of news columns as LiveData and fetches it once per ViewModel. The first call
 * to getListMutableLiveData creates the LiveData and starts refreshNewsClassify; later calls
 * return the same instance without another request. The refresh reads the disk cache when offline
 * and otherwise requests the given URL, caching a successful body under that URL. Request failures
 * and non-success responses are sent to the inherited error LiveData.
 */
package com.lanlador.news.activity.main;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.utils.Logger;
import com.common.base.CommonApplication;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.utils.DiskLruCacheUtil;
import com.exam.shuo.commonlib.utils.NetworkUtil;
import com.lanlador.news.dao.news.NewsClassifyBean;
import com.lanlador.news.dao.news.NewsClassifyItem;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

public class NewsListViewModel extends StatusViewModel {

    private static final String TAG = "NewsListViewModel";
    private MutableLiveData<List<NewsClassifyItem>> listMutableLiveData;

    public MutableLiveData<List<NewsClassifyItem>> getListMutableLiveData(Fragment fragment, String url) {
        // The fetch is tied to creating the LiveData, so the field is already set when the
        // callbacks write to it.
        if (listMutableLiveData == null) {
            listMutableLiveData = new MutableLiveData<>();
            refreshNewsClassify(fragment, url);
        }
        return listMutableLiveData;
    }

    private void refreshNewsClassify(Fragment fragment, String url) {

        // The list is cached under the url it was fetched from, so offline reads find it.
        if (!NetworkUtil.isNetworkConnected(CommonApplication.getContext())) {
            getDiskLruCacheData(url);
            return;
        }

        Map<String, String> headersMap = new HashMap<>();
        headersMap.put("Content-Type", "application/json");
        headersMap.put("Authorization", "Bearer " + UserHelper.getInstance().getUserToken());
        Logger.e(TAG,"资讯分类返回===========URL:"+url);
            // Every request carries appOrgId set to "0" as a query parameter, along with the
            // bearer token header.
            OkHttpUtils.get().
                    url(url)
                    .headers(headersMap)
                    .addParams("appOrgId","0")
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            getErrorInfo().setValue(e);
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Logger.e(TAG,"资讯分类返回===========response:"+response);
                            NewsClassifyBean newsClassifyBean = JSONObject.parseObject(response, NewsClassifyBean.class);
                            // Success means the result code "000000". Only then is the list
                            // published and the raw body cached, so the offline path only ever
                            // replays a successful response.
                            if ("000000".equals(newsClassifyBean.getResultCode())) {
                                listMutableLiveData.setValue(newsClassifyBean.getData());
                                DiskLruCacheUtil.getInStance(CommonApplication.getContext()).put(url, response);
                            } else {
                                JSONObject json = JSONObject.parseObject(response);
                                getErrorInfo().postValue(new BusinessException(json.getString("message")));
                            }
                        }
                    });


    }

    private void getDiskLruCacheData(String key) {
        String jsonDatas = (String) DiskLruCacheUtil.getInStance(CommonApplication.getContext()).get(key);
        // An absent or unsuccessful cache entry leaves the LiveData without a value and raises no
        // error.
        if (jsonDatas != null) {

            NewsClassifyBean newsClassifyBean = JSONObject.parseObject(jsonDatas, NewsClassifyBean.class);
            if ("000000".equals(newsClassifyBean.getResultCode())) {
                listMutableLiveData.setValue(newsClassifyBean.getData());
            }
        }

    }
}
