/*
 * Sends one GET with appId and receives an UpdateAppBean. A successful bean's data goes to the
 * lazily created version LiveData, and any failure becomes a BusinessException on the inherited
 * error LiveData. Both paths use setValue, which LiveData accepts only on the main thread, so the
 * callbacks are expected to run there.
 */
package com.common.viewModel;

import androidx.lifecycle.MutableLiveData;

import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.dao.UpdateAppBean;

import java.io.IOException;

/**
 * Asks the server for the latest version of this app; the answer's data goes to
 * getVersionMutableLiveData, a failure to getErrorInfo.
 */
public class VersionSettingViewModel extends StatusViewModel {

  private MutableLiveData<UpdateAppBean.DataDao> versionMutableLiveData;

  /**
   * Created on first call, so callers and onSuccess share one instance. There is no
   * synchronization, so the first access is expected from a single thread.
   */
  public MutableLiveData<UpdateAppBean.DataDao> getVersionMutableLiveData() {
    if (versionMutableLiveData == null) {
      versionMutableLiveData = new MutableLiveData<>();
    }
    return versionMutableLiveData;
  }

  public void getVersionInformation(String appId) {
    HttpClient.build(URLS.USER_VERSION_INFORMATION)
        .addParam("appId", appId)
        .get(new IHttpCallback<UpdateAppBean>() {
          @Override
          public void onSuccess(UpdateAppBean bean) {
            // A parsed answer that reports failure still arrives in onSuccess, and isSuccess
            // chooses between delivering data and delivering an error.
            if (bean.isSuccess()) {
              getVersionMutableLiveData().setValue(bean.data);
            } else {
              getErrorInfo().setValue(new BusinessException(bean.message));
            }
          }

          @Override
          public void onFailure(IOException e) {
            // A transport failure takes the same error path as a server-side failure, with the
            // exception's message as the text.
            getErrorInfo().setValue(new BusinessException(e.getMessage()));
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
