/*
 * Fetches the inspection records for one date and publishes them through LiveData. The constructor
 * fills userService through ARouter. fetchAccidentList sends an authorized GET request, and its
 * callback posts either the parsed result to the list LiveData or an exception to the error
 * LiveData inherited from StatusViewModel.
 */
package com.lanlador.leader.activity.inspection;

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
import com.lanlador.leader.dao.InspectionRecordListDao;

import java.io.IOException;
import java.util.ArrayList;

public class InspectionRecordViewModel extends StatusViewModel {
    private static final String TAG = "InspectionRecordViewModel";
    private MutableLiveData<InspectionRecordListDao> accidentRecordList;
    @Autowired
    UserService userService;

    /**
     * Created lazily on first access, so the activity's observer and the request callback share
     * one instance.
     */
    MutableLiveData<InspectionRecordListDao> getAccidentRecordList() {
        if (accidentRecordList == null) {
            accidentRecordList = new MutableLiveData<>();
        }
        return accidentRecordList;
    }

    public InspectionRecordViewModel() {
        ARouter.getInstance().inject(this);
    }

    void fetchAccidentList(String date) {
        // The token goes in a Bearer Authorization header, and the date and school id go as query
        // parameters.
        HttpClient.build(URLS.Leader.inspectionRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", date).addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<InspectionRecordListDao>() {

                    @Override
                    public void onSuccess(InspectionRecordListDao data) {
                        Logger.d(TAG, "fetchAccidentList = " + data);
                        // A response the server marks as unsuccessful is routed through onFailure
                        // with its message, so it reaches the error LiveData and not the list.
                        if (!data.isSuccess()) {
                            onFailure(new BusinessException(data.message));
                            return;
                        }
                        if (data.data == null) {
                            // Replaces a missing list with an empty one, so observers can add its
                            // items without a null check.
                            data.data = new ArrayList<>(1);
                        }
                        getAccidentRecordList().setValue(data);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Business errors keep their server message; every other IOException is
                        // replaced by a generic network error message.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常！"));
                    }

                    @Override
                    public void onProgress(long currentBytes, long totalBytes, double percentage) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
