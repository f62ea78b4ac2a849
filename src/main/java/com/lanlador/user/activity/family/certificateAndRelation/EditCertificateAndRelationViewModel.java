/*
 * Loads the items of one dictionary type for the picker. getRelationData lazily creates the
 * LiveData the fragment observes. fetchRelationData sends a GET with the type under codetypeId and
 * the user token in a token header. It then posts the parsed item list on success, or a
 * BusinessException to the inherited error LiveData.
 */
package com.lanlador.user.activity.family.certificateAndRelation;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.FamilyRelationBean;

import java.io.IOException;
import java.util.List;

public class EditCertificateAndRelationViewModel extends StatusViewModel {

    private static final String TAG = EditCertificateAndRelationViewModel.class.getSimpleName();
    private MutableLiveData<List<FamilyRelationBean.DataDao>> relationBeanMutableLiveData;

    public MutableLiveData<List<FamilyRelationBean.DataDao>> getRelationData() {
        if (relationBeanMutableLiveData == null) {
            relationBeanMutableLiveData = new MutableLiveData<>();
        }
        return relationBeanMutableLiveData;
    }

    /**
     * getRelationData has to run before a response arrives, because the callback posts to the
     * field it creates. The fragment calls it before fetching.
     */
    public void fetchRelationData(String codeTypeId) {
        HttpClient.build(URLS.FAMILY_RELATION)
                .setHeader("Content-Type", "application/json")
                .setHeader("token", UserHelper.getInstance().getUserToken())
                .addParam("codetypeId", codeTypeId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.e(TAG, "  relation data result = " + s);
                        FamilyRelationBean bean = JSONObject.parseObject(s, FamilyRelationBean.class);
                        // isSuccess decides between data and error. On failure the response's
                        // message is carried in the BusinessException that the fragment shows as a
                        // toast.
                        if (bean.isSuccess()) {
                            relationBeanMutableLiveData.postValue(bean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(bean.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network failures are reported like server errors, using the exception's
                        // message.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long bytesWritten, long totalSize, double percent) {

                    }

                    // Nothing to clean up here, since this request shows no progress dialog.
                    @Override
                    public void onFinish() {

                    }
                });
    }
}
