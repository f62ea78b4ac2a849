/*
 * Sends the stranger search request and turns its JSON response into ContactDao items for the
 * activity. fetchContacts sends the keyword and the current user's id as GET parameters. On
 * success, data.friendGroupList is converted and posted to the contacts LiveData. Transport
 * failures and malformed responses go to the inherited error LiveData. The constructor fills the
 * userService field through ARouter injection, so it is ready before any fetch.
 */
package com.lanlador.im.ui.stranger.search;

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
import com.common.constant.URLS;
import com.lanlador.bus.service.UserService;
import com.lanlador.im.dao.ContactDao;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchStrangerViewModel extends StatusViewModel {
    private static final String TAG = "SearchStrangerViewModel";

    private MutableLiveData<List<ContactDao>> contacts;

    @Autowired
    UserService userService;

    public SearchStrangerViewModel() {
        ARouter.getInstance().inject(this);
    }

    /**
     * Created lazily on first access, so the activity's observer and the success callback share
     * the same instance.
     */
    public MutableLiveData<List<ContactDao>> getContacts() {
        if (contacts == null) {
            contacts = new MutableLiveData<>();
        }
        return contacts;
    }

    /**
     * 搜索好友群组信息
     */
    void fetchContacts(String term) {
        HttpClient.build(URLS.SEARCH_CONTANST)
                .addParam("termLike", term)
                .addParam("userId", userService.getUserId())
                .get(new IHttpCallback<String>() {
                    @Override
                    public void onProgress(long total, long current, double progress) {
                    }

                    @Override
                    public void onSuccess(String result) {
                        Logger.d(TAG, "searchContacts : " + result);
                        JSONObject jsonObject = JSON.parseObject(result);
                        // The response must hold a data object that contains friendGroupList.
                        // Anything else, including a null parse result, falls through to the
                        // format error below.
                        if (jsonObject != null && jsonObject.containsKey("data")) {
                            JSONObject dataObjcet = jsonObject.getJSONObject("data");
                            if (dataObjcet != null && dataObjcet.containsKey("friendGroupList")) {
                                JSONArray jsonArray = dataObjcet.getJSONArray("friendGroupList");
                                List<ContactDao> list = convert(jsonArray);
                                getContacts().setValue(list);
                                return;
                            }
                        }
                        // A malformed response goes through the same error path as a network
                        // failure. It carries a BusinessException, so the activity shows its
                        // message.
                        onFailure(new BusinessException("数据格式有误！"));
                        Logger.e(TAG, "searchContacts : 数据格式有误 = " + result);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        getErrorInfo().setValue(e);
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * 解析好友及群列表
     */
    private List<ContactDao> convert(JSONArray jsonArray) {
        if (jsonArray == null || jsonArray.isEmpty()) {
            // A missing or empty array gives an empty list, which still clears the previous
            // results on screen.
            return new ArrayList<>(1);
        }

        List<ContactDao> list = new ArrayList<>();
        for (int i = 0; i < jsonArray.size(); i++) {
            JSONObject item = (JSONObject) jsonArray.get(i);
            ContactDao contactDao = new ContactDao();
            contactDao.name = item.getString("name");
            contactDao.src = item.getString("id");
            // The kind is read from "type" when that key is present and from "chatType" otherwise.
            // For example, {"chatType":1} gives type 1, which the activity opens as a group.
            contactDao.type = item.getInteger(item.containsKey("type") ? "type" : "chatType");
            // A missing photoUrl becomes an empty string rather than null.
            String headUrl = item.containsKey("photoUrl") ? item.getString("photoUrl") : "";
            contactDao.headUrl = headUrl;
            list.add(contactDao);
        }
        return list;
    }

}
