/*
 * Fetches one day's hidden-danger records for the user's school over HTTP and publishes them
 * through LiveData for the activity to observe. fetchHiddenDangerList sends a GET with a bearer
 * token plus checkDate and SCHOOL_ID parameters; a successful response goes to the list LiveData,
 * while a business failure or I/O error goes to the inherited error LiveData.
 */
package com.lanlador.protection.activity.danger;

import android.accounts.NetworkErrorException;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.protection.dao.HiddenDangerListDao;

import java.io.IOException;

public class HiddenDangerRecordViewModel extends StatusViewModel {
    private static final String TAG = "HiddenDangerRecordViewModel";

    @Autowired UserService userService;

    private MutableLiveData<HiddenDangerListDao> hiddenDangerRecordList;

    /**
     * Created lazily on first call, so the activity's observer and the HTTP callback share one
     * instance.
     */
    MutableLiveData<HiddenDangerListDao> getHiddenDangerRecordList() {
        if (hiddenDangerRecordList == null)
            hiddenDangerRecordList = new MutableLiveData<>();
        return hiddenDangerRecordList;
    }

    /**
     * Sets userService, which fetchHiddenDangerList reads for the token and school id.
     */
    public HiddenDangerRecordViewModel() {
        ARouter.getInstance().inject(this);
    }

    void fetchHiddenDangerList(String checkDate) {
        HttpClient.build(URLS.Leader.dangerRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", checkDate)
                .addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<HiddenDangerListDao>() {
                    @Override
                    public void onSuccess(HiddenDangerListDao dao) {
                        // A response whose isSuccess is false becomes a BusinessException carrying
                        // the server message and is routed through onFailure, so the list LiveData
                        // only receives successful responses.
                        if (!dao.isSuccess()) {
                            onFailure(new BusinessException(dao.message));
                            return;
                        }
                        getHiddenDangerRecordList().setValue(dao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Business errors pass through with their message; any other IOException
                        // is replaced by a NetworkErrorException with a fixed network-error
                        // message.
                        getErrorInfo().setValue(!(e instanceof BusinessException) ? new NetworkErrorException("网络访问异常！") : e);
                    }

                    @Override
                    public void onFinish() { }

                    @Override
                    public void onProgress(long bytesRead, long totalSize, double progress) { }

                });
    }

}
