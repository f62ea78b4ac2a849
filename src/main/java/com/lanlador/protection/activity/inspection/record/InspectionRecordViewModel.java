/*
 * Fetches one day's inspection records over HTTP and publishes the outcome through LiveData. A
 * successful response goes to getInspectionRecordList, and every failure, including one the server
 * reports inside a successful response, goes to getErrorInfo. The bearer token and school id come
 * from UserService, which is injected in the constructor. onFailure is reused for server-side
 * failures, so network errors and business errors reach observers through the same path.
 */
package com.lanlador.protection.activity.inspection.record;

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
import com.lanlador.protection.dao.InspectionRecordListDao;

import java.io.IOException;
import java.util.ArrayList;

public class InspectionRecordViewModel extends StatusViewModel {

    private static final String TAG = "InspectionRecordViewModel";
    private MutableLiveData<InspectionRecordListDao> inspectionRecordList;

    /**
     * The LiveData is created on first access and the same instance is returned afterwards, so
     * observers registered before a fetch receive its later setValue.
     */
    public MutableLiveData<InspectionRecordListDao> getInspectionRecordList() {
        if (inspectionRecordList == null) {
            inspectionRecordList = new MutableLiveData<>();
        }
        return inspectionRecordList;
    }

    @Autowired
    UserService userService;

    public InspectionRecordViewModel() {
        ARouter.getInstance().inject(this);
    }

    /**
     * Sends a GET request with an Authorization bearer header and the date and school id as the
     * checkDate and SCHOOL_ID parameters.
     */
    public void fetchInspectionRecordList(String checkDate) {
        HttpClient
                .build(URLS.Security.inspectionRecordList)
                .setHeader("Authorization","Bearer "+userService.getToken())
                .addParam("checkDate",checkDate)
                .addParam("SCHOOL_ID",userService.getSchoolId())
                .get(new IHttpCallback<InspectionRecordListDao>() {
                    @Override
                    public void onSuccess(InspectionRecordListDao inspectionRecordListDao) {
                        Logger.d(TAG,"fetchInspectionRecordList = "+inspectionRecordListDao);
                        // A reply that decoded but reports failure is sent to onFailure as a
                        // BusinessException carrying the server's message.
                        if (!inspectionRecordListDao.isSuccess()){
                            onFailure(new BusinessException(inspectionRecordListDao.message));
                            return;
                        }
                        // Null data becomes an empty list, so observers can iterate data without a
                        // null check.
                        if (inspectionRecordListDao.data == null) {
                            inspectionRecordListDao.data = new ArrayList<>(1);
                        }
                        getInspectionRecordList().setValue(inspectionRecordListDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // A BusinessException is passed on as it is, so the user sees the server's
                        // message. Any other IOException is replaced by a NetworkErrorException
                        // with a fixed message, and the original cause is not kept.
                        getErrorInfo().setValue(e instanceof BusinessException?e:new NetworkErrorException("网络访问异常！"));
                    }

                    // Neither completion nor progress needs any handling here.
                    @Override
                    public void onFinish() {}

                    @Override
                    public void onProgress(long current, long total, double percent) {}
                });
    }

}
