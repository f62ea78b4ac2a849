package com.common.viewModel;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.MD5;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dialog.DialogUtils;

import java.io.File;
import java.io.IOException;

/**
 * Uploads files to the file server (URLS.FASTDFS_UPLOAD); each stored file's path comes back
 * through getFilesUploaMutableLiveData, errors through getErrorInfo. Observe before uploading.
 */
public class FilesUploadViewModel extends StatusViewModel {
    private static final String TAG = "FilesUploadViewModel";

    protected Context context;
    protected DialogUtils dialogUtils;
    private MutableLiveData<String> filesUploadLiveData;

    /**
     * Also stores the context for the progress dialog and creates the dialog helper. Call this
     * before putFilesUpload, which uses both and sets this LiveData.
     */
    public MutableLiveData<String> getFilesUploaMutableLiveData(Context context) {
        this.context = context;
        if (dialogUtils == null) {
            dialogUtils = new DialogUtils();
        }
        if (filesUploadLiveData == null) {
            filesUploadLiveData = new MutableLiveData<>();
        }
        return filesUploadLiveData;
    }

    /**
     * The progress dialog shown here is closed when the upload ends, whatever its outcome.
     */
    public void putFilesUpload(String path, File file) {
        dialogUtils.showProgress(context);
        // The URL ends with the MD5 of the file at path, so path and file are expected to name the
        // same file.
        HttpClient.build(URLS.FASTDFS_UPLOAD + MD5.getFileMd5(path))
                .upload(file, new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(@NonNull String result) {
                        Log.d(TAG, "submitFile result:" + result);
                        JSONObject resultData = JSON.parseObject(result);
                        // "data" holds the stored file path; set on the main thread, where the
                        // callback runs, so that each upload's path is delivered
                        if (resultData.containsKey("data")) {
                            String dataResult = resultData.getString("data");
                            filesUploadLiveData.setValue(dataResult);
                        } else {
                            // Any reply without a "data" key counts as an error, and its "message"
                            // becomes the error text.
                            getErrorInfo().postValue(new BusinessException(resultData.getString("message")));

                        }

                    }

                    @Override
                    public void onFailure(@NonNull IOException ex) {
                        Log.d(TAG, "submitFile onFailure:" + ex.getMessage());
                        ex.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(ex.getMessage()));
                    }

                    @Override
                    public void onFinish() {
                        dialogUtils.dismissProgress();
                    }

                    @Override
                    public void onProgress(long totalSize, long currentSize, double progress) {
                    }
                });
    }
}
