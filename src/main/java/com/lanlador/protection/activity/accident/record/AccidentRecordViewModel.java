/*
 * Fetches one date's accident records and publishes the outcome through LiveData: the parsed
 * response to the record list, or an exception to the inherited error info. The GET request sends
 * the user's token as a bearer header and the date and school id as parameters. A reply the server
 * marks unsuccessful is turned into a BusinessException and sent down the same failure path as
 * network errors.
 */
package com.lanlador.protection.activity.accident.record;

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
import com.lanlador.protection.dao.AccidentListDao;

import java.io.IOException;

public class AccidentRecordViewModel extends StatusViewModel {
    private static final String TAG = "InspectionRecordViewModel";
    private MutableLiveData<AccidentListDao> accidentRecordList;
    @Autowired
    UserService userService;

    /**
     * The LiveData is created lazily on first call, so the activity's observer and the HTTP
     * callback both reach the same instance through this getter.
     */
    MutableLiveData<AccidentListDao> getAccidentRecordList() {
        if (accidentRecordList == null) {
            accidentRecordList = new MutableLiveData<>();
        }
        return accidentRecordList;
    }

    public AccidentRecordViewModel() {
        // Injection in the constructor ensures userService is set before fetchAccidentList reads
        // the token and school id.
        ARouter.getInstance().inject(this);
    }

    void fetchAccidentList(String checkDate) {

        HttpClient.build(URLS.Leader.accidentRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", checkDate)
                .addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<AccidentListDao>() {
                    @Override
                    public void onSuccess(AccidentListDao accidentListDao) {
                        Logger.d(TAG, "fetchAccidentList = " + accidentListDao);
                        if (!accidentListDao.isSuccess()) {
                            // The BusinessException carries the server's message, and onFailure
                            // passes it on unchanged, so that message reaches the toast.
                            onFailure(new BusinessException(accidentListDao.message));
                            return;
                        }
                        getAccidentRecordList().setValue(accidentListDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Only a BusinessException reaches observers as it is. Any other
                        // IOException is replaced with a generic network error, so its own message
                        // is not shown.
                        getErrorInfo().setValue(!(e instanceof BusinessException) ? new NetworkErrorException("网络访问异常！") : e);
                    }

                    @Override
                    public void onProgress(long l, long l1, double v) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
