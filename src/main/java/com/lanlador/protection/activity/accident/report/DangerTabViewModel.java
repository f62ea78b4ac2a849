/*
 * Loads the option lists for an accident report form and submits a filled-in report, publishing
 * the results through LiveData. fetchReportPersons starts a chain of four authorized GET requests,
 * each started only from the previous one's success. These requests fill the person, type, level
 * and influence lists of one shared AccidentReportDao, and only the last step publishes it to
 * accidentReport. A failed step ends the chain and posts an exception to the inherited error
 * LiveData. commit sends the form fields in one POST and publishes the raw response text to
 * commitSuccessInfo. Every request reads its bearer token from the injected userService.
 */
package com.lanlador.protection.activity.accident.report;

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
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.protection.dao.AccidentReportDao;

import java.io.IOException;
import java.util.Map;

public class DangerTabViewModel extends StatusViewModel {

    private static final String TAG = "DangerTabViewModel";

    /**
     * Holds the fully loaded form options; it is set only after all four lists have loaded, so
     * observers do not see a partly filled object.
     */
    private MutableLiveData<AccidentReportDao> accidentReport;

    /**
     * Carries the raw response body of a successful commit.
     */
    private MutableLiveData<String> commitSuccessInfo;


    /**
     * Filled by the ARouter injection in the constructor; every request reads the token from it,
     * so it must be set before any fetch or commit.
     */
    @Autowired
    UserService userService;

    public DangerTabViewModel() {
        super();
        // Runs the injection that assigns userService, which the requests below dereference for
        // the token.
        ARouter.getInstance().inject(this);
    }

    /**
     * Created lazily on first access, so the callbacks and any observers share one instance.
     */
    MutableLiveData<AccidentReportDao> getAccidentReport() {
        if (accidentReport == null) {
            accidentReport = new MutableLiveData<>();
        }
        return accidentReport;
    }

    public MutableLiveData<String> getCommitSuccessInfo() {
        if (commitSuccessInfo == null) {
            commitSuccessInfo = new MutableLiveData<>();
        }
        return commitSuccessInfo;
    }


    void fetchReportPersons() {
        // A fresh object per call, so calling again starts with empty lists rather than appending
        // to an earlier load's results.
        AccidentReportDao reportDao = new AccidentReportDao();
        HttpClient.build(URLS.Security.reportPersons)
                .setHeader("Authorization", "Bearer "+ userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.ReportPersonListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.ReportPersonListDao data) {
                        Logger.d(TAG, "fetchReportPersons = " + JSON.toJSONString(data));
                        // A response counts as usable only when it is flagged successful and its
                        // data is non-null; the persons are then added and the type request
                        // starts.
                        if (data.isSuccess() && data.data != null) {
                            reportDao.reportPersonList.addAll(data.data);
                            fetchType(reportDao);
                        } else {
                            // Routes the server's message through this callback's own onFailure,
                            // so business and transport errors end in the same place and the chain
                            // stops here.
                            onFailure(new BusinessException(data.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A BusinessException is posted as is, keeping the server's message; any
                        // other IOException is replaced by a generic NetworkErrorException.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    private void fetchType(AccidentReportDao reportDao) {
        // Uses the same lookup endpoint as the level and influence steps; only the codetypeId
        // parameter selects which code list comes back.
        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentType")
                .setHeader("Authorization", "Bearer "+ userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.TypeListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.TypeListDao data) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(data));
                        if (data.isSuccess() && data.data != null) {
                            reportDao.typeList.addAll(data.data);
                            fetchLevel(reportDao);
                        } else {
                            onFailure(new BusinessException(data.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    private void fetchLevel(AccidentReportDao reportDao) {
        // Asks the shared endpoint for the accidentLevel codes; success goes on to the influence
        // range request.
        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentLevel")
                .setHeader("Authorization", "Bearer "+ userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.LevelListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.LevelListDao data) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(data));
                        if (data.isSuccess() && data.data != null) {
                            reportDao.levelList.addAll(data.data);
                            fetchInfluenceRange(reportDao);
                        } else {
                            onFailure(new BusinessException(data.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Fetches the accidentInfluence codes, the final request of the chain.
     */
    private void fetchInfluenceRange(AccidentReportDao reportDao) {
        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentInfluence")
                .setHeader("Authorization", "Bearer "+ userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.RangeListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.RangeListDao data) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(data));
                        if (data.isSuccess() && data.data != null) {
                            reportDao.rangeList.addAll(data.data);

                            // The object now holds all four lists and is published; if an earlier
                            // step failed, this line is not reached and observers get only the
                            // error.
                            getAccidentReport().setValue(reportDao);
                        } else {
                            onFailure(new BusinessException(data.message));
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }


    /**
     * Posts one report with all ten form values as request parameters; no field is checked here
     * before sending.
     */
    void commit(String accidentTitle, String content, String effectiveDt, String accidentTypeCode, String accidentLevelCode,
                String happenedAddress, String accidentInfluenceCode, String acceptedUserId, String acceptedUserName,
                String images) {

        // ArrayMap suits this small fixed set of keys and accepts null values.
        Map<String, Object> map = new ArrayMap<>();
        map.put("accidentTitle", accidentTitle);
        map.put("content", content);
        map.put("effectiveDt", effectiveDt);
        map.put("accidentTypeCode", accidentTypeCode);
        map.put("accidentLevelCode", accidentLevelCode);
        map.put("happenedAddress", happenedAddress);
        map.put("acceptedUserId", acceptedUserId);
        map.put("acceptedUserName", acceptedUserName);
        map.put("accidentInfluenceCode", accidentInfluenceCode);
        map.put("images", images);
        HttpClient.build(URLS.Security.securityAccidentAdd)
                .setHeader("Authorization", "Bearer "+ userService.getToken())
                .addParams(map)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String data) {
                        Logger.d(TAG, "result = " + data);
                        // Unlike the fetch steps, the response is not checked for a success flag;
                        // any body that reaches onSuccess is published.
                        getCommitSuccessInfo().setValue(data);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Uses the same error mapping as the fetch steps.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onProgress(long total, long current, double percent) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
