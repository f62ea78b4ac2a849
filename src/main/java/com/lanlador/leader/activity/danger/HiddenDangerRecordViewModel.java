/*
 * Fetches the hidden danger record list for a date and publishes it through LiveData. The request
 * carries the bearer token and school id from the UserService injected in the constructor. If a
 * parsed response's isSuccess is false, it is turned into a BusinessException with the server
 * message and routed through onFailure. That way observers receive either a usable list or an
 * error on the inherited error LiveData.
 */
package com.lanlador.leader.activity.danger;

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
import com.lanlador.leader.dao.HiddenDangerListDao;

import java.io.IOException;

/**
 * 隐患记录
 */
public class HiddenDangerRecordViewModel extends StatusViewModel {

    private static final String TAG = "InspectionRecordViewModel";

    @Autowired
    UserService userService;

    // 隐患记录列表
    private MutableLiveData<HiddenDangerListDao> hiddenDangerRecordList;

    /**
     * Created lazily on first access, so the activity's observer and the fetch callback share one
     * instance.
     */
    MutableLiveData<HiddenDangerListDao> getHiddenDangerRecordList() {
        if(hiddenDangerRecordList == null)
            hiddenDangerRecordList = new MutableLiveData<>();
        return hiddenDangerRecordList;
    }

    public HiddenDangerRecordViewModel() {
        ARouter.getInstance().inject(this);
    }

    /**
     * 获取隐患记录列表
     * @param date 选中时间
     */
    void fetchHiddenDangerList(String date) {
        HttpClient.build(URLS.Leader.dangerRecordList)
                .setHeader("Authorization", "Bearer " + userService.getToken())
                .addParam("checkDate", date)
                .addParam("SCHOOL_ID", userService.getSchoolId())
                .get(new IHttpCallback<HiddenDangerListDao>() {

            @Override
            public void onSuccess(HiddenDangerListDao dao) {
                if(!dao.isSuccess()) {
                    onFailure(new BusinessException(dao.message));
                    return;
                }
                getHiddenDangerRecordList().setValue(dao);
            }

            @Override
            public void onFailure(IOException e) {
                // A non-business IOException is replaced by a generic network error, while a
                // business error keeps the server's message.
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
