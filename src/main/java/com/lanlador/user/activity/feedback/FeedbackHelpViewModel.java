/*
 * Network side of the feedback screen. submitFile uploads one image, opens a progress dialog and
 * publishes the returned address through fileUploadLiveData. submitFeedbackData posts the
 * assembled feedback with the user's bearer token. Failures and server errors are posted to
 * getErrorInfo as BusinessException. getFileUploadLiveData also creates the dialog helper, so it
 * must be called before submitFile; the activity does this when it starts observing in onCreate.
 */
package com.lanlador.user.activity.feedback;

import android.content.Context;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.briviria.utils.MD5;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.File;
import java.io.IOException;
import java.util.Map;

public class FeedbackHelpViewModel extends StatusViewModel {

    private String TAG = "FeedbackHelpViewModel";

    private MutableLiveData<String> fileUploadLiveData;
    /**
     * Created only in getFileUploadLiveData; submitFile uses it without a null check.
     */
    private DialogUtils dialogUtils;

    public MutableLiveData<String> getFileUploadLiveData() {
        if (dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        // Created once and then reused, so the activity's single observer receives every later
        // upload address.
        if (fileUploadLiveData == null){
            fileUploadLiveData = new MutableLiveData<>();
        }
        return fileUploadLiveData;
    }

    public void submitFile(Context context,String imagePath,File file){
        // Shown once per image, so a three-image submit calls showProgress three times. It is
        // closed on an upload error or when the feedback post finishes.
        dialogUtils.showProgress(context);
        // The upload URL ends with the MD5 digest of the file at imagePath.
        String url = URLS.FASTDFS_UPLOAD + MD5.getFileMd5(imagePath);
        HttpClient.build(url)
                .upload(file, new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Log.d(TAG,"submitFile result:" + result);
                        // The "data" field holds the uploaded image address. It is set on the
                        // main thread, where the callback runs, so that each upload's address is
                        // delivered. The progress dialog stays open here and is closed when
                        // submitFeedbackData finishes.
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (jsonObject.containsKey("data")){
                            String imgUrl = jsonObject.getString("data");
                            fileUploadLiveData.setValue(imgUrl);
                        }else {
                            // A response without "data" is reported as an error carrying the
                            // server message. The progress dialog is closed here, since no
                            // feedback post will follow.
                            if (dialogUtils != null){
                                dialogUtils.dismissProgress();
                            }
                            getErrorInfo().postValue(new BusinessException(jsonObject.getString("message")));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // No address is published on failure, so the activity never reaches its
                        // image count and does not post the feedback.
                        e.printStackTrace();
                        if (dialogUtils != null){
                            dialogUtils.dismissProgress();
                        }
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    public void submitFeedbackData(Map<String, Object> args){
        // Sent with a JSON content type and the user's token as a bearer Authorization header.
        HttpClient.build(URLS.USER_FEEDBACK_HELP)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(args)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG,"submit result=" + result);
                        BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                        // "000000" is the success code. Any other code is reported with the server
                        // message, and success itself sends nothing back to the activity.
                        if (!"000000".equals(baseResponse.getResultCode())){
                            getErrorInfo().postValue(new BusinessException(baseResponse.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {
                        // Closes the progress dialog that successful uploads left open.
                        if (dialogUtils != null){
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }

}
