/*
 * Backs the user information screen by running two server calls and publishing their results
 * through LiveData: a PUT that updates the user's profile (its result goes to a Boolean LiveData)
 * and a GET that fetches the current user's family members (its result goes to a list LiveData).
 * Both calls send a JSON content type and the logged-in user's bearer token from UserHelper.
 * Failures of either call, and server replies that report an error, go to the inherited error
 * LiveData as a BusinessException. Image upload comes from the parent class. The Boolean LiveData
 * getter must run before submitUserData, because the success callback posts to that field
 * directly.
 */
package com.lanlador.user.activity.information;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;
import com.common.viewModel.FilesUploadViewModel;
import com.common.helper.UserHelper;
import com.exam.shuo.commonlib.common.BaseResponse;
import com.lanlador.user.dao.FamilyMemberBean;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class InformationViewModel extends FilesUploadViewModel {
    /**
     * Used only as the log tag for the raw response bodies.
     */
    private String TAG = "InformationViewModel";

    /**
     * Created only by getBooleanMutableLiveData, and the submitUserData success path posts to it
     * without a null check.
     */
    private MutableLiveData<Boolean> booleanMutableLiveData;
    /**
     * Filled from the family member request; posting happens off the main thread, so observers get
     * the value later on the main thread.
     */
    private MutableLiveData<List<FamilyMemberBean.DataDao>> familyMemberLiveData;

    /**
     * The upload is FilesUploadViewModel's; call this before submitFile.
     */
    public MutableLiveData<String> getFileUploadLiveData(Context context) {
        return getFilesUploaMutableLiveData(context);
    }

    /**
     * Besides the LiveData, this stores the context and creates dialogUtils in inherited fields;
     * submitUserData's onFinish dismisses a progress dialog through that helper. Repeated calls
     * return the same LiveData instance.
     */
    public MutableLiveData<Boolean> getBooleanMutableLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (booleanMutableLiveData == null) {
            booleanMutableLiveData = new MutableLiveData<>();
        }
        return booleanMutableLiveData;
    }

    public MutableLiveData<List<FamilyMemberBean.DataDao>> getFamilyMemberLiveData() {
        if (familyMemberLiveData == null) {
            familyMemberLiveData = new MutableLiveData<>();
        }
        return familyMemberLiveData;
    }


    /**
     * The uploaded result is published on the LiveData returned by getFileUploadLiveData, not
     * returned here.
     */
    public void submitFile(String path, File file) {
        putFilesUpload(path, file);
    }


    /**
     * Sends every entry of the map as parameters of a PUT to the profile-change URL. A
     * success-coded reply posts its data as the Boolean result; anything else becomes an error.
     */
    public void submitUserData(Map<String, Object> map) {
        HttpClient.build(URLS.USER_HEAD_CHANGE)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParams(map)
                .put(new IHttpCallback<String>() {

                    @Override
                    public void onSuccess(@NonNull String result) {
                        Logger.d(TAG, "result=" + result);
                        BaseResponse baseResponse = JSONObject.parseObject(result, BaseResponse.class);
                        // Only this exact result code counts as success; any other code posts the
                        // server's message as an error instead.
                        if ("000000".equals(baseResponse.getResultCode())) {
                            // The data field is cast to Boolean, so the observer sees whatever
                            // true or false the server returned.
                            booleanMutableLiveData.postValue((Boolean) baseResponse.getData());
                        } else {
                            getErrorInfo().postValue(new BusinessException(baseResponse.getMessage()));

                        }
                    }

                    @Override
                    public void onFailure(@NonNull IOException ex) {
                        ex.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(ex.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        // dialogUtils exists only if getBooleanMutableLiveData ran, hence the
                        // check; onFinish runs for both success and failure.
                        if (dialogUtils != null) {
                            dialogUtils.dismissProgress();
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, double progress) {
                    }
                });
    }

    /**
     * Asks for the family members of the logged-in user by sending that user's id as the userId
     * parameter.
     */
    public void getFamilyMemberData() {
        HttpClient.build(URLS.USER_FAMILY_MEMBER)
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        Logger.d(TAG, "FAMILY_MEMBER result=" + result);
                        FamilyMemberBean familyMemberBean = JSONObject.parseObject(result, FamilyMemberBean.class);
                        // Whether the reply counts as success is decided by the bean's isSuccess;
                        // on success the member list is posted as-is.
                        if (familyMemberBean.isSuccess()) {
                            familyMemberLiveData.postValue(familyMemberBean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(familyMemberBean.message));
                        }
                    }

                    @Override
                    public void onFailure(@NonNull IOException ex) {
                        ex.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(ex.getMessage()));
                    }

                    // Unlike the profile update, this call dismisses no progress dialog when it
                    // ends.
                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, double progress) {
                    }
                });
    }

}
