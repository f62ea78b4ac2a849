/*
 * Fetches one group's members and notice with a single HTTP GET and publishes the result through
 * LiveData. onSuccess checks the response in three steps: parseable with a data key, a successful
 * business status, then a non-empty data object; any failure is routed to onFailure, which posts
 * the exception to the inherited error LiveData. On success the notice is set before the members.
 * The LiveData fields are created lazily, and onSuccess writes groupMembers directly, so
 * getGroupMembers must be called before a response arrives, as the activity does by observing it
 * first.
 */
package com.lanlador.im.ui.stranger.detail.group;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.net.http.IHttpCallback;
import com.briviria.utils.Logger;
import com.common.base.StatusViewModel;
import com.common.business.BusinessException;
import com.common.business.JsonUtil;
import com.common.constant.URLS;
import com.lanlador.im.dao.ContactDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description   : 获取陌生群的成员信息
 */
public class StrangeGroupDetailViewModel extends StatusViewModel {
    private static final String TAG = "StrangeGroupDetailViewModel";

    private MutableLiveData<List<ContactDao>> groupMembers;
    private MutableLiveData<String> groupNotice;

    MutableLiveData<List<ContactDao>> getGroupMembers() {
        if (groupMembers == null) {
            groupMembers = new MutableLiveData<>();
        }
        return groupMembers;
    }

    MutableLiveData<String> getGroupNotice() {
        if (groupNotice == null) {
            groupNotice = new MutableLiveData<>();
        }
        return groupNotice;
    }

    void fetchGroupMembers(String groupId) {
        Logger.d(TAG, "fetchGroupMembers url= " + (URLS.GROUP_MEMBER_DETAIL + groupId));
        HttpClient.build(URLS.GROUP_MEMBER_DETAIL + groupId)
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onSuccess(String s) {
                        Logger.d(TAG, "fetchGroupMembers = " + s);
                        JSONObject object = JSON.parseObject(s);
                        if (object == null || !object.containsKey("data")) {
                            // onFailure takes an IOException, so BusinessException is passed here
                            // as one; the message becomes the toast text in the activity.
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        /** 返回提示信息和状态码 */
                        if (!JsonUtil.isSuccessful(object)) {
                            onFailure(new BusinessException(JsonUtil.getMessage(object)));
                            return;
                        }
                        JSONObject dataObject = object.getJSONObject("data");
                        if (dataObject == null || dataObject.isEmpty()) {
                            onFailure(new BusinessException("数据格式有误！"));
                            return;
                        }
                        List<ContactDao> daos = convert(dataObject.getJSONArray("users"));
                        String notice = dataObject.getString("notice");
                        // setValue must run on the main thread, so this relies on HttpClient
                        // delivering onSuccess there.
                        getGroupNotice().setValue(notice);
                        groupMembers.setValue(daos);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onProgress(long rawProgress, long totalSize, double progress) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    private List<ContactDao> convert(JSONArray array) {
        // A missing or empty users array yields an empty list rather than an error, so the
        // activity clears the grid and hides it.
        if (array == null || array.isEmpty()) return new ArrayList<>(1);
        List<ContactDao> result = new ArrayList<>();
        for (int i = 0; i < array.size(); i++) {
            ContactDao dao = new ContactDao();
            // Each element is cast to JSONObject, and only nickName and userId are copied; name
            // and headUrl stay unset.
            JSONObject object = (JSONObject) array.get(i);
            dao.nickName = object.getString("nickName");
            dao.src = object.getString("userId");
            result.add(dao);
        }
        return result;
    }
}
