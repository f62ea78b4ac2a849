/*
 * Routes server messages, chosen by command number, to handlers that turn the JSON into chat,
 * chat-list, verification, recall and group records and post them to the LiveData held by
 * MessageHelper and GroupHelper. When a friend or group goes away, the handlers clear local tables
 * instead. init registers one listener per command on the MessageManager singleton, so only those
 * commands reach the private handlers here. Offline batches come in through the public
 * onReceiveOfflineMessage and onOfflineMessageHandle. Chat records pass through
 * saveMessageAndUpdateUI, which first swaps a voice message's URL for a local file path.
 */
package com.lanlador.im.helper;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.briviria.net.http.HttpClient;
import com.briviria.utils.Logger;
import com.lanlador.im.common.Command;
import com.lanlador.im.common.ImStatus;
import com.lanlador.im.dao.ChatContentDao;
import com.lanlador.im.dao.ChatDao;
import com.lanlador.im.dao.ContactDao;
import com.lanlador.im.dao.VerifyMessageDao;
import com.lanlador.im.db.ContactsTable;
import com.lanlador.im.db.VerifyMessageTable;
import com.lanlador.im.helper.group.GroupHelper;
import com.lanlador.im.helper.message.AcceptMessageLiveData;
import com.lanlador.im.helper.message.MessageHelper;
import com.lanlador.im.helper.message.ReadMessageLiveData;
import com.lanlador.im.helper.system.SystemHelper;
import com.lanlador.im.module.evenBean.DeleteFriendEven;
import com.lanlador.im.module.evenBean.UpdateFriendListEven;
import com.lanlador.im.module.response.RelievingFriendsResponse;
import com.lanlador.im.net.netty.MessageManager;
import com.lanlador.im.ui.chat.DownloadCallback;
import com.lanlador.im.utils.ChatContentHelper;
import com.lanlador.im.utils.ChatListHelper;
import com.lanlador.im.utils.ContactsHelper;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class IMHelper {
    private static final String TAG = "IMHelper";


    /**
     * Only static members are used, so the constructor is private and the class is never
     * instantiated.
     */
    private IMHelper(){

    }

    public static void init(){

        // Several commands share a handler: friend and group join requests both go to
        // onReceiveVerificationMessage, and dissolve and kick both go to onExitGroup.
        MessageManager manager = MessageManager.getInstance();

        //加好友申请
        manager.addOnReceiveListener(Command.ACCESS_APPLY_FRIEND_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveVerificationMessage(msg);
        });
        //加群申请
        manager.addOnReceiveListener(Command.ACCESS_APPLY_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveVerificationMessage(msg);
        });
        //加好友通过
        manager.addOnReceiveListener(Command.ACCESS_VERIFY_FRIEND_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveAcceptMessage(msg);
        });
        //建群通过
        manager.addOnReceiveListener(Command.ACCESS_CREATE_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveAcceptMessage(msg);
        });
        //加群通过
        manager.addOnReceiveListener(Command.ACCESS_VERITY_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveAcceptMessage(msg);
        });
        //添加群成员
        manager.addOnReceiveListener(Command.ACCESS_ADD_MEMBERS_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveAcceptMessage(msg);
        });
        //禁言
        manager.addOnReceiveListener(Command.ACCESS_SHUT_UP_RESP.getNumber(), (JSONObject msg) -> {
            onSilenceAcceptMessage(msg);
        });
        //聊天 (1、好友 2、群聊)
        manager.addOnReceiveListener(Command.ACCESS_CHAT_RESP.getNumber(), (JSONObject msg) -> {
            onReceiveChatMessage(msg);
        });
        //撤回消息 1对1
        manager.addOnReceiveListener(Command.ACCESS_WITHDRAW_PRIVATE_MESSAGE_RESP.getNumber(), (JSONObject msg) -> {
            onRecallMessage(msg);
        });
        //撤回消息 群聊
        manager.addOnReceiveListener(Command.ACCESS_WITHDRAW_PUBLIC_MESSAGE_RESP.getNumber(), (JSONObject msg) -> {
            onRecallMessage(msg);
        });
        //删除好友
        manager.addOnReceiveListener(Command.ACCESS_DELETE_FRIEND_RESP.getNumber(), (JSONObject msg) -> {
            onDeleteFriend(msg);
        });
        //修改群名
        manager.addOnReceiveListener(Command.ACCESS_MODIFY_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onChangeGroupInfo(msg);
        });
        //转让群主
        manager.addOnReceiveListener(Command.ACCESS_TRANSFER_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onChangeGroupInfo(msg);
        });
        //群解散
        manager.addOnReceiveListener(Command.ACCESS_DISSOLVE_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onExitGroup(msg);
        });
        //踢人
        manager.addOnReceiveListener(Command.ACCESS_KICKER_GROUP_RESP.getNumber(), (JSONObject msg) -> {
            onExitGroup(msg);
        });

    }



    private static void onReadMessage(JSONObject msg){

        Logger.d(TAG, "response read json" + msg.toJSONString()) ;
        // Turns a read-receipt JSON into a list and posts each entry separately to the
        // read-message LiveData; a null or empty list posts nothing.
        List<ChatContentDao> daoList = ReadMessageLiveData.fromAcceptReadMessageJSON(msg);

        if(daoList != null && daoList.size() > 0){

            for (ChatContentDao dao: daoList){
                MessageHelper.getInstance().getReadMessage().postValue(dao);
            }
        }
    }


    /**
     * 当接收到验证消息时
     * @param msg
     */
    private static void onReceiveVerificationMessage(JSONObject msg) {

        Logger.d(TAG, "onReceiveVerificationMessage : " + msg);

        VerifyMessageDao message = VerifyMessageDao.fromVerifyMessageJSON(msg);

        MessageHelper.getInstance().getVerificationMessage().postValue(message);

        // Posts the fixed value 1L for every verification message; how that combines with an
        // existing count is up to that LiveData.
        SystemHelper.getInstance().getUnreadVerifyMessageCount().postValue(1L);

    }

    /**
     * 当接收到禁言消息时
     * @param msg
     */
    private static void onSilenceAcceptMessage(JSONObject msg) {

        ChatContentDao  dao = AcceptMessageLiveData.fromAcceptSilenceMessageJSON(msg);
        // A silence message that cannot be parsed is dropped without logging.
        if(dao == null) return;
        MessageHelper.getInstance().getChatMessage().postValue(dao);

    }

    /**
     * 当接收接受、创建群聊、添加群聊成员消息时 同意消息
     * @param msg
     */
    private static void onReceiveAcceptMessage(JSONObject msg) {

        Logger.d(TAG, "onReceiveAcceptMessage : " + msg);

        ChatContentDao dao = AcceptMessageLiveData.fromAcceptMessageJSON(msg);

        if(dao == null) return;

        // Passes true here, whereas saveMessageAndUpdateUI passes false for ordinary chat
        // messages.
        ChatDao chatListDao = ChatDao.fromChatContentDao(dao,true);

        // Unread count is set to 1 on this path and to -1 in saveMessageAndUpdateUI, so chat-list
        // observers receive distinct values for the two kinds of record.
        chatListDao.unreadCount = 1;

        MessageHelper.getInstance().getAcceptMessage().postValue(dao);
        MessageHelper.getInstance().getChatListMessage().postValue(chatListDao);

        // 好友验证通过：通讯录中加上这个好友
        if (msg.getIntValue("command") == Command.ACCESS_VERIFY_FRIEND_RESP.getNumber()) {
            // Only the friend-verification command posts UpdateFriendListEven, and only when
            // ContactsTable already holds a contact under the sender id dao.src.
            ContactDao friend = ContactsTable.newInstance().getContact(dao.src);
            if (friend != null) {
                EventBus.getDefault().post(new UpdateFriendListEven(friend));
            }
        }

    }

    /**
     *  当接收到聊天信息时
     * @param msg
     */
    private static void onReceiveChatMessage(JSONObject msg) {

        Logger.d(TAG, "onReceiveChatMessage : " + msg);

        ChatContentDao dao = ChatContentDao.fromChatMessageJSON(msg);

        // A message that cannot be parsed is logged as an error and dropped, so nothing is posted.
        if(dao == null){
            Logger.e(TAG, "onReceiveChatMessage : 数据格式有误, "+ msg);
            return;
        }

        saveMessageAndUpdateUI(dao);

    }

    /**
     * 当接收离线消息时
     * @param msg
     */
    public static void onReceiveOfflineMessage(JSONObject msg){

        Logger.d(TAG, "onReceiveOfflineMessage : " + msg);

        List<ChatContentDao> offlineMessages = ChatContentDao.fromOfflineMessageJSON(msg);

        Logger.d(TAG, "onReceiveOfflineMessage : " + JSON.toJSONString(offlineMessages));

        onOfflineMessageHandle(offlineMessages);

    }

    /**
     * Precondition: offlineMessages is not null, since its size is read before the loop.
     */
    public static void onOfflineMessageHandle(List<ChatContentDao> offlineMessages){

        Logger.d(TAG, "offlineMessages" + offlineMessages.size());

        // chatType 1 and 2 take the normal save-and-post path; 23 and 7 are converted to
        // verification messages; any other chatType is ignored. Unlike live verification messages,
        // no unread count is posted here.
        for(ChatContentDao dao: offlineMessages){

            //好友和群聊消息：保存并更新界面
            if(dao.chatType == 2 || dao.chatType == 1){
                saveMessageAndUpdateUI(dao);
            }

            if(dao.chatType == 23 || dao.chatType == 7){
                VerifyMessageDao message =  VerifyMessageDao.fromChatContentDao(dao);
                MessageHelper.getInstance().getVerificationMessage().postValue(message);
            }

        }


    }

    /**
     * 当 接收到 撤回消息时 (1对1 或 群聊)
     * @param msg
     */
    private static void onRecallMessage(JSONObject msg){
        Logger.d(TAG, "onRecallMessage = " + msg);
        // A recall without data, or without an id inside data, is ignored.
        if(!msg.containsKey("data")) return;

        JSONObject data = msg.getJSONObject("data");
        if(!data.containsKey("id")) return;

        String id = data.getString("id");

        ChatContentDao dao = new ChatContentDao();

        String to = null;
        // "to" is checked before "groupId", so a payload carrying both is treated as a one-to-one
        // recall; dao.src becomes the peer or group id.
        if(data.containsKey("to")){
            to = data.getString("to");
            dao.msg = "对方撤回了一条消息";
        }else if(data.containsKey("groupId")){
            to = data.getString("groupId");
            dao.msg = "撤回了一条消息";
        }

        // If neither key was present, to stays null and the recall is dropped.
        if(TextUtils.isEmpty(to) || TextUtils.isEmpty(id)) return;
        dao.src = to;
        dao.msgId = id;

        MessageHelper.getInstance().getRecallMessage().postValue(dao);
    }

    /**
     * 存储接收到消息并更新界面
     * @param dao
     */
    private static void saveMessageAndUpdateUI(ChatContentDao dao){
        // Must run before posting, so that observers of a voice message get the local path rather
        // than the remote URL.
        dao.msg = IMHelper.downloadAudio(dao);

        MessageHelper.getInstance().getChatMessage().postValue(dao);

        ChatDao chatListDao = ChatDao.fromChatContentDao(dao,false);
        chatListDao.unreadCount = -1;

        MessageHelper.getInstance().getChatListMessage().postValue(chatListDao);

    }



    /**
     * 下载语音并存储到指定路径，同时修改路径
     * @param dao
     */
    private static String downloadAudio(ChatContentDao dao){

        // Only type 2 (voice) is handled; other types return msg unchanged. DownloadCallback
        // supplies the target file, and a download starts only when that file does not exist yet.
        // Either way, msg is then replaced by the file's absolute path, and the original URL is
        // used only as the download source.
        if(dao.type == 2){
            //语音--下载到本地
            DownloadCallback callback = new DownloadCallback(dao);

            File file = callback.getFile();
            if(!file.exists()){
                HttpClient.build(dao.msg).download(file,callback);
            }
            dao.msg = file.getAbsolutePath();



        }

        return dao.msg;
    }



    /**
     * 处理删除好友协议
     * @param jsonObject
     */
    private static void onDeleteFriend(JSONObject jsonObject){
        Log.d("onDeleteFriend"," data:"+jsonObject);

        RelievingFriendsResponse payload = jsonObject.toJavaObject(RelievingFriendsResponse.class);

        // Acts only when the payload parses and its code equals C10028; the data field carries the
        // id of the removed friend.
        if (payload == null || payload.getCode() != ImStatus.C10028.getCode())return;

        String deleteId =payload.getData();

        if (deleteId == null)return;

        // The event goes out before the local cleanup, which removes the chat-list entry,
        // downgrades the contact, deletes the chat content and then deletes the verification
        // records.
        sendDeleteFriendEven(deleteId);

        //从会话列表删除聊天列表记录
        ChatListHelper.getInstance().deleteChat(deleteId);

        //数据库联系人关系变更
        ContactsTable table = new ContactsTable();

        // The contact row is kept but switched to the acquaintance type, while onExitGroup deletes
        // the group's contact through ContactsHelper.
        int chatType = ChatDao.ChatType.acquaintance;

        table.changeContactType(deleteId,chatType);

        //删除聊天界面数据
        ChatContentHelper.getInstance().deleteUserAllChatContent(deleteId);

        //删除验证消息中的记录
        VerifyMessageTable verifyMessageTable = new VerifyMessageTable();

        verifyMessageTable.deleteVerifyMessage(deleteId);

    }

    private static void sendDeleteFriendEven(String deleteId){
        DeleteFriendEven even = new DeleteFriendEven();
        even.setDeleteId(deleteId);
        EventBus.getDefault().post(even);
    }

    /**
     * 当 群名和群公告修改时 和转让群主
     * @param msg
     */
    private static void onChangeGroupInfo(JSONObject msg){
        //ACCESS_MODIFY_GROUP_RESP modify group
        Logger.d(TAG, "onChangeGroupInfo = " + msg);

        // data, code and command must all be present, otherwise the message is ignored.
        if(msg == null || !msg.containsKey("data") ||  !msg.containsKey("code") ||  !msg.containsKey("command")) return;

        // A dissolve command is diverted to onGroupMemberExit, which posts a system chat line
        // instead of updated group info.
        if(msg.getInteger("command") == Command.ACCESS_DISSOLVE_GROUP_RESP.getNumber()){
            onGroupMemberExit(msg);
            return;
        }

        ChatDao dao = ChatDao.fromGroupNewInfo(msg);
        if(dao == null){
            Logger.e(TAG, "onChangeGroupInfo : " + msg);
            return;
        }
        // GroupInfoLiveData.postValue writes the record to the chat-list and contacts tables on
        // the calling thread, then delivers it to observers on the main thread.
        GroupHelper.getInstance().getGroupInfo().postValue(dao);

    }

    /**
     * 退群
     * @param msg
     */
    private static void onGroupMemberExit(JSONObject msg){


        Logger.d(TAG, "onGroupMemberExit = " + msg);

        // Continues only when code equals C10023 and data is present.
        if(msg.getInteger("code") != ImStatus.C10023.getStatus() || !msg.containsKey("data")) {
            //判断退群是否成功
            return;
        }

        JSONObject jsonObject = msg.getJSONObject("data");
        ChatContentDao dao = new ChatContentDao();
        // Builds a type 4, chatType 1 record from data's msg, from and groupId, then sends it
        // through the same save-and-post path as a received chat; downloadAudio leaves it
        // untouched because the type is not 2.
        dao.type = 4;
        dao.chatType = 1;
        // 这个可能为空
        dao.msg = jsonObject.getString("msg");
        dao.src = jsonObject.getString("from");
        dao.groupId = jsonObject.getString("groupId");

        saveMessageAndUpdateUI(dao);
    }

    private static void onExitGroup(JSONObject msg){

        Logger.d(TAG, "onExitGroup = " + msg);

        // msg must carry a code, because it is unboxed for the comparison with C10023.
        if (msg.getInteger("code") != ImStatus.C10023.getStatus() || !msg.containsKey("data"))return;

        JSONObject object = msg.getJSONObject("data");
        String groupId = null;

        // The group id is taken from groupId, then group_id, then group, and the first non-empty
        // value wins; if none is non-empty, nothing is cleaned up.
        if(object.containsKey("groupId")){
            groupId = object.getString("groupId");
        }

        if(TextUtils.isEmpty(groupId) && object.containsKey("group_id")){
            groupId = object.getString("group_id");
        }

        if(TextUtils.isEmpty(groupId) && object.containsKey("group")){
            groupId = object.getString("group");
        }
        if (TextUtils.isEmpty(groupId))return;

        // A chatType of 10 stops the handler before any event or deletion.
        if(object.containsKey("chatType") && object.getInteger("chatType") == 10){
            return;
        }

        // Reuses DeleteFriendEven with the group id, so listeners drop the group the same way they
        // drop a friend.
        sendDeleteFriendEven(groupId);

        //从会话列表删除聊天列表记录
        ChatListHelper.getInstance().deleteChat(groupId);

        //数据库删除通讯录关系
        ContactsHelper.getInstance().deletFriend(groupId);

        //删除验证消息中的记录
        VerifyMessageTable verifyMessageTable = new VerifyMessageTable();

        verifyMessageTable.deleteVerifyMessage(groupId);

        //删除聊天界面数据
        ChatContentHelper.getInstance().deleteUserAllChatContent(groupId);
    }


    private static void onGroupNameChange(JSONObject msg){

    }



}
