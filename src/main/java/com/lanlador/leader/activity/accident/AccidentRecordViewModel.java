/*
 * Fetches accident records for one date and the user's school, sending the user token as a bearer
 * Authorization header. A successful reply is published through accidentRecordList. A reply
 * flagged unsuccessful is turned into a BusinessException carrying the server message and sent
 * down the failure path. Every failure ends in the error LiveData inherited from StatusViewModel,
 * which the activity turns into a toast.
 */
package com.lanlador.leader.activity.accident;

import android.accounts.NetworkErrorException;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.leader.dao.AccidentListDao;

import java.io.IOException;

public class AccidentRecordViewModel extends StatusViewModel {
    private static final String TAG = "InspectionRecordViewModel";
    @Autowired
    UserService userService;
    private MutableLiveData<AccidentListDao> accidentRecordList;

    /**
     * The LiveData is created on first use, and the same instance is returned afterwards, so the
     * observers and setValue share it.
     */
    MutableLiveData<AccidentListDao> getAccidentRecordList() {
        if (accidentRecordList == null) {
            accidentRecordList = new MutableLiveData<>();
        }
        return accidentRecordList;
    }

    public AccidentRecordViewModel() {
        // Injection has to happen before fetchAccidentList, which reads the token and school id
        // from userService.
        ARouter.getInstance().inject(this);
    }

    void fetchAccidentList(String date) {
        HttpClient.build(URLS.Leader.accidentRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", date)
                .addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<AccidentListDao>() {
                    @Override
                    public void onSuccess(AccidentListDao dao) {
                        Logger.d(TAG, "fetchAccidentList = " + dao);
                        if (!dao.isSuccess()) {
                            // BusinessException is passed to onFailure(IOException), so it is an
                            // IOException subtype; it keeps the server message for the toast.
                            onFailure(new BusinessException(dao.message));
                            return;
                        }
                        getAccidentRecordList().setValue(dao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Business errors pass through unchanged. Any other IOException, such as a
                        // timeout, is replaced by a NetworkErrorException with a fixed
                        // network-error message, so the original cause does not reach the
                        // observer.
                        getErrorInfo().setValue((!(e instanceof BusinessException)) ? new NetworkErrorException("网络访问异常！") : e);
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long totalBytes, long doneBytes, double progress) {

                    }
                });
    }
}
