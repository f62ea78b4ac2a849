/*
 * Fetches receipt records over HTTP GET and publishes each parsed result through its own lazily
 * created LiveData. It covers three requests: one page of the current user's bulletin receipts,
 * one page of receipts for a given bulletin id, and receipt-number data for a class and bulletin.
 * Each request reads the Bearer token from UserHelper and parses the body with fastjson. It then
 * posts either the data or a BusinessException to the error LiveData inherited from
 * StatusViewModel. A caller must get each LiveData through its getter before starting the matching
 * request, because the callbacks post to the fields directly.
 */
package com.lanlador.user.activity.receipt;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.constant.URLS;
import com.common.helper.UserHelper;
import com.lanlador.user.dao.ReceiptRecordBean;
import com.lanlador.user.dao.SchoolReceiptNumberBean;
import com.lanlador.user.dao.SchoolReceiptRecordBean;

import java.io.IOException;

/**
 * Description: <回执记录ViewModel><br>
 */
public class ReceiptRecordViewModel extends StatusViewModel {
    private static final String TAG = "ReceiptRecordViewModel";

    /**
     * Holds the latest page of the user's receipt list and stays null until its getter is first
     * called.
     */
    private MutableLiveData<ReceiptRecordBean.DataDao> recordBeanMutableLiveData;

    /**
     * Creates the LiveData on the first call and returns that same instance afterwards, so
     * observers and the request callback share one object.
     */
    public MutableLiveData<ReceiptRecordBean.DataDao> getRecordBeanMutableLiveData() {
        if (recordBeanMutableLiveData == null) {
            recordBeanMutableLiveData = new MutableLiveData<>();
        }
        return recordBeanMutableLiveData;
    }

    /**
     * Holds the latest page of receipts for one bulletin id and is created lazily like the field
     * above.
     */
    private MutableLiveData<SchoolReceiptRecordBean.DataDao> schoolRecordLiveData;

    public MutableLiveData<SchoolReceiptRecordBean.DataDao> getSchoolRecordLiveData() {
        if (schoolRecordLiveData == null) {
            schoolRecordLiveData = new MutableLiveData<>();
        }
        return schoolRecordLiveData;
    }

    /**
     * Holds receipt-number data for one class and bulletin, created lazily on the first getter
     * call.
     */
    private MutableLiveData<SchoolReceiptNumberBean.DataDao> schoolReceiotNumberLiveData;

    public MutableLiveData<SchoolReceiptNumberBean.DataDao> getSchoolReceiotNumberLiveData() {
        if (schoolReceiotNumberLiveData == null) {
            schoolReceiotNumberLiveData = new MutableLiveData<>();
        }
        return schoolReceiotNumberLiveData;
    }

    /**
     * Requests one page for the current user, sending page and limit as decimal strings (page 2
     * with limit 10 gives "2" and "10") along with the user id.
     */
    public void getBulletinReceiptList(int page, int limit) {
        HttpClient.build(URLS.USER_BULLETIN_RECEIPT_LIST)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("limit", String.valueOf(limit))
                .addParam("page", String.valueOf(page))
                .addParam("userId", UserHelper.getInstance().getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // Logs the raw body at error level before parsing, so each response
                        // appears in the log.
                        Logger.e(TAG, "bulletin list result =" + result);
                        // fastjson maps the body onto ReceiptRecordBean, and the success flag,
                        // message and data all come from that bean.
                        ReceiptRecordBean receiptRecordBean = JSONObject.parseObject(result, ReceiptRecordBean.class);
                        if (receiptRecordBean.isSuccess()) {
                            // postValue can be called from the network callback thread and hands
                            // the value to observers on the main thread; if several posts arrive
                            // before the main thread runs, only the last one is delivered.
                            recordBeanMutableLiveData.postValue(receiptRecordBean.data);
                        } else {
                            // A failure reported by the server is wrapped in a BusinessException
                            // carrying the server's message.
                            getErrorInfo().postValue(new BusinessException(receiptRecordBean.message));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // A transport failure takes the same error path with the IOException
                        // message, which may be null.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

     /**
      * Follows the same flow as the user list, but it is keyed by bulletinId, sends no user id,
      * and delivers its result to schoolRecordLiveData.
      */
     public void getSchoolBulletinReceiptList(String bulletinId, int page, int limit) {
        HttpClient.build(URLS.SCHOOL_USER_BULLETIN_RECEIPT_LIST)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("bulletinId", bulletinId)
                .addParam("page", String.valueOf(page))
                .addParam("limit", String.valueOf(limit))
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "bulletin list result =" + result);
                        // The body is parsed as SchoolReceiptRecordBean, whose success flag
                        // decides between the data and the error path.
                        SchoolReceiptRecordBean schoolReceiptRecordBean = JSONObject.parseObject(result, SchoolReceiptRecordBean.class);
                        if (schoolReceiptRecordBean.isSuccess()) {
                            schoolRecordLiveData.postValue(schoolReceiptRecordBean.data);
                        } else {
                            getErrorInfo().postValue(new BusinessException(schoolReceiptRecordBean.message));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        // Network errors from this request go to the same shared error LiveData,
                        // so observers cannot tell which request failed.
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Fetches receipt-number data for one class and bulletin; no paging parameters are sent.
     */
    public void getSchoolReceiptNumber(String classId, String bulletinId) {
        HttpClient.build(URLS.SCHOOL_USER_BULLETIN_RECEIPT_NUMBER)
                .addHeader("Authorization", "Basic cGlnOnBpZw==")
                .setHeader("Content-Type", "application/json")
                .setHeader("Authorization", "Bearer " + UserHelper.getInstance().getUserToken())
                .addParam("bulletinId", bulletinId)
                .addParam("classId", classId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Logger.e(TAG, "SchoolReceiptNumberBean  result =" + result);
                        // The body is parsed as SchoolReceiptNumberBean and, on success, its data
                        // goes to schoolReceiotNumberLiveData.
                        SchoolReceiptNumberBean schoolReceiptNumberBean = JSONObject.parseObject(result, SchoolReceiptNumberBean.class);
                        if (schoolReceiptNumberBean.isSuccess()) {
                            schoolReceiotNumberLiveData.postValue(schoolReceiptNumberBean.data);
                        } else {
                            // A failure reported by the server is posted with the server's
                            // message, the same way as in the two list requests.
                            getErrorInfo().postValue(new BusinessException(schoolReceiptNumberBean.message));
                        }
                    }

                    @Override
                    public void onProgress(long totalSize, long downloadSize, double progress) {

                    }

                    @Override
                    public void onFailure(IOException e) {
                        e.printStackTrace();
                        getErrorInfo().postValue(new BusinessException(e.getMessage()));
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }
}
