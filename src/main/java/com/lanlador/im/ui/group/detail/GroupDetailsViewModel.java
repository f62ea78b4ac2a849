/*
 * Holds the data for a group's detail and member screens, and fills it from HTTP requests. Each
 * LiveData field is created lazily by its getter, so every caller shares one instance for the life
 * of this ViewModel. fetchGroupMembers loads the group detail. When the response's data.type is 0
 * it makes a second request through getGroupMemberFamilyData; otherwise it converts the inline
 * users array itself. Either way the members are published and fetchNikeName then picks out the
 * current user's nickname. getUncagedMemberData separately publishes a list of strings. Only the
 * first request reports errors to the inherited error info; the other two only print the stack
 * trace.
 */
package com.lanlador.im.ui.group.detail;

import android.text.TextUtils;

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
import com.lanlador.im.module.response.GroupMemberSilenceResponse;
import com.lanlador.im.module.response.GroupUncagedMemberResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class GroupDetailsViewModel extends StatusViewModel {

    private static final String TAG = "GroupDetailsViewModel";
    /**
     * Filled only by getGroupMemberFamilyData, and only when it is called with an empty userId.
     */
    private MutableLiveData<List<ContactDao>> groupMemberLiveData;
    private MutableLiveData<List<String>> uncagedMemberLiveData;


    public MutableLiveData<List<ContactDao>> getGroupMemberLiveData(){
        if(groupMemberLiveData == null){
            groupMemberLiveData = new MutableLiveData<>();
        }
        return groupMemberLiveData;
    }

    public MutableLiveData<List<String>> getUncagedMemberLiveData() {
        if(uncagedMemberLiveData == null){
            uncagedMemberLiveData = new MutableLiveData<>();
        }
        return uncagedMemberLiveData;
    }

    /**
     * Set by both member paths. GroupAddMemberFragment reads its current value to mark friends who
     * are already in the group.
     */
    private MutableLiveData<List<ContactDao>> groupMembers;
    public MutableLiveData<List<ContactDao>> getGroupMembers(){
        if(groupMembers == null){
            groupMembers = new MutableLiveData<>();
        }
        return groupMembers;
    }

    /**
     * Posted by GroupAddMemberCallback with the friends just invited, so other screens that share
     * this activity-scoped ViewModel can pick them up.
     */
    private MutableLiveData<List<ContactDao>> newMembers;
    public MutableLiveData<List<ContactDao>> getNewMembers(){
        if(newMembers == null){
            newMembers = new MutableLiveData<>();
        }
        return newMembers;
    }


    private MutableLiveData<List<ContactDao>> removedMembers;

    public MutableLiveData<List<ContactDao>> getRemovedMembers(){
        if(removedMembers == null){
            removedMembers = new MutableLiveData<>();
        }
        return removedMembers;
    }

    private MutableLiveData<String> groupName;
    public MutableLiveData<String> getGroupName(){
        if(groupName == null){
            groupName = new MutableLiveData<>();
        }
        return groupName;
    }

    private MutableLiveData<String> nikeName;
    public MutableLiveData<String> getNikeName(){
        if(nikeName == null){
            nikeName = new MutableLiveData<>();
        }
        return nikeName;
    }

    private MutableLiveData<String> notice;
    public MutableLiveData<String> getNotice(){
        if(notice == null){
            notice = new MutableLiveData<>();
        }
        return notice;
    }


    /**
     *
     * @param userId 当前用户
     */
    public void fetchGroupMembers(String groupId,String userId){
        // The URL is the detail constant with groupId appended. Parse and status errors are routed
        // through this callback's own onFailure, so they reach the UI the same way as network
        // errors.
        HttpClient.build(URLS.GROUP_MEMBER_DETAIL+ groupId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"fetchGroupMembers = " + result);
                JSONObject jo = JSON.parseObject(result);
                // A body that is not a JSON object or has no "data" key becomes a
                // BusinessException. It can be passed to onFailure, so it is an IOException
                // subtype.
                if(jo == null || !jo.containsKey("data")){
                    onFailure(new BusinessException("数据格式有误！"));
                }else if (!JsonUtil.isSuccessful(jo)){
                    onFailure(new BusinessException(JsonUtil.getMessage(jo)));
                }else {
                    JSONObject object = jo.getJSONObject("data");
                    if(object == null || object.isEmpty()){
                        onFailure(new BusinessException("数据格式有误！"));
                        return;
                    }
                    // A missing type becomes -1, so only an explicit 0 selects the second request.
                    // For example, if type is absent, the value is -1 and the inline users are
                    // parsed here.
                    Integer type = object.getInteger("type") != null ? object.getInteger("type") : -1;
                    if(type == 0) {
                        // The members then arrive asynchronously from the second request, while
                        // the notice below is still taken from this response.
                        getGroupMemberFamilyData(groupId, userId);
                    }else{
                        JSONArray users = object.getJSONArray("users");
                        List<ContactDao> contacts = convert(users);
                        groupMembers.setValue(contacts);
                        fetchNikeName(userId, contacts);
                    }
                    // Runs on both branches. If the key is absent, the notice is set to null.
                    getNotice().setValue(object.getString("notice"));

                }
            }
            @Override
            public void onProgress(long progress, long total, double percent) {
            }
            @Override
            public void onFailure(IOException ex) {
                getErrorInfo().setValue(ex);
            }
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Parses the reply into GroupMemberSilenceResponse and publishes only when the response, its
     * success flag, data and users are all present; otherwise nothing is published. With an empty
     * userId it uses postValue on groupMemberLiveData. Otherwise it sets groupMembers and resolves
     * the nickname, as the inline path does.
     */
    public void getGroupMemberFamilyData(String groupId,String userId)
    {
        HttpClient.build(URLS.GROUP_MEMBER_FAMILY_DETAIL + groupId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"result="+result);
                GroupMemberSilenceResponse response = JSONObject.parseObject(result, GroupMemberSilenceResponse.class);
                if(null != response && response.isSuccess() && null != response.data && null != response.data.users)
                {
                    if (TextUtils.isEmpty(userId)){
                        groupMemberLiveData.postValue(response.data.users);
                    }else{
                        groupMembers.setValue(response.data.users);
                        fetchNikeName(userId, response.data.users);
                    }
                }
            }
            @Override
            public void onProgress(long progress, long total, double percent) {

            }

            @Override
            public void onFailure(IOException ex) {
                // No error info is set here, so observers see no change when this request fails.
                ex.printStackTrace();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public void getUncagedMemberData(String groupId){
        Logger.d(TAG,"Uncaged url="+URLS.GRPUP_MEMBER_UNCAGED + groupId);
        HttpClient.build(URLS.GRPUP_MEMBER_UNCAGED + groupId).get(new IHttpCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Logger.d(TAG,"Uncaged result="+result);
                GroupUncagedMemberResponse response = JSONObject.parseObject(result, GroupUncagedMemberResponse.class);
                // Posts response.data whenever the response reports success, even if data is null.
                if(null != response && response.isSuccess())
                    uncagedMemberLiveData.postValue(response.data);
            }
            @Override
            public void onProgress(long progress, long total, double percent) {
            }

            @Override
            public void onFailure(IOException ex) {
                ex.printStackTrace();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * 获取名称
     */
    private void fetchNikeName(String userId, List<ContactDao> contacts) {
        // Linear scan that compares userId with each contact's src; the first match sets the
        // nickname. With no match, nikeName keeps its previous value.
        for(ContactDao c:contacts){
            if(userId.equals(c.src)){
                getNikeName().setValue(c.nickName);
                break;
            }
        }
    }

    /**
     * Null or empty input gives an empty list, never null. Each element must be a JSON object. Its
     * "userId" goes to src and "nickName" to nickName, and other fields keep their defaults. For
     * example, [{"userId":"u1","nickName":"A"}] becomes one contact with src "u1" and nickName
     * "A".
     */
    private List<ContactDao> convert(JSONArray users) {
        List<ContactDao> contacts = new ArrayList<>();
        if(users==null || users.isEmpty()){
            return contacts;
        }
        for (int i = 0; i < users.size(); i++) {
            ContactDao dao = new ContactDao();
            JSONObject obj = (JSONObject) users.get(i);
            dao.nickName = obj.getString("nickName");
            dao.src = obj.getString("userId");
            contacts.add(dao);
        }
        return contacts;
    }
}
