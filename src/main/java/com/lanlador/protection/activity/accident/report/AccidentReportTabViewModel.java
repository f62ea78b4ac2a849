/*
 * Loads the options an accident report form needs through a chain of four authenticated GET
 * requests: report persons, then types, then levels, then influence ranges. Each request fills one
 * list of a shared AccidentReportDao and starts the next request only on success, so the filled
 * object is published once, after the last step. Any failure stops the chain and posts either the
 * server's business error or a generic network error to the error LiveData inherited from
 * StatusViewModel. commit posts a filled-in report and publishes the server's raw reply. Every
 * request builds its Authorization header from userService, so the constructor's injection must
 * run first.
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

public class AccidentReportTabViewModel extends StatusViewModel {

    private static final String TAG = "DangerTabViewModel";

    /**
     * Set by the ARouter injection in the constructor. Each request reads its token, so if it were
     * still null the first fetch would throw a NullPointerException.
     */
    @Autowired
    UserService userService;
    /**
     * Created lazily by its getter, so observers and setters must go through getAccidentReport
     * rather than this field.
     */
    private MutableLiveData<AccidentReportDao> accidentReport;
    private MutableLiveData<String> commitSuccessInfo;

    public AccidentReportTabViewModel() {
        // Must run before any fetch or commit call, because those dereference userService when
        // they build headers.
        ARouter.getInstance().inject(this);
    }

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

    /**
     * Entry point of the load chain. Each call builds a new AccidentReportDao, so a repeated load
     * fills fresh lists instead of adding to the object an earlier call published.
     */
    void fetchReportPersons() {
        final AccidentReportDao reportDao = new AccidentReportDao();
        HttpClient.build(URLS.Security.reportPersons)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.ReportPersonListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.ReportPersonListDao result) {
                        Logger.d(TAG, "fetchReportPersons = " + JSON.toJSONString(result));
                        // A reply whose success flag is false, or that has no data, is handled as
                        // a failure. Its server message is wrapped in a BusinessException and
                        // passed to this callback's own onFailure, so it takes the same error path
                        // as a transport error.
                        if (!result.isSuccess() || result.data == null) {
                            onFailure(new BusinessException(result.message));
                            return;
                        }
                        reportDao.reportPersonList.addAll(result.data);
                        // The next request starts only after the persons are stored, which keeps
                        // the fixed order persons, type, level, range.
                        fetchType(reportDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A BusinessException is kept so that its server message reaches the UI.
                        // Any other IOException, such as a timeout, is replaced by a
                        // NetworkErrorException with a fixed message.
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }
                });
    }

    private void fetchType(final AccidentReportDao reportDao) {

        // Types, levels and influence ranges all use this same URL. Only the codetypeId parameter
        // differs: accidentType here, accidentLevel and accidentInfluence in the next two steps.
        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentType")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.TypeListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.TypeListDao result) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(result));

                        if (!result.isSuccess() || result.data == null) {
                            onFailure(new BusinessException(result.message));
                            return;
                        }
                        reportDao.typeList.addAll(result.data);
                        fetchLevel(reportDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }
                });
    }

    /**
     * Third step of the chain. It runs only after the type list has been added to reportDao.
     */
    private void fetchLevel(final AccidentReportDao reportDao) {

        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentLevel")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.LevelListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.LevelListDao result) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(result));

                        if (!result.isSuccess() || result.data == null) {
                            onFailure(new BusinessException(result.message));
                            return;
                        }
                        reportDao.levelList.addAll(result.data);
                        fetchInfluenceRange(reportDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }
                });
    }

    /**
     * Last step of the chain. Its success is the only place where the accident report LiveData is
     * set.
     */
    private void fetchInfluenceRange(final AccidentReportDao reportDao) {

        HttpClient.build(URLS.Security.accidentType)
                .addParam("codetypeId", "accidentInfluence")
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .get(new IHttpCallback<AccidentReportDao.RangeListDao>() {
                    @Override
                    public void onSuccess(AccidentReportDao.RangeListDao result) {
                        Logger.d(TAG, "fetchType = " + JSON.toJSONString(result));

                        if (!result.isSuccess() || result.data == null) {
                            onFailure(new BusinessException(result.message));
                            return;
                        }
                        reportDao.rangeList.addAll(result.data);
                        // Observers therefore receive the object only when all four lists are
                        // filled. A failure at any step means they receive nothing, and only the
                        // error LiveData changes.
                        getAccidentReport().setValue(reportDao);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }
                });
    }

    /**
     * Sends one report. receiver becomes acceptedUserName and each code argument is stored under
     * its server key, for example typeCode under accidentTypeCode. Null arguments are put into the
     * map as null entries.
     */
    void commit(String accidentTitle, String content, String effectiveDt, String typeCode, String levelCode,
                String happenedAddress, String influenceCode, String acceptedUserId, String receiver, String images) {

        // ArrayMap suits this fixed set of ten small entries.
        Map<String, Object> params = new ArrayMap<>();

        params.put("accidentTitle", accidentTitle);
        params.put("content", content);
        params.put("effectiveDt", effectiveDt);
        params.put("accidentTypeCode", typeCode);
        params.put("accidentLevelCode", levelCode);
        params.put("happenedAddress", happenedAddress);
        params.put("acceptedUserId", acceptedUserId);
        params.put("acceptedUserName", receiver);
        params.put("accidentInfluenceCode", influenceCode);
        params.put("images", images);

        HttpClient.build(URLS.Security.securityAccidentAdd)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParams(params)
                .post(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "result = " + result);
                        // Unlike the fetch chain, the reply is not checked for a success flag. Any
                        // onSuccess is published as a completed commit.
                        getCommitSuccessInfo().setValue(result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().setValue(e instanceof BusinessException ? e : new NetworkErrorException("网络访问异常"));
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onProgress(long current, long total, double progress) {

                    }
                });
    }
}
