/*
 * Sends a favorite or unfavorite request for one bulletin by POST. The server's Boolean result is
 * published through a lazily created LiveData, and failures go as a BusinessException to the
 * inherited error LiveData. The activity picks opType from its checkbox and observes
 * getBulletinCollectLiveData. That getter must be called before a response arrives, because
 * onSuccess posts to the field directly.
 */
package com.lanlador.user.activity.receipt.detail;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;

/**
 * Description: <回执详情Model><br>
 */
public class ReceiptRecordDetailViewModel extends StatusViewModel {
    private static final String TAG = "ReceiptRecordDetailViewModel";
    private MutableLiveData<Boolean> bulletinCollectLiveData;

    public MutableLiveData<Boolean> getBulletinCollectLiveData() {
        if (bulletinCollectLiveData == null) {
            bulletinCollectLiveData = new MutableLiveData<>();
        }
        return bulletinCollectLiveData;
    }

    /**
     * opType is sent as a string parameter, so 1 becomes "1"; the activity passes 1 when the box
     * is checked and 2 when it is not.
     */
    public void submitBulletinCollect(String bulletinId, int opType) {
        HttpClient.build(URLS.IM_BULLETIN_FAVOR)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("bulletinId", bulletinId)
                .addParam("opType", String.valueOf(opType))
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "bulletin collect result =" + result);
                        // The body is parsed against the raw BaseResponse class, so the Boolean
                        // type argument is not checked, and getData returns whatever fastjson put
                        // there.
                        BaseResponse<Boolean> baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                        // Only the result code "000000" counts as success; any other code,
                        // including a missing one, goes to the error path.
                        if ("000000".equals(baseResponse.getResultCode())) {
                            // postValue delivers the result on the main thread even though this
                            // callback may run on a network thread.
                            bulletinCollectLiveData.postValue(baseResponse.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(baseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Transport failures are posted with the IOException message, which may be
                        // null.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
