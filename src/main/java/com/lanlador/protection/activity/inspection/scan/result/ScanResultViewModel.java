/*
 * Loads everything the result form needs and submits it. fetchPlaceInfo, fetchReportPersons and
 * fetchDangerLevel form a chain: each starts only from the previous step's success and adds its
 * list to the same InspectionPlaceDao. Only the last step publishes that object through placeInfo,
 * so observers see it fully filled. An unsuccessful response or a network error at any step stops
 * the chain and publishes an exception through the inherited error LiveData. Every request sends a
 * bearer token from the injected userService.
 */
package com.lanlador.protection.activity.inspection.scan.result;

import android.accounts.NetworkErrorException;

import androidx.collection.ArrayMap;
import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BaseDao;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.protection.dao.InspectionPlaceDao;

import java.io.IOException;
import java.util.Map;

public class ScanResultViewModel extends StatusViewModel {
    private static final String TAG = "ScanResultViewModel";

    @Autowired
    UserService userService;

    /**
     * Created lazily by the getters, so the activity and the callbacks always share one instance
     * per field.
     */
    private MutableLiveData<BaseDao> commitResult;
    private MutableLiveData<String> currentStatus;
    private MutableLiveData<InspectionPlaceDao> placeInfo;

    public ScanResultViewModel() {
        ARouter.getInstance().inject(this);
    }

    MutableLiveData<InspectionPlaceDao> getPlaceInfo() {
        if (placeInfo == null) {
            placeInfo = new MutableLiveData<>();
        }
        return placeInfo;
    }

    public MutableLiveData<BaseDao> getCommitResult() {
        if (commitResult == null) {
            commitResult = new MutableLiveData<>();
        }
        return commitResult;
    }

    public MutableLiveData<String> getCurrentStatus() {
        if (currentStatus == null) {
            currentStatus = new MutableLiveData<>();
        }
        return currentStatus;
    }

    void fetchPlaceInfo(String placeId) {
        HttpClient.build(URLS.Security.securityPlaceDetail)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("placeId", placeId)
                .get(new IHttpCallback<InspectionPlaceDao>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onSuccess(InspectionPlaceDao result) {
                        Logger.d(TAG, "fetchPlaceInfo = " + JSON.toJSONString(result));
                        // A response counts only if it reports success and has data. Anything else
                        // becomes a BusinessException routed through onFailure, so both paths
                        // report the same way.
                        if (result.isSuccess() && result.data != null) {
                            fetchReportPersons(result);
                        } else {
                            onFailure(new BusinessException(result.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A BusinessException keeps the server message for the toast. Other I/O
                        // errors are replaced by a network exception with a fixed message.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void fetchReportPersons(InspectionPlaceDao inspectionPlace) {
        HttpClient.build(URLS.Security.reportPersons)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<InspectionPlaceDao.ReportPersonListDao>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onSuccess(InspectionPlaceDao.ReportPersonListDao result) {
                        Logger.d(TAG, "fetchReportPersons = " + JSON.toJSONString(result));
                        if (result.isSuccess() && result.data != null) {
                            // Appends to the list held by the place response, which the form later
                            // indexes with reportPerson.
                            inspectionPlace.reportPersonList.addAll(result.data);
                            fetchDangerLevel(inspectionPlace);
                        } else {
                            onFailure(new BusinessException(result.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private void fetchDangerLevel(InspectionPlaceDao inspectionPlace) {
        HttpClient.build(URLS.Security.dangerLevel)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("codetypeId", "dangerLevel")
                .get(new IHttpCallback<InspectionPlaceDao.DangerLevelListDao>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onSuccess(InspectionPlaceDao.DangerLevelListDao result) {
                        Logger.d(TAG, "fetchDangerLevel = " + JSON.toJSONString(result));
                        if (result.isSuccess() && result.data != null) {
                            inspectionPlace.dangerLevelList.addAll(result.data);
                            // The only place placeInfo is set, so the form appears only after all
                            // three steps succeed.
                            getPlaceInfo().setValue(inspectionPlace);
                        } else {
                            onFailure(new BusinessException(result.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Posts the form. isException becomes "Y" or "N". For a normal status the activity passes
     * empty strings for the reporter and danger fields, so they are sent empty.
     */
    void commit(InspectionPlaceDao placeDao, boolean isException, String remark,
                String imagePath, String acceptedUserName, String acceptedUserId, String dangerTypeCode) {
        Map params = new ArrayMap<>();
        params.put("placeId", placeDao.data.securityPlaceId);
        params.put("placeName", placeDao.data.placeName);
        params.put("isException", isException ? "Y" : "N");
        params.put("remark", remark);
        params.put("imagePath", imagePath);
        params.put("acceptedUserId", acceptedUserId);
        params.put("acceptedUserName", acceptedUserName);
        params.put("dangerTypeCode", dangerTypeCode);
        HttpClient.build(URLS.Security.addInspection)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParams(params)
                .post(new IHttpCallback<BaseDao>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {

                    }

                    @Override
                    public void onSuccess(BaseDao result) {
                        Logger.d(TAG, "addInspection = " + JSON.toJSONString(result));
                        // Publishes the result whether or not it reports success; the activity
                        // checks isSuccess itself.
                        getCommitResult().setValue(result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        // Same error mapping as the loads, so a failed post also ends in a toast
                        // through handleFailure.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
