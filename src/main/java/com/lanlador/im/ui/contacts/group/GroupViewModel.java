/*
 * Loads the current user's groups the same way. getGroups lazily creates a GroupLiveData and
 * starts one HTTP GET, and the parsed list is set on it. Each setValue first clears the group rows
 * in ContactsTable and writes the new ones. A null body, an unsuccessful or empty response, or a
 * parse error is reported through getErrorInfo. The constructor's ARouter injection supplies
 * userService, which the request URL needs.
 */
package com.lanlador.im.ui.contacts.group;

import androidx.lifecycle.MutableLiveData;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.launcher.ARouter;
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
import com.lanlador.bus.service.UserService;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.db.ContactsTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupViewModel extends StatusViewModel {
    private static final String TAG = "GroupViewModel";
    private MutableLiveData<List<ContactDao>> groups;

    @Autowired
    UserService userService;

    public GroupViewModel() {
        // Injects userService, which fetchGroups reads for the URL.
        ARouter.getInstance().inject(this);
    }

    public MutableLiveData<List<ContactDao>> getGroups(){
        if(groups == null){
            // Created only once, so later calls return the same LiveData and send no new request.
            groups = new GroupLiveData();
            fetchGroups();
        }
        return groups;
    }

    private void fetchGroups() {
        String userId = userService.getUserId();
        Logger.d(TAG, "URLS = " + URLS.USER_ALL_GROUP + userId);
        HttpClient.build(URLS.USER_ALL_GROUP + userId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d(TAG, "fetchGroups = " + data);
                if(data == null){
                    onFailure(new IOException("网络访问失败"));
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                if(JsonUtil.isSuccessful(json) && JsonUtil.hasData(json)) {
                    try {
                        JSONArray json_data = json.getJSONArray("data");
                        List<ContactDao> groups_ = ContactDao.fromGroupJSON(json_data);
                        // Going through getGroups reaches the same GroupLiveData, so the DB
                        // rewrite runs before observers see the list.
                        GroupViewModel.this.getGroups().setValue(groups_);
                    }catch (Exception e){
                        e.printStackTrace();
                        // Parse errors are wrapped in IOException to fit onFailure's parameter.
                        onFailure(new IOException(e));
                    }
                }else{
                    onFailure(new BusinessException(JsonUtil.getMessage(json)));
                }
            }

            @Override
            public void onFailure(IOException e) {
                Logger.d(TAG, "onFailure = " + e.getMessage());
                getErrorInfo().setValue(e);
            }

            @Override
            public void onProgress(long progress, long total, double percent) {}

            @Override
            public void onFinish() {}
        });
    }

    public static class GroupLiveData extends MutableLiveData<List<ContactDao>> {
        private ContactsTable table;

        public GroupLiveData() {
            table = new ContactsTable();
        }

        @Override
        public void setValue(List<ContactDao> value) {
            saveToDB(value);
            super.setValue(value);
        }

        private void saveToDB(List<ContactDao> contacts) {
            // Clearing first means groups missing from the new list are removed. A null list
            // leaves the table with no group rows.
            table.deleteAllGroup();
            if(contacts == null){
                return;
            }
            for(ContactDao contact: contacts){
                table.addOrUpdateContact(contact);
            }
        }
    }
}
