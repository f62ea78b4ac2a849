/*
 * Sends the add-family-member request and reports the result. The activity first calls
 * getBooleanMutableLiveData, which stores the context and lazily creates the dialog helper and the
 * LiveData. addFamilyMember then shows a progress dialog and posts the parameters with the user's
 * bearer token. In the callback it posts either the server's boolean data to that LiveData or a
 * BusinessException to the inherited error LiveData, and onFinish dismisses the dialog.
 */
package com.lanlador.user.activity.family;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;

import java.io.IOException;
import java.util.Map;

public class FamilyMemberAddViewModel extends StatusViewModel {

    private String TAG = FamilyMemberAddViewModel.class.getSimpleName();
    private Context context;
    private DialogUtils dialogUtils;

    private MutableLiveData<Boolean> booleanMutableLiveData;

    /**
     * Must run before addFamilyMember, which uses the context and the dialog helper set here.
     * Repeated calls keep the same LiveData and helper and only replace the context.
     */
    public MutableLiveData<Boolean> getBooleanMutableLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null){
            dialogUtils = new DialogUtils();
        }
        if (booleanMutableLiveData == null) {
            booleanMutableLiveData = new MutableLiveData<>();
        }
        return booleanMutableLiveData;
    }

    void addFamilyMember(Map<String, Object> params) {
        //request add family member api interface
        dialogUtils.showProgress(context);
        HttpClient.build(URLS.USER_ADD_FAMILY_MEMBER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(params)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "add member result=" + result);
                        BaseResponse response = JSONObject.parseObject(result, BaseResponse.class);
                        // Only a result code of "000000" counts as success. The data field is then
                        // cast to Boolean and posted, so the observer's true or false comes from
                        // the server's data, not from the code.
                        if ("000000".equals(response.getResultCode())) {
                            // postValue may be called from any thread, so it does not matter which
                            // thread runs the callback.
                            booleanMutableLiveData.postValue((Boolean) response.getData());
                        } else {
                            // Server-side failures and IO failures both go to getErrorInfo, not to
                            // the boolean LiveData. The activity's failure toast therefore appears
                            // only when the server returns the success code with false data.
                            getErrorInfo().postValue(new BusinessException(response.getMessage()));
                        }
                    }

                    @Override
                    public void onFailure(IOException exception) {
                        exception.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(exception.getMessage()));
                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }

                    @Override
                    public void onFinish() {
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }
                });
    }
}
