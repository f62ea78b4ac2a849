/*
 * Loads the current user's friends from the server and exposes them as LiveData, and each setValue
 * on it first rewrites the friend rows in ContactsTable. getFriends creates that LiveData lazily
 * and starts one HTTP GET on its first call. A successful response with data is parsed into
 * ContactDao objects and set. A null body, an unsuccessful or empty response, or a parse error
 * goes to getErrorInfo instead. userService must be injected by the constructor first, since both
 * the URL and the saved self row read it.
 */
package com.lanlador.im.ui.contacts.friends;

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

public class FriendViewModel extends StatusViewModel {
    private static final String TAG = "FriendViewModel";
    private MutableLiveData<List<ContactDao>> friends;

    @Autowired
    UserService userService;

    public FriendViewModel() {
        // ARouter fills the @Autowired userService here, before any method reads it.
        ARouter.getInstance().inject(this);
    }

    public MutableLiveData<List<ContactDao>> getFriends(){
        if(friends == null){
            friends = new FriendLiveData(userService);
            fetchFriends();
        }
        return friends;
    }

    private void fetchFriends() {
        String userId = userService.getUserId();
        HttpClient.build(URLS.USER_ALL_FRIENDS + userId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Logger.d(TAG, "fetchFriends = " + data);
                if(data == null){
                    onFailure(new IOException("网络访问失败"));
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                if(JsonUtil.isSuccessful(json) && JsonUtil.hasData(json)) {
                    try {
                        JSONArray json_data = json.getJSONArray("data");
                        List<ContactDao> friends_ = ContactDao.fromFriendsJSON(json_data);
                        // The DB write in FriendLiveData.setValue runs before observers are
                        // notified. LiveData.setValue must be called on the main thread, so this
                        // depends on HttpClient delivering onSuccess there.
                        FriendViewModel.this.getFriends().setValue(friends_);
                    }catch (Exception e){
                        e.printStackTrace();
                        // The parse error is wrapped in IOException because onFailure takes only
                        // that type.
                        onFailure(new IOException(e));
                    }
                }else{
                    onFailure(new BusinessException(JsonUtil.getMessage(json)));
                }
            }

            @Override
            public void onFailure(IOException e) {
                getErrorInfo().setValue(e);
            }

            @Override
            public void onProgress(long progress, long total, double percent) {}

            @Override
            public void onFinish() {}
        });
    }

    public static class FriendLiveData extends MutableLiveData<List<ContactDao>> {
        private ContactsTable table;
        private UserService userService;

        public FriendLiveData(UserService userService) {
            table = new ContactsTable();
            this.userService = userService;
        }

        @Override
        public void setValue(List<ContactDao> value) {
            saveToDB(value);
            super.setValue(value);
        }

        private void saveToDB(List<ContactDao> contacts) {
            // Friend rows are cleared first, so friends the server no longer returns drop out of
            // the table.
            table.deleteAllFriend();
            // Each save also writes a row for the signed-in user, with type Integer.MAX_VALUE,
            // even when contacts is null.
            ContactDao bean = new ContactDao();
            bean.name = userService.getUserName();
            bean.src = userService.getUserId();
            bean.headUrl = userService.getHeadUrl();
            bean.type = Integer.MAX_VALUE;

            ContactsTable.newInstance().addOrUpdateContact(bean);

            if(contacts == null){
                return;
            }
            for(ContactDao contact: contacts){
                table.addOrUpdateContact(contact);
            }
        }
    }
}
