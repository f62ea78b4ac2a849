/*
 * Holds two LiveData channels, one for errors and one for empty results, for observers to watch.
 * Each is created on its first getter call, and that same instance is returned afterwards.
 */
package com.common.base;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class StatusViewModel extends ViewModel {
  private MutableLiveData<Throwable> errorInfo;
  private MutableLiveData<Object> emptyInfo;

  public MutableLiveData<Throwable> getErrorInfo() {
    if (errorInfo == null) {
      errorInfo = new MutableLiveData<>();
    }
    return errorInfo;
  }

  public MutableLiveData<Object> getEmptyInfo() {
    if (emptyInfo == null) {
      emptyInfo = new MutableLiveData<>();
    }
    return emptyInfo;
  }
}
