/*
 * Requests the inspection record list for a given date from the server, sending the user's bearer
 * token and school id taken from the injected UserService. The constructor runs ARouter injection,
 * so userService is set before fetchClassList can use it. A successful response is only logged,
 * and failures are posted to the inherited error LiveData.
 */
package com.lanlador.leader.activity.classes;

import android.accounts.NetworkErrorException;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;

import java.io.IOException;

public class ClassListViewModel extends StatusViewModel {

    private static final String TAG = "ClassListViewModel";

    @Autowired
    UserService userService;

    public ClassListViewModel() {
        ARouter.getInstance().inject(this);
    }

    void fetchClassList(String date) {
        HttpClient.build(URLS.Leader.inspectionRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", date)
                .addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<String>() {

            @Override
            public void onSuccess(String s) {
                Logger.d(TAG, "fetchClassList = " + s);
            }

            @Override
            public void onFailure(IOException e) {
                // A business error keeps its own message; any other IOException is replaced by a
                // generic network error for observers to show.
                getErrorInfo().setValue(!(e instanceof BusinessException) ? new NetworkErrorException("网络访问异常！") : e);
            }

            @Override
            public void onProgress(long total, long current, double progress) {

            }

            @Override
            public void onFinish() {

            }
        });
    }
}
